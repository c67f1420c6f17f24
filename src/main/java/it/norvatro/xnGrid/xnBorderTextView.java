/*
 * Builds a TextView cell that draws three layers in order. The optional icon goes first, at its
 * stored offsets. The TextView's own text goes next. The borders held by the cell's xnBorder go
 * last. The grid gives the cell its column index, and the setters pass colour, text and border
 * choices on.
 */
package it.norvatro.xnGrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

/**
 * A text cell (row cells and header captions): shows its value as text, its icon at the icon
 * offsets under the text, and its chosen borders over both.
 */
@BA.Hide
public class xnBorderTextView extends TextView implements iBorderView {

	protected boolean pixel_fix;
	private final xnBorder border;
	private int col;
	private Bitmap icon;
	private int icon_top, icon_left;

	public xnBorderTextView(Context context, int aGridColor, int aGridWidth, boolean pixelFix) {
		super(context);
		border = new xnBorder(aGridColor, aGridWidth);
		pixel_fix = pixelFix;
	}

	@Override
	protected void onDraw(Canvas c) {
		// The icon is drawn before super.onDraw so the text lies over it. A null paint draws the
		// bitmap unchanged.
		if (icon != null) c.drawBitmap(icon, icon_left, icon_top, null);
		super.onDraw(c);
		border.draw(c, getWidth(), getHeight());
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	/** null shows no icon. */
	public void setIcon(Bitmap icon) {
		this.icon = icon;
		// invalidate makes the new icon show at once.
		invalidate();
	}

	/**
	 * The offset setters do not invalidate, so set them before setIcon, or the new offsets wait
	 * for the next redraw.
	 */
	public void setIconTop(int icon_top) {
		this.icon_top = icon_top;
	}

	public void setIconLeft(int icon_left) {
		this.icon_left = icon_left;
	}

	public void setValue(String value) {
		setText(value);
	}

	public void setBackGroundColor(int color) {
		setBackgroundColor(color);
	}

	public void setBorder(boolean aLeft, boolean aTop, boolean aRight, boolean aBottom) {
		border.setBorder(aLeft, aTop, aRight, aBottom);
	}

	public void setDrawTop(boolean draw_top) {
		border.setDrawTop(draw_top);
	}

	public void setDrawLeft(boolean draw_left) {
		border.setDrawLeft(draw_left);
	}

	public void setDrawRight(boolean draw_right) {
		border.setDrawRight(draw_right);
	}

	public void setDrawBottom(boolean draw_bottom) {
		border.setDrawBottom(draw_bottom);
	}
}

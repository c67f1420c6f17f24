/*
 * Builds a cell whose only child is a button, added at full size. The cell keeps the column index
 * the grid gives it and passes background and border settings on. In dispatchDraw the children
 * draw first and the borders after, so the lines lie on top of the button. Subclasses supply the
 * value, icon and text methods for their own kind of button.
 */
package it.norvatro.xnGrid;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A cell holding a button one level below it, filling the cell inside its padding; the cell
 * draws its chosen borders over the button.
 */
abstract class xnBorderButton extends FrameLayout implements iBorderView {

	protected boolean pixel_fix;
	private final xnBorder border;
	private int col;

	xnBorderButton(Context context, int aGridColor, int aGridWidth, boolean pixelFix, View button) {
		super(context);
		border = new xnBorder(aGridColor, aGridWidth);
		pixel_fix = pixelFix;
		// MATCH_PARENT on both axes makes the button fill the cell inside its padding.
		addView(button, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void dispatchDraw(Canvas c) {
		super.dispatchDraw(c);
		// The cell's own size is used, not the button's, so the borders follow the cell's edges.
		border.draw(c, getWidth(), getHeight());
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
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

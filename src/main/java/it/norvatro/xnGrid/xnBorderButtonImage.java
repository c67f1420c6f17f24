package it.norvatro.xnGrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageButton;

import anywheresoftware.b4a.BA;

/**
 * A button-image cell: its button shows the icon the grid picks for the value, and no text.
 */
@BA.Hide
public class xnBorderButtonImage extends xnBorderButton {

	public final ImageButton button;

	public xnBorderButtonImage(Context context, int aGridColor, int aGridWidth, boolean pixelFix) {
		this(context, aGridColor, aGridWidth, pixelFix, new ImageButton(context));
	}

	private xnBorderButtonImage(Context context, int aGridColor, int aGridWidth, boolean pixelFix, ImageButton aButton) {
		super(context, aGridColor, aGridWidth, pixelFix, aButton);
		button = aButton;
	}

	public void setIcon(Bitmap icon) {
		button.setImageBitmap(icon);
	}

	/** The value is shown through the icon. */
	public void setValue(String value) {
	}

	public void setTextSize(float size) {
	}

	public void setTextColor(int color) {
	}
}

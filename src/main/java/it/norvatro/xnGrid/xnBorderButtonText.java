/*
 * Builds a button-text cell. An unpadded xnButton fills the cell, and the value, text size and
 * text colour all go straight to it.
 */
package it.norvatro.xnGrid;

import android.content.Context;
import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

/** A button-text cell: its button shows the value as its text. */
@BA.Hide
public class xnBorderButtonText extends xnBorderButton {

	public final xnButton button;

	public xnBorderButtonText(Context context, int aGridColor, int aGridWidth, boolean pixelFix) {
		this(context, aGridColor, aGridWidth, pixelFix, new xnButton(context));
	}

	/**
	 * The button is made before super(), so the one instance is both the cell's child and the
	 * value kept in the field.
	 */
	private xnBorderButtonText(Context context, int aGridColor, int aGridWidth, boolean pixelFix, xnButton aButton) {
		super(context, aGridColor, aGridWidth, pixelFix, aButton);
		button = aButton;
	}

	/** A text button shows no icon. */
	public void setIcon(Bitmap icon) {
	}

	public void setValue(String value) {
		button.setText(value);
	}

	public void setTextSize(float size) {
		button.setTextSize(size);
	}

	public void setTextColor(int color) {
		button.setTextColor(color);
	}
}

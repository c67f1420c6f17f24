package it.norvatro.xnGrid;

import android.content.Context;

import anywheresoftware.b4a.BA;

/**
 * A check or image cell: it shows only its icon, which the grid picks from the value (the check
 * icon, or the column's icon for that value).
 */
@BA.Hide
public class xnBorderImage extends xnBorderTextView {

	public xnBorderImage(Context context, int aGridColor, int aGridWidth, boolean pixelFix) {
		super(context, aGridColor, aGridWidth, pixelFix);
	}

	/** The value is shown through the icon, not as text. */
	@Override
	public void setValue(String value) {
	}
}

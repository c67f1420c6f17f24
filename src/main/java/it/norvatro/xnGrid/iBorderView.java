package it.norvatro.xnGrid;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

/**
 * A grid cell: it knows its column, shows a row's value (and an icon) and draws the borders
 * chosen for it. The border order is left, top, right, bottom, as in xnRowLayout.
 */
@BA.Hide
public interface iBorderView {

	int getCol();

	void setCol(int col);

	void setIcon(Bitmap icon);

	void setValue(String value);

	void setTextSize(float size);

	void setTextColor(int color);

	void setBackGroundColor(int color);

	void setBorder(boolean aLeft, boolean aTop, boolean aRight, boolean aBottom);

	void setDrawTop(boolean draw_top);

	void setDrawLeft(boolean draw_left);

	void setDrawRight(boolean draw_right);

	void setDrawBottom(boolean draw_bottom);
}

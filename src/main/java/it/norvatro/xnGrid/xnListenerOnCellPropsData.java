/*
 * Carries one cell's background colour, text colour and text size to an xnListenerOnCellProps
 * listener and back. All three fields are primitives, so a copy made by the second constructor is
 * independent of its source.
 */
package it.norvatro.xnGrid;

import anywheresoftware.b4a.BA;

/** A cell's background colour, text colour and text size. */
@BA.Hide
public class xnListenerOnCellPropsData {

	private int back_ground_color;
	private int text_color;
	private float text_size;

	public xnListenerOnCellPropsData() {
	}

	/**
	 * Copies field by field; a null source throws NullPointerException.
	 */
	public xnListenerOnCellPropsData(xnListenerOnCellPropsData source) {
		back_ground_color = source.back_ground_color;
		text_color = source.text_color;
		text_size = source.text_size;
	}

	public int getBackGroundColor() {
		return back_ground_color;
	}

	public void setBackGroundColor(int back_ground_color) {
		this.back_ground_color = back_ground_color;
	}

	public int getTextColor() {
		return text_color;
	}

	public void setTextColor(int text_color) {
		this.text_color = text_color;
	}

	public float getTextSize() {
		return text_size;
	}

	public void setTextSize(float text_size) {
		this.text_size = text_size;
	}
}

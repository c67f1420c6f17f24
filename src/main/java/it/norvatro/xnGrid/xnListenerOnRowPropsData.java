package it.norvatro.xnGrid;

import anywheresoftware.b4a.BA;

/** A row's height; 0 keeps the grid's row height. */
@BA.Hide
public class xnListenerOnRowPropsData {

	private int height = 0;

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}

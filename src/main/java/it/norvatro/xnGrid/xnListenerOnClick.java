package it.norvatro.xnGrid;

import anywheresoftware.b4a.BA;

/**
 * Called after a click, long click, header click or header long click; the grid's getters
 * (getRowSelected, getColSelected, getHeaderClicked) already hold what was clicked.
 */
@BA.Hide
public class xnListenerOnClick {

	public void onClick() {
	}
}

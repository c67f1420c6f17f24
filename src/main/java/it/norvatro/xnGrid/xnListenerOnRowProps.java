package it.norvatro.xnGrid;

import anywheresoftware.b4a.BA;

/** Called when a row view is built, before its cells; data gives the row's height. */
@BA.Hide
public class xnListenerOnRowProps {

	public void onProps(int row, String[] values, xnListenerOnRowPropsData data) {
	}
}

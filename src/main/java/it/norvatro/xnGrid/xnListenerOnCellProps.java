package it.norvatro.xnGrid;

import anywheresoftware.b4a.BA;

/** Called for each cell a row shows; changes to data apply to that cell only. */
@BA.Hide
public class xnListenerOnCellProps {

	public void onProps(int col, int row, String value, xnListenerOnCellPropsData data) {
	}
}

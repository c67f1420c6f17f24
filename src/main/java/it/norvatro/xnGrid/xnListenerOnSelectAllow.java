package it.norvatro.xnGrid;

import anywheresoftware.b4a.BA;

/** Called before a row is selected; setting data's allow to false vetoes the selection. */
@BA.Hide
public class xnListenerOnSelectAllow {

	public void onAllow(int row, String[] values, xnListenerOnSelectAllowData data) {
	}
}

package it.norvatro.xnGrid;

import anywheresoftware.b4a.BA;

/** Whether a row may be selected; yes unless a listener says no. */
@BA.Hide
public class xnListenerOnSelectAllowData {

	private boolean allow = true;

	public boolean getAllow() {
		return allow;
	}

	public void setAllow(boolean allow) {
		this.allow = allow;
	}
}

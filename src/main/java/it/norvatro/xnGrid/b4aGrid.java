/*
 * Wraps an xnGrid so that B4A code can hold it as a view. innerInitialize creates the grid unless
 * the old object is kept. Each other method passes its call straight to that grid and returns the
 * grid's answer.
 */
package it.norvatro.xnGrid;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

/** The grid as a caller holds it: a view wrapper around an xnGrid. */
@BA.ShortName("b4aGrid")
public class b4aGrid extends ViewWrapper<xnGrid> {

	@Override
	public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
		if (!keepOldObject) {
			setObject(new xnGrid(ba.context));
		}
		// The grid is set before the base call, which then works on getObject().
		super.innerInitialize(ba, eventName, true);
	}

	public int getColCount() {
		return getObject().getColCount();
	}

	public xnGridCol GetColumn(int index) {
		return getObject().GetColumn(index);
	}

	public int getRowCount() {
		return getObject().getRowCount();
	}

	public boolean RowInsert(int row, String[] rowdata) {
		return getObject().RowInsert(row, rowdata);
	}

	public boolean RowAppend(String[] rowdata) {
		return getObject().RowAppend(rowdata);
	}
}

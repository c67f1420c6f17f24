package it.norvatro.xnGrid;

import android.content.Context;
import android.widget.Button;

import anywheresoftware.b4a.BA;

/** The button of a button-text cell. */
@BA.Hide
public class xnButton extends Button {

	public xnButton(Context context) {
		super(context);
		// Grid rows are short: without its default padding the text fits the cell.
		setPadding(0, 0, 0, 0);
	}
}

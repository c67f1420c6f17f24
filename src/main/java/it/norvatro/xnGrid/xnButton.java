package it.norvatro.xnGrid;

import android.content.Context;
import android.widget.Button;

import anywheresoftware.b4a.BA;

/** The button of a button-text cell. */
@BA.Hide
public class xnButton extends Button {

	public xnButton(Context context) {
		super(context);
	}
}

package it.norvatro.xnObjects;

import anywheresoftware.b4a.BA;

/**
 * Options the *2 forms of b4aActivityContext apply to a view. A Color of 0 is skipped; text size
 * and color apply to views with text, InputType to edit texts only.
 */
@BA.ShortName("b4aActivityContextViewOptions")
public class b4aActivityContextViewOptions {

    public int Color;
    public boolean Enabled;
    public boolean Visible;
    public float TextSize;
    public int TextColor;
    public int InputType;

}

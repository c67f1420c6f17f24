// Stand-in for the Basic4Android runtime's ButtonWrapper: a Button.
package anywheresoftware.b4a.objects;

import android.widget.Button;

import anywheresoftware.b4a.BA;

/**
 * No Down or Up events, unlike B4A.
 */
public class ButtonWrapper extends TextViewWrapper<Button> {
    @Override
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        if (!keepOldObject) {
            setObject(new Button(ba.context));
        }
        super.innerInitialize(ba, eventName, true);
    }
}

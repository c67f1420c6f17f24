// Stand-in for the Basic4Android runtime's CompoundButtonWrapper: the text members of check boxes, and its CheckBoxWrapper.
package anywheresoftware.b4a.objects;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper<T extends CompoundButton> extends TextViewWrapper<T> {
    public static class CheckBoxWrapper extends CompoundButtonWrapper<CheckBox> {
        @Override
        public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
            if (!keepOldObject) {
                setObject(new CheckBox(ba.context));
            }
            super.innerInitialize(ba, eventName, true);
        }
    }
}

// Stand-in for the Basic4Android runtime's EditTextWrapper: an EditText with its input type.
package anywheresoftware.b4a.objects;

import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    @Override
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        if (!keepOldObject) {
            setObject(new EditText(ba.context));
        }
        super.innerInitialize(ba, eventName, true);
    }

    public void setInputType(int inputType) {
        getObject().setInputType(inputType);
    }
}

// Stand-in for the Basic4Android runtime's SpinnerWrapper: a Spinner (B4ASpinner) that keeps the text size and colour for its items.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;

public class SpinnerWrapper extends ViewWrapper<SpinnerWrapper.B4ASpinner> {
    public static class B4ASpinner extends Spinner {
        public float textSize = 16;
        public int textColor = 0xFF000000;

        public B4ASpinner(Context context) {
            super(context);
        }
    }

    @Override
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        if (!keepOldObject) {
            setObject(new B4ASpinner(ba.context));
        }
        super.innerInitialize(ba, eventName, true);
    }

    public void setTextSize(float textSize) {
        getObject().textSize = textSize;
    }

    public void setTextColor(int textColor) {
        getObject().textColor = textColor;
    }
}

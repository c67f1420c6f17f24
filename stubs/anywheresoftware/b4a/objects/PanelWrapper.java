// Stand-in for the Basic4Android runtime's PanelWrapper: a BALayout holding views at given places.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

/**
 * Raises no Touch event, unlike B4A's Panel.
 */
public class PanelWrapper extends ViewWrapper<ViewGroup> {
    @Override
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        if (!keepOldObject) {
            setObject(new BALayout(ba.context));
        }
        super.innerInitialize(ba, eventName, true);
    }

    @SuppressWarnings("deprecation")
    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new android.widget.AbsoluteLayout.LayoutParams(width, height, left, top));
    }

    public void RemoveAllViews() {
        getObject().removeAllViews();
    }
}

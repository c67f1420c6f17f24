// Stand-in for the Basic4Android runtime's TabHostWrapper: a TabHost.
package anywheresoftware.b4a.objects;

import android.widget.TabHost;

import anywheresoftware.b4a.BA;

/**
 * No TabChanged event, unlike B4A's TabHost.
 */
public class TabHostWrapper extends ViewWrapper<TabHost> {
    @Override
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        if (!keepOldObject) {
            setObject(new TabHost(ba.context));
        }
        super.innerInitialize(ba, eventName, true);
    }
}

// Stand-in for the Basic4Android runtime's ActivityWrapper: the activity's root panel, its layouts and menu items.
package anywheresoftware.b4a.objects;

import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.ArrayList;

public class ActivityWrapper extends PanelWrapper {
    private final ArrayList<String[]> menuItems = new ArrayList<>();

    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        LayoutBuilder.LoadLayout(layoutFile, ba, getObject());
    }

    public void AddMenuItem(CharSequence title, String eventName) {
        menuItems.add(new String[]{title.toString(), eventName.toLowerCase()});
    }

    /** Called from the activity's onCreateOptionsMenu: item n gets id n. */
    public void addMenuTo(Menu menu) {
        for (int i = 0; i < menuItems.size(); i++) {
            menu.add(0, i, i, menuItems.get(i)[0]);
        }
    }

    /** Called from the activity's onOptionsItemSelected: raises the item's event_click sub. */
    public boolean menuItemClick(MenuItem item, BA ba) {
        ba.raiseEvent(item, menuItems.get(item.getItemId())[1] + "_click");
        return true;
    }
}

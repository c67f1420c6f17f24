// Stand-in for the Basic4Android runtime's LayoutBuilder: inflates res/layout/<name>.xml into a parent and runs the
// layout's designer script, designerscripts.LS_<name>.LS_general.
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

public class LayoutBuilder {
    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    // The designer's layouts are drawn for 320 x 480 dip, and the scale grows with the diagonal.
    private static final double DESIGN_DIAGONAL = Math.sqrt(320 * 320 + 480 * 480);
    private static double screenDiagonal = DESIGN_DIAGONAL;
    private static double autoScale = 1;

    public static void setScaleRate(double rate) {
        autoScale = 1 + rate * (screenDiagonal / DESIGN_DIAGONAL - 1);
    }

    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<?> vw = v.vw;
            vw.setLeft((int) (vw.getLeft() * autoScale));
            vw.setTop((int) (vw.getTop() * autoScale));
            vw.setWidth((int) (vw.getWidth() * autoScale));
            vw.setHeight((int) (vw.getHeight() * autoScale));
            if (vw.getObject() instanceof TextView) {
                TextView t = (TextView) vw.getObject();
                t.setTextSize(0, (float) (t.getTextSize() * autoScale));
            }
        }
    }

    /** Returns the named views of the layout; a field _name of the BA's target receives the view called name. */
    public static LinkedHashMap<String, ViewWrapperAndAnchor> LoadLayout(String name, BA ba, ViewGroup parent) throws Exception {
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        // Reads the layout from an Android XML resource of this name, unlike B4A, which loads the
        // designer's .bal file from the assets.
        int id = ba.context.getResources().getIdentifier(name, "layout", ba.context.getPackageName());
        ViewGroup root = (ViewGroup) LayoutInflater.from(ba.context).inflate(id, parent, false);
        while (root.getChildCount() > 0) {
            View v = root.getChildAt(0);
            root.removeViewAt(0);
            parent.addView(v);
            collect(v, ba, views);
        }
        DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
        int width = parent.getWidth() > 0 ? parent.getWidth() : dm.widthPixels;
        int height = parent.getHeight() > 0 ? parent.getHeight() : dm.heightPixels;
        screenDiagonal = Math.hypot(width, height) / dm.density;
        Class.forName(ba.className.substring(0, ba.className.lastIndexOf('.')) + ".designerscripts.LS_" + name)
                .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                .invoke(null, views, width, height, dm.density);
        return views;
    }

    private static void collect(View v, BA ba, LinkedHashMap<String, ViewWrapperAndAnchor> views) throws Exception {
        if (v.getId() != View.NO_ID) {
            String viewName = v.getResources().getResourceEntryName(v.getId());
            ConcreteViewWrapper vw = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), v);
            views.put(viewName, new ViewWrapperAndAnchor(vw));
            if (ba.eventsTarget != null) {
                for (Field f : ba.eventsTarget.getClass().getFields()) {
                    if (f.getName().equalsIgnoreCase("_" + viewName) && AbsObjectWrapper.class.isAssignableFrom(f.getType())) {
                        AbsObjectWrapper<?> w = (AbsObjectWrapper<?>) f.getType().getDeclaredConstructor().newInstance();
                        f.set(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : ba.eventsTarget,
                                AbsObjectWrapper.ConvertToWrapper(w, v));
                    }
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), ba, views);
            }
        }
    }
}

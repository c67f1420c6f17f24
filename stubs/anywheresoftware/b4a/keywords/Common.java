// Stand-in for the Basic4Android runtime's Common keywords: the members the project calls, all static.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.widget.Toast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final DateTime DateTime = null;
    public static final Bit Bit = null;
    public static final Colors Colors = null;
    public static final Gravity Gravity = null;

    public static class Colors {
        public static final int Black = 0xFF000000, Blue = 0xFF0000FF, Cyan = 0xFF00FFFF, DarkGray = 0xFF444444,
                Gray = 0xFF888888, Green = 0xFF00FF00, LightGray = 0xFFCCCCCC, Magenta = 0xFFFF00FF,
                Red = 0xFFFF0000, White = 0xFFFFFFFF, Transparent = 0;

        public static int ARGB(int a, int r, int g, int b) {
            return a << 24 | r << 16 | g << 8 | b;
        }

        public static int RGB(int r, int g, int b) {
            return ARGB(255, r, g, b);
        }
    }

    public static class Gravity {
        public static final int CENTER_VERTICAL = android.view.Gravity.CENTER_VERTICAL, LEFT = android.view.Gravity.LEFT;
    }

    public static double Abs(double d) {
        return Math.abs(d);
    }

    public static int Abs(int i) {
        return Math.abs(i);
    }

    public static double Floor(double d) {
        return Math.floor(d);
    }

    public static long Round(double d) {
        return Math.round(d);
    }

    public static double Round2(double d, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(d * f) / f;
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int Asc(char c) {
        return c;
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        DecimalFormat f = new DecimalFormat();
        f.setMinimumIntegerDigits(minimumIntegers);
        f.setMaximumFractionDigits(maximumFractions);
        return f.format(number);
    }

    public static int DipToCurrent(int length) {
        return (int) (length * Resources.getSystem().getDisplayMetrics().density);
    }

    // The activity's content area once laid out, else the display.
    private static int activitySize(BA ba, boolean width) {
        android.view.View content = ba.activity == null ? null : ba.activity.findViewById(android.R.id.content);
        android.util.DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
        int size = content == null ? 0 : width ? content.getWidth() : content.getHeight();
        return size > 0 ? size : width ? dm.widthPixels : dm.heightPixels;
    }

    public static int PerXToCurrent(float percentage, BA ba) {
        return (int) (activitySize(ba, true) * percentage / 100);
    }

    public static int PerYToCurrent(float percentage, BA ba) {
        return (int) (activitySize(ba, false) * percentage / 100);
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        // Returns at once while the dialog is still open, unlike B4A's Msgbox, which is modal and
        // waits for the user to close it.
        new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    // Resumes the sub on the main looper once the delay has passed.
    public static void Sleep(final BA ba, final BA.ResumableSub sub, int milliseconds) {
        BA.handler.postDelayed(() -> {
            try {
                sub.resume(ba, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, milliseconds);
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    // A class module's subs are in its BA; an activity's are its own public _sub methods.
    private static Method findSub(Object component, String sub) {
        if (component instanceof B4AClass) {
            BA ba = ((B4AClass) component).getBA();
            return ba == null || ba.htSubs == null ? null : ba.htSubs.get("_" + sub.toLowerCase());
        }
        for (Method m : component.getClass().getMethods()) {
            if (m.getName().equalsIgnoreCase("_" + sub)) {
                return m;
            }
        }
        return null;
    }

    public static boolean SubExists(BA ba, Object component, String sub) {
        return findSub(component, sub) != null;
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object argument) throws Exception {
        // Calls the sub even when the component is paused, unlike B4A, where a call to a paused
        // module is skipped and gives an empty string.
        return findSub(component, sub).invoke(component, argument);
    }

    public static List ArrayToList(int[] array) {
        List list = new List();
        list.Initialize();
        for (int i : array) {
            list.getObject().add(i);
        }
        return list;
    }
}

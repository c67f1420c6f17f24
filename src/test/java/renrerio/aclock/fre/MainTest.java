/*
 * Starts main under Robolectric and checks what its screen shows: the chart text for the current
 * moment, and the panel each menu item brings up. Both tests build the activity through setup and
 * visible, then read fields of main and its chart object. assertFills treats a panel as shown when
 * its width and height equal those of the activity's root view.
 */
package renrerio.aclock.fre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private static void assertFills(main m, String panel) {
        View root = m._activity.getObject();
        View p = root.findViewById(m.getResources().getIdentifier(panel, "id", m.getPackageName()));
        assertEquals(root.getWidth(), p.getWidth());
        assertEquals(root.getHeight(), p.getHeight());
    }

    @Test
    public void startShowsTheChartForNow() throws Exception {
        main m = Robolectric.buildActivity(main.class).setup().visible().get();
        String[] lines = ((TextView) m._lblchart.getObject()).getText().toString().split("\n");
        // The current Julian day from the clock: milliseconds since 1970 divided by 86400000 give
        // days, and 2440587.5 is the Julian day of 1.1.1970 at 0:00 UT; 0.01 day allows about 14
        // minutes.
        double nowJd = System.currentTimeMillis() / 86400000.0 + 2440587.5;
        assertEquals(nowJd, m._chart.utJulDay, 0.01);
        assertEquals(nowJd, sys.currentJulDay, 0.01);
        assertEquals("UT " + sys.formatDateTime(m.activityBA, m._chart.utJulDay), lines[0]);
        assertEquals(m._chart._formatplaceinfo(), lines[1]);
        // the Sun's mean longitude lies within 2 degrees of its true one
        double meanSun = (280.46 + 0.9856474 * (nowJd - 2451545.0)) % 360;
        assertEquals(0, m._chart._angulardistance(meanSun, m._chart.bodyLongitudes[1]), 2);
        // Lines[4] to lines[13] hold Sun to Pluto (slots 1 to 10), each opening with the body's
        // name and its longitude written with at least one integer digit and at most four
        // decimals.
        for (int i = 1; i <= 10; i++) {
            assertTrue(lines[3 + i].startsWith(main._bodynames[i] + " " + anywheresoftware.b4a.keywords.Common.NumberFormat(m._chart.bodyLongitudes[i], 1, 4) + " = sign "));
        }
        assertFills(m, "pnchart");
    }

    @Test
    public void menuOpensWheelAndPrefs() {
        main m = Robolectric.buildActivity(main.class).setup().visible().get();
        // Menu items 1, 2 and 0 open the wheel, prefs and chart panels; the main looper is idled
        // after each click so its queued work runs before the sizes are read.
        shadowOf(m).clickMenuItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFills(m, "pnwheel");
        shadowOf(m).clickMenuItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFills(m, "pnprefs");
        shadowOf(m).clickMenuItem(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFills(m, "pnchart");
    }
}

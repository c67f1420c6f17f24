/*
 * Checks the sys helpers' date, degree, text and device functions against fixed figures, each test
 * taking a BA from a freshly set-up main activity. Dates pass through Julian days, with 15.6.1990
 * 12:30 UT as the common instant, and times and angles are checked at the rounding edges where
 * seconds or minutes carry over.
 */
package renrerio.aclock.fre;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The sys module's helpers as main joins them (month, sign names and "" tokens are hidden strings). */
@RunWith(RobolectricTestRunner.class)
public class SysTest {
    /**
     * 2448057.5 is midnight of 15.6.1990, and 12:30 adds 12.5 / 24 = 0.5208333 of a day.
     */
    static final double UT = 2448058.0208333; // 15.6.1990 12:30 UT (swetest -b15.6.1990 -ut12:30)

    /**
     * Each call builds and sets up a new main activity, so no test sees another's activity state.
     */
    static BA ba() {
        return Robolectric.buildActivity(main.class).setup().get().activityBA;
    }

    @Test
    public void dates() throws Exception {
        BA ba = ba();
        // A tolerance of 1e-6 day is about 0.09 seconds.
        assertEquals(UT, sys.toJulianDay(ba, 15, 6, 1990, 12.5), 1e-6);
        sys._tdatetime t = sys.julianToDateTime(ba, UT);
        assertEquals("1990-6-15 12:30:0", t.yea + "-" + t.mon + "-" + t.day + " " + t.hou + ":" + t.mnt + ":" + t.sec);
        t = sys.julianToDateTimeSimple(ba, UT);
        assertEquals("1990-6-15 12:30:0", t.yea + "-" + t.mon + "-" + t.day + " " + t.hou + ":" + t.mnt + ":" + t.sec);
        assertEquals(15, sys.toDateTime(ba, UT).day);
        assertEquals(1990, sys.getYear(ba, UT));
        assertEquals(6, sys.getMonth(ba, UT));
        assertEquals(15, sys.getDayOfMonth(ba, UT));
        // The month's first day at midnight: 1.6.1990 lies 14 days before 15.6, so 2448057.5 - 14
        // = 2448043.5.
        assertEquals(2448043.5, sys.getMonthStartJulian(ba, UT), 0);
        assertEquals(12.5, sys.getDecimalHour(ba, UT), 1e-9);
        // the Gregorian reform: 4.10.1582 (Julian calendar) is followed by 15.10.1582
        assertEquals(2299159.5, sys.toJulianDay(ba, 4, 10, 1582, 0), 0);
        // Exactly one day after 2299159.5, so the calendar switch leaves no Julian days for the
        // dropped dates.
        assertEquals(2299160.5, sys.toJulianDay(ba, 15, 10, 1582, 0), 0);
        assertEquals(2299161.5, sys.toJulianDay(ba, 16, 10, 1582, 0), 0);
        assertEquals(15, sys.getDayOfMonth(ba, 2299160.5));
        // The text is read as month/day/year: 06/15/1990 gives month 6 and day 15.
        t = sys.parseDate(ba, "06/15/1990");
        assertEquals("1990-6-15", t.yea + "-" + t.mon + "-" + t.day);
        t = sys.parseTime(ba, "14:30:00");
        assertEquals("14:30", t.hou + ":" + t.mnt);
        // With no time part the result is the day's midnight, 2448057.5.
        assertEquals(2448057.5, sys.parseJulianDate(ba, "06/15/1990"), 0);
        // The expected text starts with a space where the month name stands, as that name comes
        // out empty.
        assertEquals(" 15, 1990 12:30:00", sys.formatDateTime(ba, UT));
        // shifted days count from 30.12.1899: 33039.5208333 is 15.6.1990 12:30
        assertEquals(2448057.5, sys.modifiedToJulian(ba, 33039), 0);
        // Shifted days add 2415018.5 (midnight of 30.12.1899): 33039 + 2415018.5 = 2448057.5, and
        // the fraction 0.5208333 is 12:30.
        assertEquals(" 15, 1990 12:30:00", sys.formatJulianDate(ba, 33039.5208333));
        // the minutes' token is hidden (""), so the minutes land between all characters
        assertEquals("15-6-1990 12".replace("", "30"), sys.formatDateWithPattern(ba, UT, "dd-mm-yyyy hh"));
        // Hours, minutes and seconds come out as two digits each, so 14.5 hours is 14:30:00.
        assertEquals("14:30:00", sys.formatHoursAsTime(ba, 14.5));
    }

    @Test
    public void degrees() throws Exception {
        BA ba = ba();
        // 48.85 degrees is 48 degrees and 0.85 * 60 = 51 minutes, written as 4851 and a space.
        assertEquals("4851 ", sys.formatDegrees(ba, 48.85, "dd"));
        // A negative value keeps its minus ahead of the degrees: -2.35 gives -2 and 21 minutes.
        assertEquals("-221 ", sys.formatDegrees(ba, -2.35, "dd"));
        assertEquals("Lat/Lon= 4851 /221 ", sys.formatLatLon(ba, 48.85, 2.35));
        // the Sun of 15.6.1990 12:30 UT, 84.1494648 (swetest): 24 Gemini 08'58"
        sys._tdegminseczs z = sys.toZodiacPosition(ba, 84.1494648);
        // 84.1494648 lies 24.1494648 degrees into sign 3 (60 to 90), with 8.968 minutes, that is 8
        // minutes 58 seconds; the text fields round the minutes, so 8.968 becomes 09'.
        assertEquals("3 24 8 58 24 09' 58 \u00c2", z.zs + " " + z.deg + " " + z.mnt + " " + z.sec + " " + z.sdeg + " " + z.smnt + " " + z.ssec + " " + z.szs);
        // the sign's glyph token is hidden (""), so the glyph lands between all characters
        assertEquals("24 08".replace("", "\u00c2"), sys.formatZodiacPosition(ba, 84.1494648, "dd mm"));
        // 359.9 is 29 degrees 54 minutes into the last sign, and the pattern "mm" keeps only the
        // 54.
        assertEquals("54".replace("", "\u00cb"), sys.formatZodiacPosition(ba, 359.9, "mm"));
        // minutes and seconds that round up carry into the degree once
        z = sys.toZodiacPosition(ba, 146.9999);
        // 146.9999 is 26 degrees 59.994 minutes into its sign, so the text minutes round to 60 and
        // become 27 00'.
        assertEquals("27 00'", z.sdeg + " " + z.smnt);
        z = sys.toZodiacPosition(ba, 146.9995); // 26 59'58": the text rounds to 27 00', deg stays 26
        assertEquals("26 59 58 27 00'", z.deg + " " + z.mnt + " " + z.sec + " " + z.sdeg + " " + z.smnt);
        // 146.9995 is 26 degrees 59 minutes 58.2 seconds, shown as 26 59; 146.9999 has 59.64
        // seconds, which round to 60 and carry through the minutes to 27 00.
        assertEquals("26 59".replace("", "\u00c4"), sys.formatZodiacPosition(ba, 26.9995 + 120, "dd mm"));
        assertEquals("27 00".replace("", "\u00c4"), sys.formatZodiacPosition(ba, 146.9999, "dd mm"));
    }

    @Test
    public void roundingCarriesAndSigns() throws Exception {
        BA ba = ba();
        // minutes that round to 60 carry into the degree; a degree of 0 keeps its minus
        assertEquals("5200 ", sys.formatDegrees(ba, 51.9999, "dd"));
        assertEquals("-7400 ", sys.formatDegrees(ba, -73.9999, "dd"));
        assertEquals("-030 ", sys.formatDegrees(ba, -0.5, "dd"));
        assertEquals("030 ", sys.formatDegrees(ba, 0.5, "dd"));
        // -0.1276 degrees is 7.656 minutes, which round to 08 while the minus stays on the zero
        // degree.
        assertEquals("Lat/Lon= 5130 /-008 ", sys.formatLatLon(ba, 51.5074, -0.1276)); // London
        // times round to the nearest second
        assertEquals("02:49:00", sys.formatHoursAsTime(ba, 2 + 49 / 60.0));
        // 13 / 3600 of an hour is 13 seconds; rounding keeps 00:13 although the division is not
        // exact.
        assertEquals("01:00:13", sys.formatHoursAsTime(ba, 1 + 13 / 3600.0));
        // 2460000.123460648 is 0.623460648 day past midnight, since Julian days start at noon:
        // 14.96306 hours, or 14:57:47.
        assertEquals("14:57:47", sys.formatHoursAsTime(ba, sys.getDecimalHour(ba, 2460000.123460648)));
        // the last half second of 1.1.2000 rounds to the next day's midnight
        for (sys._tdatetime t : new sys._tdatetime[]{sys.julianToDateTime(ba, 2451545.499995370),
                sys.julianToDateTimeSimple(ba, 2451545.499995370)}) {
            assertEquals("2000-1-2 0:0:0", t.yea + "-" + t.mon + "-" + t.day + " " + t.hou + ":" + t.mnt + ":" + t.sec);
        }
        // a partial last chunk is kept, filled with ""
        assertArrayEquals(new String[][]{{"a", "b"}, {"c", "d"}, {"e", ""}},
                sys.chunkArray(ba, "2", new String[]{"a", "b", "c", "d", "e"}));
        assertArrayEquals(new String[][]{{"a", "", ""}}, sys.chunkArray(ba, "3", new String[]{"a"})); // shorter than a chunk
    }

    @Test
    public void miscHelpers() throws Exception {
        BA ba = ba();
        // Each byte becomes two uppercase hex digits: 10 keeps its leading zero as 0A, and the
        // negative byte 0xAB prints as AB, without a sign.
        assertEquals("0AAB7F", sys.bytesToHex(ba, new byte[]{10, (byte) 0xAB, 127}));
        assertArrayEquals(new String[][]{{"a", "b"}, {"c", "d"}}, sys.chunkArray(ba, "2", new String[]{"a", "b", "c", "d"}));
        // Without a connected data state the helper gives false; after DATA_CONNECTED is set on
        // the telephony shadow it gives true, so it reads that state.
        assertFalse(sys.isNetworkAvailable(ba));
        shadowOf((TelephonyManager) ba.context.getSystemService(Context.TELEPHONY_SERVICE))
                .setDataState(TelephonyManager.DATA_CONNECTED);
        assertTrue(sys.isNetworkAvailable(ba));
        assertEquals(Locale.getDefault().getLanguage(), sys.getLocaleName(ba, false));
        assertEquals(Locale.getDefault().getDisplayName(), sys.getLocaleName(ba, true));
        // The last argument picks the form: true shows a dialog titled with the third argument,
        // false a toast of the text.
        sys.showMessage(ba, "text", "title", true);
        assertEquals("title", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        sys.showMessage(ba, "toast", "title", false);
        assertEquals("toast", ShadowToast.getTextOfLatestToast());
        sys.showFreeVersionMessage(ba);
        assertEquals("The feature is unavailable in free version", ShadowToast.getTextOfLatestToast());
        long start = System.currentTimeMillis();
        sys.sleep(ba, 200);
        // After sleep returns, the main looper still has work queued; idleMainLooper runs it, and
        // by then at least 200 ms of real time have passed.
        assertFalse(shadowOf(android.os.Looper.getMainLooper()).isIdle());
        ShadowLooper.idleMainLooper();
        assertTrue(System.currentTimeMillis() - start >= 200);
        assertTrue(shadowOf(android.os.Looper.getMainLooper()).isIdle());
    }
}

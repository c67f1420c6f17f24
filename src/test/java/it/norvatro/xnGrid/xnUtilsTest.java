/*
 * Robolectric tests of xnUtils: its checks and conversions between strings and dates, ticks, ints,
 * floats and booleans, its four soundex variants, and reading the device id. The date checks first
 * run with the defaults from Initialize2, then again after Initialize switches the date format.
 */
package it.norvatro.xnGrid;

import static org.junit.Assert.*;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class xnUtilsTest {

    @Test
    public void checksConversionsAndFormats() {
        xnUtils u = new xnUtils();
        // Initialize2 has to run before the String* calls so a date format is in place.
        u.Initialize2();
        assertTrue(u.StringIsDate("05.03.2021"));
        // StringIsDate wants two-digit day and month, yet StringToDate at the later check accepts
        // "5.3.2021" and reads it as 20210305.
        assertFalse(u.StringIsDate("5.3.2021"));
        assertFalse(u.StringIsDate("31.02.2021"));
        assertFalse(u.StringIsTicks(null));
        assertTrue(u.StringIsInt("-12") && !u.StringIsInt("1.5"));
        assertTrue(u.StringIsFloat("1.5") && !u.StringIsFloat("x"));
        assertTrue(u.StringIsBoolean("1") && !u.StringIsBoolean("2") && !u.StringIsBoolean("true"));
        assertTrue(u.StringIsNull(null) && u.StringIsNull("") && !u.StringIsNull(" "));
        assertEquals(-12, u.StringToInt("-12"));
        assertEquals(2.5f, u.StringToFloat("2.5"), 0);
        // Both StringFromTicks and StringFromDate give back the yyyyMMdd form.
        assertEquals("20210305", u.StringFromTicks(u.StringToTicks("05.03.2021")));
        assertEquals("20210305", u.StringFromDate(u.StringToDate("5.3.2021")));
        // A whole float prints without a decimal part, so 2f gives "2" and 3.5f gives "3.5".
        assertEquals("3.5|2", u.StringFromFloat(3.5f) + "|" + u.StringFromFloat(2f));
        try {
            u.StringToInt("x");
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("x"));
        }
        try {
            u.StringToDate("31.02.2021");
            fail();
        } catch (RuntimeException e) {
        }
        // After this, dates must be yyyy-MM-dd, and the dotted form that passed before is refused.
        u.Initialize("yyyy-MM-dd", "HH:mm", ".");
        assertTrue(u.StringIsDate("2021-03-05") && !u.StringIsDate("05.03.2021"));
    }

    @Test
    public void soundexVariantsAndImei() {
        xnUtils u = new xnUtils();
        // Each variant keeps different punctuation from this input: 1 drops all of it, 2 keeps /
        // and _, 3 keeps / . and _, 4 keeps only the dot. All four upper-case and drop the space.
        String s = "a/b-c.d_e 9";
        assertEquals("ABCDE9", u.xn_soundex_1(s));
        assertEquals("A/BCD_E9", u.xn_soundex_2(s));
        assertEquals("A/BC.D_E9", u.xn_soundex_3(s));
        assertEquals("ABC.DE9", u.xn_soundex_4(s));

        Context ctx = RuntimeEnvironment.getApplication();
        // the code reads android_id through Settings.System (a device answers it from Settings.Secure)
        Settings.System.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00aa");
        assertEquals("5e1f00aa", u.GetImei(ctx));
    }
}

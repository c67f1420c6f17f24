/*
 * Plain JUnit tests of the xnObj value holders for dates, doubles, integers, booleans and strings,
 * and of xnString's patterns. They check parsing from display and sql text, that refused text
 * keeps the old value, and how a null value reads. The date test also runs through every
 * xnDateFormat.
 */
package it.norvatro.xnObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.norvatro.xnGrid.xnConst.xnDateFormat;

import java.util.GregorianCalendar;

import org.junit.Test;

public class xnObjTest {

    /**
     * Refused text makes SetAsStringDisplay return false and setValueAsDisplay throw.
     */
    private static void assertRefused(xnObjAbstract<?, ?, ?> o, String text) {
        assertFalse(text, o.SetAsStringDisplay(text));
        try {
            o.setValueAsDisplay(text);
            fail(text);
        } catch (RuntimeException expected) {
        }
    }

    /**
     * A null value gives the given display and sql text, while getValue throws.
     */
    private static void assertNullValue(xnObjAbstract<?, ?, ?> o, String display, String sql) throws Exception {
        assertTrue(o.IsNull());
        assertEquals(display, o.getValueAsDisplay());
        assertEquals(sql, o.getValueAsSql());
        try {
            o.getValue();
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void dateRoundTripsAndRefusesMissingDays() throws Exception {
        xnObjDate d = new xnObjDate();
        assertNullValue(d, "...", "null");
        assertTrue(d.SetAsStringDisplay("29.02.2024"));
        assertEquals("20240229", d.getValueAsSql());
        // getValue gives the day at 01:00 local time, not midnight.
        assertEquals(new GregorianCalendar(2024, 1, 29, 1, 0).getTimeInMillis(), (long) d.getValue());
        assertRefused(d, "31.02.2023");
        assertRefused(d, "2024-02-29");
        assertRefused(d, "00.01.2024");
        assertFalse(d.SetAsStringDisplay(null));
        assertEquals("29.02.2024", d.getValueAsDisplay());

        d.setValueAsSql("20231231");
        assertEquals("31.12.2023", d.getValueAsDisplay());
        d.setValue(new GregorianCalendar(2024, 2, 5, 23, 59).getTimeInMillis());
        // The time 23:59 is normalised to 01:00 of the same day.
        assertEquals(new GregorianCalendar(2024, 2, 5, 1, 0).getTimeInMillis(), (long) d.getValue());

        // every format reads back what it writes
        for (xnDateFormat f : xnDateFormat.values()) {
            d.setFormatDisplay(f);
            String s = d.getValueAsDisplay();
            assertTrue(f + " " + s, d.SetAsStringDisplay(s));
            assertEquals(f + " " + s, "20240305", d.getValueAsSql());
        }
        // The loop ends on a format that displays the sql form.
        assertEquals("20240305", d.getValueAsDisplay());
        // The same text reads as 4 March when month comes first and as 3 April when day comes
        // first.
        d.setFormatDisplay(xnDateFormat.MMDDYYYY_DOT);
        d.setValueAsDisplay("03.04.2023");
        assertEquals("20230304", d.getValueAsSql());
        d.setFormatDisplay(xnDateFormat.DDMMYYYY_DOT);
        d.setValueAsDisplay("03.04.2023");
        assertEquals("20230403", d.getValueAsSql());

        // the null markers clear
        d.setValueAsSql("null");
        assertNullValue(d, "...", "null");
        d.setValueAsSql("20240101");
        assertTrue(d.SetAsStringDisplay("..."));
        assertTrue(d.IsNull());
    }

    @Test
    public void numbersBooleansAndStringsRoundTrip() throws Exception {
        xnObjDouble x = new xnObjDouble();
        assertNullValue(x, "", "null");
        x.setValue(1.234567);
        // Display keeps six significant digits, so 1.234567 becomes 1.23457.
        assertEquals("1.23457", x.getValueAsDisplay());
        x.setValue(2.0);
        assertEquals("2", x.getValueAsSql());
        assertTrue(x.SetAsStringSql("-3.50"));
        assertEquals(-3.5, x.getValue(), 0);
        // Refused: no leading digit, a trailing dot, an exponent, a comma and letters.
        for (String bad : new String[] {".5", "3.", "1e3", "3,5", "abc"}) {
            assertRefused(x, bad);
        }
        assertEquals("-3.5", x.getValueAsDisplay());
        x.setValueAsDisplay("");
        assertNullValue(x, "", "null");

        xnObjInteger i = new xnObjInteger();
        i.setValueAsSql("-5");
        assertEquals(-5, (int) i.getValue());
        assertEquals("-5", i.getValueAsDisplay());
        // A leading plus sign is refused, though a minus is accepted.
        assertRefused(i, "+5");
        assertRefused(i, "1.0");
        assertRefused(i, "12345678901"); // beyond the int range
        assertFalse(i.StringIsValidFormatSql("12345678901"));
        assertEquals(-5, (int) i.getValue());
        i.setValueAsSql("null");
        assertNullValue(i, "", "null");

        xnObjBoolean b = new xnObjBoolean();
        b.setValueAsSql("1");
        assertTrue(b.getValue());
        b.setValueAsDisplay("0");
        assertFalse(b.getValue());
        assertEquals("0", b.getValueAsSql());
        assertRefused(b, "true");
        b.setValueAsSql("null");
        assertNullValue(b, "", "null");

        xnObjString s = new xnObjString();
        // For a string, "NULL" is kept as text rather than read as a null value.
        s.setValueAsSql("NULL");
        assertEquals("NULL", s.getValue());
        assertEquals("NULL", s.getValueAsDisplay());
        assertFalse(s.SetAsStringSql(null));
        s.setValueAsDisplay("");
        assertNullValue(s, "", "null");
    }

    @Test
    public void patternsTakeTheirSeparatorLiterally() {
        // Each separator is matched literally, so '-' won't take '/' and '.' won't take 'x'.
        assertTrue(xnString.MatchesRegExpDate(xnDateFormat.YYYYMMDD_MINUS, "2024-02-29"));
        assertFalse(xnString.MatchesRegExpDate(xnDateFormat.YYYYMMDD_MINUS, "2024/02/29"));
        assertTrue(xnString.MatchesRegExpDate(xnDateFormat.DDMMYYYY_DOT, "29.02.2024"));
        assertFalse(xnString.MatchesRegExpDate(xnDateFormat.DDMMYYYY_DOT, "29x02x2024"));
        // Single-digit fields, a short length and null input all fail.
        assertFalse(xnString.MatchesRegExpDate(xnDateFormat.MMDDYYYY_SLASH, "2/29/2024"));
        assertFalse(xnString.MatchesRegExpDate(xnDateFormat.YYYYMMDD, "2024229"));
        assertFalse(xnString.MatchesRegExpDate(xnDateFormat.YYYYMMDD, null));
        // Leading zeros are accepted, the empty string isn't, a double accepts integer text, and a
        // boolean takes exactly one character.
        assertTrue(xnString.MatchesRegExpInteger("-007"));
        assertFalse(xnString.MatchesRegExpInteger(""));
        assertTrue(xnString.MatchesRegExpDouble("-3"));
        assertFalse(xnString.MatchesRegExpBoolean("01"));
    }
}

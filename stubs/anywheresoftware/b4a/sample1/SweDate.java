// Stand-in for the Swiss Ephemeris Java class: each call is handed on to Debian's libswe2.0
// (the Swiss Ephemeris C library) through JNA.
package anywheresoftware.b4a.sample1;

public class SweDate {

    /** Julian day of a Gregorian calendar date, hour in decimal hours. */
    public static double getJulDay(int year, int month, int day, double hour) {
        return SwissEph.Swe.LIB.swe_julday(year, month, day, hour, 1);
    }
}

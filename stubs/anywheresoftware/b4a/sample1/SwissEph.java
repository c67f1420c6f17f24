// Stand-in for the Swiss Ephemeris Java class: each call is handed on to Debian's libswe2.0
// (the Swiss Ephemeris C library) through JNA.
package anywheresoftware.b4a.sample1;

import com.sun.jna.Library;
import com.sun.jna.Native;

public class SwissEph {

    interface Swe extends Library {
        // Debian ships only the versioned file (libswe.so.2.0), no libswe.so.
        Swe LIB = load();

        static Swe load() {
            try {
                return Native.load("swe", Swe.class);
            } catch (UnsatisfiedLinkError e) {
                return Native.load("libswe.so.2.0", Swe.class);
            }
        }

        int swe_calc_ut(double tjd_ut, int ipl, int iflag, double[] xx, byte[] serr);

        int swe_houses_ex(double tjd_ut, int iflag, double geolat, double geolon, int hsys,
                double[] cusps, double[] ascmc);

        int swe_rise_trans(double tjd_ut, int ipl, String starname, int epheflag, int rsmi,
                double[] geopos, double atpress, double attemp, double[] tret, byte[] serr);

        void swe_set_sid_mode(int sid_mode, double t0, double ayan_t0);

        double swe_get_ayanamsa_ut(double tjd_ut);

        double swe_julday(int year, int month, int day, double hour, int gregflag);
    }

    public SwissEph() {
    }

    public int swe_calc_ut(double tjd_ut, int ipl, int iflag, double[] xx, StringBuilder serr) {
        double[] x = new double[6];
        byte[] err = new byte[256];
        int ret = Swe.LIB.swe_calc_ut(tjd_ut, ipl, iflag, x, err);
        System.arraycopy(x, 0, xx, 0, Math.min(6, xx.length));
        copyError(err, serr);
        return ret;
    }

    public int swe_houses(double tjd_ut, int iflag, double geolat, double geolon, int hsys,
            double[] cusps, double[] ascmc) {
        double[] c = new double[13];
        double[] a = new double[10];
        int ret = Swe.LIB.swe_houses_ex(tjd_ut, iflag, geolat, geolon, hsys, c, a);
        System.arraycopy(c, 0, cusps, 0, Math.min(13, cusps.length));
        System.arraycopy(a, 0, ascmc, 0, Math.min(10, ascmc.length));
        return ret;
    }

    public int swe_rise_trans(double tjd_ut, int ipl, StringBuilder starname, int epheflag,
            int rsmi, double[] geopos, double atpress, double attemp, DblObj tret,
            StringBuilder serr) {
        String star = starname == null || starname.length() == 0 ? null : starname.toString();
        double[] t = new double[10];
        byte[] err = new byte[256];
        int ret = Swe.LIB.swe_rise_trans(tjd_ut, ipl, star, epheflag, rsmi, geopos, atpress,
                attemp, t, err);
        tret.val = t[0];
        copyError(err, serr);
        return ret;
    }

    public void swe_set_sid_mode(int sid_mode, double t0, double ayan_t0) {
        Swe.LIB.swe_set_sid_mode(sid_mode, t0, ayan_t0);
    }

    // The callers pass a UT Julian day, so this goes to the C library's swe_get_ayanamsa_ut
    // rather than swe_get_ayanamsa (which wants ephemeris time).
    public double swe_get_ayanamsa(double tjd_ut) {
        return Swe.LIB.swe_get_ayanamsa_ut(tjd_ut);
    }

    private static void copyError(byte[] err, StringBuilder serr) {
        String text = Native.toString(err);
        if (serr != null && !text.isEmpty()) {
            serr.setLength(0);
            serr.append(text);
        }
    }
}

package renrerio.aclock.fre;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The chart's computations through main's chart object; figures from Debian's swetest (Moshier, -emos). */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {
    static final double UT = 2448058.0208333; // 15.6.1990 12:30 UT
    // swetest -b15.6.1990 -ut12:30 -p0123456789 -fPl -emos
    static final double[] SUN_TO_PLUTO = {84.1494648, 345.6363873, 65.7264652, 48.8021121, 11.0562906,
            105.8939508, 294.0307406, 278.1644290, 283.7165759, 225.4011305};
    // swetest -b15.6.1990 -ut12:30 -house2.35,48.85,<code> -p -fPl -emos, for P K O R C A V X H T B W
    static final double[][] CUSPS = {
            {182.4637423, 207.1944099, 237.6229754, 273.1034926, 308.3204771, 338.2766201},
            {182.4637423, 211.3988462, 240.3917609, 273.1034926, 304.6094198, 333.4836733},
            {182.4637423, 212.6769924, 242.8902425, 273.1034926, 302.8902425, 332.6769924},
            {182.4637423, 205.3697636, 234.4584252, 273.1034926, 311.2549324, 339.7500238},
            {182.4637423, 215.2333350, 245.4243722, 273.1034926, 300.5090286, 330.0652366},
            {182.4637423, 212.4637423, 242.4637423, 272.4637423, 302.4637423, 332.4637423},
            {167.4637423, 197.4637423, 227.4637423, 257.4637423, 287.4637423, 317.4637423},
            {183.6855225, 215.6862223, 245.3074806, 273.1034926, 301.1547866, 331.3549051},
            {185.9274334, 237.4254411, 259.3308033, 273.1034926, 287.2040247, 310.7977084},
            {182.4637423, 207.2223311, 237.8086644, 273.1034926, 308.1768020, 338.2621450},
            {182.4637423, 214.9143924, 244.9531108, 273.1034926, 300.7947419, 330.5703941},
            {180, 210, 240, 270, 300, 330}};

    /** A user's order: place and zone index, local date and time, zone tables, UT from local, chart. */
    static tastrochart paris(main m) throws Exception {
        tastrochart c = m._chart;
        c.latitude = 48.85;
        c.longitude = 2.35;
        c.timeZoneIndex = 462; // Europe/Paris in tzzones.txt
        c._setdate(15, 6, 1990, 14.5f);
        c._loadtimezone("tzindex.dat", "tzdata.dat");
        c._updateutfromlocal();
        c._calcchart();
        return c;
    }

    static main start() {
        return Robolectric.buildActivity(main.class).setup().get();
    }

    static void assertLons(double[] expected, double[] actual, int from) {
        for (int i = 0; i < expected.length; i++) {
            assertEquals("slot " + (from + i), expected[i], actual[from + i], 0.01);
        }
    }

    /** Houses 1..6; 7..12 lie opposite. */
    static void assertCusps(double[] expected, double[] cusps) {
        for (int h = 1; h <= 12; h++) {
            assertEquals("cusp " + h, (expected[(h - 1) % 6] + (h > 6 ? 180 : 0)) % 360, cusps[h], 0.01);
        }
    }

    @Test
    public void parisChartMatchesSwetest() throws Exception {
        tastrochart c = paris(start());
        // Paris's table reaches 1990 through a link record (1976 -> 1977)
        assertEquals(1.0, c.timeZoneHours, 0);
        assertEquals(1.0, c.dstHours, 0);
        assertEquals(UT, c.utJulDay, 1e-6);
        assertEquals(14, c.birthHour);
        assertEquals(30, c.birthMinute);
        assertLons(SUN_TO_PLUTO, c.bodyLongitudes, 1);
        // swetest ... -p1 -fPlbs: Moon latitude and speed; -p6: Saturn retrograde
        assertEquals(3.1500149, c.bodyLatitudes[2], 0.01);
        assertEquals(13.3691570, c.bodySpeeds[2], 0.01);
        assertEquals(-0.0586587, c.bodySpeeds[7], 0.001);
        // -pm mean node, its opposite, -pA mean and -pB osculating apogee
        assertEquals(309.6967803, c.bodyLongitudes[16], 0.01);
        assertEquals(129.6967803, c.bodyLongitudes[17], 0.01);
        assertEquals(234.9536611, c.bodyLongitudes[41], 0.01);
        assertEquals(259.0366090, c.bodyLongitudes[42], 0.01);
        assertCusps(CUSPS[0], c.houseCusps);
        assertEquals(182.4637423, c.ascendant, 0.01);
        assertEquals(182.4637423, c.bodyLongitudes[21], 0.01);
        assertEquals(264.1494648, c.bodyLongitudes[0], 0.01);
        assertEquals(c.bodyLongitudes[1], c.screenObjects[1].d, 0); // shown per slot
        // part of fortune: ascendant + Moon - Sun (261.5 degrees) = 443.95 -> 83.95
        assertEquals(83.9506648, c.partOfFortune, 0.01);
        assertEquals(c.partOfFortune, c.bodyLongitudes[18], 0);
        // cusp 1 in Libra: houses 1..12 take signs 7..12, 1..6
        assertArrayEquals(new int[]{0, 7, 8, 9, 10, 11, 12, 1, 2, 3, 4, 5, 6}, c.signOfHouse);
        assertEquals(1, c.houseOfSign[7]);
        assertEquals(7, c.bodyNakshatras[1]); // 84.15 / 13.33 -> 7th
        assertEquals(10, c.selectedCount);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        c.useTrueNode = true;
        c._calcchart();
        assertEquals(308.1201476, c.bodyLongitudes[16], 0.01); // -pt
        // asteroids from swe-basic-data's seas_18.se1: swetest -bj2448058.0208333 -ut -pDFGHI -fPl -emos
        for (int p = 11; p <= 15; p++) c.calcEnabled[p] = true;
        c._calcchart();
        assertLons(new double[]{106.0626451, 117.8862095, 75.9892825, 220.3242391, 34.8157336},
                c.bodyLongitudes, 11);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void siderealMode1MatchesSwetest() throws Exception {
        main m = start();
        m._chart.useSidereal = true;
        m._chart.siderealMode = 1;
        tastrochart c = paris(m);
        // swetest -b15.6.1990 -ut12:30 -p0123456789m -fPl -emos -sid1; -house2.35,48.85,P -sid1
        assertLons(new double[]{60.4221668, 321.9090892, 41.9991672, 25.0748141, 347.3289925, 82.1666527,
                270.3034426, 254.4371309, 259.9892779, 201.6738325}, c.bodyLongitudes, 1);
        assertEquals(285.9694823, c.bodyLongitudes[16], 0.01);
        assertEquals(158.7364443, c.houseCusps[1], 0.01);
        assertEquals(69.3761946, c.houseCusps[10], 0.01);
        assertEquals(134.5493221, c.houseCusps[12], 0.01);
        assertEquals(158.7364443, c.ascendant, 0.01);
        assertEquals(158.7364443, c.bodyLongitudes[21], 0.01);
        // swetest -b15.6.1990 -ut12:30 -ay1: 23 43'38.2729" (with nutation; the chart's is 0.0036 less)
        assertEquals(23.7272980, c.ayanamsa, 0.01);
    }

    @Test
    public void heliocentricPutsEarthInSlotZero() throws Exception {
        main m = start();
        m._chart.heliocentric = true;
        m._chart.calcEnabled[0] = true;
        tastrochart c = paris(m);
        // swetest -b15.6.1990 -ut12:30 -hel -pC4 -fPl -emos
        assertEquals(264.1494648, c.bodyLongitudes[0], 0.01);
        assertEquals(326.3788095, c.bodyLongitudes[5], 0.01);
        // the Moon's slot takes no aspect
        for (int p = 3; p <= 10; p++) {
            assertEquals(0, c.aspectTypes[2][p]);
        }
    }

    @Test
    public void everyHouseSystemGivesSwetestsCusps() throws Exception {
        tastrochart c = paris(start());
        for (int s = 0; s <= 10; s++) {
            c.houseSystem = s;
            c._calccusps();
            assertCusps(CUSPS[s], c.houseCusps);
            assertEquals(CUSPS[s][0], c.ascendant, 0.01);
        }
        // "W": libswe's whole signs, each cusp moved back one sign; the ascendant stays unshifted
        c.houseSystem = 11;
        c._calccusps();
        assertCusps(new double[]{150, 180, 210, 240, 270, 300}, c.houseCusps);
        assertEquals(180, c.ascendant, 0.01);
        // "Z": no libswe call, cusps 0, 30, ... 330 from 0 Aries
        c.houseSystem = 12;
        c._calccusps();
        assertCusps(new double[]{0, 30, 60, 90, 120, 150}, c.houseCusps);
    }

    @Test
    public void aspectsInDiscoveryOrderOrByOrbAndPlanetsByLongitude() throws Exception {
        main m = start();
        int[] more = {16, 17, 18, 21, 41, 42};
        for (int p : more) {
            m._chart.shownFlags[p] = true;
        }
        tastrochart c = paris(m);
        assertTrue(c.sortedAspects[13].typ != 0);
        // the nodes, part of fortune, ascendant and apogees hidden again: fewer aspects
        for (int p : more) {
            c.shownFlags[p] = false;
        }
        c._calcchart();
        // pairs of Sun..Pluto (slots 1..10) within their orbs, from the swetest longitudes:
        // {p0, p1, type, orb * 10000}
        int[][] expected = {{2, 6, 4, 2576}, {2, 9, 5, 19198}, {2, 10, 4, 2353}, {4, 6, 5, 29082},
                {4, 10, 2, 34010}, {5, 6, 3, 48377}, {5, 8, 3, 28919}, {5, 9, 3, 26603}, {6, 8, 2, 77295},
                {6, 9, 2, 21774}, {6, 10, 4, 4928}, {8, 9, 1, 55521}, {9, 10, 5, 16846}};
        c._sortaspects((byte) 0);
        for (int i = 0; i < c.sortedAspects.length; i++) {
            tastrochart._taspsorted a = c.sortedAspects[i];
            if (i < expected.length) {
                assertEquals(expected[i][0], a.p0);
                assertEquals(expected[i][1], a.p1);
                assertEquals(expected[i][2], a.typ);
                assertEquals(expected[i][3] / 10000.0, a.orb, 0.01);
                assertEquals(a.typ, c.aspectTypes[a.p0][a.p1]);
            } else {
                assertEquals(0, a.typ);
                assertEquals(999.0, a.orb, 0);
            }
        }
        c._sortaspects((byte) 1);
        assertEquals(10, c.sortedAspects[0].p1); // Moon-Pluto trine, orb 0.2353
        for (int i = 1; i < c.sortedAspects.length; i++) {
            assertTrue(c.sortedAspects[i - 1].orb <= c.sortedAspects[i].orb);
        }
        c._sortplanets();
        StringBuilder order = new StringBuilder();
        for (tastrochart._tplanetsorted p : c.sortedPlanets) {
            if (p.pl >= 1 && p.pl <= 10) {
                order.append(p.pl).append(' ');
            }
        }
        assertEquals("5 4 3 1 6 10 8 9 7 2 ", order.toString());
        assertTrue(c.sortedPlanets[0].ign);
    }

    @Test
    public void sunRiseAndSetAreTheSuns() throws Exception {
        tastrochart c = paris(start());
        c._calcsunrisesunset();
        // swetest -b15.6.1990 -ut12:30 -rise -p0 -geopos2.35,48.85,0 -at0,20 -emos:
        // set 15.06.1990 19:55:28.7 UT, next rise 16.06.1990 03:46:36.2 UT
        assertEquals(2448058.330194, c.sunsetObj.val, 1 / 1440.0);
        assertEquals(2448058.657364, c.sunriseObj.val, 1 / 1440.0);
    }

    @Test
    public void moonAgeAndSearches() throws Exception {
        tastrochart c = paris(start());
        // (Moon - Sun) 261.4869225 degrees of a 29.530589-day lunation
        assertEquals(21.4497, c._getmoonage(UT), 0.001);
        assertEquals(21.4497, c._moonagefromlongitudes(84.1494648, 345.6363873), 0.001);
        double jd = c._findjdformoonage(UT, 25.0);
        // swetest -bj2448061.33983 -ut -p01 -fPl -emos: Sun 87.3190140, Moon 32.0936466, age 25.0008
        assertEquals(2448061.33983, jd, 1 / 1440.0);
        // swetest -bj2448058.34580 -ut -p1 -fPl -emos: Moon 350.0000027
        assertEquals(2448058.34580, c._findjdformoonlongitude(UT, 350.0), 0.01 / 13.37);
        // no age beyond a lunation, no longitude beyond 360: they give up with the start day
        assertEquals(UT, c._findjdformoonage(UT, 40.0), 0);
        assertEquals(UT, c._findjdformoonlongitude(UT, 400.0), 0);
    }

    @Test
    public void heliocentricSkipsUncomputedPointsSearchesMeetToleranceNegativeZones() throws Exception {
        // a new chart, as the README joins it: New York, 5.1.2001 18:00 UT, heliocentric. That mode
        // computes neither the Sun (left at 0, opposite Mars) nor the Moon, nodes and apogees, so
        // none of them takes an aspect
        tastrochart c = new tastrochart();
        c._initialize(start().activityBA);
        for (int p : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 16, 17, 41, 42}) {
            c.calcEnabled[p] = true;
            c.shownFlags[p] = true;
        }
        c.latitude = 40.71;
        c.longitude = -74.01;
        c.heliocentric = true;
        c._setutjulday(2451915.25);
        c._calcchart();
        assertTrue(c.sortedAspects[0].typ != 0);
        for (tastrochart._taspsorted a : c.sortedAspects) {
            for (int p : new int[]{1, 2, 16, 17, 41, 42}) {
                assertTrue(a.typ == 0 || a.p0 != p && a.p1 != p);
            }
        }
        // the day returned is the one whose error met the tolerance
        assertEquals(25.0, c._getmoonage(c._findjdformoonage(2451915.25, 25.0)), 1 / 1440.0);
        c.heliocentric = false;
        c._setutjulday(c._findjdformoonlongitude(2451915.25, 89.676));
        c._calcchart();
        assertEquals(89.676, c.bodyLongitudes[2], 0.01);
        // negative zones with minutes: St John's and the Marquesas
        c.timeZoneHours = -3.5;
        c.dstHours = 0;
        assertEquals("TZ=-3:30, DST=0", c._formattimezone());
        c.timeZoneHours = -9.5;
        assertEquals("TZ=-9:30, DST=0", c._formattimezone());
        c.timeZoneHours = -5;
        assertEquals("TZ=-5:00, DST=0", c._formattimezone());
    }

    @Test
    public void zoneTablesRulesAndSizeChecks() throws Exception {
        tastrochart c = start()._chart;
        // zone index (tzzones.txt), day, month, year, hour -> zone, DST as the JDK's rules give them:
        // Los Angeles 2010 (its table goes on through a link record), Kolkata, St Johns, UTC,
        // and Paris in 2030, past the tables: longitude / 15
        double[][] cases = {{148, 1, 7, 2010, 12, -8, 1}, {284, 1, 1, 2000, 12, 5.5, 0},
                {205, 1, 1, 2000, 12, -3.5, 0}, {0, 1, 7, 2010, 12, 0, 0}, {462, 1, 7, 2030, 12, 2.35 / 15, 0}};
        for (double[] k : cases) {
            c.longitude = 2.35;
            c.timeZoneIndex = (int) k[0];
            c._setdate((int) k[1], (int) k[2], (int) k[3], (float) k[4]);
            c._loadtimezone("tzindex.dat", "tzdata.dat");
            assertEquals("zone " + k[0], k[5], c.timeZoneHours, 1e-9);
            assertEquals("zone " + k[0], k[6], c.dstHours, 0);
        }
        // a file of another size: the message, and the zone stays
        c._loadtimezone("tzdata.dat", "tzdata.dat");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wrong tzdata.dat array size= 450688", shadowOf(d).getTitle().toString());
        c._loadtimezone("tzindex.dat", "tzindex.dat");
        assertEquals("Wrong DAT.001 array size= 702",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(2.35 / 15, c.timeZoneHours, 1e-9);
    }

    @Test
    public void chartTexts() throws Exception {
        tastrochart c = paris(start());
        assertEquals("New Place, 4851 N, 221 E, TZ=+1:00, DST=1", c._formatplaceinfo());
        c.latitude = -33.5;
        c.longitude = -70.75;
        assertEquals("-3330 S, -7045 W", c._formatlatlon());
        assertEquals("-3330 S", c._formatlatitude());
        assertEquals("-7045 W", c._formatlongitude());
        c.timeZoneHours = 5.5;
        c.dstHours = 0;
        assertEquals("TZ=+5:30, DST=0", c._formattimezone());
        assertEquals("8", c._getnakshatra(100.0));
        c._clearscreenobjects();
        assertEquals(-1, c.screenObjects[42].Pl);
        c._formatplace();
        assertEquals(285.0, c.bodyLongitudes[10], 0);
        assertEquals(315.0, c.bodyLongitudes[21], 0);
        double now = System.currentTimeMillis() / 86400000.0 + 2440587.5;
        assertEquals(now, c._getcurrentjuldayut(), 1e-4);
        // shifted days count from 30.12.1899: day 33039 is 15.6.1990
        assertEquals(2448057.5, c._toshiftedjd(33039), 0);
        assertEquals(33039, c._fromshiftedjd(2448057.5), 0);
    }
}

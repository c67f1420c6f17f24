/*
 * Builds an astrological chart using Swiss Ephemeris, keeping the birth moment both as a local and
 * a universal-time Julian day. _calcchart writes body positions, house cusps, nodes, apogees, the
 * part of fortune and the earth point into parallel arrays indexed by 43 point slots, then derives
 * the house signs, the aspects and the count of shown points. _initialize must run first, because
 * it runs the class_globals sub, which assigns the slot numbers and allocates every array. The
 * time zone and DST hours, set directly or by _loadtimezone from asset tables, must be in place
 * before _setdate, _settime or _setlocaljulday, since those use them to convert local time to UT.
 * Aspect and planet lists are ordered on demand, and the moon searches and place or zone text work
 * on the same shared state.
 */
package renrerio.aclock.fre;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sample1.DblObj;
import anywheresoftware.b4a.sample1.SweDate;
import anywheresoftware.b4a.sample1.SwissEph;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class tastrochart extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub lookup table shared by every instance: the first instance to initialize loads it from
     * the class, and later instances reuse it.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public int _se_sun = 0;
    public int _se_moon = 0;
    public int _se_mercury = 0;
    public int _se_venus = 0;
    public int _se_mars = 0;
    public int _se_jupiter = 0;
    public int _se_saturn = 0;
    public int _se_uranus = 0;
    public int _se_neptune = 0;
    public int _se_pluto = 0;
    public int _se_mean_node = 0;
    public int _se_true_node = 0;
    public int _se_mean_apog = 0;
    public int _se_oscu_apog = 0;
    public int _se_earth = 0;
    public int _se_chiron = 0;
    public int _se_pholus = 0;
    public int _se_ceres = 0;
    public int _se_pallas = 0;
    public int _se_juno = 0;
    public int _se_vesta = 0;
    /**
     * -1 marks a screen object that holds no point; the other slot fields index the per-point
     * arrays, 0..42.
     */
    public int noSlot = 0;
    public int earthSlot = 0;
    public int sunSlot = 0;
    public int moonSlot = 0;
    public int mercurySlot = 0;
    public int venusSlot = 0;
    public int marsSlot = 0;
    public int jupiterSlot = 0;
    public int saturnSlot = 0;
    public int uranusSlot = 0;
    public int neptuneSlot = 0;
    public int plutoSlot = 0;
    public int chironSlot = 0;
    public int ceresSlot = 0;
    public int pallasSlot = 0;
    public int junoSlot = 0;
    public int vestaSlot = 0;
    public int nodeSlot = 0;
    public int oppositeNodeSlot = 0;
    public int fortuneSlot = 0;
    public int slotNineteen = 0;
    public int slotTwenty = 0;
    public int ascendantSlot = 0;
    public int slotTwentyTwo = 0;
    public int slotTwentyThree = 0;
    public int slotTwentyFour = 0;
    public int slotTwentyFive = 0;
    public int slotTwentySix = 0;
    public int slotTwentySeven = 0;
    public int slotTwentyEight = 0;
    public int slotTwentyNine = 0;
    public int slotThirty = 0;
    public int slotThirtyOne = 0;
    public int slotThirtyTwo = 0;
    public int slotThirtyThree = 0;
    public int slotThirtyFour = 0;
    public int slotThirtyFive = 0;
    public int slotThirtySix = 0;
    public int slotThirtySeven = 0;
    public int slotThirtyEight = 0;
    public int slotThirtyNine = 0;
    public int slotForty = 0;
    public int slotFortyOne = 0;
    public int slotFortyTwo = 0;
    public int slotFortyThree = 0;
    public int meanApogeeSlot = 0;
    public int oscuApogeeSlot = 0;
    /**
     * pointCount (43) sizes every per-point array and matrix; lastPointIndex is the inclusive loop
     * bound, 42.
     */
    public int pointCount = 0;
    public int lastPointIndex = 0;
    public double _naksh_deg = 0.0;
    /**
     * aspectAngles and aspectOrbLimits have six entries, but index 0 is a placeholder, so the
     * aspect loops run from 1 to lastOrbIndex, 5.
     */
    public int orbCount = 0;
    public int lastOrbIndex = 0;
    public int selectedCount = 0;
    /**
     * calcEnabled decides whether _calcchart asks the ephemeris for a body; when it is false, the
     * body's values are zeroed. In _findaspects only enabled points start a pair. shownFlags
     * selects the points that take part in aspects and are counted by _countselected.
     */
    public boolean[] calcEnabled = null;
    public boolean[] shownFlags = null;
    /**
     * Cache flag for _sortplanets; _calcchart clears it so the next sort rebuilds the list from
     * the new positions.
     */
    public boolean planetsSorted = false;
    public _tscreenobject[] screenObjects = null;
    public byte[] signRulers = null;
    public String[] romanNumerals = null;
    public String[] houseSystemCodes = null;
    public String[] houseSystemNames = null;
    public int wholeSignHouses = 0;
    public int zeroAriesHouses = 0;
    /**
     * Maps slots 0..15 to Swiss Ephemeris body numbers; later slots have no entry and are filled
     * by dedicated code in _calcchart.
     */
    public int[] bodyIds = null;
    /**
     * Raw 8-byte time-zone records loaded by _loadtimezone and read by _readtzrecord; the array is
     * empty until then.
     */
    public byte[] tzDataBytes = null;
    /**
     * Swiss Ephemeris flag bits, summed into the iflag argument; _se_lon, _se_lat and _se_spd give
     * the positions of longitude, latitude and longitude speed in the returned array.
     */
    public int _seflg_speed = 0;
    public int _seflg_helctr = 0;
    public int _seflg_moseph = 0;
    public int _seflg_sidereal = 0;
    public byte _se_lon = 0;
    public byte _se_lat = 0;
    public byte _se_spd = 0;
    /**
     * Only the upper triangle [p1][p2] with p1 < p2 is written by _findaspects: it holds an aspect
     * index 1..5, or 0. aspectOrbMatrix holds the matching orb only where a type was set.
     */
    public byte[][] aspectTypes = null;
    public byte[] houseSigns = null;
    public double[][] bodyAngleMatrix = null;
    public double[][] aspectOrbMatrix = null;
    public double ayanamsa = 0.0;
    public double _moon_age_speed = 0.0;
    public double _mean_lunation = 0.0;
    public double[] aspectAngles = null;
    public double[] aspectOrbLimits = null;
    /**
     * A fixed 30-entry list filled by _findaspects and ordered by _sortaspects; unused entries
     * carry orb 999.
     */
    public _taspsorted[] sortedAspects = null;
    public _tplanetsorted[] sortedPlanets = null;
    public SweDate sweDate = null;
    public SwissEph swissEph = null;
    public double[] bodyLongitudes = null;
    public double[] bodyLatitudes = null;
    public double[] bodySpeeds = null;
    /**
     * Cusps use indexes 1..12 and index 0 is unused; houseAscmc receives the extra angles from
     * swe_houses.
     */
    public double[] houseCusps = null;
    public double[] houseAscmc = null;
    public byte[] bodySigns = null;
    public byte[] bodyNakshatras = null;
    /**
     * The same moment in universal and local time; they differ by (timeZoneHours + dstHours)/24
     * days, and the setters below keep them in step.
     */
    public double utJulDay = 0.0;
    public double localJulDay = 0.0;
    public double latitude = 0.0;
    public double longitude = 0.0;
    public double dstHours = 0.0;
    public double timeZoneHours = 0.0;
    public int timeZoneIndex = 0;
    /**
     * Inverse maps between houses 1..12 and signs, filled by _fillhousesigns; index 0 is unused.
     */
    public int[] houseOfSign = null;
    public int[] signOfHouse = null;
    public int birthYear = 0;
    public int houseSystem = 0;
    public int siderealMode = 0;
    public int birthDay = 0;
    public int birthMonth = 0;
    public int birthHour = 0;
    public int birthMinute = 0;
    public int birthSecond = 0;
    public boolean useTrueNode = false;
    public boolean heliocentric = false;
    public boolean showAspects = false;
    /**
     * Limits _calcbody to one error message per chart calculation; _calcchart clears it, and
     * _calccusps sets it on a house error.
     */
    public boolean errorShown = false;
    public boolean useSidereal = false;
    public String chartName = "";
    public String placeName = "";
    public _tplanethour[] planetHours = null;
    /**
     * Receive the Julian days computed by _calcsunrisesunset.
     */
    public DblObj sunriseObj = null;
    public DblObj sunsetObj = null;
    public double ascendant = 0.0;
    public double partOfFortune = 0.0;
    public dateutils _dateutils = null;
    public httputils2service _httputils2service = null;
    public main _main = null;
    public dbutils _dbutils = null;
    public math _math = null;
    public sys _sys = null;

    /**
     * Creates the BA runtime object on the first call only, then runs the class_globals sub, which
     * assigns slot numbers and allocates the arrays; in shell mode the sub is invoked by
     * reflection, otherwise it is raised as an event.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "renrerio.aclock.fre.tastrochart");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", tastrochart.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Compares each shown, calculation-enabled point p1 with every later shown point p2 and stores
     * at most one aspect per pair: the first of aspect indexes 1..5 whose orb is under its limit.
     * Example: longitudes 10 and 128 give an angle of 118. The conjunction orb 118, opposition orb
     * 62 and square orb 28 all fail, but the trine orb 2 is under 5, so the pair gets type 4 with
     * orb 2.
     */
    public String _findaspects() throws Exception {
        int aspectIndex = 0;
        int last = lastPointIndex;
        for (int p1 = 0; p1 <= last; p1++) {
            if (shownFlags[p1]) {
                if (calcEnabled[p1]) {
                    int last2 = lastPointIndex;
                    // Starting at p1 + 1 visits each unordered pair once, so results live only
                    // above the matrix diagonal.
                    for (int p2 = p1 + 1; p2 <= last2; p2++) {
                        if (shownFlags[p2]) {
                            // The angle is the short arc, 0..180 degrees, so one comparison
                            // against each aspect angle is enough.
                            double angle = _angulardistance(bodyLongitudes[p1], bodyLongitudes[p2]);
                            int lastOrb = lastOrbIndex;
                            for (int i = 1; i <= lastOrb; i++) {
                                double orb = Common.Abs(angle - aspectAngles[i]);
                                // _calcchart places the opposite node 180 degrees from the node,
                                // so that pair is not treated as an aspect; an orb of 9999 exceeds
                                // every limit.
                                if (p1 == nodeSlot && p2 == oppositeNodeSlot
                                        || p2 == nodeSlot && p1 == oppositeNodeSlot) {
                                    orb = 9999.0;
                                }
                                // In heliocentric mode the points _sortplanets flags (the Sun,
                                // the Moon, the nodes and the apogees) are not computed, so any
                                // pair that includes them is excluded.
                                if (heliocentric && (p1 == sunSlot || p2 == sunSlot || p1 == moonSlot
                                        || p2 == moonSlot || p1 == nodeSlot || p2 == nodeSlot
                                        || p1 == oppositeNodeSlot || p2 == oppositeNodeSlot
                                        || p1 == meanApogeeSlot || p2 == meanApogeeSlot
                                        || p1 == oscuApogeeSlot || p2 == oscuApogeeSlot)) {
                                    orb = 9999.0;
                                }
                                // A match records the aspect and stops trying further aspect types
                                // for this pair.
                                if (orb < aspectOrbLimits[i]) {
                                    aspectTypes[p1][p2] = (byte) i;
                                    aspectOrbMatrix[p1][p2] = orb;
                                    // Only the first 29 of the 30 list entries are filled, so the
                                    // last entry stays as padding; further aspects still go into
                                    // the matrices but not into the list.
                                    if (aspectIndex < sortedAspects.length - 1) {
                                        sortedAspects[aspectIndex].typ = (byte) i;
                                        sortedAspects[aspectIndex].orb = orb;
                                        sortedAspects[aspectIndex].p0 = (byte) p1;
                                        sortedAspects[aspectIndex].p1 = (byte) p2;
                                        aspectIndex++;
                                    }
                                    break;
                                }
                                // Cleared on each miss, so a pair with no aspect within its limit
                                // ends as 0 instead of keeping a type from an earlier chart.
                                aspectTypes[p1][p2] = 0;
                            }
                        }
                    }
                }
            }
        }
        // Entries past the aspects found here lose their type and get orb 999, so that sorting by
        // orb moves them after every real aspect (orb limits are at most 10).
        int lastAspect = sortedAspects.length - 1;
        for (int j = 0; j <= lastAspect; j++) {
            if (j >= aspectIndex) {
                sortedAspects[j].typ = 0;
                sortedAspects[j].orb = 999.0;
            }
        }
        return "";
    }

    /**
     * Recomputes the chart for the current utJulDay and settings, and the order of the steps
     * matters. Body positions come first, then _calccusps, which sets the ascendant. Next come the
     * nodes, apogees and fortune, which read the ascendant, Sun and Moon. Last come the house
     * signs, aspects and selection count, which read all of these.
     */
    public String _calcchart() throws Exception {
        planetsSorted = false;
        errorShown = false;
        // The birth fields are refreshed from localJulDay so they match the moment actually
        // calculated.
        sys._tdatetime dateTime = sys.julianToDateTime(getActivityBA(), localJulDay);
        birthYear = dateTime.yea;
        birthMonth = dateTime.mon;
        birthDay = dateTime.day;
        birthHour = dateTime.hou;
        birthMinute = dateTime.mnt;
        birthSecond = dateTime.sec;
        sys._updatejulday(getActivityBA(), utJulDay);
        // In sidereal mode the ayanamsa for the moment is stored and _calccusps subtracts it from
        // the cusps, while bodies get the sidereal flag in _calcbody.
        if (useSidereal) {
            swissEph.swe_set_sid_mode(siderealMode, utJulDay, 0.0);
            ayanamsa = swissEph.swe_get_ayanamsa(utJulDay);
        } else {
            ayanamsa = 0.0;
        }
        // Covers only the slots that have an entry in bodyIds (0..15). In heliocentric mode the
        // Sun and Moon are skipped, and in geocentric mode the Earth is skipped; skipped slots
        // keep their previous values.
        int last = bodyIds.length - 1;
        for (int p = 0; p <= last; p++) {
            if (heliocentric
                    ? p != sunSlot && p != moonSlot && p != nodeSlot && p != oppositeNodeSlot
                    && p != ascendantSlot : p != earthSlot) {
                int plBody = bodyIds[p];
                if (calcEnabled[p]) {
                    double[] x = _calcbody(utJulDay, plBody);
                    bodyLatitudes[p] = x[_se_lat];
                    bodyLongitudes[p] = x[_se_lon];
                    bodySpeeds[p] = x[_se_spd];
                    screenObjects[p].d = bodyLongitudes[p];
                    // Nakshatra number from the longitude: for example, 100 degrees gives
                    // floor(100/13.333) + 1 = 8. It comes back as text and is parsed into a byte.
                    bodyNakshatras[p] = (byte) Double.parseDouble(_getnakshatra(bodyLongitudes[p]));
                } else {
                    bodyLatitudes[p] = 0.0;
                    bodyLongitudes[p] = 0.0;
                    bodySpeeds[p] = 0.0;
                    screenObjects[p].d = 0.0;
                    bodyNakshatras[p] = 0;
                }
            }
        }
        _calccusps();
        // Nodes, apogees, ascendant, fortune and the earth point are set only in geocentric mode;
        // in heliocentric mode these slots keep what they held before.
        if (Common.Not(heliocentric)) {
            double[] x;
            if (useTrueNode) {
                x = _calcbody(utJulDay, _se_true_node);
            } else {
                x = _calcbody(utJulDay, _se_mean_node);
            }
            bodyLatitudes[nodeSlot] = x[_se_lat];
            bodyLongitudes[nodeSlot] = x[_se_lon];
            screenObjects[nodeSlot].d = bodyLongitudes[nodeSlot];
            bodySpeeds[nodeSlot] = x[_se_spd];
            // the opposite node lies 180 degrees away
            bodyLongitudes[oppositeNodeSlot] = _normalizedegrees(bodyLongitudes[nodeSlot] + 180.0);
            screenObjects[oppositeNodeSlot].d = bodyLongitudes[oppositeNodeSlot];
            bodyNakshatras[nodeSlot] = (byte) Double.parseDouble(_getnakshatra(bodyLongitudes[nodeSlot]));
            bodyNakshatras[oppositeNodeSlot] = (byte) Double.parseDouble(_getnakshatra(bodyLongitudes[oppositeNodeSlot]));
            // The ascendant slot takes the value _calccusps stored from the first cusp.
            bodyLongitudes[ascendantSlot] = ascendant;
            bodyNakshatras[ascendantSlot] = (byte) Double.parseDouble(_getnakshatra(bodyLongitudes[ascendantSlot]));
            double[] meanApogee = _calcbody(utJulDay, _se_mean_apog);
            bodyLatitudes[meanApogeeSlot] = meanApogee[_se_lat];
            bodyLongitudes[meanApogeeSlot] = meanApogee[_se_lon];
            bodySpeeds[meanApogeeSlot] = meanApogee[_se_spd];
            screenObjects[meanApogeeSlot].d = bodyLongitudes[meanApogeeSlot];
            double[] oscuApogee = _calcbody(utJulDay, _se_oscu_apog);
            bodyLatitudes[oscuApogeeSlot] = oscuApogee[_se_lat];
            bodyLongitudes[oscuApogeeSlot] = oscuApogee[_se_lon];
            bodySpeeds[oscuApogeeSlot] = oscuApogee[_se_spd];
            screenObjects[oscuApogeeSlot].d = bodyLongitudes[oscuApogeeSlot];
            // The Moon's longitude minus the Sun's, later added to the ascendant to give the part
            // of fortune in slot 18.
            double elongation = bodyLongitudes[moonSlot] - bodyLongitudes[sunSlot];
            if (Common.Abs(elongation) >= 90.0) {
                elongation -= Double.parseDouble(math._xint(getActivityBA(), elongation / 360.0)) * 360.0;
            }
            // Example: Moon 80, Sun 20 and ascendant 100 give an elongation of 60 and a fortune of
            // 160; _normalizedegrees wraps a sum at or above 360 once.
            partOfFortune = _normalizedegrees(elongation + ascendant);
            bodyLongitudes[fortuneSlot] = partOfFortune;
            bodyLatitudes[fortuneSlot] = 0.0;
            bodySpeeds[fortuneSlot] = 0.0;
            // The earth point is opposite the Sun in geocentric mode; for example, Sun 350 gives
            // 170.
            bodyLongitudes[earthSlot] = _normalizedegrees(bodyLongitudes[sunSlot] + 180.0);
        }
        _fillhousesigns();
        _findaspects();
        _countselected();
        return "";
    }

    /**
     * For the 0-degree-Aries system the cusps are fixed at 0, 30, ... 330. Otherwise swe_houses
     * receives the character code of the system letter ('P', 80, for index 0) and fills
     * houseCusps[1..12] and houseAscmc.
     */
    public String _calccusps() throws Exception {
        if (houseSystem == zeroAriesHouses) {
            for (int j = 1; j <= 12; j++) {
                houseCusps[j] = (j - 1) * 30;
            }
        } else {
            int flags = Common.Asc(houseSystemCodes[houseSystem].charAt(0));
            int result = swissEph.swe_houses(utJulDay, 0, latitude, longitude, flags, houseCusps, houseAscmc);
            // A nonzero result is reported once, and errorShown is set so _calcbody does not add a
            // second message.
            if (result != 0) {
                Common.Msgbox(BA.ObjectToCharSequence("TAstroChart.CalcCusp error"),
                        BA.ObjectToCharSequence("retflag (" + BA.NumberToString(result) + ")<> iflag ("
                        + BA.NumberToString(0) + ")"), getActivityBA());
                errorShown = true;
            }
        }
        // Subtracting the ayanamsa turns tropical cusps into sidereal ones; with an ayanamsa of 0
        // this only normalizes. Example: cusp 10 with ayanamsa 24 becomes 346, and in 0-Aries mode
        // the ascendant becomes 336.
        for (int j = 1; j <= 12; j++) {
            houseCusps[j] = _normalizedegrees(houseCusps[j] - ayanamsa);
        }
        // The ascendant is taken after the ayanamsa shift but before the whole-sign shift below,
        // so it keeps the first cusp value.
        ascendant = houseCusps[1];
        // For whole-sign houses every cusp is moved back 30 degrees.
        if (houseSystem == wholeSignHouses) {
            for (int j = 1; j <= 12; j++) {
                houseCusps[j] = _normalizedegrees(houseCusps[j] - 30.0);
            }
        }
        return "";
    }

    /**
     * Asks swe_rise_trans for the next sunrise (event code 1) and sunset (event code 2) after
     * utJulDay at the stored place, with pressure 0 and temperature 20, and writes the Julian days
     * into sunriseObj and sunsetObj.
     */
    public String _calcsunrisesunset() throws Exception {
        double[] geopos = new double[3];
        StringBuilderWrapper err = new StringBuilderWrapper();
        StringBuilderWrapper starName = new StringBuilderWrapper();
        err.Initialize();
        // The error buffer is pre-filled with 255 characters before it is passed to the library as
        // the error text.
        for (int j = 1; j <= 255; j++) {
            err.Append("0");
        }
        starName.Initialize();
        for (int j = 1; j <= 255; j++) {
            starName.Append("");
        }
        // geopos order is longitude, latitude, then height in metres.
        geopos[0] = longitude;
        geopos[1] = latitude;
        geopos[2] = 0.0;
        if (swissEph.swe_rise_trans(utJulDay, bodyIds[sunSlot],
                starName.getObject(), _seflg_moseph, 1, geopos, 0.0, 20.0, sunriseObj,
                err.getObject()) != 0) {
            Common.Msgbox(BA.ObjectToCharSequence(err.getObject()),
                    BA.ObjectToCharSequence("Sun rise calculation error"), getActivityBA());
        }
        if (swissEph.swe_rise_trans(utJulDay, bodyIds[sunSlot],
                starName.getObject(), _seflg_moseph, 2, geopos, 0.0, 20.0, sunsetObj,
                err.getObject()) != 0) {
            Common.Msgbox(BA.ObjectToCharSequence(err.getObject()),
                    BA.ObjectToCharSequence("Sun set calculation error"), getActivityBA());
        }
        return "";
    }

    /**
     * Returns the swe_calc_ut result for body pl at jd. Speed and the Moshier ephemeris are always
     * requested, plus the heliocentric and sidereal bits when those modes are on; callers read
     * indexes 0, 1 and 3.
     */
    public double[] _calcbody(double jd, int pl) throws Exception {
        double[] x = new double[7];
        StringBuilderWrapper err = new StringBuilderWrapper();
        err.Initialize();
        for (int j = 1; j <= 255; j++) {
            err.Append("0");
        }
        int flags = _seflg_speed + _seflg_moseph;
        if (heliocentric) {
            flags += _seflg_helctr;
        }
        if (useSidereal) {
            flags += _seflg_sidereal;
        }
        int rflag = swissEph.swe_calc_ut(jd, pl, flags, x, err.getObject());
        // A returned flag that differs from the requested one counts as an error. A message
        // appears only once per calculation and only in geocentric tropical mode, and the array is
        // returned either way.
        if (rflag != flags) {
            if (!errorShown) {
                if (Common.Not(heliocentric)) {
                    if (Common.Not(useSidereal)) {
                        Common.Msgbox(BA.ObjectToCharSequence(err.getObject()),
                                BA.ObjectToCharSequence("rflag (" + BA.NumberToString(rflag) + ")<> iflag ("
                                + BA.NumberToString(flags) + ")"), getActivityBA());
                        errorShown = true;
                    }
                }
            }
        }
        return x;
    }

    /**
     * Fills lon, lat and spd of pp in place and returns the same object. pp.pl is a slot
     * translated through bodyIds, and pp.JD and pp.iflag must already be set. Unlike _calcbody, it
     * shows a message on every flag mismatch and narrows the values to float.
     */
    public _tplanet _fillplanet(_tplanet pp) throws Exception {
        double[] x = new double[7];
        StringBuilderWrapper err = new StringBuilderWrapper();
        err.Initialize();
        for (int j = 1; j <= 255; j++) {
            err.Append("0");
        }
        int pl = bodyIds[pp.pl];
        int rflag = swissEph.swe_calc_ut(pp.JD, pl, pp.iflag, x, err.getObject());
        if (rflag != pp.iflag) {
            Common.Msgbox(BA.ObjectToCharSequence(err.getObject()),
                    BA.ObjectToCharSequence("rflag (" + BA.NumberToString(rflag) + ")<> p.iflag ("
                    + BA.NumberToString(pp.iflag) + ")"), getActivityBA());
        }
        pp.lon = (float) x[_se_lon];
        pp.lat = (float) x[_se_lat];
        pp.spd = (float) x[_se_spd];
        return pp;
    }

    /**
     * Walks the signs from the one holding the first cusp, one per house, wrapping from 12 back to
     * 1, so it expects signs 1..12. Example: a first cusp in sign 11 gives houses 1, 2 and 3 the
     * signs 11, 12 and 1, and houseOfSign[1] = 3.
     */
    public String _fillhousesigns() throws Exception {
        int sign = math._getsign(getActivityBA(), houseCusps[1]);
        for (int house = 1; house <= 12; house++) {
            signOfHouse[house] = sign;
            houseOfSign[sign] = house;
            if (++sign > 12) {
                sign = 1;
            }
        }
        return "";
    }

    /**
     * Sets every constant and allocates every array; it runs through innerInitialize, and the
     * other methods index the arrays it creates.
     */
    public String _class_globals() throws Exception {
        // Body numbers in Swiss Ephemeris order, used as the body argument of swe_calc_ut.
        _se_sun = 0;
        _se_moon = 1;
        _se_mercury = 2;
        _se_venus = 3;
        _se_mars = 4;
        _se_jupiter = 5;
        _se_saturn = 6;
        _se_uranus = 7;
        _se_neptune = 8;
        _se_pluto = 9;
        _se_mean_node = 10;
        _se_true_node = 11;
        _se_mean_apog = 12;
        _se_oscu_apog = 13;
        _se_earth = 14;
        _se_chiron = 15;
        _se_pholus = 16;
        _se_ceres = 17;
        _se_pallas = 18;
        _se_juno = 19;
        _se_vesta = 20;
        // Slot numbers index the per-point arrays: slot 0 is the Earth, slots 1..15 line up with
        // bodyIds, then come the nodes, fortune and ascendant, with the apogees at 41 and 42.
        noSlot = -1;
        earthSlot = 0;
        sunSlot = 1;
        moonSlot = 2;
        mercurySlot = 3;
        venusSlot = 4;
        marsSlot = 5;
        jupiterSlot = 6;
        saturnSlot = 7;
        uranusSlot = 8;
        neptuneSlot = 9;
        plutoSlot = 10;
        chironSlot = 11;
        ceresSlot = 12;
        pallasSlot = 13;
        junoSlot = 14;
        vestaSlot = 15;
        nodeSlot = 16;
        oppositeNodeSlot = 17;
        fortuneSlot = 18;
        slotNineteen = 19;
        slotTwenty = 20;
        ascendantSlot = 21;
        slotTwentyTwo = 22;
        slotTwentyThree = 23;
        slotTwentyFour = 24;
        slotTwentyFive = 24;
        slotTwentySix = 25;
        slotTwentySeven = 26;
        slotTwentyEight = 27;
        slotTwentyNine = 27;
        slotThirty = 28;
        slotThirtyOne = 29;
        slotThirtyTwo = 30;
        slotThirtyThree = 30;
        slotThirtyFour = 31;
        slotThirtyFive = 32;
        slotThirtySix = 33;
        slotThirtySeven = 34;
        slotThirtyEight = 35;
        slotThirtyNine = 36;
        slotForty = 37;
        slotFortyOne = 38;
        slotFortyTwo = 39;
        slotFortyThree = 40;
        meanApogeeSlot = 41;
        oscuApogeeSlot = 42;
        pointCount = 43;
        lastPointIndex = pointCount - 1;
        // The width of one nakshatra: 27 x 13.333... = 360.
        _naksh_deg = 13.333333333333334;
        orbCount = 6;
        lastOrbIndex = orbCount - 1;
        selectedCount = 0;
        calcEnabled = new boolean[pointCount];
        shownFlags = new boolean[pointCount];
        planetsSorted = false;
        screenObjects = new _tscreenobject[pointCount];
        for (int i = 0; i < screenObjects.length; i++) {
            screenObjects[i] = new _tscreenobject();
        }
        // The slot of the ruler of each sign 1..12.
        signRulers = new byte[]{0, (byte) marsSlot, (byte) venusSlot,
                (byte) mercurySlot, (byte) moonSlot, (byte) sunSlot, (byte) mercurySlot,
                (byte) venusSlot, (byte) marsSlot, (byte) jupiterSlot, (byte) saturnSlot,
                (byte) saturnSlot, (byte) jupiterSlot};
        // Index 0 is a placeholder, so house n maps to entry n.
        romanNumerals = new String[]{"0", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX",
                "X", "XI", "XII"};
        // houseSystemCodes and houseSystemNames are parallel 13-entry arrays indexed by
        // houseSystem. wholeSignHouses (11, 'W') and zeroAriesHouses (12, 'Z') select the two
        // systems handled specially in _calccusps.
        houseSystemCodes = new String[]{"P", "K", "O", "R", "C", "A", "V", "X", "H", "T", "B", "W", "Z"};
        houseSystemNames = new String[]{"Placidus", "Koch", "Porphyry", "Regiomontanus", "Campanus",
                "Equal Asc", "Vehlow", "Axial", "Horizontal", "Polich/Page", "Alcabitius", "Whole sigh",
                "0\u00b0 Aries"};
        wholeSignHouses = 11;
        zeroAriesHouses = 12;
        // The position in this array is the slot: slot 0 Earth, 1 Sun, 2 Moon, ... 15 Vesta;
        // Pholus has a body number but no slot.
        bodyIds = new int[]{_se_earth, _se_sun, _se_moon, _se_mercury, _se_venus, _se_mars,
                _se_jupiter, _se_saturn, _se_uranus, _se_neptune, _se_pluto, _se_chiron, _se_ceres, _se_pallas,
                _se_juno, _se_vesta};
        tzDataBytes = new byte[0];
        _seflg_speed = 256;
        _seflg_helctr = 8;
        _seflg_moseph = 4;
        _seflg_sidereal = 65536;
        // Indexes into the swe_calc_ut result: longitude 0, latitude 1, longitude speed 3.
        _se_lon = 0;
        _se_lat = 1;
        _se_spd = 3;
        aspectTypes = new byte[pointCount][];
        for (int i = 0; i < aspectTypes.length; i++) {
            aspectTypes[i] = new byte[pointCount];
        }
        houseSigns = new byte[24];
        bodyAngleMatrix = new double[pointCount][];
        for (int i = 0; i < bodyAngleMatrix.length; i++) {
            bodyAngleMatrix[i] = new double[pointCount];
        }
        aspectOrbMatrix = new double[pointCount][];
        for (int i = 0; i < aspectOrbMatrix.length; i++) {
            aspectOrbMatrix[i] = new double[pointCount];
        }
        ayanamsa = 0.0;
        _moon_age_speed = 1.0020151256;
        _mean_lunation = 29.530589;
        // Index 0 is a placeholder that _findaspects skips. Indexes 1..5 pair each angle with its
        // orb limit: conjunction 0 with 10, opposition 180 with 8, square 90 with 5, trine 120
        // with 5 and sextile 60 with 3.
        aspectAngles = new double[]{255.0, 0.0, 180.0, 90.0, 120.0, 60.0};
        aspectOrbLimits = new double[]{255.0, 10.0, 8.0, 5.0, 5.0, 3.0};
        // The entries are created up front so _findaspects and _sortaspects only overwrite fields
        // and swap references.
        sortedAspects = new _taspsorted[30];
        for (int i = 0; i < sortedAspects.length; i++) {
            sortedAspects[i] = new _taspsorted();
        }
        sortedPlanets = new _tplanetsorted[pointCount];
        for (int i = 0; i < sortedPlanets.length; i++) {
            sortedPlanets[i] = new _tplanetsorted();
        }
        sweDate = new SweDate();
        swissEph = new SwissEph();
        bodyLongitudes = new double[pointCount];
        bodyLatitudes = new double[pointCount];
        bodySpeeds = new double[pointCount];
        // 13 entries so cusps can be indexed 1..12, as swe_houses fills them.
        houseCusps = new double[13];
        houseAscmc = new double[10];
        bodySigns = new byte[pointCount];
        bodyNakshatras = new byte[pointCount];
        utJulDay = 0.0;
        localJulDay = 0.0;
        latitude = 0.0;
        longitude = 0.0;
        dstHours = 0.0;
        timeZoneHours = 0.0;
        timeZoneIndex = 0;
        houseOfSign = new int[13];
        signOfHouse = new int[13];
        birthYear = 0;
        houseSystem = 0;
        siderealMode = 0;
        birthDay = 0;
        birthMonth = 0;
        birthHour = 0;
        birthMinute = 0;
        birthSecond = 0;
        // class_globals turns the true node on, but _initialize switches it off again right
        // afterwards.
        useTrueNode = true;
        heliocentric = false;
        showAspects = true;
        errorShown = false;
        useSidereal = false;
        chartName = "";
        placeName = "";
        planetHours = new _tplanethour[24];
        for (int i = 0; i < planetHours.length; i++) {
            planetHours[i] = new _tplanethour();
        }
        sunriseObj = new DblObj();
        sunsetObj = new DblObj();
        ascendant = 0.0;
        partOfFortune = 0.0;
        return "";
    }

    /**
     * Resets the placement of every screen object; d, the longitude set by _calcchart, is left
     * alone.
     */
    public String _clearscreenobjects() throws Exception {
        int last = screenObjects.length - 1;
        for (int j = 0; j <= last; j++) {
            // noSlot marks an unused entry.
            screenObjects[j].Pl = noSlot;
            screenObjects[j].x = 0;
            screenObjects[j].y = 0;
        }
        return "";
    }

    /**
     * Joins the formatted latitude and longitude with hemisphere letters; a value of exactly 0 is
     * labelled S or W here.
     */
    public String _formatlatlon() throws Exception {
        String northSouth = latitude <= 0.0 ? "S" : "N";
        String eastWest = longitude <= 0.0 ? "W" : "E";
        String lat = sys.formatDegrees(getActivityBA(), latitude, "dd\u00b0mm'");
        return lat + northSouth + ", " + sys.formatDegrees(getActivityBA(), longitude, "dd\u00b0mm'") + eastWest;
    }

    /**
     * Record n occupies bytes 8n..8n+7 of tzDataBytes, which _loadtimezone fills.
     */
    public _tdstrecord _readtzrecord(int recno) throws Exception {
        // Fields are signed Java bytes, so callers add 256 where a value can exceed 127, as
        // _loadtimezone does for the year and link bytes.
        _tdstrecord dstr = new _tdstrecord();
        // Record 3, for example, starts at byte 24.
        int offset = recno * 8;
        dstr.year = tzDataBytes[offset];
        dstr.month = tzDataBytes[1 + offset];
        dstr.day = tzDataBytes[2 + offset];
        dstr.hours = tzDataBytes[3 + offset];
        dstr.mins = tzDataBytes[4 + offset];
        dstr.TZHours = tzDataBytes[5 + offset];
        dstr.TZMins = tzDataBytes[6 + offset];
        dstr.dstcode = tzDataBytes[offset + 7];
        return dstr;
    }

    public String _getnakshatra(double lon) throws Exception {
        // Longitudes 0..360 give 1..27; for example, 27.5 gives floor(2.06) + 1 = 3.
        return BA.NumberToString(1.0 + Common.Floor(lon / _naksh_deg));
    }

    /**
     * Converts the current local Julian day to UT by subtracting the device time-zone offset over
     * 24; an offset of 2 hours removes about 0.0833 days.
     */
    public double _getcurrentjuldayut() throws Exception {
        double julDay = _getcurrentjulday();
        return julDay - DateTime.getTimeZoneOffset() / 24.0;
    }

    /**
     * Must be called before any other method. innerInitialize allocates the arrays, then defaults
     * are set: UT Julian day 2450000, house system index 0, geocentric tropical mode with the mean
     * node, zero positions, and a zero place and zone.
     */
    public String _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        utJulDay = 2.45E06;
        houseSystem = 0;
        heliocentric = false;
        errorShown = false;
        useTrueNode = false;
        useSidereal = false;
        selectedCount = 0;
        int last = lastPointIndex;
        for (int j = 0; j <= last; j++) {
            bodyLongitudes[j] = 0.0;
            bodyLatitudes[j] = 0.0;
            bodySpeeds[j] = 0.0;
        }
        int lastCusp = houseCusps.length - 1;
        // Placeholder cusps of 30, 60, ... 360 until the first _calccusps.
        for (int j = 1; j <= lastCusp; j++) {
            houseCusps[j] = j * 30;
        }
        latitude = 0.0;
        longitude = 0.0;
        placeName = "New Place";
        chartName = "New Chart";
        timeZoneHours = 0.0;
        dstHours = 0.0;
        return "";
    }

    public double _toshiftedjd(double jd) throws Exception {
        // _toshiftedjd and _fromshiftedjd are exact inverses: one adds 2451544 - 36525.5 =
        // 2415018.5 days and the other subtracts it.
        return 2.451544E06 + jd - 36525.5;
    }

    public double _fromshiftedjd(double shJD) throws Exception {
        return shJD - 2.451544E06 + 36525.5;
    }

    public String _formatlatitude() throws Exception {
        String northSouth = latitude <= 0.0 ? "S" : "N";
        return sys.formatDegrees(getActivityBA(), latitude, "dd\u00b0mm'") + northSouth;
    }

    public double _getcurrentjulday() throws Exception {
        int year = DateTime.GetYear(DateTime.getNow());
        int day = DateTime.GetDayOfMonth(DateTime.getNow());
        int month = DateTime.GetMonth(DateTime.getNow());
        int hour = DateTime.GetHour(DateTime.getNow());
        int minute = DateTime.GetMinute(DateTime.getNow());
        // Decimal hours from the clock fields; for example, 14:30:36 gives 14 + 0.5 + 0.01 =
        // 14.51.
        double hours = DateTime.GetSecond(DateTime.getNow()) / 3600.0 + (hour + minute / 60.0);
        return SweDate.getJulDay(year, month, day, hours);
    }

    public String _formatlongitude() throws Exception {
        String eastWest = longitude <= 0.0 ? "W" : "E";
        return sys.formatDegrees(getActivityBA(), longitude, "dd\u00b0mm'") + eastWest;
    }

    /**
     * Writes a fixed layout into the longitudes: Sun to Pluto (slots 1..10) at 15, 45, ... 285
     * degrees, the ascendant at 315 and the node at 345; other slots are untouched.
     */
    public String _formatplace() throws Exception {
        float lon = 15.0F;
        int last = plutoSlot;
        for (int j = sunSlot; j <= last; j++) {
            bodyLongitudes[j] = lon;
            lon = (float) _normalizedegrees(lon + 30.0F);
        }
        bodyLongitudes[ascendantSlot] = 315.0;
        bodyLongitudes[nodeSlot] = 345.0;
        return "";
    }

    /**
     * Returns the short arc between two longitudes, 0..180; for example, 350 and 10 differ by 340,
     * which becomes 20.
     */
    public double _angulardistance(double a, double b) throws Exception {
        double diff = Common.Abs(a - b);
        return diff > 180.0 ? 360.0 - diff : diff;
    }

    /**
     * Adds or subtracts 360 once, so inputs from -360 up to but not including 720 come out in
     * 0..360; for example, 370 gives 10 and -20 gives 340.
     */
    public double _normalizedegrees(double deg) throws Exception {
        if (deg >= 360.0) {
            deg -= 360.0;
        } else if (deg < 0.0) {
            deg += 360.0;
        }
        return deg;
    }

    // Iterates the Julian day until the moon age matches the wanted age; returns the start day if it does not converge
    public double _findjdformoonage(double jd, double age) throws Exception {
        _tplanet sun = new _tplanet();
        _tplanet moon = new _tplanet();
        sun.iflag = _seflg_speed + _seflg_moseph;
        moon.iflag = sun.iflag;
        sun.pl = sunSlot;
        moon.pl = moonSlot;
        sun.JD = jd;
        moon.JD = jd;
        _fillplanet(sun);
        _fillplanet(moon);
        double diff = Common.Abs(_getmoonage(jd) - age);
        double lastDiff = 100.0;
        byte steps = 0;
        double current = jd;
        while (true) {
            // Stops once the age error is at most about 1/1440 of a day, or after 20 steps; only a
            // stop within 20 steps returns the found day.
            if (!(Common.Abs(diff) > 0.00069444446F) || steps >= 20) {
                return steps < 20 ? current : jd;
            }
            // The step in days is the age error divided by _moon_age_speed. The direction flips
            // whenever the error grew since the previous step, so the first step goes forward,
            // because lastDiff starts at 100, above the error for any age in 0..29.53.
            double step = diff / _moon_age_speed;
            current += lastDiff < diff ? -step : step;
            steps++;
            lastDiff = diff;
            double currentAge = _getmoonage(current);
            diff = Common.Abs(currentAge - age);
        }
    }

    /**
     * Age in days is the Moon-minus-Sun elongation, taken in 0..360, scaled by the mean lunation:
     * 90 degrees gives 90 x 29.530589 / 360 = 7.38 days.
     */
    public double _getmoonage(double jd) throws Exception {
        _tplanet sun = new _tplanet();
        _tplanet moon = new _tplanet();
        sun.iflag = _seflg_speed + _seflg_moseph;
        moon.iflag = sun.iflag;
        sun.pl = sunSlot;
        moon.pl = moonSlot;
        sun.JD = jd;
        moon.JD = jd;
        _tplanet sunFilled = _fillplanet(sun);
        return (float) _normalizedegrees(_fillplanet(moon).lon - sunFilled.lon) * _mean_lunation / 360.0;
    }

    public double _moonagefromlongitudes(double sunLon, double moonLon) throws Exception {
        // Same formula from given longitudes, with the normalization done by
        // math._normalizedegrees.
        return (float) math._normalizedegrees(getActivityBA(), moonLon - sunLon) * _mean_lunation / 360.0;
    }

    // Iterates the Julian day until the moon reaches the wanted longitude; returns the start day if it does not converge
    public double _findjdformoonlongitude(double jd, double lon) throws Exception {
        _tplanet moon = new _tplanet();
        moon.iflag = _seflg_speed + _seflg_moseph;
        moon.pl = moonSlot;
        moon.JD = jd;
        _tplanet filled = _fillplanet(moon);
        double diff = Common.Abs(filled.lon - lon);
        double lastDiff = 100.0;
        byte steps = 0;
        double current = jd;
        while (true) {
            // Stops once the Moon is within 0.01 degrees, or after 20 steps, in which case the
            // start day is returned.
            if (!(Common.Abs(diff) > 0.01F) || steps >= 20) {
                return steps < 20 ? current : jd;
            }
            // The step is the remaining degrees over the Moon's daily speed, so 6.5 degrees at 13
            // degrees per day gives 0.5 day; the speed is re-read after each refill.
            double step = diff / filled.spd;
            current += lastDiff < diff ? -step : step;
            steps++;
            lastDiff = diff;
            filled.JD = current;
            filled = _fillplanet(filled);
            diff = Common.Abs(filled.lon - lon);
        }
    }

    public double[] _calcvalues(double a, double b, double c, double d) throws Exception {
        return null;
    }

    public String _formatplaceinfo() throws Exception {
        // Unlike _formatlatlon, zero latitude or longitude is labelled N or E here; the zone text
        // comes from _formattimezone.
        String northSouth = latitude < 0.0 ? "S" : "N";
        String eastWest = longitude < 0.0 ? "W" : "E";
        String lat = sys.formatDegrees(getActivityBA(), latitude, "dd\u00b0mm'");
        return placeName + ", " + lat + northSouth + ", "
                + sys.formatDegrees(getActivityBA(), longitude, "dd\u00b0mm'") + eastWest + ", "
                + _formattimezone();
    }

    public int _countselected() throws Exception {
        selectedCount = 0;
        int last = lastPointIndex;
        for (int j = 0; j <= last; j++) {
            if (shownFlags[j]) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    // Reads the zone index and the DST records from the assets and sets time zone and DST for utJulDay
    public String _loadtimezone(String indexFile, String dataFile) throws Exception {
        // zoneStarts[1..2808] hold the first record number of each zone; the 5616-byte index file
        // holds 2808 two-byte entries, low byte first.
        short[] zoneStarts = new short[2809];
        _tdstrecord[] records = new _tdstrecord[56336];
        for (int i = 0; i < records.length; i++) {
            records[i] = new _tdstrecord();
        }
        byte tzHours = 0;
        // Maps DST codes 0..3 to 0, 1, 1 and 2 hours; code 4 means no table data.
        byte[] dstValues = {0, 1, 1, 2, 0};
        byte[] indexBytes = Bit.InputStreamToBytes(File.OpenInput(File.getDirAssets(), indexFile).getObject());
        long indexSize = indexBytes.length;
        if (indexSize != 5616L) {
            Common.Msgbox(BA.ObjectToCharSequence(indexSize),
                    BA.ObjectToCharSequence("Wrong " + indexFile + " array size= " + BA.NumberToString(indexSize)), getActivityBA());
        } else {
            int slot = 1;
            int lastByte = indexBytes.length - 1;
            for (int pos = 0; pos <= lastByte; pos += 2) {
                // The low byte is masked to 0..255 but the high byte is signed, so entries from
                // 32768 up come out negative and are corrected by adding 65536 below.
                zoneStarts[slot] = (short) (Bit.And(indexBytes[pos], 255) + indexBytes[1 + pos] * 256);
                slot += 1;
            }
            tzDataBytes = Bit.InputStreamToBytes(File.OpenInput(File.getDirAssets(), dataFile)
                    .getObject());
            // The data file must hold exactly 56336 records of 8 bytes.
            long recordCount = (long) (tzDataBytes.length / 8.0);
            if (recordCount != 56336L) {
                Common.Msgbox(BA.ObjectToCharSequence(recordCount),
                        BA.ObjectToCharSequence("Wrong DAT.001 array size= " + BA.NumberToString(recordCount)), getActivityBA());
            } else {
                sys._tdatetime dateTime = sys.toDateTime(getActivityBA(), utJulDay);
                int yea = dateTime.yea;
                // timeZoneIndex is made non-negative before it indexes zoneStarts.
                timeZoneIndex = Common.Abs(timeZoneIndex);
                byte dstCode;
                byte tzMins;
                // Only years 1901..2024 use the table; other years fall back to local mean time
                // from the longitude.
                if (yea > 1900 && yea < 2025) {
                    int recordNo = zoneStarts[timeZoneIndex];
                    if (recordNo < 0) {
                        recordNo += 65536;
                    }
                    _tdstrecord rec = _readtzrecord(recordNo);
                    int next = 1 + recordNo;
                    int year = rec.year;
                    // Record years are stored as an unsigned byte counted from 1800; for example,
                    // byte -100 reads as 156 and means 1956.
                    if (year < 0) {
                        year += 256;
                    }
                    year += 1800;
                    double julDay = SweDate.getJulDay(year, rec.month, rec.day,
                            rec.hours + rec.mins / 60.0);
                    dstCode = 0;
                    tzMins = 0;
                    // Each record begins a period. While the moment lies after a record's start,
                    // that record's zone, minutes and DST code are kept and the next record is
                    // read, so the loop ends holding the period that contains utJulDay.
                    while (utJulDay > julDay) {
                        tzHours = rec.TZHours;
                        tzMins = rec.TZMins;
                        dstCode = rec.dstcode;
                        rec = _readtzrecord(next);
                        next += 1;
                        // a record with day 0 links to another record number
                        if (rec.day == 0) {
                            // The link target is the unsigned year byte plus the month byte times
                            // 256; for example, year byte 16 and month 2 give record 528.
                            int linkLow = rec.year;
                            if (linkLow < 0) {
                                linkLow += 256;
                            }
                            int link = linkLow + rec.month * 256;
                            if (link < 0) {
                                link += 65536;
                            }
                            rec = _readtzrecord(link);
                            next = 1 + link;
                        }
                        int recYear = rec.year;
                        if (recYear < 0) {
                            recYear += 256;
                        }
                        recYear += 1800;
                        julDay = SweDate.getJulDay(recYear, rec.month, rec.day,
                                rec.hours + rec.mins / 60.0);
                    }
                } else {
                    dstCode = 4;
                    tzMins = 0;
                }
                // TZHours is stored offset by 100 with the sign reversed: stored 95 gives hours -5
                // and a zone of +5, and stored 105 gives -5. Minute bytes above 100 are read as
                // 256 minus the byte.
                if (dstCode < 4) {
                    int minutes = tzMins > 100 ? 256 - tzMins : tzMins;
                    int hours = tzHours - 100;
                    double sign = hours < 0 ? 1 : -1;
                    timeZoneHours = (minutes / 60.0 + Common.Abs(hours)) * sign;
                    dstHours = dstValues[dstCode];
                } else {
                    // Without table data the zone is local mean time at 15 degrees of longitude
                    // per hour; for example, longitude 30 gives +2.
                    timeZoneHours = longitude / 15.0;
                    dstHours = 0.0;
                }
            }
        }
        return "";
    }

    public String _setdate(int day, int month, int year, float hour) throws Exception {
        // Builds the local Julian day and derives UT by subtracting zone and DST: local 12.0 with
        // zone 2 and DST 1 gives UT 9.0. The hour, minute and second fields are not touched.
        localJulDay = SweDate.getJulDay(year, month, day, hour);
        birthDay = day;
        birthMonth = month;
        birthYear = year;
        utJulDay = localJulDay - (timeZoneHours + dstHours) / 24.0;
        return "";
    }

    public String _setutjulday(double jd) throws Exception {
        // Sets UT, derives local time by adding zone and DST, and refreshes every birth date and
        // time field from the local day.
        utJulDay = jd;
        localJulDay = utJulDay + (timeZoneHours + dstHours) / 24.0;
        sys._tdatetime dateTime = sys.julianToDateTime(getActivityBA(), localJulDay);
        birthDay = dateTime.day;
        birthMonth = dateTime.mon;
        birthYear = dateTime.yea;
        birthHour = dateTime.hou;
        birthMinute = dateTime.mnt;
        birthSecond = dateTime.sec;
        return "";
    }

    public String _setlocaljulday(double jd) throws Exception {
        // The inverse of _setutjulday: local time is given, and UT is derived by subtracting zone
        // and DST.
        localJulDay = jd;
        utJulDay = localJulDay - (timeZoneHours + dstHours) / 24.0;
        sys._tdatetime dateTime = sys.julianToDateTime(getActivityBA(), localJulDay);
        birthDay = dateTime.day;
        birthMonth = dateTime.mon;
        birthYear = dateTime.yea;
        birthHour = dateTime.hou;
        birthMinute = dateTime.mnt;
        birthSecond = dateTime.sec;
        return "";
    }

    public String _settime(int hour, int minute, int second) throws Exception {
        // Keeps the stored day, month and year, so the date must be set first; the time goes in as
        // decimal hours, so 6:45:00 gives 6.75.
        localJulDay = SweDate.getJulDay(birthYear, birthMonth, birthDay,
                (float) (hour + minute / 60.0 + second / 3600.0));
        birthHour = hour;
        birthMinute = minute;
        birthSecond = second;
        utJulDay = localJulDay - (timeZoneHours + dstHours) / 24.0;
        return "";
    }

    public String _sortaspects(byte mode) throws Exception {
        // Mode 0 leaves the list as _findaspects built it. Any other mode orders all 30 entries by
        // ascending orb with an exchange sort, so the 999 padding entries end up last and ties may
        // change order.
        if (mode != 0 && sortedAspects.length >= 2) {
            int last = sortedAspects.length - 1;
            for (int j = 0; j <= last; j++) {
                int last2 = sortedAspects.length - 1;
                for (int k = j + 1; k <= last2; k++) {
                    if (sortedAspects[j].orb > sortedAspects[k].orb) {
                        _taspsorted tmp = sortedAspects[j];
                        sortedAspects[j] = sortedAspects[k];
                        sortedAspects[k] = tmp;
                    }
                }
            }
        }
        return "";
    }

    public String _sortplanets() throws Exception {
        // Builds sortedPlanets from the current arrays once per chart, then orders it by ascending
        // longitude; later calls do nothing until _calcchart clears planetsSorted.
        if (!planetsSorted) {
            int last = sortedPlanets.length - 1;
            for (int j = 0; j <= last; j++) {
                sortedPlanets[j].pl = j;
                sortedPlanets[j].lat = bodyLatitudes[j];
                sortedPlanets[j].lon = bodyLongitudes[j];
                sortedPlanets[j].spd = bodySpeeds[j];
                // A longitude below 0.00001 is treated as not computed, because _calcchart zeroes
                // disabled bodies; the points each mode does not compute are then marked as well.
                sortedPlanets[j].ign = bodyLongitudes[j] < 1e-05;
            }
            if (heliocentric) {
                sortedPlanets[sunSlot].ign = true;
                sortedPlanets[moonSlot].ign = true;
                sortedPlanets[oppositeNodeSlot].ign = true;
                sortedPlanets[nodeSlot].ign = true;
                sortedPlanets[meanApogeeSlot].ign = true;
                sortedPlanets[oscuApogeeSlot].ign = true;
            } else {
                sortedPlanets[earthSlot].ign = true;
            }
            int last2 = sortedPlanets.length - 1;
            // Ignored entries are sorted along with the rest, so readers must test ign.
            for (int j = 0; j <= last2; j++) {
                int last3 = sortedPlanets.length - 1;
                for (int k = j + 1; k <= last3; k++) {
                    if (sortedPlanets[j].lon > sortedPlanets[k].lon) {
                        _tplanetsorted tmp = sortedPlanets[j];
                        sortedPlanets[j] = sortedPlanets[k];
                        sortedPlanets[k] = tmp;
                    }
                }
            }
            planetsSorted = true;
        }
        return "";
    }

    public String _formattimezone() throws Exception {
        String sign = timeZoneHours > 0.0 ? "+" : "";
        // Truncates toward zero, then converts the fraction to minutes, so 5.5 gives "TZ=+5:30" and
        // -3.5 "TZ=-3:30". The "+" appears only for positive zones.
        byte hours = (byte) timeZoneHours;
        byte minutes = (byte) Common.Abs(60.0 * (timeZoneHours - hours));
        String hoursText = Common.NumberFormat(hours, 1, 0);
        return "TZ=" + sign + hoursText + ":" + Common.NumberFormat(minutes, 2, 0) + ", DST="
                + BA.NumberToString(dstHours);
    }

    public String _updateutfromlocal() throws Exception {
        // _updateutfromlocal and _updatelocalfromut use the same offset, so calling one after the
        // other restores the original value.
        utJulDay = localJulDay - (timeZoneHours + dstHours) / 24.0;
        return "";
    }

    public String _updatelocalfromut() throws Exception {
        localJulDay = utJulDay + (timeZoneHours + dstHours) / 24.0;
        return "";
    }

    @Override
    public Object callSub(String s, Object o, Object[] os) throws Exception {
        // Records the sender and reports every sub name as not found.
        BA.senderHolder.set(o);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * One 8-byte time-zone record as read by _readtzrecord: the start date and time of a period,
     * its zone hours and minutes in their stored encodings, and its DST code. A day of 0 marks a
     * link record.
     */
    public static class _tdstrecord {
        public boolean IsInitialized;
        public byte TZHours;
        public byte TZMins;
        public byte day;
        public byte dstcode;
        public byte hours;
        public byte mins;
        public byte month;
        public byte year;

        public void Initialize() {
            IsInitialized = true;
            year = 0;
            month = 0;
            day = 0;
            hours = 0;
            mins = 0;
            TZHours = 0;
            TZMins = 0;
            dstcode = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * A body slot with start and end times; 24 of these are allocated in planetHours.
     */
    public static class _tplanethour {
        public double ETime;
        public boolean IsInitialized;
        public double STime;
        public byte pl;

        public void Initialize() {
            IsInitialized = true;
            pl = 0;
            STime = 0.0;
            ETime = 0.0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * A snapshot of one point for the longitude-ordered list; pl keeps the original slot after
     * sorting, and ign marks entries to skip.
     */
    public static class _tplanetsorted {
        public boolean IsInitialized;
        public boolean ign;
        public double lat;
        public double lon;
        public int pl;
        public double spd;

        public void Initialize() {
            IsInitialized = true;
            pl = 0;
            lat = 0.0;
            lon = 0.0;
            spd = 0.0;
            ign = false;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * One found aspect: typ is the index into aspectAngles, p0 and p1 are the two slots (p0 < p1
     * when set by _findaspects), and orb is the distance from the exact angle.
     */
    public static class _taspsorted {
        public boolean IsInitialized;
        public double orb;
        public byte p0;
        public byte p1;
        public byte typ;

        public void Initialize() {
            IsInitialized = true;
            typ = 0;
            p0 = 0;
            p1 = 0;
            orb = 0.0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Drawing state of one point: Pl is a slot or noSlot, d is the longitude, and x and y are the
     * position.
     */
    public static class _tscreenobject {
        public boolean IsInitialized;
        public int Pl;
        public double d;
        public int x;
        public int y;

        public void Initialize() {
            IsInitialized = true;
            Pl = 0;
            x = 0;
            y = 0;
            d = 0.0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Input and output for _fillplanet: JD, pl (a slot) and iflag go in, and lon, lat and spd come
     * out as floats.
     */
    public static class _tplanet {
        public boolean IsInitialized;
        public double JD;
        public int iflag;
        public float lat;
        public float lon;
        public int pl;
        public float spd;

        public void Initialize() {
            IsInitialized = true;
            pl = 0;
            JD = 0.0;
            lat = 0.0F;
            lon = 0.0F;
            spd = 0.0F;
            iflag = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
}

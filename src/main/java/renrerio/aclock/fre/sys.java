/*
 * Converts between calendar dates and Julian day numbers and formats the results, beside small
 * device helpers (toasts, message boxes, network state, locale, hex text, array chunking) and a
 * polling sleep. Dates go from parsed strings or day/month/year through toJulianDay to a Julian
 * day, and back through julianToDateTime to a _tdatetime whose fields the getters and formatters
 * read. Ecliptic degrees are split into 30-degree signs by toZodiacPosition and
 * formatZodiacPosition. The static tables start null and are filled by _process_globals, which
 * must run before any method that indexes them.
 */
package renrerio.aclock.fre;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.phone.Phone;

import java.util.Arrays;

/**
 * Static-only module: every method is static and takes a BA context, and the instance fields below
 * are not read by any method here.
 */
public class sys {
private static sys mostCurrent = new sys();
	
	//region Lookup tables
	public static String[] monthNames = null;
	
	public static String[] signNames = null;
	public static String[] signSymbols = null;
	public static int[] signGlyphCodes = null;
	// the UT Julian day of the chart computed last
	public static double currentJulDay = 0;
	//endregion
	
	//region Globals
	public Common __c = null;
	public b4a.example.dateutils dateUtils = null;
	public anywheresoftware.b4a.samples.httputils2.httputils2service httpService = null;
	public renrerio.aclock.fre.main mainModule = null;
	public renrerio.aclock.fre.dbutils dbUtils = null;
	public renrerio.aclock.fre.math mathUtils = null;
	//endregion

	public static Object getObject() {
		// Always throws, so callers cannot obtain an instance of this module as an object.
		throw new RuntimeException("Code module does not support this method.");
	}

	//region Data Types
	public static class _tdegminseczs{
		public boolean IsInitialized;
		public int deg;
		public byte mnt;
		public byte sec;
		public byte zs;
		public String sdeg;
		public String smnt;
		public String ssec;
		public String szs;
		/**
		 * Resets every field and marks the record initialized; the converters in this module fill
		 * fields directly without calling it, so their results keep IsInitialized false.
		 */
		public void Initialize() {
			IsInitialized = true;
			deg = 0;
			mnt = 0;
			sec = 0;
			zs = 0;
			sdeg = "";
			smnt = "";
			ssec = "";
			szs = "";
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

    /**
     * Calendar date and time of day produced by the Julian converters; mon runs 1 to 12, and the
     * byte fields are wide enough for day, hour, minute and second values.
     */
    public static class _tdatetime{
		public boolean IsInitialized;
		public int yea;
		public byte mon;
		public byte day;
		public byte hou;
		public byte mnt;
		public byte sec;
		public void Initialize() {
			IsInitialized = true;
			yea = 0;
			mon = 0;
			day = 0;
			hou = 0;
			mnt = 0;
			sec = 0;
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
	//endregion
	
	//region Sleep helper
	public static void sleep (BA _ba, long _milliseconds) throws Exception{
		// The sub is built with no parent and resumed on the process context when there is one;
		// resume returns as soon as the first Common.Sleep is scheduled, so this call can return
		// before the delay has passed and the rest runs on later resumptions.
		ResumableSub_SleepMy rsub = new ResumableSub_SleepMy(null,_ba,_milliseconds);
		rsub.resume(_ba.processBA != null ? _ba.processBA : _ba, null);
	}

	/**
	 * State machine for the wait: 0 resets, 1 and 3 apply the cap, 6 records the start, 7 tests
	 * the deadline, 9 yields, 11 re-enters the test after a yield, 10 and -1 finish.
	 */
	public static class ResumableSub_SleepMy extends BA.ResumableSub {
		public ResumableSub_SleepMy(sys parent,BA _ba1,long _milliseconds) {
			this.parent = parent;
			this._ba1 = _ba1;
			this._milliseconds = _milliseconds;
		}
		sys parent;
		BA _ba1;
		long _milliseconds;
		long _starttime = 0L;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
			switch (state) {
				case -1:
				{
			return;
				}
				case 0:
				{
			state = 1;
			_starttime = 0L;
				}
				break;
				case 1:
				{
			// waits are capped at 10 seconds
			state = 6;
			if ((_milliseconds )>((long) (10000))) { 
				state = 3;
			}
				}
				break;
				case 3:
				{
			state = 6;
			_milliseconds = (long) (10000);
				}
				break;
				case 6:
				{
			state = 7;
			// The start time is taken after capping, so the wait is measured from here, not from
			// construction.
			_starttime = DateTime.getNow();
				}
				break;
				case 7:
				{
			// keeps yielding to the message loop until the delay has passed
			state = 10;
			if ((DateTime.getNow()) <= ((_starttime )+(_milliseconds ))) { 
				state = 9;
			}
				}
				break;
				case 9:
				{
			state = 7;
			// Sleep(0) hands control back to the message loop and arranges for resume to be called
			// again; state 11 is stored before returning so the next resume goes back to the
			// deadline test.
			Common.Sleep(_ba1,this, (int) (0));
			state = 11;
			return;
				}
				case 10:
				{
			state = -1;
				}
				break;
				case 11:
				{
			state = 7;
				}
				break;
			}
			}
		}
	}
	//endregion
	
	//region Public Subs
	public static String  bytesToHex(BA _ba,byte[] _bytes) throws Exception{
		String _s = "";
		int _i = 0;
		_s = "";
		{
			final int step2 = 1;
			final int limit2 = (int) (_bytes.length-1);
			_i = 0 ;
			for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ;_i = ((int)(0 + _i + step2))  ) {
				String _tmp = "";
				// Masking with 255 turns the signed byte into 0..255 before conversion, so byte -1
				// gives "ff" rather than a negative value.
				_tmp = Common.Bit.ToHexString(Common.Bit.And(_bytes[_i],(int) (255)));
				// Single-digit results are left-padded, so byte 10 gives "a" then "0A"; an empty
				// array skips the loop and returns "".
				if (_tmp.length()<2) {
					_tmp = "0"+_tmp;
				}
				_s = _s+_tmp.toUpperCase();
			}
		}
		;
		return _s;
	}
	public static String  showFreeVersionMessage(BA _ba) throws Exception{
		Common.ToastMessageShow(BA.ObjectToCharSequence("The feature is unavailable in free version"),Common.True);
		return "";
	}
	public static boolean  isNetworkAvailable(BA _ba) throws Exception{
		Phone _p = new Phone();
		// Counts as connected when mobile data reports CONNECTED or the wifi_on setting reads "1";
		// every other path, including the explicit DISCONNECTED and SUSPENDED checks, returns
		// false.
		if ((_p.GetDataState().equals("CONNECTED") || _p.GetSettings("wifi_on").equals(BA.NumberToString(1)))) { 
			return true;
		}else if((_p.GetDataState().equals("DISCONNECTED"))) { 
			return false;
		}else if((_p.GetDataState().equals("SUSPENDED"))) { 
			return false;
		};
		return false;
	}
	public static String[][]  chunkArray(BA _ba,String _segmentsize,String[] _myarray) throws Exception{
		String[][] _multiarr = null;
		String _arrayheight = "";
		int _x1 = 0;
		int _y1 = 0;
		// Row count is ceil(length / size) done with floor: 7 items with size "3" gives floor(9/3)
		// = 3 rows; an empty array gives 0 rows. The size arrives as text and Double.parseDouble
		// throws on non-numeric input.
		_arrayheight = BA.NumberToString(Common.Floor((_myarray.length+Double.parseDouble(_segmentsize)-1)/(double)Double.parseDouble(_segmentsize)));
		_multiarr = new String[(int) (Double.parseDouble(_arrayheight))][];
		{
			final int step4 = 1;
			final int limit4 = (int) (_multiarr.length - 1);
			_x1 = 0 ;
			for (;(step4 > 0 && _x1 <= limit4) || (step4 < 0 && _x1 >= limit4) ;_x1 = ((int)(0 + _x1 + step4))  ) {
				// Every row gets the full segment width and is pre-filled with "", so the cells
				// the last row does not use read "" rather than null.
				_multiarr[_x1] = new String[(int) (Double.parseDouble(_segmentsize))];
				Arrays.fill(_multiarr[_x1], "");
			}
		}
		;
		{
			final int step6 = 1;
			final int limit6 = (int) ((Double.parseDouble(_arrayheight))-1);
			_y1 = 0 ;
			for (;(step6 > 0 && _y1 <= limit6) || (step6 < 0 && _y1 >= limit6) ;_y1 = ((int)(0 + _y1 + step6))  ) {
				{
					final int step7 = 1;
					// The last row copies only what is left: with 7 items and size 3, row 2 copies
					// min(3, 7 - 6) = 1 item.
					final int limit7 = (int) (Math.min(Double.parseDouble(_segmentsize),_myarray.length-_y1*Double.parseDouble(_segmentsize))-1);
					_x1 = 0 ;
					for (;(step7 > 0 && _x1 <= limit7) || (step7 < 0 && _x1 >= limit7) ;_x1 = ((int)(0 + _x1 + step7))  ) {
						_multiarr[_y1][_x1] = _myarray[(int) ((_y1)*Double.parseDouble(_segmentsize)+_x1)];
					}
				}
				;
			}
		}
		;
		return _multiarr;
	}
	public static _tdatetime  parseDate(BA _ba,String _dateval) throws Exception{
		_tdatetime _timestruct = null;
		long _ticks = 0L;
		_timestruct = new _tdatetime();
		 // DateParse uses the device's current date format, so the accepted input depends on that
		 // setting; only day, month and year are filled and the time fields stay 0.
		 _ticks = Common.DateTime.DateParse(_dateval);
		_timestruct.day = (byte)(Common.DateTime.GetDayOfMonth(_ticks));
		_timestruct.mon = (byte)(Common.DateTime.GetMonth(_ticks));
		_timestruct.yea = (int)(Common.DateTime.GetYear(_ticks));
		return _timestruct;
	}
	public static int  getDayOfMonth(BA _ba,double _jd) throws Exception{
		_tdatetime _gregjd = null;
		_gregjd = new _tdatetime();
		_gregjd = julianToDateTime(_ba,_jd);
		return _gregjd.day;
	}
	public static String  formatDegrees(BA _ba,double _accumdegrees,String _formatstring) throws Exception{
		String _s = "";
		int _degsign = 0;
		int _degrees = 0;
		int _minutes = 0;
		// getSign returns its sign as text, parsed here; the magnitude is then split into whole
		// degrees and rounded minutes.
		_degsign = (int) (Double.parseDouble(math.getSign(_ba,_accumdegrees)));
		_accumdegrees = Common.Abs(_accumdegrees);
		_degrees = (int) (Common.Floor(_accumdegrees));
		_minutes = (int) (Common.Round((_accumdegrees-_degrees)*60));
		// Rounding can give 60 minutes, carried into the degrees: 12.9999 rounds 59.994 minutes to
		// 60 and becomes 13 degrees 0 minutes.
		if (_minutes==60) { 
			_degrees = _degrees+1;
			_minutes = 0;
		};
		_s = "";
		_formatstring = _formatstring.toUpperCase();
		if ((_formatstring.indexOf("")>-1)) { 
			_s = (_degsign<0 ? "-" : "")+Common.NumberFormat(_degrees,(int) (1),(int) (0))+""+Common.NumberFormat(_minutes,(int) (2),(int) (0))+" ";
			if ((_formatstring.indexOf("")>-1)) { 
				if (_degsign>0) { 
					_s = _s+"";
				}else {
					_s = _s+"";
				};
			};
			if ((_formatstring.indexOf("")>-1)) { 
				if (_degsign>0) { 
					_s = _s+"";
				}else {
					_s = _s+"";
				};
			};
		}else {
			_s = Common.NumberFormat(((_degsign)*(_accumdegrees)),(int) (1),(int) (2));
		};
		return _s;
	}
	public static double  toJulianDay(BA _ba,int _d,int _m,int _y,double _gmt) throws Exception{
		long _months = 0L;
		long _c = 0L;
		// months counted from March of year -4800
		_months = (_y + 4800) * 12 + _m - 3;
		// Day count before century correction. Worked for 1 Jan 2000 with gmt 0: months = 6800*12
		// + 1 - 3 = 81598, months%12 = 10, (27 + 365*81598)/12 truncates to 2481941, plus 1 plus
		// 1699.958 minus 32083 truncates to 2451558.
		_c = (long) ((long) ((2L * (_months % 12L) + 7L + 365L * _months) / 12.0) + _d + _months / 48.0 - 32083.0);
		if (_c>=2299171L) { 
			// Counts at or above 2299171 get the century leap-year correction; for the example,
			// 81598/4800 truncates to 16 and 81598/1200 to 67, so 2451558 + 16 - 67 + 38 =
			// 2451545.
			_c = _c+(long)(_months/(double)4800)-(long)(_months/(double)1200)+38;
		};
		// Julian days start at noon, hence the half-day shift; gmt is hours added as a day
		// fraction, so the example returns 2451544.5.
		return _c+_gmt/(double)24-0.5;
	}
	public static String  formatJulianDate(BA _ba,double _jd) throws Exception{
		// Shifts the modified value to a full Julian day first, then formats it like any other
		// Julian day.
		return formatDateTime(_ba,modifiedToJulian(_ba,_jd));
	}
	public static String  getLocaleName(BA _ba,boolean _longname) throws Exception{
		String _res = "";
		anywheresoftware.b4a.agraham.reflection.Reflection _c = null;
		_c = new anywheresoftware.b4a.agraham.reflection.Reflection();
		// Reads the JVM default Locale through reflection; the flag chooses its display name or
		// its bare language code.
		_c.Target = _c.RunStaticMethod("java.util.Locale","getDefault",(Object[])(Common.Null),(String[])(Common.Null));
		if (_longname) { 
			_res = BA.ObjectToString(_c.RunMethod("getDisplayName"));
		}else {
			_res = BA.ObjectToString(_c.RunMethod("getLanguage"));
		};
		return _res;
	}
	public static double  getMonthStartJulian(BA _ba,double _jd) throws Exception{
		_tdatetime _gregjd = null;
		_gregjd = new _tdatetime();
		_gregjd = julianToDateTimeSimple(_ba,_jd);
		// Rebuilds day 1 of the same month at 0 hours gmt, so any day in January 2000 returns
		// 2451544.5.
		return toJulianDay(_ba,(int) (1),_gregjd.mon,_gregjd.yea,(int) (0));
	}
	// Splits a Julian day into calendar date and time of day.
	public static _tdatetime  julianToDateTime(BA _ba,double _jd) throws Exception{
		_tdatetime _gdate = null;
		double _jd2 = 0;
		double _T = 0;
		double _dd = 0;
		double _M = 0;
		double _C = 0;
		double _D = 0;
		double _Y = 0;
		long _iHour = 0L;
		long _remainder = 0L;
		long _iMin = 0L;
		long _iSec = 0L;
		_gdate = new _tdatetime();
		// Rounding to whole seconds first keeps a value a hair below midnight from producing a
		// second count of 60 or a day off by one.
		_jd = Common.Round(_jd*86400)/(double)86400;
		_jd2 = _jd;
		_jd2 = _jd2 + 32082.5;
		// Worked for 2451544.5: jd2 = 2483627, T = 2483627 + 67 - 16 - 38 = 2483640, then 2483641
		// after the threshold step; dd = 2483640, M = 2483763, C = 6799, D = 14, giving month 13
		// folded to 1, day 1, year 2000.
		_T = (double)(_jd2 + Common.Floor(_jd2/(double)36525) - Common.Floor(_jd2/(double)146100) - 38);
		if ((_jd) >= 1830691.5) { 
			_T = _T + 1;
		};
		_dd = (double)(_jd2 + Common.Floor(_T/(double)36525) - Common.Floor(_T/(double)146100) - 38);
		_M = Common.Floor(_dd + 123);
		_C = Common.Floor((_M - 122.2)/(double)365.25);
		_D = Common.Floor((_M-Common.Floor(365.25*_C))/(double)30.6001);
		_gdate.mon = (byte)(Common.Round2(_D-1,(int) (0)));
		if (_gdate.mon>12) { 
			_gdate.mon = (byte)(_gdate.mon - 12);
		};
		_gdate.day = (byte)(Common.Round2(_M-Common.Floor(365.25*_C)-Common.Floor(30.6001*_D),(int) (0)));
		_Y = _C + Common.Floor((_D-2)/(double)12);
		_gdate.yea = (int)(Common.Round2((_Y-4800),(int) (0)));
		// Subtracting floor(jd + 0.5) and adding 0.5 gives the fraction of the day since midnight:
		// 2451545.25 becomes 0.75 of a day, 64800 seconds, which splits into 18:00:00.
		_iHour = Common.Round((_jd-Common.Floor(_jd+0.5)+0.5)*24*60*60);
		_remainder = _iHour % 3600;
		_iHour = (long) (_iHour/(double)3600);
		_iMin = _remainder / 60;
		_iSec = _remainder % 60;
		_gdate.hou = (byte)(_iHour);
		_gdate.mnt = (byte)(_iMin);
		_gdate.sec = (byte)(_iSec);
		return _gdate;
	}
	/**
	 * Repeats julianToDateTime step for step and returns the same fields; getMonthStartJulian and
	 * toDateTime call this copy.
	 */
	public static _tdatetime  julianToDateTimeSimple(BA _ba,double _jd) throws Exception{
		_tdatetime _gdate = null;
		double _jd2 = 0;
		double _T = 0;
		double _dd = 0;
		double _M = 0;
		double _C = 0;
		double _D = 0;
		double _Y = 0;
		long _iHour = 0L;
		long _remainder = 0L;
		long _iMin = 0L;
		long _iSec = 0L;
		_gdate = new _tdatetime();
		_jd = Common.Round(_jd*86400)/(double)86400;
		_jd2 = _jd;
		_jd2 = _jd2 + 32082.5;
		_T = (double)(_jd2 + Common.Floor(_jd2/(double)36525) - Common.Floor(_jd2/(double)146100) - 38);
		if ((_jd) >= 1830691.5) { 
			_T = _T + 1;
		};
		_dd = (double)(_jd2 + Common.Floor(_T/(double)36525) - Common.Floor(_T/(double)146100) - 38);
		_M = Common.Floor(_dd + 123);
		_C = Common.Floor((_M - 122.2)/(double)365.25);
		_D = Common.Floor((_M-Common.Floor(365.25*_C))/(double)30.6001);
		_gdate.mon = (byte)(Common.Round2(_D-1,(int) (0)));
		if (_gdate.mon>12) { 
			_gdate.mon = (byte)(_gdate.mon - 12);
		};
		_gdate.day = (byte)(Common.Round2(_M-Common.Floor(365.25*_C)-Common.Floor(30.6001*_D),(int) (0)));
		_Y = _C + Common.Floor((_D-2)/(double)12);
		_gdate.yea = (int)(Common.Round2((_Y-4800),(int) (0)));
		_iHour = Common.Round((_jd-Common.Floor(_jd+0.5)+0.5)*24*60*60);
		_remainder = _iHour % 3600;
		_iHour = (long) (_iHour/(double)3600);
		_iMin = _remainder / 60;
		_iSec = _remainder % 60;
		_gdate.hou = (byte)(_iHour);
		_gdate.mnt = (byte)(_iMin);
		_gdate.sec = (byte)(_iSec);
		return _gdate;
	}
	public static double  modifiedToJulian(BA _ba,double _jd) throws Exception{
		// Adds a fixed 2415018.5 to the argument, so 0 maps to Julian day 2415018.5.
		return 2451544.0+_jd-36525.5;
	}
	public static String  formatDateTime(BA _ba,double _jd) throws Exception{
		_tdatetime _gregjd = null;
		_gregjd = new _tdatetime();
		_gregjd = julianToDateTime(_ba,_jd);
		// monthNames is indexed by month number 1 to 12, so entry 0 is not read here; the table
		// must already be filled by _process_globals or this throws on null.
		return monthNames[_gregjd.mon]+" "+BA.NumberToString(_gregjd.day)+", "+BA.NumberToString(_gregjd.yea)+" "+Common.NumberFormat(_gregjd.hou,(int) (2),(int) (0))+":"+Common.NumberFormat(_gregjd.mnt,(int) (2),(int) (0))+":"+Common.NumberFormat(_gregjd.sec,(int) (2),(int) (0));
	}
	public static String  formatDateWithPattern(BA _ba,double _jd,String _pattern) throws Exception{
		_tdatetime _gregjd = null;
		_gregjd = new _tdatetime();
		_gregjd = julianToDateTime(_ba,_jd);
		// Replacements run in this order on the pattern; dd and mm are the day and month number
		// without padding, while hh and ss are padded to two digits.
		_pattern = _pattern.replace("dd",BA.NumberToString(_gregjd.day));
		_pattern = _pattern.replace("mm",BA.NumberToString(_gregjd.mon));
		_pattern = _pattern.replace("",monthNames[_gregjd.mon]);
		_pattern = _pattern.replace("yyyy",BA.NumberToString(_gregjd.yea));
		_pattern = _pattern.replace("hh",Common.NumberFormat(_gregjd.hou,(int) (2),(int) (0)));
		_pattern = _pattern.replace("",Common.NumberFormat(_gregjd.mnt,(int) (2),(int) (0)));
		_pattern = _pattern.replace("ss",Common.NumberFormat(_gregjd.sec,(int) (2),(int) (0)));
		return _pattern;
	}
	public static _tdatetime  toDateTime(BA _ba,double _jd) throws Exception{
		return julianToDateTimeSimple(_ba,_jd);
	}
	public static String  formatLatLon(BA _ba,double _lat,double _lon) throws Exception{
		// Both coordinates share the same degree formatter, so each keeps its own sign and minute
		// rounding.
		return "Lat/Lon= "+formatDegrees(_ba,_lat,"dd°mm")+"/"+formatDegrees(_ba,_lon,"dd°mm");
	}
	public static _tdegminseczs  toZodiacPosition(BA _ba,double _degrees) throws Exception{
		_tdegminseczs _zdegminsecdata = null;
		int _fullsigns = 0;
		double _partsign = 0;
		double _dirtydegrees = 0;
		double _dirtyminutes = 0;
		int _wholedegrees = 0;
		int _roundedminutes = 0;
		int _wholeminutes = 0;
		int _wholeseconds = 0;
		_zdegminsecdata = new _tdegminseczs();
		// Expects degrees in [0, 360): zs then runs 1 to 12, the range signGlyphCodes indexes. For
		// 45.5 degrees, fullsigns = 1, partsign = 15.5, giving sign 2, 15 degrees, 30 minutes.
		_fullsigns = (int) (Common.Floor(((double)_degrees)/30));
		_partsign = _degrees-_fullsigns*30;
		_dirtydegrees = Common.Floor(_partsign);
		_dirtyminutes = 60*(_partsign-_dirtydegrees);
		_zdegminsecdata.zs = (byte)(_fullsigns+1);
		_wholedegrees = (int) (_dirtydegrees);
		_roundedminutes = (int) (Common.Round(_dirtyminutes));
		// Rounded minutes of 60 carry into the degrees, and 30 degrees carry into the next sign,
		// wrapping sign 13 to 1.
		if (_roundedminutes==60) { 
			_wholedegrees = _wholedegrees+1;
			_roundedminutes = 0;
			if (_wholedegrees==30) {
				_zdegminsecdata.zs = (byte)(_zdegminsecdata.zs+1);
				_wholedegrees = 0;
				if (_zdegminsecdata.zs>12) { 
					_zdegminsecdata.zs = (byte)(1);
				};
			};
		};
		// Numeric minutes and seconds are taken again from the unrounded minutes, so mnt and sec
		// keep full precision while smnt shows the rounded minutes.
		_wholeminutes = (int) (Common.Floor(_dirtyminutes));
		_wholeseconds = (int) (Common.Round((_dirtyminutes-_wholeminutes)*60));
		if (_wholeseconds>59) { 
			_wholeseconds = 0;
			_wholeminutes = _wholeminutes+1;
			if (_wholeminutes>59) { 
				_wholeminutes = 0;
				if (_wholedegrees>29) { 
					_wholedegrees = 0;
					_zdegminsecdata.zs = (byte)(_zdegminsecdata.zs+1);
					if (_zdegminsecdata.zs>12) { 
						_wholedegrees = (int) (0);
						_wholeminutes = 0;
						_zdegminsecdata.zs = (byte)(1);
						_wholeseconds = 0;
					};
				};
			};
		};
		_zdegminsecdata.deg = _wholedegrees;
		// Example 10.995 degrees: minutes 59.7 round to 60, so sdeg shows 11 and smnt 00', while
		// deg, mnt and sec hold 10, 59 and 42.
		if (_roundedminutes==0 && _wholeminutes==59) { 
			// the minutes were rounded up into the degree, the seconds were not: deg stays the one below
			_zdegminsecdata.deg = (int) (_dirtydegrees);
		};
		_zdegminsecdata.sdeg = Common.NumberFormat(_wholedegrees,(int) (2),(int) (0))+"";
		_zdegminsecdata.mnt = (byte)(_wholeminutes);
		_zdegminsecdata.smnt = Common.NumberFormat(_roundedminutes,(int) (2),(int) (0))+"'";
		_zdegminsecdata.sec = (byte)(_wholeseconds);
		_zdegminsecdata.ssec = Common.NumberFormat(_wholeseconds,(int) (2),(int) (0));
		// The sign text is the character whose code is stored in signGlyphCodes for that sign.
		_zdegminsecdata.szs = BA.ObjectToString(Common.Chr(signGlyphCodes[_zdegminsecdata.zs]));
		return _zdegminsecdata;
	}
	public static String  formatZodiacPosition(BA _ba,double _degrees,String _pattern) throws Exception{
		int _fullsigns = 0;
		double _partsign = 0;
		double _dirtydegrees = 0;
		double _dirtyminutes = 0;
		int _wholedegrees = 0;
		int _wholeminutes = 0;
		int _wholeseconds = 0;
		_pattern = (_pattern.equals("")) ? "" : (_pattern);
		// Same split as toZodiacPosition, but the result is written into the pattern: dd, mm and
		// ss are replaced by two-digit degrees, minutes and seconds, and the sign fields index the
		// name, symbol and glyph tables by sign number 1 to 12.
		_fullsigns = (int) (Common.Floor(_degrees/(double)30));
		_partsign = _degrees-_fullsigns*30;
		_dirtydegrees = Common.Floor(_partsign);
		_dirtyminutes = 60*(_partsign-_dirtydegrees);
		int _zodiacsign = _fullsigns+1;
		_wholedegrees = (int) (_dirtydegrees);
		_wholeminutes = (int) (Common.Round(_dirtyminutes));
		if (_wholeminutes==60) { 
			_wholeminutes = 0;
			if (_wholedegrees==30) {
				_zodiacsign = _zodiacsign+1;
				_wholedegrees = 0;
				if (_zodiacsign>12) { 
					_zodiacsign = 1;
				};
			};
		};
		// Minutes are recomputed by flooring, and seconds carry up through minutes, degrees and
		// sign, so 29 degrees 59 minutes 59.7 seconds becomes 0 degrees in the next sign.
		_wholeminutes = (int) (Common.Floor(_dirtyminutes));
		_wholeseconds = (int) (Common.Round((_dirtyminutes-_wholeminutes)*60));
		if (_wholeseconds>59) { 
			_wholeseconds = 0;
			_wholeminutes = _wholeminutes+1;
			if (_wholeminutes>59) { 
				_wholeminutes = 0;
				_wholedegrees = _wholedegrees+1;
				if (_wholedegrees>29) { 
					_wholedegrees = 0;
					_zodiacsign = _zodiacsign+1;
					if (_zodiacsign>12) { 
						_wholedegrees = (int) (0);
						_wholeminutes = 0;
						_zodiacsign = (int) (1);
						_wholeseconds = 0;
					};
				};
			};
		};
		_pattern = _pattern.replace("dd",Common.NumberFormat(_wholedegrees,(int) (2),(int) (0)));
		_pattern = _pattern.replace("mm",Common.NumberFormat(_wholeminutes,(int) (2),(int) (0)));
		_pattern = _pattern.replace("",signNames[_zodiacsign]);
		_pattern = _pattern.replace("",signSymbols[_zodiacsign]);
		_pattern = _pattern.replace("",BA.ObjectToString(Common.Chr((int) (signGlyphCodes[_zodiacsign]))));
		_pattern = _pattern.replace("ss",Common.NumberFormat(_wholeseconds,(int) (2),(int) (0)));
		return _pattern;
	}
	public static int  getMonth(BA _ba,double _jd) throws Exception{
		_tdatetime _gregjd = null;
		_gregjd = new _tdatetime();
		_gregjd = julianToDateTime(_ba,_jd);
		return _gregjd.mon;
	}
	//endregion
	public static String _process_globals() throws Exception{ 
		// Each table has 13 entries so it can be indexed directly by month or sign number 1 to 12;
		// entry 0 is filler.
		monthNames = new String[]{BA.__b(new byte[]{}, 855230),BA.__b(new byte[]{}, 717332),BA.__b(new byte[]{}, 893202),BA.__b(new byte[]{}, 505028),BA.__b(new byte[]{}, 375484),BA.__b(new byte[]{}, 426896),BA.__b(new byte[]{}, 860094),BA.__b(new byte[]{}, 394193),BA.__b(new byte[]{}, 520316),BA.__b(new byte[]{}, 791624),BA.__b(new byte[]{}, 391551),BA.__b(new byte[]{}, 998265),BA.__b(new byte[]{}, 85316)};
		signNames = new String[]{BA.__b(new byte[]{}, 119619),BA.__b(new byte[]{}, 770451),BA.__b(new byte[]{}, 169657),BA.__b(new byte[]{}, 12099),BA.__b(new byte[]{}, 67773),BA.__b(new byte[]{}, 768294),BA.__b(new byte[]{}, 541460),BA.__b(new byte[]{}, 19221),BA.__b(new byte[]{}, 439764),BA.__b(new byte[]{}, 526117),BA.__b(new byte[]{}, 411074),BA.__b(new byte[]{}, 122296),BA.__b(new byte[]{}, 361201)};
		signSymbols = new String[]{"","","","","","","","","","","","",""};
		// Sign numbers 1 to 12 map to the consecutive codes 192 to 203; entry 0 holds 255.
		signGlyphCodes = new int[]{255,(int) (192),(int) (193),(int) (194),(int) (195),(int) (196),(int) (197),(int) (198),(int) (199),(int) (200),(int) (201),(int) (202),(int) (203)};
		return "";
	}
	public static String  _updatejulday(BA _ba,double _jd) throws Exception{
		// Keeps the last chart day in the shared static field so other modules can read it without
		// passing it around.
		currentJulDay = _jd;
		return "";
	}
	public static String  showMessage(BA _ba,String _text,String _title,boolean _mType) throws Exception{
		if (_mType) { 
			// True shows a modal message box with a title; false shows a short toast and ignores
			// the title.
			Common.Msgbox(BA.ObjectToCharSequence(_text),BA.ObjectToCharSequence(_title),_ba);
		}else {
			Common.ToastMessageShow(BA.ObjectToCharSequence(_text),Common.False);
		};
		return "";
	}
	public static double  parseJulianDate(BA _ba,String _dateval) throws Exception{
		long _ticks = 0L;
		int _day = 0;
		int _month = 0;
		int _year = 0;
		double _julianday = 0;
		 // Parses with the device date format and converts at 0 hours gmt, so the result always
		 // ends in .5.
		 _ticks = Common.DateTime.DateParse(_dateval);
		_day = Common.DateTime.GetDayOfMonth(_ticks);
		_month = Common.DateTime.GetMonth(_ticks);
		_year = Common.DateTime.GetYear(_ticks);
		_julianday = toJulianDay(_ba,_day,_month,_year,(int) (0));
		formatDateTime(_ba,_julianday);
		return _julianday;
	}
	public static double  getDecimalHour(BA _ba,double _julianday) throws Exception{
		_tdatetime _gregjd = null;
		double _ftime = 0;
		_gregjd = new _tdatetime();
		_gregjd = julianToDateTime(_ba,_julianday);
		// Hours plus minutes/60 plus seconds/3600: 18:30:36 gives 18 + 0.5 + 0.01 = 18.51.
		_ftime = _gregjd.hou + _gregjd.mnt/(double)60;
		_ftime = _ftime+_gregjd.sec/(double)3600;
		return _ftime;
	}
	public static _tdatetime  parseTime(BA _ba,String _dateval) throws Exception{
		_tdatetime _timestruct = null;
		long _ticks = 0L;
		_timestruct = new _tdatetime();
		 // Only hour and minute come from the parsed time; seconds are forced to 0 and the date
		 // fields stay 0.
		 _ticks = Common.DateTime.TimeParse(_dateval);
		_timestruct.hou = (byte)(Common.DateTime.GetHour(_ticks));
		_timestruct.mnt = (byte)(Common.DateTime.GetMinute(_ticks));
		_timestruct.sec = (byte)(0);
		return _timestruct;
	}
	public static String  formatHoursAsTime(BA _ba,double _fhours) throws Exception{
		int _ihours = 0;
		int _iminutes = 0;
		int _iseconds = 0;
		String _timestring = "";
		// The variable first holds total seconds: 1.5125 hours rounds to 5445 seconds, giving 1
		// hour, then 1845 seconds left, which is 30 minutes 45 seconds, shown as 01:30:45.
		_iminutes = (int) (Common.Round(60*60*_fhours));
		_ihours = (int) (Common.Floor(_iminutes/(double)3600));
		_iminutes = _iminutes-_ihours*3600;
		_iseconds = _iminutes % 60;
		_iminutes = (int) (_iminutes/(double)60);
		_timestring = Common.NumberFormat(_ihours,(int) (2),(int) (0))+":"+Common.NumberFormat(_iminutes,(int) (2),(int) (0))+":"+Common.NumberFormat(_iseconds,(int) (2),(int) (0));
		return _timestring;
	}
	public static int  getYear(BA _ba,double _jd) throws Exception{
		_tdatetime _gregjd = null;
		_gregjd = new _tdatetime();
		// Like getMonth and getDayOfMonth, this runs the full conversion and keeps one field, so
		// callers needing several fields should call julianToDateTime once instead.
		_gregjd = julianToDateTime(_ba,_jd);
		return _gregjd.yea;
	}
}

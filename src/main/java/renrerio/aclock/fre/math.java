package renrerio.aclock.fre;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class math {
	public Common __c = null;

	// The sign of x as text: "1", "-1" or "0".
	public static String getSign(BA _ba,double _x) throws Exception{
		return BA.NumberToString(Math.signum(_x));
	}
	// The zodiac sign 1..12 that holds the longitude.
	public static int _getsign(BA _ba,double _degrees) throws Exception{
		return (int) (Common.Floor(_normalizedegrees(_ba,_degrees)/(double)30))+1;
	}
	public static double _normalizedegrees(BA _ba,double _x) throws Exception{
		return _x-360*Common.Floor(_x/(double)360);
	}
	// The integer part, truncated toward zero, as text.
	public static String _xint(BA _ba,double _x) throws Exception{
		return BA.NumberToString((long) (_x));
	}
	public static String _process_globals() throws Exception{
		return "";
	}
}

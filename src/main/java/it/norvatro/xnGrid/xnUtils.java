/*
 * String validation and conversion helpers that hold a date format, a time format and a decimal
 * delimiter, set either by Initialize or to the defaults of Initialize2. Methods without a suffix
 * use the stored date format and delegate to the 2-suffix variants, which take an explicit
 * pattern. The Is checks swallow parse errors and return false, while the To conversions rethrow
 * them as RuntimeException. The class also builds letter-and-digit keys from text and reads the
 * device's Android ID setting.
 */
package it.norvatro.xnGrid;

import android.content.Context;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@BA.ShortName("xnUtils")
public class xnUtils {
	
	/**
	 * All three are null until an Initialize method runs; getters expose them, but format_date is
	 * the only one other methods here read.
	 */
	private String format_date, format_time, comma_delimiter;
	
	public void Initialize(String aDateFormat, String aTimeFormat, String aCommaDelimiter)
	{
		format_date		= aDateFormat;
		format_time		= aTimeFormat;
		comma_delimiter = aCommaDelimiter;
	}
	
	public void Initialize2()
	{
		format_date		= "dd.MM.yyyy";
		format_time		= "HH:mm:ss";
		comma_delimiter = ",";
	}
	
	public String getFormatDate() {
		return format_date;
	}
	
	public String getFormatTime() {
		return format_time;
	}
	
	public String getComma_delimiter() {
		return comma_delimiter;
	}
	
	public boolean StringIsNull(String aString)
	{
		return aString == null || aString.length() == 0;
	}
	
	public boolean StringIsDate(String aString)
	{
		return StringIsDate2(aString, format_date);
	}
	
	public boolean StringIsInt(String aString)
	{		
		// Null or non-numeric text makes parseInt throw, which leaves r false.
		boolean r = false;
		try {
			Integer.parseInt(aString);
			r = true;
		} catch (Exception e) {
		}
		return r;
	}
	
	public boolean StringIsFloat(String aString)
	{		
		boolean r = false;
		try {
			Float.parseFloat(aString);
			r = true;
		} catch (Exception e) {
		}
		return r;
	}	
	
	public boolean StringIsTicks(String aString)
	{
		return StringIsTicks2(aString, format_date);
	}
	
	public boolean StringIsBoolean(String aString)
	{
		boolean r = false;
		try {
			// Only the integers 0 and 1 count; text such as "true" fails parseInt and returns
			// false.
			int t = Integer.parseInt(aString);
			return t == 0 || t == 1;
		} catch (Exception e) {
		}
		return r;		
	}
	
	public boolean StringIsDate2(String aString, String aFormat)
	{
		boolean r = false;		
		SimpleDateFormat f = new SimpleDateFormat(aFormat);
		f.setLenient(false);
		// The length must equal the pattern's, so with dd.MM.yyyy a single-digit day or a
		// two-digit year is rejected before parsing. Non-lenient parsing then rejects out-of-range
		// fields such as month 13.
		if (aString != null && aString.length() == f.toPattern().length())
			try {
				f.parse(aString);
				r = true;
			} catch (Exception e) {
			}
		return r;
	}	

	public boolean StringIsTicks2(String aString, String aFormat)
	{
		return StringIsDate2(aString, aFormat);
	}	
	
	public Date StringToDate(String aString)
	{
		return StringToDate2(aString, format_date);
	}
	
	public int StringToInt(String aString)
	{
		try {
			return Integer.parseInt(aString);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	public float StringToFloat(String aString)
	{
		try {
			return Float.parseFloat(aString);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	public long StringToTicks(String aString)
	{
		return StringToTicks2(aString, format_date);
	}
	
	public Date StringToDate2(String aString, String aFormat)
	{
		SimpleDateFormat f = new SimpleDateFormat(aFormat);
		f.setLenient(false);
		try {
			return f.parse(aString);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}	
	
	/**
	 * Returns milliseconds since the epoch, as given by Date.getTime.
	 */
	public long StringToTicks2(String aString, String aFormat)
	{
		return StringToDate2(aString, aFormat).getTime();
	}
	
	/**
	 * The default yyyyMMdd output is eight digits with no separators, not the stored date format.
	 */
	public String StringFromTicks(long aTicks)
	{
		return StringFromTicks2(aTicks, "yyyyMMdd");
	}
	
	public String StringFromDate(Date aDate)
	{
		return StringFromDate2(aDate, "yyyyMMdd");
	}	
	
	public String StringFromInt(int aInt)
	{
		return Integer.toString(aInt);
	}
	
	public String StringFromFloat(float aFloat)
	{
		// The pattern #.## keeps at most two decimals and drops trailing zeros, so 3.14159 gives
		// 3.14 and 2.0 gives 2.
		return StringFromFloat2(aFloat, "#.##");
	}
	
	public String StringFromDate2(Date aDate, String aFormat)
	{
		SimpleDateFormat f = new SimpleDateFormat(aFormat);
		return f.format(aDate.getTime());
	}
	
	public String StringFromFloat2(float aFloat, String aFormat)
	{
		DecimalFormat f = new DecimalFormat(aFormat);
		return f.format(aFloat);
	}	
	
	public String StringFromTicks2(long aTicks, String aFormat)
	{
		return StringFromDate2(new Date(aTicks), aFormat); 
	}	
	
	/**
	 * Upper-cases the text and keeps only A-Z and 0-9, plus any character equal to one of c1 to
	 * c3; -1 disables a slot. For "a.b/c", xn_soundex_3 keeps all five characters as A.B/C, while
	 * xn_soundex_1 gives ABC.
	 */
	private String xn_soundex(String val, int c1, int c2, int c3)
	{
		StringBuilder b = new StringBuilder();
		char c;
		val = val.toUpperCase();
		for (int i = 0; i < val.length(); i++) {
			c = val.charAt(i);
			if (c1 >= 0 && c == c1)
				b.append(c);
			if (c2 >= 0 && c == c2)
				b.append(c);
			if (c3 >= 0 && c == c3)
				b.append(c);
			if (c >= '0' && c <= '9')
				b.append(c);
			else if (c >= 'A' && c <= 'Z')
				b.append(c);
		}
		return b.toString();
	}	
	
	public String xn_soundex_1(String aString)
	{
		return xn_soundex(aString, -1, -1, -1);
	}
	
	public String xn_soundex_2(String aString)
	{
		return xn_soundex(aString, -1, '/', '_');
	}
	
	public String xn_soundex_3(String aString)
	{
		return xn_soundex(aString, '.', '/', '_');
	}	
	
	public String xn_soundex_4(String aString)
	{
		return xn_soundex(aString, -1, -1, '.');
	}	
	
	/**
	 * Reads the ANDROID_ID key through the content resolver and returns the text unchanged.
	 */
	public String GetImei(Context aContext) {
		 String android_id =
		            Settings.System.getString(aContext.getContentResolver(),
		                    Settings.Secure.ANDROID_ID);
		 
		 return android_id;
	}
		 
}

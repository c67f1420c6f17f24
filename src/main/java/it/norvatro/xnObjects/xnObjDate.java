/*
 * Keeps a date without a time of day in a GregorianCalendar and exposes it as epoch milliseconds
 * through the base class getValue and setValue. Text enters through CheckAndSet: StringGetYYYYMMDD
 * checks the text against the format's pattern and cuts year, month and day out of it by fixed
 * positions. A calendar built from those numbers must give the same numbers back before
 * SetValueYYYYMMDD writes them. Text leaves through GetValueFormat, which maps the format to a
 * SimpleDateFormat pattern. Each write resets the time of day to 01:00:00.000.
 */
package it.norvatro.xnObjects;

import anywheresoftware.b4a.BA;

import it.norvatro.xnGrid.xnConst;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@BA.Hide

public class xnObjDate extends xnObjAbstract<GregorianCalendar,Long,xnConst.xnDateFormat> {

//<Constructor>

public xnObjDate()
{
    //default values
    this.format_sql = xnConst.xnDateFormat.YYYYMMDD;
    this.format_display = xnConst.xnDateFormat.DDMMYYYY_DOT;
    
    this.null_sql = "null";
    // Display text equal to "..." clears the value instead of being parsed, and a null value is
    // shown as "...".
    this.null_display = "...";
    
    //start out as null
    Clear();
}

//</Constructor>

//<Getters>
public xnConst.xnDateFormat getFormatSql(){
    return format_sql;
}

public xnConst.xnDateFormat getFormatDisplay(){
    return format_display;
}

public void setFormatSql(xnConst.xnDateFormat format_sql){
    this.format_sql=format_sql;
}

public void setFormatDisplay(xnConst.xnDateFormat format_display){
    this.format_display=format_display;
}

//</Getters>

protected Long GetValueBase()
{
    // The value is never null here: the constructor's Clear already created the calendar, and
    // getValue rejects the null state first.
    return value.getTimeInMillis();
}

protected void SetValueBase(Long in_datval){
    // Only the calendar date of the given milliseconds survives, because the time fields are
    // overwritten straight after.
    value.setTime(new Date(in_datval));
    ClearValueHHMMSS();
}

protected void ClearValue()
{
    // After Clear the calendar holds today's date at 01:00, even though IsNull reports true.
    value = new GregorianCalendar();
    ClearValueHHMMSS();
}

//<UserData>
protected  String GetValueFormat(xnConst.xnDateFormat format){
    String formatpattern = StringGetFormat(format);
    SimpleDateFormat f = new SimpleDateFormat(formatpattern);
    String ret = f.format(value.getTime());
    return ret;
}
//</UserData>

private void SetValueYYYYMMDD(int YYYY,int MM,int DD){
    
    value.set(Calendar.YEAR,YYYY);
    // Calendar months count from zero, so a parsed 12 is stored as 11.
    value.set(Calendar.MONTH,MM - 1);
    value.set(Calendar.DAY_OF_MONTH,DD);
    
    ClearValueHHMMSS();
    
    isnull=false;
}

private void ClearValueHHMMSS()
{
    value.set(Calendar.MILLISECOND,0);
    value.set(Calendar.SECOND,0);
    value.set(Calendar.MINUTE,0);
    // Every stored date gets the same time of day, so two values for the same day return equal
    // milliseconds.
    value.set(Calendar.HOUR_OF_DAY,1);
}

//<ValueTest>

protected  boolean StringIsValid(xnConst.xnDateFormat format,String parameter)
{
    return xnString.MatchesRegExpDate(format, parameter);
}

//</ValueTest>

//<FormatImplement>
private int[] StringGetYYYYMMDD(String parameter,int idx_yyyy,int idx_mm,int idx_dd) {

   int[] ret;

   try
   {
      // Each index is where a field begins; the year takes four characters, the month and day two
      // each. For "25.12.2024" with indices 6, 3, 0 this gives "2024", "12" and "25".
      String str_yyyy = parameter.substring(idx_yyyy, idx_yyyy + 4);
      String str_mm = parameter.substring(idx_mm, idx_mm + 2);
      String str_dd = parameter.substring(idx_dd, idx_dd + 2);

      int i_yyyy, i_mm, i_dd;

      i_yyyy=Integer.parseInt(str_yyyy);
      i_mm  =Integer.parseInt(str_mm);
      i_dd  =Integer.parseInt(str_dd);
      ret=new int[]{i_yyyy,i_mm,i_dd};
   }
   catch (Exception x)
   {
      // Any substring or parse failure yields the same empty array that callers treat as invalid.
      ret = new int[] { };
   }
   return ret;
}

private int[] StringGetYYYYMMDD(String parameter,xnConst.xnDateFormat format)
{
    //return an array of 3 int; successively, the year, the
    //month (january = 1) and the day numbers. return an
    //empty array if parameter is null or not in a valid format
    //
    int[] ret;

    //no exception here
    
    if (parameter==null)
    {
        //parameter is not valid - return empty array
        ret = new int[] { };
    } 
    else
    {

        // The pattern check runs before any cutting, so text in another layout returns an empty
        // array rather than wrong numbers.
        boolean ok = StringIsValid(format, parameter);
        if (!ok)
        {
            //parameter is not valid - return empty array
            ret = new int[] { };
        }
        else
        {
            switch (format)
            {
                case  YYYYMMDD_SLASH:
                    // "2024/12/25" puts the year at 0, the month at 5 and the day at 8.
                    ret = StringGetYYYYMMDD(parameter, 0, 5, 8);
                break;

                case  MMDDYYYY_SLASH:
                    ret = StringGetYYYYMMDD(parameter, 6, 0, 3);
                break;

                case  DDMMYYYY_SLASH:
                    ret = StringGetYYYYMMDD(parameter, 6, 3, 0);
                break;

                case  YYYYMMDD_MINUS:
                    ret = StringGetYYYYMMDD(parameter, 0, 5, 8);
                break;

                case  MMDDYYYY_MINUS:
                    ret = StringGetYYYYMMDD(parameter, 6, 0, 3);
                break;

                case  DDMMYYYY_MINUS:
                    ret = StringGetYYYYMMDD(parameter, 6, 3, 0);
                break;

                case  YYYYMMDD_DOT:
                    ret = StringGetYYYYMMDD(parameter, 0, 5, 8);
                break;

                case  MMDDYYYY_DOT:
                    ret = StringGetYYYYMMDD(parameter, 6, 0, 3);
                break;

                case  DDMMYYYY_DOT:
                    ret = StringGetYYYYMMDD(parameter, 6, 3, 0);
                break;

                case  YYYYMMDD:
                    // "20241225" has no separators, so the month starts at 4 and the day at 6.
                    ret = StringGetYYYYMMDD(parameter, 0, 4, 6);
                break;

                default: ret = new int[] { };

            }//switch

         }//if-pattern
     }//if-null
   
   return ret;
}

private String StringGetFormat(xnConst.xnDateFormat format){
    
    String retx;
    
    switch (format){
                
        case  YYYYMMDD_SLASH:  retx = "yyyy/MM/dd"; break;
        case  MMDDYYYY_SLASH:  retx = "MM/dd/yyyy"; break;
        case  DDMMYYYY_SLASH:  retx = "dd/MM/yyyy"; break;
        case  YYYYMMDD_MINUS:  retx = "yyyy-MM-dd"; break;
        case  MMDDYYYY_MINUS:  retx = "MM-dd-yyyy"; break;
        case  DDMMYYYY_MINUS:  retx = "dd-MM-yyyy"; break;
        case  YYYYMMDD_DOT:    retx = "yyyy.MM.dd"; break;
        case  MMDDYYYY_DOT:    retx = "MM.dd.yyyy"; break;
        case  DDMMYYYY_DOT:    retx = "dd.MM.yyyy"; break;
        case  YYYYMMDD:        retx = "yyyyMMdd";   break;

        // An unlisted format gives an empty pattern, which formats to an empty string.
        default: retx="";
        
    }

    return retx;
}

//</FormatImplement>

protected boolean CheckAndSet(xnConst.xnDateFormat xnDateFormat, String strYYYYMMDD, Boolean in_bSet)
{
     //initialize return value
     boolean bReturnCode = false;

     // With in_bSet false this only validates and leaves the value and isnull untouched.
     int[] ary_yyyymmdd = StringGetYYYYMMDD(strYYYYMMDD, xnDateFormat);

     if (ary_yyyymmdd.length==0) {
         //string is in not in a valid format
         bReturnCode = false;
     }
     else {
         //string is in a valid format - get corresponding values of YYYY,MM,DD
         int YYYY = ary_yyyymmdd[0];
         int MM   = ary_yyyymmdd[1];
         int DD   = ary_yyyymmdd[2];

         //the calendar rolls invalid dates over, so the date exists only if the values come back unchanged
         GregorianCalendar greg_date = new GregorianCalendar(YYYY, MM-1,DD);

         int greg_YYYY = greg_date.get(Calendar.YEAR);
         int greg_MM = greg_date.get(Calendar.MONTH);
         int greg_DD = greg_date.get(Calendar.DAY_OF_MONTH);

         // For "31.02.2024" the calendar rolls over to 2 March, so greg_MM + 1 is 3 instead of 2
         // and the text is rejected.
         if (YYYY == greg_YYYY && MM == greg_MM + 1 && DD == greg_DD) {
             if (in_bSet) {
                 SetValueYYYYMMDD(YYYY, MM, DD);
             }
             bReturnCode = true;
         }//if YYYY, MM, DD match greg_date.get(YYYY,DD,MM)

     }//length != 0

    return bReturnCode;
}

}

package it.norvatro.xnObjects;

import anywheresoftware.b4a.BA;

import it.norvatro.xnGrid.xnConst;

@BA.Hide

public class xnString {

    //return true if the string representation fits
    //the format specified (the base value is NOT
    //taken into account here)
    //**please NOte** that the integer, double and boolean methods do NOT check for null.
    

    public static boolean MatchesRegExpInteger(String parameter){
        // matches() needs the whole string to fit. Leading zeros and "-0" pass; "+5" and "" do
        // not.
        return parameter.matches("^-?[0-9]+$");
    }

    public static boolean MatchesRegExpDouble(String parameter){
        // Accepts "-3" and "3.50"; rejects ".5", "3.", "1e3" and a decimal comma.
        return parameter.matches("^-?(?:[0-9]+|[0-9]+\\.[0-9]+)$");
    }

    public static boolean MatchesRegExpString(String parameter){
        return true;
    }

    //return true if the string representation fits
    //the format specified (the base value is NOT
    //taken into account here)
    //
    //
    //regexp224 = xx*xx*yyyy where xx are two digits and yyyy
    //is four digits, separated by the specified parameter
    public static boolean MatchesRegExpDate224(String obj, char separatore)
    {
        if (obj==null) { return false; }
        // The backslash makes the separator literal, so '.' matches only a dot. The separator must
        // not be a letter or digit, which would form another escape.
        return obj.matches("^(\\d{2})\\"+separatore+"(\\d{2})\\"+separatore+"(\\d{4})$");
    }

    //regexp422 = yyyy*yy*xx where xx are two digits and yyyy
    //is four digits, separated by the specified parameter
    public static boolean MatchesRegExpDate422(String obj, char separatore)
    {
        if (obj==null) { return false; }
        return obj.matches("^(\\d{4})\\"+separatore+"(\\d{2})\\"+separatore+"(\\d{2})$");
    }

    //iso = yyyyxxxx where xx are two digits and yyyy
    //is four digits, without separatore
    public static boolean MatchesRegExpDateIso(String obj)
    {
        if (obj==null) { return false; }
        return obj.matches("^\\d{8}$");
    }

    public static boolean MatchesRegExpDate(xnConst.xnDateFormat xnDateFormat, String param)
    {
        boolean bReturnCode = false;

        if (param != null)
        {
        
            // Day-first and month-first orders share the 224 pattern; an unlisted format returns
            // false.
            switch (xnDateFormat)
            {
                case YYYYMMDD_SLASH: bReturnCode = MatchesRegExpDate422(param, '/'); break;
                case MMDDYYYY_SLASH: bReturnCode = MatchesRegExpDate224(param, '/'); break;
                case DDMMYYYY_SLASH: bReturnCode = MatchesRegExpDate224(param, '/'); break;
                case YYYYMMDD_MINUS: bReturnCode = MatchesRegExpDate422(param, '-'); break;
                case MMDDYYYY_MINUS: bReturnCode = MatchesRegExpDate224(param, '-'); break;
                case DDMMYYYY_MINUS: bReturnCode = MatchesRegExpDate224(param, '-'); break;
                case YYYYMMDD_DOT: bReturnCode   = MatchesRegExpDate422(param, '.'); break;
                case MMDDYYYY_DOT: bReturnCode   = MatchesRegExpDate224(param, '.'); break;
                case DDMMYYYY_DOT: bReturnCode   = MatchesRegExpDate224(param, '.'); break;
                case YYYYMMDD: bReturnCode       = MatchesRegExpDateIso(param); break;
                default:
                    break;
            }
        }

        return bReturnCode;

    }

    public static boolean MatchesRegExpBoolean(String parameter){
        // Only the single characters 0 or 1 pass; "true" and "false" are rejected.
        return parameter.matches("^[01]$");
    }

}

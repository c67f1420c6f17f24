package it.norvatro.xnObjects;

import anywheresoftware.b4a.BA;

import it.norvatro.xnGrid.xnConst;

@BA.Hide

public class xnObjInteger extends xnObjAbstract<Integer,Integer,xnConst.xnIntegerFormat> {

//<Constructor>

public xnObjInteger()
{
    //start out as null
    Clear();
}

//</Constructor>

protected Integer GetValueBase(){
    return value;
}

protected void SetValueBase(Integer in_intval){
    value = in_intval;
}

protected void ClearValue(){
    value=0;
}

@Override
protected String GetValueFormat(xnConst.xnIntegerFormat format){
    // Every format gives the same text; "-5" round-trips unchanged.
    return Integer.toString(value);
}

@Override
protected boolean StringIsValid(xnConst.xnIntegerFormat format, String parameter){
    // Digits beyond the int range fit the pattern but are not valid.
    if (!xnString.MatchesRegExpInteger(parameter)) return false;
    try {
        Integer.parseInt(parameter);
        return true;
    } catch (NumberFormatException e) {
        return false;
    }
}

@Override
protected boolean CheckAndSet(xnConst.xnIntegerFormat format, String parameter, Boolean set)
{

    boolean ok = false;

    // Only text that StringIsValid accepts reaches parseInt, so it cannot throw.
    if (parameter != null && StringIsValid(format, parameter))
    {
        //string is simply converted into native type - no further checks needed

        if (set){
            
            //set isnull
            isnull = false;

            //set value
            value=Integer.parseInt(parameter);

        }
        ok = true;//return true for no exception raised
    }
    return ok;

}

}

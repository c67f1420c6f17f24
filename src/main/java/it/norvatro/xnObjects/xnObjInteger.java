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
    return xnString.MatchesRegExpInteger(parameter);
}

@Override
protected boolean CheckAndSet(xnConst.xnIntegerFormat format, String parameter, Boolean set)
{

    boolean ok = false;

    // Digits beyond the int range still pass the pattern. With set true, parseInt then throws
    // NumberFormatException; with set false, the text is reported valid.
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

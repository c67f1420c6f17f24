package it.norvatro.xnObjects;

import anywheresoftware.b4a.BA;

import it.norvatro.xnGrid.xnConst;

@BA.Hide

public class xnObjBoolean extends xnObjAbstract<Boolean,Boolean,xnConst.xnBooleanFormat> {

//<Constructor>

public xnObjBoolean()
{
    //start out as null
    Clear();
}

//</Constructor>

protected Boolean GetValueBase()
{
    return value;
}

protected void SetValueBase(Boolean value)
{
    this.value = value;
}

protected void ClearValue()
{
    //this is a sensible default for a boolean
    value = false;
}

protected String GetValueFormat(xnConst.xnBooleanFormat format){
    // Every format gives "1" or "0", the same text CheckAndSet accepts, so values round-trip.
    return value ? "1" : "0";
}

protected boolean StringIsValid(xnConst.xnBooleanFormat format,String parameter){
    return xnString.MatchesRegExpBoolean(parameter);
}

protected boolean CheckAndSet(xnConst.xnBooleanFormat format,String parameter,Boolean set){

    boolean ok = false;

    // Only the exact strings "0" and "1" pass, so exactly one assignment below runs; "true" is
    // rejected.
    if (parameter != null && StringIsValid(format,parameter))
    {
        //string is simply converted into native type - no further checks needed
        
        if (set){
            
            //set isnull
            isnull = false;

            //set value
            if ("0".equals(parameter)) { value = false; }
            if ("1".equals(parameter)) { value = true; }

        }
        ok = true;//return true for no exception raised
    }
    return ok;

}

}

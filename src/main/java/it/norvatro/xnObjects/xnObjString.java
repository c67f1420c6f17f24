package it.norvatro.xnObjects;

import anywheresoftware.b4a.BA;

import it.norvatro.xnGrid.xnConst;

@BA.Hide

public class xnObjString extends xnObjAbstract<String,String,xnConst.xnStringFormat> {

//<Constructor>

    public xnObjString()
    {
        //start out as null
        Clear();
    }

//</Constructor>

    protected String GetValueBase()
    {
        return value;
    }

    protected void SetValueBase(String val){
        value=val;
    }

    protected void ClearValue(){
        value = "";
    }

    protected String GetValueFormat(xnConst.xnStringFormat format){
        // Returned as stored for every format, with no quoting added.
        return value;
    }

    protected boolean StringIsValid(xnConst.xnStringFormat format,String parameter){
        return xnString.MatchesRegExpString(parameter);
    }

    protected boolean CheckAndSet(xnConst.xnStringFormat format,String parameter,Boolean set)
    {

        boolean ok = false;

        // Any non-null text is valid, so only null is rejected. The display marker "" and the SQL
        // marker "null" are cleared before reaching here.
        if (parameter != null && StringIsValid(format,parameter))
        {
            //string is simply converted into native type - no further checks needed

            if (set){
                
                //set isnull
                isnull = false;
                
                //set value
                value=parameter;

            }
            ok = true;//return true for no exception raised
        }
        return ok;

    }

}

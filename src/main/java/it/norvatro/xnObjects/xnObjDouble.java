package it.norvatro.xnObjects;

import anywheresoftware.b4a.BA;

import it.norvatro.xnGrid.xnConst;

import java.text.DecimalFormat;

@BA.Hide

public class xnObjDouble extends xnObjAbstract<Double,Double,xnConst.xnDoubleFormat> {

//<Constructor>

public xnObjDouble()
{
    //start out as null
    Clear();
}

//</Constructor>

protected Double GetValueBase()
{
    return value;
}

protected void SetValueBase(Double val)
{
    value=val;
}

protected void ClearValue()
{
    value = 0.0d;
}

//<DataMethods>
@Override
protected String GetValueFormat(xnConst.xnDoubleFormat format){
    // Gives up to five decimals, rounded half-even, with no trailing zeros or grouping: 2.0 gives
    // "2" and 1.234567 gives "1.23457". The replace turns a locale decimal comma into a dot.
    String str = new DecimalFormat("#.#####").format(value);
    return str.replace(',', '.');
}
//</DataMethods>

//<ValueTest>

@Override
protected boolean StringIsValid(xnConst.xnDoubleFormat format,String parameter)
{
    return xnString.MatchesRegExpDouble(parameter);
}

@Override
protected boolean CheckAndSet(xnConst.xnDoubleFormat format,String parameter,Boolean set)
{

    boolean ok = false;

    // Only plain decimal text passes, so parseDouble below gets nothing it cannot read.
    if (parameter != null && StringIsValid(format,parameter))
    {
        //string is simply converted into native type - no further checks needed

        if (set){

            //set isnull
            isnull = false;

            //set value
            value=Double.parseDouble(parameter);

        }
        ok = true;//return true for no exception raised
    }
    return ok;

}

//</ValueTest>

}

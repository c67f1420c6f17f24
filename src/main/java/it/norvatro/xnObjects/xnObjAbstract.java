package it.norvatro.xnObjects;

import anywheresoftware.b4a.BA;

/**
 * Base for typed values that can be null and round-trip through display and SQL text; value is
 * meaningful only while isnull is false.
 */
@BA.Hide
public abstract class xnObjAbstract <INTERNAL_TYPE,INTERFACE_TYPE,FORMAT> {

//<Local Declarations>

protected INTERNAL_TYPE value; //the actual "internal" value
protected boolean isnull;

protected FORMAT format_display;
protected FORMAT format_sql;

/**
 * One instance per object. It is rethrown by getValue on null and by the setValueAs methods on
 * rejected text.
 */
protected RuntimeException xnWrongValueException = new RuntimeException("wrong value");

/**
 * Null markers. getValueAs returns them for a null value, and SetAs clears the value when the text
 * equals them exactly.
 */
protected String null_sql = "null";
protected String null_display = "";

//</Local Declarations>

//<ObjectGetter/Setter>
//get isnull property
public boolean IsNull()
{
    return isnull;
}

abstract protected void ClearValue();

//Clear value and set IsNull to true
public void Clear()
{
    //values
    isnull = true;
    
    //clear the derived dataype DataValue
    ClearValue();
}

abstract protected INTERFACE_TYPE GetValueBase();

//get value, throws if the value is null
public INTERFACE_TYPE getValue() throws Exception
{
    //this method should *always* check for IsNull - the overriden method GetValueBase()
    //can therefore safely assume that IsNull is false and the parameter <INTERNAL_TYPE DataVal>
    //may be regarded as a valid value
    
    if (isnull) { throw xnWrongValueException; }
    return GetValueBase();
}

abstract protected void SetValueBase(INTERFACE_TYPE value);

//set value <INTERNAL_TYPE Value>
public void setValue(INTERFACE_TYPE value)
{
    //the overriden method SetValueBase can therefore safely assume that the parameter
    //<INTERNAL_TYPE DataVal>
    //is a valid value
    
    isnull=false;
    // isnull is cleared before the subclass stores the value.
    SetValueBase(value);
}

/**
 * Always returns true; a failure can surface only as an exception from setValue.
 */
protected boolean SetValue(INTERFACE_TYPE value)
{
    setValue(value);
    return true;
}

//</ObjectGetter/Setter>

//<Display>

//
//these methods conform to <private object value> DISPLAY
//

//get value as display formae
public String getValueAsDisplay(){
    return getValueAsFormat(format_display,null_display);
}

//set value as display format <String Text>
public void setValueAsDisplay(String text){
    setValueAsFormat(format_display,text,null_display);
}

//set value as display format <String Text>
//return true if the parameter <String Text> specifies a valid value
//and false otherwise
public boolean SetAsStringDisplay(String text){
    return SetAsStringFormat(format_display,text,null_display);
}

//</Display>

//<Database>

//<!-- these methods conform to <private object value> SQL -->

//get value as sql format
public String getValueAsSql(){
    return getValueAsFormat(format_sql,null_sql);
}

//set value as sql format <String Text>
public void setValueAsSql(String text){
    setValueAsFormat(format_sql,text,null_sql);
}

//set value as sql format <String Text>
//return true if the parameter <String Text> specifies a valid value
//and false otherwise
public boolean SetAsStringSql(String text){
    return SetAsStringFormat(format_sql,text,null_sql);
}

//</Database>

//<MiscInterface>

private String getValueAsFormat(FORMAT format,String null_value){
    return isnull ? null_value : GetValueFormat(format);
}

private void setValueAsFormat(FORMAT format,String text,String null_value){
    if (!SetAsStringFormat(format,text,null_value)){
        throw xnWrongValueException;
    }
}

/**
 * Null text returns false and leaves the value unchanged. Text equal to the marker clears and
 * returns true. Any other text is set only if the subclass accepts it. The comparison is
 * case-sensitive, so "NULL" is parsed rather than cleared.
 */
private boolean SetAsStringFormat(FORMAT format,String text,String null_value){
    boolean success = true;
    if (text == null){
        success = false;
    } else {
        if (text.equals(null_value)){
            Clear();
        }
        else {
            success = CheckAndSet(format, text , true);//check AND set
        }
    }
    return success;
}

/**
 * The integer, double and boolean checks call matches directly, so null text throws for those
 * types.
 */
public boolean StringIsValidFormatDisplay(String text)
{
    return StringIsValid(format_display,text);
}

public boolean StringIsValidFormatSql(String text)
{
    return StringIsValid(format_sql,text);
}

//</MiscInterface>

//<MiscImplement>

//
//**please NOter** that these methods must be implemented for derivend classes

//check if string is valid, and set if specified
//first parameter is the matching format
abstract protected boolean CheckAndSet(FORMAT format,  String in_strValue, Boolean in_bSet);

/**
 * Called only while isnull is false; null is answered with the marker before this is reached.
 */
abstract protected String GetValueFormat(FORMAT format);

abstract protected boolean StringIsValid(FORMAT format,String parameter);

//</MiscImplement>

}

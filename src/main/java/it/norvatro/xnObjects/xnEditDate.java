/*
 * Shows a date on a Button and lets the user pick it in a DatePickerDialog. The date lives in one
 * GregorianCalendar plus the data_is_null flag; each setter updates both and refreshes the button
 * text through UpdateText, which shows "..." for no date and otherwise uses format_display.
 * Picking a date stores it and raises <event>_change when the B4A code defines that sub. The date
 * can also be read and written as a format_sql string or as epoch milliseconds.
 */
package it.norvatro.xnObjects;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

@BA.ShortName("xnEditDate")
@BA.ActivityObject
public class xnEditDate extends ViewWrapper<Button> {

    @Override
    @BA.Hide
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        // State is built only on a fresh initialize; super is then called with keepOldObject true
        // so the base class keeps the button set here.
        if (!keepOldObject) {
            obj = new Button(ba.context);
            format_sql = "yyyyMMdd";
            format_display = "dd.MM.yyyy";
            this.event_name = eventName;
            data = new GregorianCalendar();
            // Needs obj already assigned, because DateClear refreshes the button text.
            DateClear();
            obj.setOnClickListener(OnClickListener);
            setObject(obj);
            in_dialog = false;
            this.ba = ba;
        }
        super.innerInitialize(ba, eventName, true);
    }

    private BA ba;
    private Button obj;
    private Boolean data_is_null;
    private GregorianCalendar data;    
    /**
     * Set while a dialog is showing so repeated taps open no second one; cleared by
     * OnDismissListener.
     */
    private Boolean in_dialog;
    private String format_sql;
    private String format_display;
    private String event_name;

    private View.OnClickListener OnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int day=0, month=0, year=0;
            if (!data_is_null) {
                day = data.get(GregorianCalendar.DATE);
                month = data.get(GregorianCalendar.MONTH);
                year = data.get(GregorianCalendar.YEAR);            
            }
            DatePickerDialog d = new DatePickerDialog(ba.context, OnDateSetListener, year, month, day);
            if (obj.isEnabled()) {
                if (!in_dialog) {
                    in_dialog = true;
                    d.setOnDismissListener(OnDismissListener);
                    d.show();
                }
            }
        }
    };
    
    private DatePickerDialog.OnDateSetListener OnDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The dialog reports a 0-based month and DateSet takes a 1-based one, so picking March
            // gives monthOfYear 2 and DateSet(year, 3, day).
            DateSet(year, monthOfYear+1, dayOfMonth);
            UpdateText();
            if (ba.subExists(event_name + "_change")) {
                ba.raiseEvent(getObject(), event_name + "_change");
            }
        }
    };
    
    private DialogInterface.OnDismissListener OnDismissListener = new DialogInterface.OnDismissListener() {
        public void onDismiss(DialogInterface d) {
            in_dialog = false;
        }
    };

    public void DateSet(int Anno, int Mese, int Giorno) {
        data.set(GregorianCalendar.YEAR, Anno);
        data.set(GregorianCalendar.MONTH, Mese-1);
        data.set(GregorianCalendar.DATE, Giorno);
        DateClearHMS();
        data_is_null = false;
        UpdateText();
    }
    
    public void DateClear() {
        data.set(GregorianCalendar.YEAR, 0);
        data.set(GregorianCalendar.MONTH, 0);
        data.set(GregorianCalendar.DATE, 0);
        DateClearHMS();
        // The flag, not the zeroed fields, marks the date as empty; every getter checks it.
        data_is_null = true;
        UpdateText();
    }

    private void DateClearHMS() {
        data.set(GregorianCalendar.MILLISECOND, 0);
        data.set(GregorianCalendar.SECOND, 0);
        data.set(GregorianCalendar.MINUTE, 0);
        data.set(GregorianCalendar.HOUR_OF_DAY, 0);
    }
    
    public Boolean DateIsNull() {
        return data_is_null;
    }
    
    private void UpdateText() {
        if (data_is_null) {
            obj.setText("...");
        } else {
            DateFormat formatter;
            formatter = new SimpleDateFormat(format_display);
            obj.setText(formatter.format(data.getTime()));
        }
    }
    
    public String getDateAsSql() {
        if (data_is_null) {
            throw new RuntimeException("null date");
        } else {
            DateFormat formatter;
            formatter = new SimpleDateFormat(format_sql);
            return formatter.format(data.getTime());
        }
    }
    
    public void setDateAsSql(String data_as_sql) {
        if (!SetDateAsSql(data_as_sql)) {
            throw new RuntimeException("wrong date");
        }
    }
    
    public boolean SetDateAsSql(String data_as_sql) {
        boolean res = false;
        // Reads fixed positions yyyy, MM and dd whatever format_sql holds, so setFormatSql changes
        // only what getDateAsSql writes.
        if (data_as_sql.length() == 8) {
            int y = -1, m = -1, d = -1;
            try {
                y = Integer.parseInt(data_as_sql.substring(0, 4));
                m = Integer.parseInt(data_as_sql.substring(4, 6));
                d = Integer.parseInt(data_as_sql.substring(6, 8));
            } catch (Exception e) {
                // These values make the round-trip test below fail, since the calendar's YEAR
                // field is never -1.
                m = -1;
                y = -1;
            }
            // The lenient calendar rolls impossible dates over, so comparing the fields back
            // rejects them: 20230229 becomes 1 March, month 3 differs from 2, and the result is
            // false.
            GregorianCalendar t = new GregorianCalendar(y, m - 1, d);
            if (y == t.get(GregorianCalendar.YEAR) && m == t.get(GregorianCalendar.MONTH) + 1
                    && d == t.get(GregorianCalendar.DATE)) {
                res = true;
            }
            if (res) {
                DateSet(y, m, d);                
                UpdateText();
            }            
        }
        return res;
    }    
    
    public String getFormatSql() {
        return format_sql;
    }
    
    public void setFormatSql(String sfmt) {
        format_sql = sfmt;
    }
    
    public String getFormatDisplay() {
        return format_display;
    }
    
    public void setFormatDisplay(String sfmt) {
        // Takes effect at the next UpdateText; the current text is not reformatted.
        format_display = sfmt;
    }
    
    public long getDateAsLong() {
        if (data_is_null) {
            throw new RuntimeException("null date");
        } else {
            // Zeroes the time of day first, so the result is local midnight of the stored date,
            // and the stored calendar changes too.
            DateClearHMS();
            return data.getTimeInMillis();
        }
    }
    
    public void setDateAsLong(long data_as_long) {
        if (!SetDateAsLong(data_as_long)) {
            throw new RuntimeException("wrong date");
        }
    }
    
    public boolean SetDateAsLong(long data_as_long) {
        // Keeps the time of day from the millis until getDateAsLong clears it, and always returns
        // true, so setDateAsLong never throws.
        data.setTime(new Date(data_as_long));
        data_is_null = false;
        UpdateText();
        return true;
    }
    
    public void setTextSize(float textSize) {
        obj.setTextSize(textSize);
    }
    
    public float getTextSize() {
        return obj.getTextSize();
    }
    
    public void setTextColor(int color) {
        obj.setTextColor(color);
    }
    
    public int getTextColor() {
        return obj.getTextColors().getDefaultColor();
    }
    
}

/*
 * Robolectric tests of b4aActivityContext, which adds named views to a B4A activity's root layout
 * and finds them again by name whatever the case. They also test xnEditDate's date picker and its
 * sql and long formats. Each test starts CallerActivity, whose onCreate builds the BA, the root
 * wrapper and then the context. Change events that the library raises reach _when_change through
 * the subs the BA loaded.
 */
package it.norvatro.xnObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TabHost;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import renrerio.aclock.fre.Screenshot;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class b4aActivityContextTest {

    /** A caller's activity: its BA raises the library's events on its _sub methods. */
    public static class CallerActivity extends Activity {
        BA ba;
        ActivityWrapper root = new ActivityWrapper();
        b4aActivityContext ctx = new b4aActivityContext();
        /**
         * Counts calls of _when_change, so a test can tell how many change events were raised.
         */
        int changes;
        /**
         * Holds the view that raised the last change event.
         */
        Object sender;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ba = new BA(this, this, null, "caller");
            // Registers this class's _sub methods with the BA, without which _when_change would
            // never be raised.
            ba.loadHtSubs(getClass());
            root.Initialize(ba, "activity");
            setContentView(root.getObject());
            // Runs last because it takes both the BA and the root, and the root is already the
            // content view, so added views land in the shown layout.
            ctx.Initialize(ba, root);
        }

        /**
         * Raised for an edit date with the event name "when"; the later test passes "When" and
         * still reaches it.
         */
        public void _when_change() {
            changes++;
            sender = BA.senderHolder.get();
        }
    }

    private static CallerActivity start() {
        // visible() attaches the window, so after a layout pass getLeft and getWidth hold real
        // values.
        return Robolectric.buildActivity(CallerActivity.class).setup().visible().get();
    }

    /**
     * Only the colour and the on flag vary; on drives both Enabled and Visible. Text size 20, blue
     * text and numeric input stay fixed so the tests can check them.
     */
    private static b4aActivityContextViewOptions options(int color, boolean on) {
        b4aActivityContextViewOptions o = new b4aActivityContextViewOptions();
        o.Color = color;
        o.Enabled = on;
        o.Visible = on;
        o.TextSize = 20;
        o.TextColor = Color.BLUE;
        o.InputType = InputType.TYPE_CLASS_NUMBER;
        return o;
    }

    @Test
    public void addsNamedViewsAndFindsThemIgnoringCase() throws Exception {
        CallerActivity a = start();
        b4aActivityContext ctx = a.ctx;
        // The arguments are name, event name, left, top, width, height, options and text.
        ButtonWrapper ok = ctx.AddViewButton2("ok", "okev", 10, 20, 200, 60, options(Color.YELLOW, true), "OK");
        LabelWrapper lbl = ctx.AddViewLabel3("lbl", "", 10, 100, 300, 40, "Date:");
        xnEditDate ed = ctx.AddViewEditDate2("Date", "when", 10, 150, 300, 60, options(Color.CYAN, true), "20240131");
        EditTextWrapper num = ctx.AddViewEditText2("num", "", 10, 220, 300, 60, options(0, true), "42");
        ctx.AddViewCheckBox3("chk", "", 10, 290, 300, 60, "Check");
        ctx.AddViewSpinner("spn", "", 10, 360, 300, 60);
        ctx.AddViewTabHost("tabs", "", 10, 430, 300, 60);
        // Lets the layout pass run before the geometry checks below.
        ShadowLooper.idleMainLooper();
        ViewGroup root = a.root.getObject();
        assertEquals(7, root.getChildCount());

        Button b = ok.getObject();
        assertSame(root, b.getParent());
        assertEquals(10, b.getLeft());
        assertEquals(20, b.getTop());
        assertEquals(200, b.getWidth());
        assertEquals(60, b.getHeight());
        assertEquals("OK", b.getText().toString());
        assertEquals(Color.YELLOW, ((ColorDrawable) b.getBackground()).getColor());
        assertEquals(Color.BLUE, b.getCurrentTextColor());
        assertEquals(20, ok.getTextSize(), 0.01);
        assertEquals("Date:", lbl.getText());
        // The sql value "20240131" is shown in the display form as "31.01.2024".
        assertEquals("31.01.2024", ed.getObject().getText().toString());
        assertEquals(Color.CYAN, ((ColorDrawable) ed.getObject().getBackground()).getColor());
        assertEquals(InputType.TYPE_CLASS_NUMBER, num.getObject().getInputType());
        assertEquals("42", num.getText());

        // found whatever the case, each as its own kind
        assertSame(b, ctx.ViewGetButton("OK").getObject());
        assertSame(b, ctx.ViewGet("Ok").getObject());
        assertSame(lbl.getObject(), ctx.ViewGetLabel("LBL").getObject());
        assertSame(num.getObject(), ctx.ViewGetEditText("NUM").getObject());
        assertTrue(ctx.ViewGetCheckBox("Chk").getObject() instanceof CheckBox);
        assertTrue(ctx.ViewGetSpinner("SPN").getObject() instanceof Spinner);
        assertTrue(ctx.ViewGetTabHost("Tabs").getObject() instanceof TabHost);
        assertSame(ed, ctx.ViewGetEditDate("DATE"));
        // An edit date's view is a Button, so ViewGetButton finds it under its name, while
        // ViewGetEditDate returns the xnEditDate itself.
        assertSame(ed.getObject(), ctx.ViewGetButton("date").getObject());
        assertTrue(ctx.ViewExists("tabs") && ctx.ViewExistsEditDate("date") && ctx.ViewExistsCheckBox("chk"));

        // null or false for a name it doesn't hold or another kind
        assertNull(ctx.ViewGet("nope"));
        assertNull(ctx.ActivityContextViewGet("nope"));
        assertFalse(ctx.ViewExistsButton("nope"));
        // "ok" names a button, so a lookup as an edit text gives null.
        assertNull(ctx.ViewGetEditText("ok"));
        assertNull(ctx.ViewGetButton("lbl"));
        assertFalse(ctx.ViewExistsEditDate("ok"));
        assertFalse(ctx.ViewExistsSpinner("tabs"));
        assertFalse(ctx.ViewExistsTabHost("spn"));

        // a duplicate name is refused before anything is added
        try {
            ctx.AddViewButton2("Ok", "", 0, 0, 10, 10, options(Color.RED, true), "again");
            fail();
        } catch (RuntimeException e) {
            // The message quotes the name as the caller wrote it, "Ok", not the stored "ok".
            assertEquals("View 'Ok' already exists", e.getMessage());
        }
        assertEquals(7, root.getChildCount());
        // The refused call's red options never reached the existing button.
        assertEquals(Color.YELLOW, ((ColorDrawable) b.getBackground()).getColor());
        // Writes the drawn root layout to an image file.
        Screenshot.save(root, "xnobjects.png");
    }

    @Test
    public void optionsSkipColourZeroAndEditDatesKeepVisibility() {
        CallerActivity a = start();
        b4aActivityContext ctx = a.ctx;
        LabelWrapper lbl = ctx.AddViewLabel3("lbl", "", 0, 0, 100, 40, "x");
        // Setting a colour first shows that options with colour 0 leave the background alone.
        lbl.setColor(Color.GREEN);
        xnEditDate ed = ctx.AddViewEditDate("ed", "", 0, 50, 100, 40);
        // Colour 0 is skipped, while Enabled and Visible false disable the label and make it GONE.
        ctx.ViewSetOptionsLabel("lbl", options(0, false));
        ctx.ViewSetOptionsEditDate("ED", options(0, false));
        assertEquals(Color.GREEN, ((ColorDrawable) lbl.getObject().getBackground()).getColor());
        assertFalse(lbl.getObject().isEnabled());
        assertEquals(View.GONE, lbl.getObject().getVisibility());
        assertFalse(ed.getObject().isEnabled());
        // An edit date ignores Visible false and stays VISIBLE, though it is still disabled.
        assertEquals(View.VISIBLE, ed.getObject().getVisibility());
        assertEquals(Color.BLUE, ed.getTextColor());
        // options for a name registered as another kind
        try {
            // A lookup as a button gives null for a label's name, so applying options throws
            // NullPointerException.
            ctx.ViewSetOptionsButton("lbl", options(0, true));
            fail();
        } catch (NullPointerException expected) {
        }
        // Initialize again starts an empty registry
        ctx.Initialize(a.ba, a.root);
        assertFalse(ctx.ViewExists("lbl"));
    }

    @Test
    public void editDatePickedInItsDialogShowsAndRaisesChange() {
        CallerActivity a = start();
        xnEditDate ed = a.ctx.AddViewEditDate3("d", "When", 10, 10, 300, 60, "20240131");
        Button b = ed.getObject();
        // The dialog opens on the current date; its month is zero-based, so 0 is January.
        b.performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(31, d.getDatePicker().getDayOfMonth());
        assertEquals(0, d.getDatePicker().getMonth());
        // A click while the dialog is showing reuses it rather than opening another.
        b.performClick();
        assertSame(d, ShadowDialog.getLatestDialog());

        // Month 1 is February, and 29 exists because 2024 is a leap year.
        d.getDatePicker().updateDate(2024, 1, 29);
        // The positive button sets the date, shows it and raises one change event with the button
        // as sender.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("29.02.2024", b.getText().toString());
        assertEquals("20240229", ed.getDateAsSql());
        assertEquals(1, a.changes);
        assertSame(b, a.sender);

        // once dismissed a click opens a new dialog; cancelling changes nothing
        b.performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog d2 = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotSame(d, d2);
        d2.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, a.changes);

        // a disabled edit date opens no dialog
        ed.setEnabled(false);
        b.performClick();
        assertSame(d2, ShadowDialog.getLatestDialog());
    }

    @Test
    public void editDateSqlLongFormatsAndClear() {
        // This edit date is built directly with event name "x" and is added to no layout.
        xnEditDate ed = new xnEditDate();
        ed.Initialize(start().ba, "x");
        assertTrue(ed.DateIsNull());
        // On a null date both getters throw, and setDateAsSql throws on month 13.
        for (Runnable r : new Runnable[] {ed::getDateAsSql, ed::getDateAsLong, () -> ed.setDateAsSql("20231301")}) {
            try {
                r.run();
                fail();
            } catch (RuntimeException expected) {
            }
        }
        // rejects a missing day, a wrong length and non-digits, and keeps the date
        assertFalse(ed.SetDateAsSql("20230229"));
        assertFalse(ed.SetDateAsSql("2023022"));
        assertFalse(ed.SetDateAsSql("2023ab01"));
        assertTrue(ed.DateIsNull());
        assertEquals("...", ed.getObject().getText().toString());

        ed.setDateAsSql("20231231");
        assertEquals("31.12.2023", ed.getObject().getText().toString());
        // Changes only the format getDateAsSql writes, here 31/12/2023.
        ed.setFormatSql("dd/MM/yyyy");
        assertEquals("31/12/2023", ed.getDateAsSql());
        assertTrue(ed.SetDateAsSql("20240101"));
        ed.setFormatDisplay("yyyy-MM-dd");
        // Changing the display format doesn't redraw the current text; the next set uses it.
        assertEquals("01.01.2024", ed.getObject().getText().toString());

        ed.setDateAsLong(new GregorianCalendar(2024, 6, 4, 15, 30).getTimeInMillis());
        assertEquals("2024-07-04", ed.getObject().getText().toString());
        // The time of day is dropped, so 15:30 comes back as midnight of 4 July.
        assertEquals(new GregorianCalendar(2024, 6, 4).getTimeInMillis(), ed.getDateAsLong());
        // Month is one-based here and overflow rolls on: month 13 of 2024 becomes January 2025.
        ed.DateSet(2024, 13, 1);
        assertEquals("2025-01-01", ed.getObject().getText().toString());

        ed.DateClear();
        assertTrue(ed.DateIsNull());
        assertEquals("...", ed.getObject().getText().toString());
    }
}

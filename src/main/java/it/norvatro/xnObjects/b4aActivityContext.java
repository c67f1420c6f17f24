/*
 * Builds and tracks the views of one B4A activity by name. Each AddView* call creates and
 * initializes a typed wrapper, attaches its view to the activity at the given position and size,
 * and records it in the shared b4aActivityContextViews registry. The *2 variants then apply a
 * b4aActivityContextViewOptions and a text or date, while the *3 variants apply only the text or
 * date. ViewGet* and ViewExists* look the name up in that registry and rewrap the stored view in
 * the requested type when its object matches. Initialize must run before any other call except
 * Log, since it creates the registry and stores the BA and activity used by the rest.
 */
package it.norvatro.xnObjects;

import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper.B4ASpinner;
import anywheresoftware.b4a.objects.TabHostWrapper;

@BA.ShortName("b4aActivityContext")
@BA.ActivityObject
public class b4aActivityContext {

    /**
     * Passed, together with the event name, to each new wrapper's Initialize.
     */
    private BA ba;
    /**
     * Activity that AddView and AddViewEditDate attach the new views to.
     */
    private ActivityWrapper activity;
    
    /**
     * Name-to-view registry, replaced by each Initialize call; a second Initialize forgets every
     * view registered before, while those views stay attached to the activity.
     */
    private b4aActivityContextViews views;

    public void Initialize(BA ba, ActivityWrapper activity) {
        this.ba = ba;
        this.activity = activity;
        views = new b4aActivityContextViews();
    }
    
    /**
     * Appends a space after each part, the last one included, and writes the result to the Android
     * debug log under the tag B4A; for example Log("a", "b") logs "a b ".
     */
    public void Log(String... msg) {
        StringBuilder out = new StringBuilder();
        for (String m : msg) {
            out.append(m);
            out.append(" ");
        }
        Log.d("B4A", out.toString());
    }
    
    /**
     * True when the name is registered at all, whatever its type; each typed variant below is true
     * only when its ViewGet* can return that type.
     */
    public boolean ViewExists(String name) {
        return ViewGet(name) != null;
    }
    
    public boolean ViewExistsButton(String name) {
        return ViewGetButton(name) != null;
    }
    
    public boolean ViewExistsEditText(String name) {
        return ViewGetEditText(name) != null;
    }
    
    public boolean ViewExistsLabel(String name) {
        return ViewGetLabel(name) != null;
    }
    
    public boolean ViewExistsCheckBox(String name) {
        return ViewGetCheckBox(name) != null;
    }
    
    public boolean ViewExistsSpinner(String name) {
        return ViewGetSpinner(name) != null;
    }
    
    public boolean ViewExistsEditDate(String name) {
        return ViewGetEditDate(name) != null;
    }
    
    public boolean ViewExistsTabHost(String name) {
        return ViewGetTabHost(name) != null;
    }
    
    /**
     * Names compare case-insensitively in the registry, so "Ok" finds a view registered as "OK";
     * an unknown name gives null.
     */
    public ConcreteViewWrapper ViewGet(String name) {
        b4aActivityContextView v = views.Get(name);
        if (v == null) {
            return null;
        } else {
            return v.getView();
        }
    }

    /**
     * Returns the registry entry itself, which, unlike ViewGet, also exposes its type tag and
     * stored xnEditDate; null for an unknown name.
     */
    public b4aActivityContextView ActivityContextViewGet(String name) {
        b4aActivityContextView v = views.Get(name);
        if (v == null) {
            return null;
        } else {
            return v;
        }
    }
    
    /**
     * Tests the unwrapped object's class rather than how the view was added, and builds a new
     * ButtonWrapper around the same Button on each call; null when the name is unknown or the
     * object is not a Button.
     */
    public ButtonWrapper ViewGetButton(String name) {
        ButtonWrapper res = null;
        ConcreteViewWrapper v = ViewGet(name);
        if (v != null && v.getObjectOrNull() instanceof Button) {
            res = new ButtonWrapper();
            res.setObject((Button)v.getObject());
        }
        return res;
    }
    
    public EditTextWrapper ViewGetEditText(String name) {
        EditTextWrapper res = null;
        ConcreteViewWrapper v = ViewGet(name);
        if (v != null && v.getObjectOrNull() instanceof EditText) {
            res = new EditTextWrapper();
            res.setObject((EditText)v.getObject());
        }
        return res;
    }

    public LabelWrapper ViewGetLabel(String name) {
        LabelWrapper res = null;
        ConcreteViewWrapper v = ViewGet(name);
        // Any TextView matches, so in Android this is also true for a registered Button, EditText
        // or CheckBox, which all extend TextView.
        if (v != null && v.getObjectOrNull() instanceof TextView) {
            res = new LabelWrapper();
            res.setObject((TextView)v.getObject());
        }
        return res;
    }
    
    public CheckBoxWrapper ViewGetCheckBox(String name) {
        CheckBoxWrapper res = null;
        ConcreteViewWrapper v = ViewGet(name);
        if (v != null && v.getObjectOrNull() instanceof CheckBox) {
            res = new CheckBoxWrapper();
            res.setObject((CheckBox)v.getObject());
        }
        return res;
    }
    
    public SpinnerWrapper ViewGetSpinner(String name) {
        SpinnerWrapper res = null;
        ConcreteViewWrapper v = ViewGet(name);
        if (v != null && v.getObjectOrNull() instanceof Spinner) {
            res = new SpinnerWrapper();
            res.setObject((B4ASpinner)v.getObject());
        }
        return res;
    }    
    
    /**
     * Chosen by the entry's type tag instead of an instanceof test, because an xnEditDate wraps a
     * plain Button and its object alone cannot tell it from a button.
     */
    public xnEditDate ViewGetEditDate(String name) {
        xnEditDate res = null;
        b4aActivityContextView v = ActivityContextViewGet(name);
        if (v != null && v.getType() == b4aActivityContextViewType.acvtEditDate) {
            res = v.getEditDate();
        }
        return res;
    }
    
    public TabHostWrapper ViewGetTabHost(String name) {
        TabHostWrapper res = null;
        ConcreteViewWrapper v = ViewGet(name);
        if (v != null && v.getObjectOrNull() instanceof TabHost) {
            res = new TabHostWrapper();
            res.setObject((TabHost)v.getObject());
        }
        return res;
    }
    
    /**
     * Rewraps the same underlying view in a generic ConcreteViewWrapper so AddView and
     * ViewSetOptions can treat every type alike; the overloads below do the same per type, and v
     * must be non-null because getObject is called on it.
     */
    public ConcreteViewWrapper ToConcreteViewWrapper(ButtonWrapper v) {
        return (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), v.getObject());
    }

    public ConcreteViewWrapper ToConcreteViewWrapper(EditTextWrapper v) {
        return (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), v.getObject());
    }

    public ConcreteViewWrapper ToConcreteViewWrapper(LabelWrapper v) {
        return (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), v.getObject());
    }

    public ConcreteViewWrapper ToConcreteViewWrapper(CheckBoxWrapper v) {
        return (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), v.getObject());
    }

    public ConcreteViewWrapper ToConcreteViewWrapper(SpinnerWrapper v) {
        return (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), v.getObject());
    }

    public ConcreteViewWrapper ToConcreteViewWrapper(TabHostWrapper v) {
        return (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), v.getObject());
    }
    
    public void AddView(ConcreteViewWrapper v, String name, String event_name, int left, int top, int width, int height) {
        // Rejects a duplicate name before the view is attached, so the RuntimeException leaves the
        // activity unchanged; registering only after activity.AddView returns keeps the registry
        // from holding a view that never reached the screen.
        views.Check(name);
        activity.AddView(v.getObject(), left, top, width, height);
        views.Put(name, v);
    }

    public ButtonWrapper AddViewButton(String name, String event_name, int left, int top, int width, int height) {
        ButtonWrapper v = new ButtonWrapper();
        // Initialize creates the view inside the wrapper and ties it to event_name; it has to come
        // first so there is an object to rewrap and attach.
        v.Initialize(ba, event_name);
        AddView(ToConcreteViewWrapper(v), name, event_name, left, top, width, height);
        return v;
    }
    
    public EditTextWrapper AddViewEditText(String name, String event_name, int left, int top, int width, int height) {
        EditTextWrapper v = new EditTextWrapper();
        v.Initialize(ba, event_name);
        AddView(ToConcreteViewWrapper(v), name, event_name, left, top, width, height);
        return v;
    }

    public LabelWrapper AddViewLabel(String name, String event_name, int left, int top, int width, int height) {
        LabelWrapper v = new LabelWrapper();
        v.Initialize(ba, event_name);
        AddView(ToConcreteViewWrapper(v), name, event_name, left, top, width, height);
        return v;
    }
    
    public CheckBoxWrapper AddViewCheckBox(String name, String event_name, int left, int top, int width, int height) {
        CheckBoxWrapper v = new CheckBoxWrapper();
        v.Initialize(ba, event_name);
        AddView(ToConcreteViewWrapper(v), name, event_name, left, top, width, height);
        return v;
    }
    
    public SpinnerWrapper AddViewSpinner(String name, String event_name, int left, int top, int width, int height) {
        SpinnerWrapper v = new SpinnerWrapper();
        v.Initialize(ba, event_name);
        AddView(ToConcreteViewWrapper(v), name, event_name, left, top, width, height);
        return v;
    }
    
    public xnEditDate AddViewEditDate(String name, String event_name, int left, int top, int width, int height) {
        xnEditDate v = new xnEditDate();
        v.Initialize(ba, event_name);
        // Repeats AddView's steps inline because the registry needs the xnEditDate overload of
        // Put, which keeps the xnEditDate itself so ViewGetEditDate can return it later.
        views.Check(name);
        activity.AddView(v.getObject(), left, top, width, height);
        views.Put(name, v);
        return v;
    }    

    public TabHostWrapper AddViewTabHost(String name, String event_name, int left, int top, int width, int height) {
        TabHostWrapper v = new TabHostWrapper();
        v.Initialize(ba, event_name);
        AddView(ToConcreteViewWrapper(v), name, event_name, left, top, width, height);
        return v;
    }
    
    public ButtonWrapper AddViewButton2(String name, String event_name, int left, int top, int width, int height,
            b4aActivityContextViewOptions o, String text) {
        ButtonWrapper v = AddViewButton(name, event_name, left, top, width, height);
        // Options are looked up by name, so they can be applied only after AddViewButton has
        // registered the view; the text is set last.
        ViewSetOptionsButton(name, o);
        v.setText(text);
        return v;
    }

    public EditTextWrapper AddViewEditText2(String name, String event_name, int left, int top, int width, int height, 
            b4aActivityContextViewOptions o, String text) {
        EditTextWrapper v = AddViewEditText(name, event_name, left, top, width, height);
        ViewSetOptionsEditText(name, o);
        v.setText(text);
        return v;
    }
    
    public LabelWrapper AddViewLabel2(String name, String event_name, int left, int top, int width, int height,
            b4aActivityContextViewOptions o, String text) {
        LabelWrapper v = AddViewLabel(name, event_name, left, top, width, height);
        ViewSetOptionsLabel(name, o);
        v.setText(text);
        return  v;
    }
    
    public CheckBoxWrapper AddViewCheckBox2(String name, String event_name, int left, int top, int width, int height,
            b4aActivityContextViewOptions o, String text) {
        CheckBoxWrapper v = AddViewCheckBox(name, event_name, left, top, width, height);
        ViewSetOptionsCheckBox(name, o);
        v.setText(text);
        return  v;
    }
    
    public SpinnerWrapper AddViewSpinner2(String name, String event_name, int left, int top, int width, int height,
            b4aActivityContextViewOptions o) {
        SpinnerWrapper v = AddViewSpinner(name, event_name, left, top, width, height);
        ViewSetOptionsSpinner(name, o);
        return  v;
    }

    public xnEditDate AddViewEditDate2(String name, String event_name, int left, int top, int width, int height,
            b4aActivityContextViewOptions o, String date_as_sql) {
        xnEditDate v = AddViewEditDate(name, event_name, left, top, width, height);
        ViewSetOptionsEditDate(name, o);
        // setDateAsSql throws on a string it cannot accept, and by then the view is already
        // attached and registered, so the name stays taken.
        v.setDateAsSql(date_as_sql);
        return  v;
    }

    public TabHostWrapper AddViewTabHost2(String name, String event_name, int left, int top, int width, int height,
            b4aActivityContextViewOptions o) {
        TabHostWrapper v = AddViewTabHost(name, event_name, left, top, width, height);
        ViewSetOptionsTabHost(name, o);
        return  v;
    }
    
    /**
     * Like AddViewButton2 but without options: only the text is set on the new button.
     */
    public ButtonWrapper AddViewButton3(String name, String event_name, int left, int top, int width, int height,
            String text) {
        ButtonWrapper v = AddViewButton(name, event_name, left, top, width, height);
        v.setText(text);
        return v;
    }

    public EditTextWrapper AddViewEditText3(String name, String event_name, int left, int top, int width, int height, 
            String text) {
        EditTextWrapper v = AddViewEditText(name, event_name, left, top, width, height);
        v.setText(text);
        return v;
    }
    
    public LabelWrapper AddViewLabel3(String name, String event_name, int left, int top, int width, int height,
            String text) {
        LabelWrapper v = AddViewLabel(name, event_name, left, top, width, height);
        v.setText(text);
        return  v;
    }
    
    public CheckBoxWrapper AddViewCheckBox3(String name, String event_name, int left, int top, int width, int height,
            String text) {
        CheckBoxWrapper v = AddViewCheckBox(name, event_name, left, top, width, height);
        v.setText(text);
        return  v;
    }
    
    public xnEditDate AddViewEditDate3(String name, String event_name, int left, int top, int width, int height,
            String date_as_sql) {
        xnEditDate v = AddViewEditDate(name, event_name, left, top, width, height);
        v.setDateAsSql(date_as_sql);
        return  v;
    }
    
    /**
     * A Color of 0 counts as no color and leaves the view's current color as it is, while Enabled
     * and Visible are always applied from the options.
     */
    private void ViewSetOptions(ConcreteViewWrapper v, b4aActivityContextViewOptions o) {
        if (o.Color != 0) {
            v.setColor(o.Color);
        }
        v.setEnabled(o.Enabled);
        v.setVisible(o.Visible);
    }

    /**
     * Counterpart for xnEditDate, applying only Color, under the same zero rule, and Enabled.
     */
    private void ViewSetOptions(xnEditDate v, b4aActivityContextViewOptions o) {
        if (o.Color != 0) {
            v.setColor(o.Color);
        }
        v.setEnabled(o.Enabled);
    }
    
    /**
     * The name must refer to a registered Button, since ViewGetButton returns null otherwise and
     * the calls that follow then fail with a NullPointerException; each ViewSetOptions* below has
     * the same precondition for its own type.
     */
    public void ViewSetOptionsButton(String name, b4aActivityContextViewOptions o) {
        ButtonWrapper v = ViewGetButton(name);
        ViewSetOptions(ToConcreteViewWrapper(v), o);
        // TextSize and TextColor have no zero rule, so they are always overwritten, a TextColor of
        // 0 included.
        v.setTextSize(o.TextSize);
        v.setTextColor(o.TextColor);
    }    

    public void ViewSetOptionsEditText(String name, b4aActivityContextViewOptions o) {
        EditTextWrapper v = ViewGetEditText(name);
        ViewSetOptions(ToConcreteViewWrapper(v), o);
        v.setTextSize(o.TextSize);
        v.setTextColor(o.TextColor);
        // Only the EditText variant also takes InputType from the options.
        v.setInputType(o.InputType);
    }
    
    public void ViewSetOptionsLabel(String name, b4aActivityContextViewOptions o) {
        LabelWrapper v = ViewGetLabel(name);
        ViewSetOptions(ToConcreteViewWrapper(v), o);
        v.setTextSize(o.TextSize);
        v.setTextColor(o.TextColor);
    }
    
    public void ViewSetOptionsCheckBox(String name, b4aActivityContextViewOptions o) {
        CheckBoxWrapper v = ViewGetCheckBox(name);
        ViewSetOptions(ToConcreteViewWrapper(v), o);
        v.setTextSize(o.TextSize);
        v.setTextColor(o.TextColor);
    }
    
    public void ViewSetOptionsSpinner(String name, b4aActivityContextViewOptions o) {
        SpinnerWrapper v = ViewGetSpinner(name);
        ViewSetOptions(ToConcreteViewWrapper(v), o);
        v.setTextSize(o.TextSize);
        v.setTextColor(o.TextColor);
    }

    public void ViewSetOptionsEditDate(String name, b4aActivityContextViewOptions o) {
        xnEditDate v = ViewGetEditDate(name);
        // Uses the xnEditDate overload, since there is no ToConcreteViewWrapper overload for an
        // edit date.
        ViewSetOptions(v, o);
        v.setTextSize(o.TextSize);
        v.setTextColor(o.TextColor);
    }
    
    public void ViewSetOptionsTabHost(String name, b4aActivityContextViewOptions o) {
        // Tab hosts receive only the shared color, enabled and visible settings, with no text size
        // or color.
        ConcreteViewWrapper v = ToConcreteViewWrapper(ViewGetTabHost(name));
        ViewSetOptions(v, o);
    }
    
}

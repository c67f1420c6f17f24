package it.norvatro.xnObjects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;

/**
 * One named entry of the registry. An edit date's view is its Button, so the lookups by view
 * class find it too.
 */
@BA.ShortName("b4aActivityContextView")
public class b4aActivityContextView {

    private String name;
    private ConcreteViewWrapper view;
    private b4aActivityContextViewType type;
    private xnEditDate edit_date;

    public b4aActivityContextView(String name, ConcreteViewWrapper v) {
        this.name = name;
        this.view = v;
        this.type = b4aActivityContextViewType.acvtView;
        this.edit_date = null;
    }

    public b4aActivityContextView(String name, xnEditDate v) {
        this.name = name;
        this.view = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), v.getObject());
        this.type = b4aActivityContextViewType.acvtEditDate;
        this.edit_date = v;
    }

    public String getName() {
        return name;
    }

    public ConcreteViewWrapper getView() {
        return view;
    }

    public b4aActivityContextViewType getType() {
        return type;
    }

    /**
     * Null unless the entry is an edit date.
     */
    public xnEditDate getEditDate() {
        return edit_date;
    }

}

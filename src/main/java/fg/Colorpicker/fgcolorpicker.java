/*
 * Builds a colour-picker dialog in code and reports the chosen colour back to whoever created it.
 * _initialize must run first. It sets up the runtime context, which also runs _class_globals to
 * create every wrapper. It then fills the ten-colour list, and _initviews lays out the panels,
 * swatches and sliders and hides the dialog. _showdialog makes the dialog visible; swatch clicks
 * and slider moves both update the shared _selectedcolor, OK hides the dialog and passes that
 * value to the caller's <event>_GetResult sub, and Cancel only hides it.
 */
package fg.Colorpicker;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class fgcolorpicker extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Method table shared by every instance: the first instance loads it by reflection, and later
     * instances reuse it when building their BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
      if (ba == null) {
          ba = new BA(_ba, this, htSubs, "fg.Colorpicker.fgcolorpicker");
          if (htSubs == null) {
              ba.loadHtSubs(this.getClass());
              htSubs = ba.htSubs;
          }
          
      }
      // Runs _class_globals, by reflection in shell mode and through the event mechanism
      // otherwise, so all wrapper fields are fresh objects before _initialize continues.
      if (BA.isShellModeRuntimeCheck(ba))
          this.getClass().getMethod("_class_globals", fg.Colorpicker.fgcolorpicker.class).invoke(this, new Object[] {null});
      else
          ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public  anywheresoftware.b4a.phone.Phone _phone = null;
public  anywheresoftware.b4a.objects.ButtonWrapper _okbutton = null;
public  anywheresoftware.b4a.objects.ButtonWrapper _cancelbutton = null;
public  anywheresoftware.b4a.objects.PanelWrapper _dialogpanel = null;
public  anywheresoftware.b4a.objects.PanelWrapper _headerpanel = null;
public  anywheresoftware.b4a.objects.PanelWrapper _contentpanel = null;
public  anywheresoftware.b4a.objects.PanelWrapper _swatchpanel = null;
public  anywheresoftware.b4a.objects.PanelWrapper _sliderpanel = null;
public  anywheresoftware.b4a.objects.PanelWrapper _buttonpanel = null;
public  anywheresoftware.b4a.objects.LabelWrapper _titlelabel = null;
public  anywheresoftware.b4a.objects.LabelWrapper _previewlabel = null;
public  anywheresoftware.b4a.objects.SeekBarWrapper _rseekbar = null;
public  anywheresoftware.b4a.objects.SeekBarWrapper _bseekbar = null;
public  anywheresoftware.b4a.objects.SeekBarWrapper _gseekbar = null;
/**
 * Ten swatch labels; index i shows and tags the colour at index i of _collist, so both must keep
 * the same length.
 */
public  anywheresoftware.b4a.objects.LabelWrapper[] _lblcol = null;
public  anywheresoftware.b4a.objects.collections.List _collist = null;
/**
 * Colour that OK reports; it is set from a swatch's tag or rebuilt from the three sliders.
 */
public  int _selectedcolor = 0;
/**
 * True while a clicked swatch shows its highlight border; the next user slider move clears it.
 */
public  boolean _pickedcolor = false;
/**
 * Object whose <_eventname>_GetResult sub receives the result on OK.
 */
public  Object _callingsub = null;
public  String _eventname = "";
  public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Always answers that no sub was found, so calls fall back to the method table loaded in
// innerInitialize.
return BA.SubDelegator.SubNotFound;
}
// Splits a colour into its alpha, red, green and blue bytes
public int[] _argbtoargs(int _color) throws Exception{
int[] _array = null;
_array = new int[(int) (4)];
;
// Masking and then shifting without sign extension keeps alpha in 0..255, so 0x80FF4020 yields
// 128, followed by 255, 64 and 32 in the other three entries.
_array[(int) (0)] = __c.Bit.UnsignedShiftRight(__c.Bit.And(_color,(int) (0xff000000)),(int) (24));
_array[(int) (1)] = __c.Bit.UnsignedShiftRight(__c.Bit.And(_color,(int) (0x00ff0000)),(int) (16));
_array[(int) (2)] = __c.Bit.UnsignedShiftRight(__c.Bit.And(_color,(int) (0x0000ff00)),(int) (8));
_array[(int) (3)] = __c.Bit.And(_color,(int) (0x000000ff));
return _array;
}
/**
 * Closes without any callback; _selectedcolor keeps whatever the controls last set.
 */
public String  _btncancel_click() throws Exception{
_dialogpanel.setVisible(__c.False);
return "";
}
public String  _btnok_click() throws Exception{
_dialogpanel.setVisible(__c.False);
// If the caller lacks the sub, no callback is made, but the dialog still closes.
if (__c.SubExists(ba,_callingsub,_eventname+"_GetResult")) {
__c.CallSubNew2(ba,_callingsub,_eventname+"_GetResult",(Object)(_selectedcolor));};
return "";
}
public String  _class_globals() throws Exception{
_phone = new anywheresoftware.b4a.phone.Phone();
_okbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
_cancelbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
_dialogpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_headerpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_contentpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_swatchpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_sliderpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_buttonpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_titlelabel = new anywheresoftware.b4a.objects.LabelWrapper();
_previewlabel = new anywheresoftware.b4a.objects.LabelWrapper();
_rseekbar = new anywheresoftware.b4a.objects.SeekBarWrapper();
_bseekbar = new anywheresoftware.b4a.objects.SeekBarWrapper();
_gseekbar = new anywheresoftware.b4a.objects.SeekBarWrapper();
// Fixed at ten, matching the ten colours _initialize adds and the 0..9 loops in _initviews and
// _refreshcolorcells.
_lblcol = new anywheresoftware.b4a.objects.LabelWrapper[(int) (10)];
{
int d0 = _lblcol.length;
for (int i0 = 0;i0 < d0;i0++) {
_lblcol[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
_collist = new anywheresoftware.b4a.objects.collections.List();
_selectedcolor = 0;
_pickedcolor = false;
// Placeholder until _initialize stores the caller.
_callingsub = new Object();
_eventname = "";
return "";
}
/**
 * Wraps the dialog panel's Android view as a generic view so it can be placed in a layout; this
 * class never adds the panel to a parent itself.
 */
public anywheresoftware.b4a.objects.ConcreteViewWrapper  _getdialogview() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _vw = null;
_vw = (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_dialogpanel.getObject()));
return _vw;
}
public boolean  _getdialogvisible() throws Exception{
return _dialogpanel.getVisible();
}
public String  _initviews() throws Exception{
int _i = 0;
int _cellwidth = 0;
int _cellheight = 0;
int _startx = 0;
int _offsetx = 0;
int _offsety = 0;
// This event prefix routes backdrop clicks to _pnlkeyboardbackgroud_click.
_dialogpanel.Initialize(ba,"pnlKeyboardBackgroud");
_headerpanel.Initialize(ba,"");
_contentpanel.Initialize(ba,"");
_swatchpanel.Initialize(ba,"");
_sliderpanel.Initialize(ba,"");
_buttonpanel.Initialize(ba,"");
_titlelabel.Initialize(ba,"");
// All three seekbars share one event prefix, so any move goes to _skbar_valuechanged.
_rseekbar.Initialize(ba,"skbar");
_bseekbar.Initialize(ba,"skbar");
_gseekbar.Initialize(ba,"skbar");
_previewlabel.Initialize(ba,"");
_setlabelcolor(_previewlabel,__c.Colors.White);
_rseekbar.setMax((int) (255));
_rseekbar.setColor(__c.Colors.Red);
_bseekbar.setMax((int) (255));
_bseekbar.setColor(__c.Colors.Blue);
_gseekbar.setMax((int) (255));
_gseekbar.setColor(__c.Colors.Green);
_okbutton.Initialize(ba,"btnOK");
_cancelbutton.Initialize(ba,"btnCancel");
// Centres a 320x365 dip content panel; on a 1080 px wide screen at density 3, x = (1080 - 960) / 2
// = 60 px.
_dialogpanel.AddView((android.view.View)(_contentpanel.getObject()),(int) ((__c.PerXToCurrent((float) (100),ba)-__c.DipToCurrent((int) (320)))/(double)2),(int) ((__c.PerYToCurrent((float) (100),ba)-__c.DipToCurrent((int) (365)))/(double)2),__c.DipToCurrent((int) (320)),__c.DipToCurrent((int) (365)));
_dialogpanel.setColor(__c.Colors.ARGB((int) (20),(int) (0),(int) (0),(int) (0)));
_dialogpanel.setElevation((float) (__c.DipToCurrent((int) (2))));
_contentpanel.setBackground((android.graphics.drawable.Drawable)(_phone.GetResourceDrawable((int) (android.R.drawable.dialog_frame))));
// Later widths read _contentpanel.getWidth(), which is 320 dip only because the panel was just
// added at that size; the sections stack at 0, 55, 175 and 300 dip.
_contentpanel.AddView((android.view.View)(_headerpanel.getObject()),(int) (0),(int) (0),_contentpanel.getWidth(),__c.DipToCurrent((int) (45)));
_contentpanel.AddView((android.view.View)(_swatchpanel.getObject()),(int) (0),__c.DipToCurrent((int) (55)),_contentpanel.getWidth(),__c.DipToCurrent((int) (120)));
_contentpanel.AddView((android.view.View)(_sliderpanel.getObject()),(int) (0),__c.DipToCurrent((int) (175)),_contentpanel.getWidth(),__c.DipToCurrent((int) (115)));
_contentpanel.AddView((android.view.View)(_buttonpanel.getObject()),(int) (0),__c.DipToCurrent((int) (300)),_contentpanel.getWidth(),__c.DipToCurrent((int) (50)));
_headerpanel.setColor(__c.Colors.LightGray);
_headerpanel.AddView((android.view.View)(_titlelabel.getObject()),__c.DipToCurrent((int) (15)),__c.DipToCurrent((int) (5)),_headerpanel.getWidth()-__c.DipToCurrent((int) (30)),__c.DipToCurrent((int) (40)));
_titlelabel.setGravity((int) (__c.Gravity.CENTER_VERTICAL+__c.Gravity.LEFT));
_titlelabel.setTextColor(__c.Colors.Black);
_titlelabel.setTextSize((float) (20));
_buttonpanel.setColor(__c.Colors.LightGray);
// At 320 dip wide, Cancel spans 15 to 150 dip and OK spans 170 to 305, each 135 dip wide.
_buttonpanel.AddView((android.view.View)(_cancelbutton.getObject()),__c.DipToCurrent((int) (15)),(int) (0),(int) (_contentpanel.getWidth()/(double)2-__c.DipToCurrent((int) (25))),_buttonpanel.getHeight());
_buttonpanel.AddView((android.view.View)(_okbutton.getObject()),(int) (_contentpanel.getWidth()/(double)2+__c.DipToCurrent((int) (10))),(int) (0),(int) (_contentpanel.getWidth()/(double)2-__c.DipToCurrent((int) (25))),_buttonpanel.getHeight());
_sliderpanel.AddView((android.view.View)(_rseekbar.getObject()),__c.DipToCurrent((int) (20)),(int) (0),(int) (_contentpanel.getWidth()/(double)1.5),__c.DipToCurrent((int) (35)));
_sliderpanel.AddView((android.view.View)(_gseekbar.getObject()),__c.DipToCurrent((int) (20)),__c.DipToCurrent((int) (40)),(int) (_contentpanel.getWidth()/(double)1.5),__c.DipToCurrent((int) (35)));
_sliderpanel.AddView((android.view.View)(_bseekbar.getObject()),__c.DipToCurrent((int) (20)),__c.DipToCurrent((int) (80)),(int) (_contentpanel.getWidth()/(double)1.5),__c.DipToCurrent((int) (35)));
// The preview sits to the right of the sliders; at 320 dip the sliders are about 213 dip wide, so
// the preview starts at 238 and is about 62 dip wide.
_sliderpanel.AddView((android.view.View)(_previewlabel.getObject()),(int) (_bseekbar.getWidth()+__c.DipToCurrent((int) (25))),(int) (0),(int) (_contentpanel.getWidth()-_bseekbar.getWidth()-__c.DipToCurrent((int) (45))),_sliderpanel.getHeight());
// Two rows of five square swatches, centred horizontally in the swatch panel
_offsety = __c.DipToCurrent((int) (5));
// At density 1 and 320 dip, a cell is 290/6, about 48; five cells plus four 5 dip gaps take 260,
// so startx is 30 and the second row starts at y 58.
_cellwidth = (int) ((_contentpanel.getWidth()-__c.DipToCurrent((int) (30)))/(double)6);
_cellheight = _cellwidth;
_startx = (int) ((_contentpanel.getWidth()-(_cellwidth*5+__c.DipToCurrent((int) (20))))/(double)2);
_offsetx = _startx;
{
final int step182 = 1;
final int limit182 = (int) (9);
for (_i = (int) (0) ; (step182 > 0 && _i <= limit182) || (step182 < 0 && _i >= limit182); _i = ((int)(0 + _i + step182)) ) {
_lblcol[_i].Initialize(ba,"lblCols");
// The tag carries the swatch colour, so _lblcols_click can read it back from the sender.
_lblcol[_i].setTag(_collist.Get(_i));
_swatchpanel.AddView((android.view.View)(_lblcol[_i].getObject()),_offsetx,_offsety,_cellwidth,_cellheight);
_offsetx = (int) (_offsetx+_cellwidth+__c.DipToCurrent((int) (5)));
// After the fifth swatch, start the second row
if (_i==4) { 
_offsety = (int) (_offsety+_cellheight+__c.DipToCurrent((int) (5)));
_offsetx = _startx;
 };
 }
};
// Paints every swatch before the dialog is first shown and clears _pickedcolor.
_refreshcolorcells();
_dialogpanel.setVisible(__c.False);
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _caller,String _e_n) throws Exception{
// Must come first, because it recreates the fields, including _collist, that the next steps fill.
innerInitialize(_ba);
_callingsub = _caller;
_eventname = _e_n;
_collist.Initialize();
// Ten colours, one per swatch, in swatch order; _initviews reads them by index 0..9.
_collist.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new int[]{__c.Colors.Black,__c.Colors.Blue,__c.Colors.Cyan,__c.Colors.DarkGray,__c.Colors.Gray,__c.Colors.Green,__c.Colors.LightGray,__c.Colors.Magenta,__c.Colors.Red,__c.Colors.White}));
_initviews();
return "";
}
public String  _lblcols_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
int[] _rgbint = null;
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
// The sender is whichever of the ten swatch labels was tapped, since they all share the lblCols
// prefix.
_lbl.setObject((android.widget.TextView)(__c.Sender(ba)));
_selectedcolor = (int)(BA.ObjectToNumber(_lbl.getTag()));
_rgbint = _argbtoargs(_selectedcolor);
// Only red, green and blue go to the sliders; the alpha in index 0 is dropped.
_rseekbar.setValue(_rgbint[(int) (1)]);
_gseekbar.setValue(_rgbint[(int) (2)]);
_bseekbar.setValue(_rgbint[(int) (3)]);
// Resets every swatch border and clears _pickedcolor; the clicked swatch is then highlighted and
// the flag set again.
_refreshcolorcells();
_pickedcolor = __c.True;
// Gives the tapped swatch a border in a fixed highlight colour in place of the white one.
_setlabelcolor(_lbl,(int) (0xfffb9e05));
// Refills the swatch and the preview with the chosen colour after the border drawable replaced the
// background.
_lbl.setColor(_selectedcolor);
_previewlabel.setColor(_selectedcolor);
return "";
}
/**
 * Backdrop clicks arrive here and change nothing.
 */
public String  _pnlkeyboardbackgroud_click() throws Exception{
return "";
}
/**
 * Restores each swatch to a white border and its list colour, removing any highlight.
 */
public String  _refreshcolorcells() throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (9);
for (_i = (int) (0) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
// The border drawable goes on first and the fill colour second, the same order used for a picked
// swatch.
_setlabelcolor(_lblcol[_i],__c.Colors.White);
_lblcol[_i].setColor((int)(BA.ObjectToNumber(_collist.Get(_i))));
 }
};
_pickedcolor = __c.False;
return "";
}
/**
 * Unlike _showdialog, this leaves the texts as they were and does not bring the panel to the
 * front.
 */
public String  _setdialogvisible(boolean _tf) throws Exception{
_dialogpanel.setVisible(_tf);
return "";
}
public String  _setlabelcolor(anywheresoftware.b4a.objects.LabelWrapper _lbl,int _clr) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// Transparent fill, 5 dip corner radius and a 2 dip border in _clr.
_cd.Initialize2(__c.Colors.Transparent,__c.DipToCurrent((int) (5)),__c.DipToCurrent((int) (2)),_clr);
// Replaces the label's background; callers set the fill colour after this call.
_lbl.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
return "";
}
public String  _showdialog(String _title,String _okbuttonlabel,String _cancelbuttonlabel) throws Exception{
_titlelabel.setText((Object)(_title));
_okbutton.setText((Object)(_okbuttonlabel));
_cancelbutton.setText((Object)(_cancelbuttonlabel));
_dialogpanel.setVisible(__c.True);
// Keeps the dialog above sibling views in the same parent.
_dialogpanel.BringToFront();
return "";
}
public String  _skbar_valuechanged(int _value,boolean _userchanged) throws Exception{
// Colors.RGB always gives an opaque colour; for example, R=255, G=128, B=0 gives 0xFFFF8000.
_selectedcolor = __c.Colors.RGB(_rseekbar.getValue(),_gseekbar.getValue(),_bseekbar.getValue());
_previewlabel.setColor(_selectedcolor);
// Only a user drag clears a swatch highlight; values set from code, as in _lblcols_click, report
// userchanged false.
if (_pickedcolor && _userchanged) { 
_refreshcolorcells();};
return "";
}
}

/*
 * Runs the app's launcher activity in B4A style. onCreate builds the activity's BA. On the
 * process's first start it also builds the process-wide BA and runs the globals of this module and
 * of sys and math. Activity_Create is raised only after the first layout pass. It adds three menu
 * items, prepares a tastrochart for the current moment and shows the chart text. The menu items
 * switch between the chart, wheel and prefs layouts by clearing the activity's views and loading
 * another layout.
 */
package renrerio.aclock.fre;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewTreeObserver;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/** The launcher activity: shows the chart for now in layout "chart"; the menu opens the wheel and prefs layouts. */
public class main extends Activity {
	/**
	 * Maps each sub name to its method. It is filled once per process and shared through this
	 * static field by every later instance.
	 */
	private static HashMap<String, Method> htSubs;
	public static main mostCurrent;
	public static BA processBA;
	public BA activityBA;
	public ActivityWrapper _activity;
	public Common __c = null;
	public static String[] _bodynames = null;
	public tastrochart _chart = null;
	public PanelWrapper _pnchart = null;
	public PanelWrapper _pnwheel = null;
	public PanelWrapper _pnprefs = null;
	public LabelWrapper _lblchart = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// processBA is static, so it is null only on the first creation in this process. Later
		// creations reuse it and skip the globals.
		boolean _firsttime = processBA == null;
		activityBA = new BA(this, this, htSubs, "renrerio.aclock.fre.main");
		// The first BA gets a null map, and loadHtSubs fills it from this class. The result is
		// kept for every later activity.
		if (htSubs == null) {
			activityBA.loadHtSubs(getClass());
			htSubs = activityBA.htSubs;
		}
		try {
			if (_firsttime) {
				// The process BA is built on the application context, so it outlives this
				// activity.
				processBA = new BA(getApplicationContext(), null, htSubs, "renrerio.aclock.fre.main");
				_process_globals();
				sys._process_globals();
				math._process_globals();
			}
			activityBA.processBA = processBA;
			_activity = new ActivityWrapper();
			_activity.setObject(new BALayout(this));
			setContentView(_activity.getObject());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Activity_Create runs once the activity has its size, as layouts and designer scripts read it.
		_activity.getObject().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed at once so that later layout passes do not raise Activity_Create again.
				_activity.getObject().getViewTreeObserver().removeOnGlobalLayoutListener(this);
				activityBA.raiseEvent(null, "activity_create", _firsttime);
				// Rebuilds the options menu so the items added in Activity_Create appear.
				invalidateOptionsMenu();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		_activity.addMenuTo(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return _activity.menuItemClick(item, activityBA);
	}

	public static String _process_globals() throws Exception{
		// Index 0 is empty. The loops index this array by slot numbers from sunSlot to plutoSlot,
		// so those slots must fall within 0..10.
		_bodynames = new String[]{"", "Sun", "Moon", "Mercury", "Venus", "Mars", "Jupiter", "Saturn", "Uranus", "Neptune", "Pluto"};
		return "";
	}
	public String _activity_create(boolean _firsttime) throws Exception{
		int _i = 0;
		_activity.AddMenuItem(BA.ObjectToCharSequence("Chart"),"mnuChart");
		_activity.AddMenuItem(BA.ObjectToCharSequence("Wheel"),"mnuWheel");
		_activity.AddMenuItem(BA.ObjectToCharSequence("Prefs"),"mnuPrefs");
		_chart = new tastrochart();
		_chart._initialize(activityBA);
		// The bounds are inclusive, so every slot from sunSlot to plutoSlot is both calculated and
		// shown.
		for (_i = _chart.sunSlot; _i <= _chart.plutoSlot; _i++) {
			_chart.calcEnabled[_i] = Common.True;
			_chart.shownFlags[_i] = Common.True;
		}
		// the zone tables give zone and DST in force at that UT moment for zone index 0
		_chart._setutjulday(_chart._getcurrentjuldayut());
		_chart._loadtimezone("tzindex.dat","tzdata.dat");
		// The chart and sunrise/sunset calculations come after local time is set from UT, so they
		// use the loaded zone.
		_chart._updatelocalfromut();
		_chart._calcchart();
		_chart._calcsunrisesunset();
		_showchart();
		return "";
	}
	public String _showchart() throws Exception{
		String _s = "";
		int _i = 0;
		sys._tdegminseczs _z = null;
		// Clears the current layout first so the chart does not pile onto the wheel or prefs
		// views.
		_activity.RemoveAllViews();
		_activity.LoadLayout("chart",activityBA);
		_s = "UT "+sys.formatDateTime(activityBA,sys.currentJulDay)+Common.CRLF+_chart._formatplaceinfo()+Common.CRLF;
		_s = _s+"Sunrise UT "+sys.formatDateTime(activityBA,_chart.sunriseObj.val)+Common.CRLF+"Sunset UT "+sys.formatDateTime(activityBA,_chart.sunsetObj.val)+Common.CRLF;
		for (_i = _chart.sunSlot; _i <= _chart.plutoSlot; _i++) {
			_z = sys.toZodiacPosition(activityBA,_chart.bodyLongitudes[_i]);
			// NumberFormat(x, 1, 4) gives at least one integer digit and at most four decimals.
			// The zodiac position gives the sign number, degrees and minutes.
			_s = _s+_bodynames[_i]+" "+Common.NumberFormat(_chart.bodyLongitudes[_i],1,4)+" = sign "+BA.NumberToString(_z.zs)+" "+_z.sdeg+" "+_z.smnt+Common.CRLF;
		}
		// A new label is made on each show, because RemoveAllViews took the previous one away.
		_lblchart = new LabelWrapper();
		_lblchart.Initialize(activityBA,"");
		_lblchart.setTextColor(Common.Colors.Black);
		// Insets the label 8 dip on each side, hence the width and height minus 16 dip.
		_pnchart.AddView((android.view.View)(_lblchart.getObject()),Common.DipToCurrent(8),Common.DipToCurrent(8),_pnchart.getWidth()-Common.DipToCurrent(16),_pnchart.getHeight()-Common.DipToCurrent(16));
		_lblchart.setText(BA.ObjectToCharSequence(_s));
		return "";
	}
	public String _mnuchart_click() throws Exception{
		_showchart();
		return "";
	}
	public String _mnuwheel_click() throws Exception{
		_activity.RemoveAllViews();
		_activity.LoadLayout("wheel",activityBA);
		return "";
	}
	public String _mnuprefs_click() throws Exception{
		_activity.RemoveAllViews();
		_activity.LoadLayout("prefs",activityBA);
		return "";
	}
}

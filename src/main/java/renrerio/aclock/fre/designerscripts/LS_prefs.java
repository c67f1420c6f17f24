/*
 * Lays out the prefs screen: every view is scaled at rate 0.3, then pnprefs is stretched to the
 * full width and height passed in.
 */
package renrerio.aclock.fre.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_prefs {
  
  public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float density) {
    LayoutBuilder.setScaleRate(0.3d);
    LayoutBuilder.scaleAll(views);
    views.get("pnprefs").vw.setWidth((int)(width * 1.0d));
    views.get("pnprefs").vw.setHeight((int)(height * 1.0d));
      
  }
}

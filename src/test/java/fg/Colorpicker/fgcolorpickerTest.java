/*
 * Robolectric tests of fgcolorpicker shown inside a host activity, drawn with native graphics so
 * pixels can be read. One test picks the red swatch, drags green to 128 and presses OK. It expects
 * the host's result sub to get exactly one orange colour, and a later Cancel adds nothing. It also
 * checks that the panels fit inside the content panel, and saves a screenshot. The other test
 * checks the swatch border highlight on click, that a user drag clears it, and that OK with no
 * result sub only hides the dialog.
 */
package fg.Colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import renrerio.aclock.fre.Screenshot;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class fgcolorpickerTest {
    /** A caller's activity with no picker_GetResult sub: it adds the dialog view, filling the activity. */
    public static class Caller extends Activity {
        /**
         * Created with the activity, before onCreate initialises it.
         */
        final fgcolorpicker picker = new fgcolorpicker();

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            try {
                // With the event prefix "picker", the result sub is _picker_getresult, which
                // ResultCaller defines and Caller lacks.
                picker._initialize(new BA(this, this, null, "caller"), this, "picker");
                setContentView(picker._getdialogview().getObject());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static class ResultCaller extends Caller {
        final List<Integer> results = new ArrayList<>();

        /**
         * Records each colour passed back, so the test can count the results and check their
         * values.
         */
        public String _picker_getresult(int color) {
            results.add(color);
            return "";
        }
    }

    private static fgcolorpicker show(Caller caller) throws Exception {
        caller.picker._showdialog("Pick a colour", "OK", "Cancel");
        // Runs the posted tasks so the dialog is laid out before sizes are read or buttons
        // clicked.
        ShadowLooper.idleMainLooper();
        return caller.picker;
    }

    /** What a drag does: the SeekBar sets its progress with fromUser true. */
    private static void drag(SeekBar bar, int value) {
        // Calls ProgressBar's internal setter with fromUser true, as a real drag does, so the
        // picker treats the change as a user's. A plain setProgress would report fromUser false.
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal",
                from(int.class, value), from(boolean.class, true), from(boolean.class, false));
    }

    /** The colour of a swatch's border, drawn on its top edge. */
    private static int border(View swatch) {
        Bitmap b = Bitmap.createBitmap(swatch.getWidth(), swatch.getHeight(), Bitmap.Config.ARGB_8888);
        swatch.draw(new Canvas(b));
        // Samples the middle of row 1, inside the border line along the top edge.
        return b.getPixel(swatch.getWidth() / 2, 1);
    }

    @Test
    public void redSwatchThenGreenDragGivesOrangeOnOk() throws Exception {
        ResultCaller caller = Robolectric.buildActivity(ResultCaller.class).setup().get();
        // The dialog stays hidden until _showdialog.
        assertFalse(caller.picker._getdialogvisible());
        fgcolorpicker p = show(caller);
        assertTrue(p._getdialogvisible());
        // the frame's padding neither moves nor cuts the panels
        View box = p._contentpanel.getObject();
        for (View panel : new View[]{p._headerpanel.getObject(), p._swatchpanel.getObject(),
                p._sliderpanel.getObject(), p._buttonpanel.getObject()}) {
            assertEquals(0, panel.getLeft());
            assertTrue(panel.getRight() <= box.getWidth() && panel.getBottom() <= box.getHeight());
        }
        // Swatch 8 is the red one: after the click, red reads 255 and green 0.
        p._lblcol[8].getObject().performClick();
        assertEquals(255, p._rseekbar.getValue());
        assertEquals(0, p._gseekbar.getValue());
        Screenshot.save(p._getdialogview().getObject(), "fgcolorpicker.png");
        drag(p._gseekbar.getObject(), 128);
        p._okbutton.getObject().performClick();
        assertFalse(p._getdialogvisible());
        // Red 255, green 128 (0x80) and blue 0 give 0xFFFF8000.
        assertEquals(List.of(0xFFFF8000), caller.results);

        // Shows the same picker again; Cancel hides it.
        show(caller)._cancelbutton.getObject().performClick();
        assertFalse(p._getdialogvisible());
        // Still only the result from the earlier OK.
        assertEquals(1, caller.results.size());
    }

    @Test
    public void userDragClearsHighlightAndOkWithoutResultSubOnlyHides() throws Exception {
        fgcolorpicker p = show(Robolectric.buildActivity(Caller.class).setup().get());
        View red = p._lblcol[8].getObject();
        // Swatches start with a white border; the click switches it to the highlight colour.
        assertEquals(Common.Colors.White, border(red));
        red.performClick();
        assertEquals(0xFFFB9E05, border(red));
        drag(p._bseekbar.getObject(), 40);
        assertEquals(Common.Colors.White, border(red));
        // The drag changed blue only: red 255 from the swatch, green 0, blue 40 = 0x28.
        assertEquals(0xFFFF0028, p._selectedcolor);
        p._okbutton.getObject().performClick();
        assertFalse(p._getdialogvisible());
    }
}

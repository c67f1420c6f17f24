/*
 * Runs main through setup and visible as a user would see it, then walks the window's decor view
 * depth first, printing the text of each visible TextView, and saves the whole window as main.png
 * through Screenshot. Native graphics mode has Robolectric draw real pixels into the bitmap.
 */
package renrerio.aclock.fre;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: runs main as Android starts it, prints the texts its screen shows and saves main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {
    @Test
    public void start() throws Exception {
        main m = Robolectric.buildActivity(main.class).setup().visible().get();
        View screen = m.getWindow().getDecorView();
        print(screen);
        System.out.println("Screenshot: " + Screenshot.save(screen, "main.png").getAbsolutePath());
    }

    private static void print(View v) {
        // Only the view's own visibility flag is tested, so a visible TextView inside a hidden
        // parent is still printed.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}

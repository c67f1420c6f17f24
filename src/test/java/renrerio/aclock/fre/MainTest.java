package renrerio.aclock.fre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void startShowsTheChartForNow() throws Exception {
        main m = Robolectric.buildActivity(main.class).setup().get();
        TextView label = (TextView) m._lblchart.getObject();
        String text = label.getText().toString();
        System.out.println(text);
        double nowJd = System.currentTimeMillis() / 86400000.0 + 2440587.5;
        assertEquals(nowJd, m._chart.utJulDay, 0.01);
        assertTrue(text.contains("Sun"));
    }
}

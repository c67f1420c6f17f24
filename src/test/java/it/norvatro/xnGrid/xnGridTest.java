/*
 * Robolectric tests of the grid through its b4aGrid wrapper, placed in a 360x300 panel and drawn
 * with native graphics so cell pixels and screenshots can be read. Helpers build the activity and
 * append columns, create the grid, and reach its parts by position. Child 0 of the grid is the
 * header row, child 1 is the ListView of rows, and each row's children are its visible cells. The
 * tests cover filling from JSON, maps and a database cursor, and column and row editing with the
 * selection following its row. They also cover selection modes, click listeners, per-row and
 * per-cell props, icons, borders and scrolling.
 */
package it.norvatro.xnGrid;

import static it.norvatro.xnGrid.xnConst.xnGridColType.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import renrerio.aclock.fre.Screenshot;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class xnGridTest {

    /** A caller's activity: a panel holding a 360x300 grid. */
    public static class GridActivity extends Activity {
        final b4aGrid grid = new b4aGrid();

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            BA ba = new BA(this, this, null, "gridactivity");
            PanelWrapper panel = new PanelWrapper();
            panel.Initialize(ba, "panel");
            // Initialize leads to innerInitialize, which sets the xnGrid the wrapper holds, so
            // AddView has a view to add.
            grid.Initialize(ba, "grid");
            // The touch test below relies on the grid starting at the panel's left and top edges.
            panel.AddView(grid.getObject(), 0, 0, 360, 300);
            setContentView(panel.getObject());
        }
    }

    /** The grid in a laid-out activity, with its columns appended; not yet created. */
    private static b4aGrid grid(xnGridCol... cols) {
        b4aGrid w = Robolectric.buildActivity(GridActivity.class).setup().get().grid;
        // Columns must be appended before GridCreate; after it, ColAppend returns false.
        for (xnGridCol c : cols) assertTrue(w.getObject().ColAppend(c));
        // Lets the panel lay out the grid before a test creates or measures it.
        ShadowLooper.idleMainLooper();
        return w;
    }

    private static xnGrid create(b4aGrid w) {
        w.getObject().GridCreate();
        ShadowLooper.idleMainLooper();
        return w.getObject();
    }

    private static ListView list(xnGrid g) {
        // Child 1 is the row list; child 0 is the header row, which header() reads.
        return (ListView) g.getChildAt(1);
    }

    private static xnRowLayout row(xnGrid g, int row) {
        // Lets pending layout run so the list's children match the latest data.
        ShadowLooper.idleMainLooper();
        // Only visible rows are list children, so the row index is shifted by the first visible
        // position. For example, row 12 with first visible 12 is child 0.
        return (xnRowLayout) list(g).getChildAt(row - g.getFirstVisiblePosition());
    }

    private static View cell(xnGrid g, int row, int child) {
        return row(g, row).getChildAt(child);
    }

    private static View header(xnGrid g, int child) {
        return ((ViewGroup) g.getChildAt(0)).getChildAt(child);
    }

    /**
     * Draws the view into a bitmap of its own size and reads one pixel, so x and y must lie inside
     * the view.
     */
    private static int pixel(View v, int x, int y) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    private static int background(View v) {
        // Throws ClassCastException unless the background is a plain colour.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static Bitmap solid(int color) {
        // A 20x20 bitmap in one colour, used as a row icon so its pixels can be recognised.
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    @Test
    public void jsonRowsShowAndClickSelects() throws Exception {
        b4aGrid w = grid(new xnGridCol("name", "Name", 120, gctText), new xnGridCol("done", "Done", 60, gctCheck),
                new xnGridCol("act", "Act", 140, gctButtonText));
        xnGrid g = create(w);
        // The third object has no "done" key, so that cell stays empty, as GetValue(2, 1) shows.
        assertEquals(3, xnGridUtils.JsonAppend(w, "[{\"name\":\"Ann\",\"done\":\"1\",\"act\":\"Go\"},"
                + "{\"name\":\"Bob\",\"done\":\"0\",\"act\":\"Stop\"},{\"name\":\"Cy\",\"act\":\"Wait\"}]"));
        ShadowLooper.idleMainLooper();
        assertEquals(3, list(g).getChildCount());
        assertEquals("Done", ((TextView) header(g, 1)).getText().toString());
        String[] names = {"Ann", "Bob", "Cy"}, acts = {"Go", "Stop", "Wait"};
        for (int r = 0; r < 3; r++) {
            assertEquals(names[r], ((TextView) cell(g, r, 0)).getText().toString());
            assertEquals(acts[r], ((xnBorderButtonText) cell(g, r, 2)).button.getText().toString());
        }
        assertEquals("", g.GetValue(2, 1));
        // the check icon (ok_32.png, a green disc) shows only where the value is "1"
        int green = Color.rgb(0x2e, 0xa0, 0x43);
        // 15,15 lies inside the icon, which is drawn at the cell's top-left.
        assertEquals(green, pixel(cell(g, 0, 1), 15, 15));
        assertNotEquals(green, pixel(cell(g, 1, 1), 15, 15));

        // Holds the selected row, the selected column and the number of listener calls.
        final int[] got = {-1, -1, 0};
        final ArrayList<String> asked = new ArrayList<String>();
        xnListenerOnClick select = new xnListenerOnClick() {
            public void onClick() {
                got[0] = w.getObject().getRowSelected();
                got[1] = w.getObject().getColSelected();
                got[2]++;
            }
        };
        g.setOnSelectListener(select);
        // The same listener serves taps and long presses, so got[2] counts both.
        g.setOnSelectLongListener(select);
        cell(g, 1, 0).performClick();
        // Row 1, column 0, one call.
        assertArrayEquals(new int[] {1, 0, 1}, got);
        // a button cell's click reaches the row two levels up
        ((xnBorderButtonText) cell(g, 2, 2)).button.performClick();
        assertArrayEquals(new int[] {2, 2, 2}, got);
        // The selected row's background turns blue.
        assertEquals(Color.BLUE, background(row(g, 2)));

        g.setOnSelectAllowListener(new xnListenerOnSelectAllow() {
            public void onAllow(int row, String[] values, xnListenerOnSelectAllowData data) {
                // Records each row asked about by its first value, so the test sees both the tap
                // and the long press ask.
                asked.add(values[0]);
                data.setAllow(row != 0);
            }
        });
        // Row 0 is vetoed twice, by the tap and by the long press, and the selection stays on row
        // 2.
        cell(g, 0, 0).performClick();
        assertTrue(cell(g, 0, 0).performLongClick());
        assertEquals("[Ann, Ann]", asked.toString());
        assertEquals(2, g.getRowSelected());
        assertArrayEquals(new int[] {2}, g.getRowsSelected());
        // a vetoed tap or long press raises no select listener and keeps the column
        assertEquals(2, g.getColSelected());
        assertArrayEquals(new int[] {2, 2, 2}, got);

        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The table's columns come in a different order and include one the grid lacks. Matching
        // by name puts act in column 2 and drops other.
        db.execSQL("CREATE TABLE t (act TEXT, name TEXT, other TEXT)");
        // The NULL act shows as an empty string in row 4.
        db.execSQL("INSERT INTO t VALUES ('Run', 'Dan', 'x'), (NULL, 'Eve', 'y')");
        Cursor c = db.rawQuery("SELECT * FROM t", null);
        // The two cursor rows become grid rows 3 and 4, after the three JSON rows.
        assertEquals(2, xnGridUtils.CursorAppend(w, c));
        assertArrayEquals(new String[] {"Dan", "", "Run"}, g.GetValues(3));
        assertArrayEquals(new String[] {"Eve", "", ""}, g.GetValues(4));
        c.close();
        db.close();

        ShadowLooper.idleMainLooper();
        // Only a non-zero length of what Screenshot.save returns is checked.
        assertTrue(Screenshot.save(g, "xngrid.png").length() > 0);
    }

    @Test
    public void columnsRowsAndValues() {
        b4aGrid w = grid(new xnGridCol("a", "A", 50, gctText), new xnGridCol("c", "C", 50, gctText));
        xnGrid g = w.getObject();
        // Before creation, columns change freely: insert b at 1, append x, then delete it at 3,
        // leaving a, b, c.
        assertTrue(g.ColInsert(1, new xnGridCol("b", "B", 50, gctText)));
        assertTrue(g.ColAppend(new xnGridCol("x", "X", 50, gctText)));
        assertTrue(g.ColDelete(3));
        assertEquals("b", w.GetColumn(1).getName());
        create(w);
        // Once the grid is created, adding or deleting a column is refused with false.
        assertFalse(g.ColAppend(new xnGridCol("d", "D", 50, gctText)));
        assertFalse(g.ColDelete(0));

        assertTrue(w.RowAppend(new String[] {"1", "2", "3"}));
        // A negative row inserts at the top and a row past the end appends, giving rows 4 5 6, 1 2
        // 3, 7 8 9.
        assertTrue(g.RowInsert(-3, new String[] {"4", "5", "6"}));
        assertTrue(g.RowInsert(10, new String[] {"7", "8", "9"}));
        // A row with fewer values than columns is refused, so the count stays 3.
        assertFalse(w.RowInsert(0, new String[] {"short"}));
        assertEquals(3, w.getRowCount());
        assertEquals("4", g.GetValue(0, 0));
        assertEquals("9", g.GetValue2(2, "c"));
        // The Safe forms give null for row 3 of 3, or for an unknown column name, instead of
        // failing.
        assertNull(g.GetValueSafe(3, 0));
        assertNull(g.GetValueSafe2(0, "zz"));
        g.SetValue2(1, "b", "B2");
        g.SetValueSafe(5, 0, "ignored");
        // The fourth value has no column; x, y and z land in row 2.
        g.SetValues(2, new String[] {"x", "y", "z", "extra"});
        assertArrayEquals(new String[] {"4", "B2", "6"}, new String[] {g.GetValue(0, 0), g.GetValue(1, 1), g.GetValue(0, 2)});
        // The visible cell already shows the new value.
        assertEquals("y", ((TextView) cell(g, 2, 1)).getText().toString());
        assertTrue(g.RowDelete(7));
        assertTrue(g.RowDelete(0));
        assertEquals("1", g.GetValue(0, 0));
        // the selection follows its row through inserts and deletes above it, and leaves with it
        g.SelectRow(1);
        // Selected 1, then insert at 0 moves it to 2, delete 0 moves it back to 1, and deleting
        // row 1 leaves -1 and an empty array.
        assertTrue(g.RowInsert(0, new String[] {"n", "n", "n"}));
        assertEquals(2, g.getRowSelected());
        assertTrue(g.RowDelete(0));
        assertArrayEquals(new int[] {1}, g.getRowsSelected());
        assertTrue(g.RowDelete(1));
        assertEquals(-1, g.getRowSelected());
        assertEquals(0, g.getRowsSelected().length);

        g.SelectRow(0);
        // RowsDelete empties the rows and the selection together.
        assertTrue(g.RowsDelete());
        assertEquals(0, g.getRowCount());
        assertEquals(-1, g.getRowSelected());
        // after the clear, columns can change again
        assertTrue(g.ColDelete(2));
    }

    @Test
    public void selectionModesAndClickListeners() {
        b4aGrid w = grid(new xnGridCol("a", "A", 100, gctText), new xnGridCol("b", "B", 100, gctText));
        xnGrid g = create(w);
        // Four rows, a0/b0 through a3/b3.
        for (int i = 0; i < 4; i++) w.RowAppend(new String[] {"a" + i, "b" + i});
        // Counts the select, long select, header and header long listener calls, in that order.
        final int[] calls = new int[4];
        g.setOnSelectListener(new xnListenerOnClick() { public void onClick() { calls[0]++; } });
        g.setOnSelectLongListener(new xnListenerOnClick() { public void onClick() { calls[1]++; } });
        g.setOnSelectHeaderListener(new xnListenerOnClick() { public void onClick() { calls[2]++; } });
        g.setOnSelectHeaderLongListener(new xnListenerOnClick() { public void onClick() { calls[3]++; } });

        // A long press on a cell selects its row and raises only the long listener.
        assertTrue(cell(g, 3, 1).performLongClick());
        assertEquals(3, g.getRowSelected());
        header(g, 1).performClick();
        // getHeaderClicked gives the index of the header last clicked or long-pressed.
        assertEquals(1, g.getHeaderClicked());
        assertTrue(header(g, 0).performLongClick());
        assertEquals(0, g.getHeaderClicked());
        // a click on the row itself, outside the cells, selects without the listener
        row(g, 2).performClick();
        // The column stays 1 from the earlier long press on row 3, column 1.
        assertEquals(2, g.getRowSelected());
        assertEquals(1, g.getColSelected());
        // No tap listener call, one long, one header and one header long.
        assertArrayEquals(new int[] {0, 1, 1, 1}, calls);

        g.setMultiselect(true);
        g.SelectClear();
        assertEquals(0, g.getRowsSelected().length);
        // Row 3 is tapped twice and so ends deselected. Rows 1 and 0 stay, listed in the order
        // they were added.
        cell(g, 3, 0).performClick();
        cell(g, 1, 0).performClick();
        g.SelectRow(0);
        cell(g, 3, 1).performClick();
        assertArrayEquals(new int[] {1, 0}, g.getRowsSelected());
        // In multiselect, getRowSelected gives -1, and taps raise no select listener.
        assertEquals(-1, g.getRowSelected());
        assertEquals(0, calls[0]);
        assertEquals(Color.BLUE, background(row(g, 0)));
        // Row 3, deselected, is black.
        assertEquals(Color.BLACK, background(row(g, 3)));

        // the press position, relative to the grid
        View c = cell(g, 1, 1);
        int[] at = new int[2];
        c.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        // A press 5 px right of and 7 px below the cell's top-left corner on screen.
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 7, 0));
        // Column b starts after column a's 100 px, plus the 5.
        assertEquals(100 + 5, g.getTouchX());
        // A 30 px header and one 30 px row lie above row 1, plus the 7.
        assertEquals(30 + 30 + 7, g.getTouchY());
    }

    @Test
    public void propsColoursIconsAndBorders() {
        // A solid red icon for the value "r", used in both icon columns.
        Bitmap red = solid(Color.RED);
        xnGridCol image = new xnGridCol("img", "Img", 40, gctImage);
        image.RowIconSet("r", red);
        // The icon starts 10 px from the left, so x 15 falls inside the 20 px icon, which covers
        // 10..29.
        image.setRowIconLeft(10);
        // A width of 0 hides this column.
        xnGridCol hidden = new xnGridCol("h", "H", 0, gctText);
        xnGridCol button = new xnGridCol("bi", "BI", 60, gctButtonImage);
        button.RowIconSet("r", red);
        xnGridCol top = new xnGridCol("t", "T", 60, gctText);
        // Replaces the row cells' borders with a top border only.
        top.controls_draw_override = true;
        top.controls_draw_top = true;
        b4aGrid w = grid(new xnGridCol("a", "A", 80, gctText), image, hidden, button, top);
        xnGrid g = w.getObject();
        // Lines are 2 px wide and green.
        g.setGridWidth(2);
        g.setGridColor(Color.GREEN);
        g.setRowOddColor(Color.WHITE);
        g.setRowEvenColor(Color.LTGRAY);
        g.setOnPropsRowListener(new xnListenerOnRowProps() {
            public void onProps(int row, String[] values, xnListenerOnRowPropsData data) {
                // Only the row whose first value is "tall" gets 50; the other keeps 30.
                if (values[0].equals("tall")) data.setHeight(50);
            }
        });
        g.setOnPropsCellListener(new xnListenerOnCellProps() {
            public void onProps(int col, int row, String value, xnListenerOnCellPropsData data) {
                // Only cell 0,0 turns yellow; the rest keep the row colours.
                if (col == 0 && row == 0) data.setBackGroundColor(Color.YELLOW);
            }
        });
        create(w);
        w.RowAppend(new String[] {"x", "r", "", "r", "t"});
        w.RowAppend(new String[] {"tall", "n", "", "n", "t"});

        assertEquals(Color.YELLOW, background(cell(g, 0, 0)));
        // Row 0 takes setRowOddColor and row 1 takes setRowEvenColor.
        assertEquals(Color.WHITE, background(cell(g, 0, 1)));
        assertEquals(Color.LTGRAY, background(cell(g, 1, 0)));
        g.SelectRow(1);
        // Selection paints the cell blue over the row colour.
        assertEquals(Color.BLUE, background(cell(g, 1, 0)));
        assertEquals(30, row(g, 0).getHeight());
        assertEquals(50, row(g, 1).getHeight());

        // the hidden column builds no cell; the next one sits right of the image column
        assertEquals(4, row(g, 0).getChildCount());
        // 80 + 40 are the widths of a and img; the hidden column takes no space.
        assertEquals(80 + 40, cell(g, 0, 2).getLeft());
        assertEquals(80 + 40, header(g, 2).getLeft());
        assertEquals(Color.RED, pixel(cell(g, 0, 1), 15, 15));
        // Row 1's value "n" has no icon set, so no red shows.
        assertNotEquals(Color.RED, pixel(cell(g, 1, 1), 15, 15));
        // assertSame: the button shows the very bitmap set for "r".
        assertSame(red, ((BitmapDrawable) ((xnBorderButtonImage) cell(g, 0, 2)).button.getDrawable()).getBitmap());
        // default borders: left and bottom; the overriding column draws only its top
        View a = cell(g, 0, 0);
        // Left border at x 0 and bottom border at y 29 of the 30 px row; the top edge at y 0 stays
        // clear.
        assertEquals(Color.GREEN, pixel(a, 0, 15));
        assertEquals(Color.GREEN, pixel(a, 40, 29));
        assertNotEquals(Color.GREEN, pixel(a, 40, 0));
        View t = cell(g, 0, 3);
        // Column t draws its top at y 0 but neither its bottom nor its left.
        assertEquals(Color.GREEN, pixel(t, 30, 0));
        assertNotEquals(Color.GREEN, pixel(t, 30, 29));
        assertNotEquals(Color.GREEN, pixel(t, 0, 15));
    }

    @Test
    public void scrollsAndVisibleRows() {
        b4aGrid w = grid(new xnGridCol("n", "N", 100, gctText));
        xnGrid g = create(w);
        // 40 rows of 30 px, far more than the 300 px grid shows at once.
        for (int i = 0; i < 40; i++) w.RowAppend(new String[] {"" + i});
        g.ScrollBottom();
        ShadowLooper.idleMainLooper();
        // ScrollBottom brings the last row, index 39, into view.
        assertEquals(39, g.getLastVisiblePosition());
        g.ScrollTo(12);
        ShadowLooper.idleMainLooper();
        assertEquals(12, g.getFirstVisiblePosition());
        // cell() shifts by the first visible position, so row 12 is list child 0 here.
        assertEquals("12", ((TextView) cell(g, 12, 0)).getText().toString());
        g.ScrollTop();
        ShadowLooper.idleMainLooper();
        assertEquals(0, g.getFirstVisiblePosition());
        // once cleared, the grid ignores scrolls until created again
        g.GridClear();
        g.ScrollTo(20);
        ShadowLooper.idleMainLooper();
        assertEquals(0, g.getFirstVisiblePosition());
    }

    @Test
    public void fillsFromMapsAndJson() {
        // Column names differ in case from the map keys ("name" against "Name", "ACT" against
        // "act"), so the plain and case-folding fillers give different rows.
        b4aGrid w = grid(new xnGridCol("name", "Name", 100, gctText), new xnGridCol("ACT", "Act", 100, gctText));
        create(w);
        Map m = new Map();
        m.Initialize();
        m.Put("Name", "Ann");
        m.Put("act", 7);
        // Exact keys: neither "Name" nor "act" matches a column, so this row stays empty.
        assertTrue(xnGridUtils.MapAppendRow(w, m));
        // Lowercased keys: "name" matches, "act" still misses "ACT".
        assertTrue(xnGridUtils.MapAppendRowLowerCase(w, m));
        // Uppercased keys: "ACT" matches and the integer 7 becomes "7", while "NAME" misses
        // "name". The row goes in at 0.
        assertTrue(xnGridUtils.MapInsertRowUpperCase(w, 0, m));
        xnGrid g = w.getObject();
        // Row 0 is from the uppercase insert, row 1 from the exact append and row 2 from the
        // lowercase append.
        assertArrayEquals(new String[] {"", "7"}, g.GetValues(0));
        assertArrayEquals(new String[] {"", ""}, g.GetValues(1));
        assertArrayEquals(new String[] {"Ann", ""}, g.GetValues(2));
        // Case folding works on the keys as read; the map keeps its own.
        assertEquals("Name", m.GetKeyAt(0));

        // JSON keys match exactly: "name" fills column 0 and "ACT" column 1. Inserting at 1 pushes
        // the earlier rows 1 and 2 down.
        assertEquals(2, xnGridUtils.JsonInsert(w, 1, "[{\"name\":\"J1\"},{\"ACT\":\"J2\"}]"));
        assertArrayEquals(new String[] {"J1", ""}, g.GetValues(1));
        assertArrayEquals(new String[] {"", "J2"}, g.GetValues(2));
        // Text that is not JSON adds nothing, so three map rows plus two JSON rows make 5.
        assertEquals(0, xnGridUtils.JsonAppend(w, "{not json"));
        assertEquals(5, g.getRowCount());
        // an element that is not an object is a parse error; the rows before it stay
        assertEquals(0, xnGridUtils.JsonAppend(w, "[{\"name\":\"J3\"},5]"));
        // 5 rows plus J3 make 6, although the call returned 0.
        assertEquals(6, g.getRowCount());
    }
}

/*
 * Builds a scrollable table view: a header row of column captions on top of a ListView whose rows
 * are built on demand by an inner adapter from a list of string arrays. Columns must be added
 * before GridCreate builds the views; afterwards rows, values and selection change freely and
 * GridRepaint asks the list to redraw. Each cell control carries its column index and id col + 1,
 * and each row layout its data position, so click handlers can map a touched view back to row and
 * column. Optional listeners can veto selection, style a cell, or set a row's height; unset
 * listeners are replaced by default instances, so the callbacks are never null.
 */
package it.norvatro.xnGrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * A vertical LinearLayout holding the header row and the row list, which keeps the column
 * definitions, row data and selection state that both of them read.
 */
@BA.Hide
public final class xnGrid extends LinearLayout {

	/**
	 * Tells CreateParams whether to apply a column's header height or its row height override.
	 */
	@BA.Hide
	public enum CreateParamsType {
		cptHeader, cptRow
	}

	// grid context
	private Context ctx;

	// grid control
	private boolean grid_created = false;
	/**
	 * Header row built by LayoutsCreate and filled by HeaderCreate; null until GridCreate runs.
	 */
	private xnRowLayout header_layout;
	/**
	 * Row list; null until GridCreate, so calls that touch it directly need the grid to have been
	 * created.
	 */
	private ListView row_layout;
	private GridAdapter adapter;

	// grid data
	private LinkedList<xnGridCol> columns;
	/**
	 * Each entry is one row; its array is indexed by column position and was checked at insert to
	 * hold exactly getColCount() values.
	 */
	private LinkedList<String[]> data;
	/**
	 * Selected row indexes in the order they were selected; it holds at most one entry in
	 * single-select mode.
	 */
	private ArrayList<Integer> selected_rows;

	// click helper
	private int selected_row, selected_col, clicked_header;
	/**
	 * Position of the last ACTION_DOWN, relative to this grid's top-left corner on screen.
	 */
	private int touch_x, touch_y;
	private boolean multiselect = true;
	private boolean pixel_fix = true;
	private boolean fast_scroll = false;

	// icon check
	private Bitmap check_icon;
	/**
	 * A check cell whose value equals this, ignoring case, shows check_icon.
	 */
	private String check_value;

	// grid props
	private int row_height, header_height;
	private int row_odd_color, row_even_color, selected_odd_color, selected_even_color;
	private int row_text_color, header_text_color;
	private int header_color;
	private Typeface row_typeface, header_typeface;
	private Float row_text_size, header_text_size;
	private int grid_color, grid_width;
	private float scroll_width;
	private int scroll_color;
	private int transparent_color;

	// click listeners
	private View.OnTouchListener OnTouchListener;
	/**
	 * While OnPropsRowListenerCount is above zero, the adapter builds every row afresh instead of
	 * reusing views.
	 */
	private int OnSelectAllowListenerCount;
	private int OnPropsCellListenerCount;
	private int OnPropsRowListenerCount;
	private xnListenerOnSelectAllow OnSelectAllowListener;
	private xnListenerOnCellProps OnPropsCellListener;
	private xnListenerOnRowProps OnPropsRowListener;
	private xnListenerOnClick OnClickListener;
	private xnListenerOnClick OnClickLongListener;
	private xnListenerOnClick OnClickHeaderListener;
	private xnListenerOnClick OnClickHeaderLongListener;

	// constructor
	public xnGrid(Context context) {
		super(context);
		init(context);
	}

	// constructor
	public xnGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// initialization
	private void init(Context context) {
		// variables
		ctx = context;
		// Children stack top-down: the header row first, then the list.
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.TOP);
		// Starts in single-select mode with nothing selected and no header clicked (-1).
		multiselect = false;
		selected_row = -1;
		selected_col = -1;
		clicked_header = -1;

		// grid sizes
		row_height = 30;
		header_height = 30;
		touch_x = 0;
		touch_y = 0;

		// grid properties
		header_text_size = 15f;
		row_text_size = 15f;
		header_color = Color.GRAY;
		row_odd_color = Color.DKGRAY;
		row_even_color = Color.BLACK;
		row_text_color = Color.WHITE;
		header_text_color = Color.WHITE;
		selected_odd_color = Color.BLUE;
		selected_even_color = Color.BLUE;
		grid_width = 0;
		grid_color = Color.WHITE;
		transparent_color = Color.TRANSPARENT;
		// Empty collections ready for ColAppend/RowAppend before GridCreate.
		columns = new LinkedList<xnGridCol>();
		data = new LinkedList<String[]>();
		selected_rows = new ArrayList<Integer>();
		adapter = new GridAdapter();

		// icon check

		try (InputStream is = this.getClass().getResourceAsStream("ok_32.png")) {
			check_icon = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
		}
		check_value = "1";

		// listener
		ClearListeners();
	}

	/**
	 * Reads from the row list, so GridCreate must have run first.
	 */
	public int getFirstVisiblePosition() {
		return row_layout.getFirstVisiblePosition();
	}

	public int getLastVisiblePosition() {
		return row_layout.getLastVisiblePosition();
	}

	public int getTouchX() {
		return touch_x;
	}

	public int getTouchY() {
		return touch_y;
	}

	public void ClearListeners() {
		// Records where a finger went down and returns false so the control still receives its
		// click or long click.
		OnTouchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int[] loc = new int[2];
					xnGrid.this.getLocationOnScreen(loc);
					// Screen coordinates minus the grid's screen origin; a touch at raw x 250 on a
					// grid placed at x 200 gives touch_x 50.
					touch_x = (int) event.getRawX() - loc[0];
					touch_y = (int) event.getRawY() - loc[1];
				}
				return false;
			}
		};
		OnPropsCellListener = new xnListenerOnCellProps();
		OnPropsRowListener = new xnListenerOnRowProps();
		OnClickListener = new xnListenerOnClick();
		OnClickLongListener = new xnListenerOnClick();
		OnClickHeaderListener = new xnListenerOnClick();
		OnClickHeaderLongListener = new xnListenerOnClick();
		OnSelectAllowListener = new xnListenerOnSelectAllow();
	}

	/**
	 * Joins the strings with a space after each one and writes them to the debug log under tag
	 * "B4A"; ("a", "b") logs "a b ".
	 */
	public void Log(String... obj) {
		StringBuilder builder = new StringBuilder();
		for (String o : obj) {
			builder.append(o);
			builder.append(" ");
		}
		Log.d("B4A", builder.toString());
	}

	// ADAPTER CLASS
	long AdapterMin = 1000000l;
	long AdapterMax = 0l;
	long AdapterAvg = 0l;
	long AdapterSum = 0l;
	long AdapterCount = 0l;

	/**
	 * Feeds the ListView one row per entry in data; item and id are not used, so rows are
	 * identified by position alone.
	 */
	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			long millis = System.currentTimeMillis();
			xnRowLayout layout = (xnRowLayout) view;
			// A recycled view is reused unless a row props listener is set; then every row is
			// built new so its own height can apply.
			if (layout == null || OnPropsRowListenerCount > 0) {
				layout = new xnRowLayout(ctx);
				layout.setOnClickListener(click_listener);
				layout.setOnLongClickListener(click_long_listener);
				layout.setBorder(true, false, true, true);
				// Row layouts get the same scroll width, grid line and transparency settings as
				// the header.
				layout.Init(scroll_width, grid_color, grid_width, pixel_fix,transparent_color);
				xnListenerOnRowPropsData prop_row = new xnListenerOnRowPropsData();
				OnPropsRowListener.onProps(position, GetValues(position), prop_row);
				// A height of 0 from the row listener means "use the grid's row_height".
				if (prop_row.getHeight() != 0) {
					ControlsCreate(layout, position, prop_row.getHeight());
				} else {
					ControlsCreate(layout, position, row_height);
				}
			}

			// Runs for new and reused layouts alike, since a reused layout still holds the values
			// of the row it showed before.
			RowSetProps(layout, position);
			// Updates the timing totals read back through getAdapterMin, Max, Avg, Sum and Count.
			long elapsed = System.currentTimeMillis() - millis;
			AdapterCount = AdapterCount + 1;
			if (elapsed > AdapterMax) {
				AdapterMax = elapsed;
			}
			if (elapsed < AdapterMin) {
				AdapterMin = elapsed;
			}
			AdapterSum = AdapterSum + elapsed;
			return layout;
		}
	}

	// COMMON
	public int getRowCount() {
		return data.size();
	}

	public int getColCount() {
		return columns.size();
	}

	/**
	 * Does nothing before GridCreate, or after GridClear or RowsDelete.
	 */
	public void GridRepaint() {
		if (grid_created) {
			adapter.notifyDataSetChanged();
		}
	}

	// SELECTION
	// Controlla una row
	private boolean CheckRow(int row, boolean repaint) {
		String[] values = GetValues(row);
		xnListenerOnSelectAllowData allow = new xnListenerOnSelectAllowData();
		OnSelectAllowListener.onAllow(row, values, allow);
		if (allow.getAllow()) {
			if (multiselect) {
				CheckRowMulti(row);
			} else {
				CheckRowSingle(row);
			}
			if (repaint) {
				GridRepaint();
			}
		}
		return allow.getAllow();
	}

	// Seleziona una row
	private void CheckRowSingle(int row) {
		// Replaces any previous selection with this one row.
		selected_rows.clear();
		selected_rows.add(row);
		selected_row = row;
	}

	// Seleziona multirow
	private void CheckRowMulti(int row) {
		// Toggles the row: indexOf finds it by value and remove(int) then drops it by list index;
		// a row not yet present is appended.
		int position = selected_rows.indexOf(row);
		if (position >= 0) {
			selected_rows.remove(position);
		} else {
			selected_rows.add(row);
		}
		// Multi-select has no single current row.
		selected_row = -1;
	}

	/**
	 * Goes through the same allow check as a tap, so the listener can refuse a programmatic
	 * selection.
	 */
	public void SelectRow(int row) {
		CheckRow(row, true);
	}

	public void SelectClear() {
		selected_rows.clear();
		selected_row = -1;
		GridRepaint();
	}

	// DRAW SELECTION
	// rgb normale
	protected int ColorStandard(int row) {
		// Row 0 takes row_odd_color and row 1 takes row_even_color, alternating from there.
		return (row % 2) == 0 ? row_odd_color : row_even_color;
	}

	// rgb efetto selezionata
	protected int ColorSelected(int row) {
		return (row % 2) == 0 ? selected_odd_color : selected_even_color;
	}

	// CREAZIONE GRID
	public void GridCreate() {
		grid_created = true;
		LayoutsCreate(super.getWidth(), super.getHeight());
		HeaderCreate();
		row_layout.setAdapter(adapter);
	}

	// crea i layout che contengono la grid
	private void LayoutsCreate(int width, int height) {
		// Clears earlier children so GridCreate can run again after GridClear.
		removeAllViews();
		header_layout = new xnRowLayout(ctx);
		header_layout.setId(0);
		header_layout.setBorder(true,true,true,true);
		header_layout.Init(scroll_width, grid_color, grid_width, pixel_fix,transparent_color);
		header_layout.setBackgroundColor(header_color);
		addView(header_layout);
		row_layout = new ListView(ctx);
		// No ListView divider; lines between rows come from the row layouts' borders.
		row_layout.setDivider(null);
		row_layout.setScrollContainer(false);
		row_layout.setFastScrollEnabled(fast_scroll);
		addView(row_layout);
	}

	// Imposta height e width di una colonna
	private RelativeLayout.LayoutParams CreateParams(xnGridCol col, int height, int width, int min_id, CreateParamsType type) {
		RelativeLayout.LayoutParams prm = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		prm.width = width;
		prm.height = height;

		if (type == CreateParamsType.cptRow) {
			if (col.getRowHeight() != 0) {
				prm.height = col.getRowHeight();
			}
		}
		if (type == CreateParamsType.cptHeader) {
			if (col.getHeaderHeight() != 0) {
				prm.height = col.getHeaderHeight();
			}
		}
		if (col.rule1_column >= 0) {
			prm.addRule(col.rule1_position, col.rule1_column + 1);
		} else {
			prm.addRule(RelativeLayout.ALIGN_TOP, min_id);
		}
		if (col.rule2_column >= 0) {
			prm.addRule(col.rule2_position, col.rule2_column + 1);
		} else {
			prm.addRule(RelativeLayout.RIGHT_OF, min_id);
		}
		return prm;
	}

	private RelativeLayout.LayoutParams HeaderCreateParams(xnGridCol col, int min_id) {
		return CreateParams(col, header_height, col.getWidth(), min_id, CreateParamsType.cptHeader);
	}

	private RelativeLayout.LayoutParams ControlsCreateParams(xnGridCol col, int min_id, int height) {
		return CreateParams(col, height, col.getWidth(), min_id, CreateParamsType.cptRow);
	}

	/**
	 * Adds one caption view per column of positive width; a zero or negative width hides the
	 * column.
	 */
	private void HeaderCreate() {
		int min_id = 0;
		for (int col = 0; col < getColCount(); col++) {
			xnGridCol gcol = GetColumn(col);
			if (gcol.getWidth() > 0) {
				xnBorderTextView hdr = new xnBorderTextView(ctx,grid_color,grid_width,pixel_fix);
				hdr.setText(gcol.getCaption());
				hdr.setTypeface(getHeaderTypeface());
				hdr.setCol(col);
				// Ids are column index + 1, the same numbering CreateParams uses for rules.
				hdr.setId(col + 1);
				hdr.setIcon(gcol.getHeaderIcon());
				hdr.setIconTop(gcol.getHeaderIconTop());
				hdr.setIconLeft(gcol.getHeaderIconLeft());
				hdr.setBorder(true,false,false,true);
				if (gcol.header_draw_override) {
					hdr.setDrawTop(gcol.header_draw_top);
					hdr.setDrawLeft(gcol.header_draw_left);
					hdr.setDrawRight(gcol.header_draw_right);
					hdr.setDrawBottom(gcol.header_draw_bottom);
				}
				if (grid_width > 0) {
					// Padding keeps text clear of the grid line: grid_width 2 gives 4 pixels on
					// each side.
					hdr.setPadding(grid_width + 2, grid_width + 2, grid_width + 2, grid_width + 2);
				}
				hdr.setGravity(gcol.getHeaderGravity());
				hdr.setTextSize(header_text_size);
				hdr.setTextColor(header_text_color);
				hdr.setBackgroundColor(Color.TRANSPARENT);
				hdr.setOnClickListener(header_click_listener);
				hdr.setOnLongClickListener(header_click_long_listener);
				header_layout.addView(hdr, HeaderCreateParams(gcol, min_id));
				// The next visible column is placed right of this one; with column 1 hidden,
				// column 2 is anchored to id 1, column 0.
				min_id = col + 1;
			}
		}
	}

	/**
	 * Builds one control per visible column in a new row layout, choosing the control kind from
	 * the column type; check and image columns both use an image control. Values and colors are
	 * applied later by RowSetProps.
	 */
	private void ControlsCreate(xnRowLayout layout, int row, int height) {
		int min_id = 0;
		layout.setBackgroundColor(Color.TRANSPARENT);
		for (int col = 0; col < getColCount(); col++) {
			xnGridCol gcol = GetColumn(col);
			if (gcol.getWidth() > 0) {
				switch (gcol.getType()) {
				case gctCheck:
					xnBorderImage check = ControlsCreateColImage(gcol, col);
					layout.addView(check, ControlsCreateParams(gcol, min_id, height));
					break;
				case gctImage:
					xnBorderImage image = ControlsCreateColImage(gcol, col);
					layout.addView(image, ControlsCreateParams(gcol, min_id, height));
					break;
				case gctButtonText:
					xnBorderButtonText buttontext = ControlsCreateColButtonText(gcol, col);
					layout.addView(buttontext, ControlsCreateParams(gcol, min_id, height));
					break;
				case gctButtonImage:
					xnBorderButtonImage buttonimage = ControlsCreateColButtonImage(gcol, col);
					layout.addView(buttonimage, ControlsCreateParams(gcol, min_id, height));
					break;
				default:
					xnBorderTextView textview = ControlsCreateColString(gcol, col);
					layout.addView(textview, ControlsCreateParams(gcol, min_id, height));
				}
				min_id = col + 1;
			}
		}
	}

	/**
	 * Shared setup for text cells: padding, alignment, default text look, then the column's own
	 * text size if positive, and the click, long-click and touch handlers on the control itself.
	 */
	private void ControlsSetCommonProps(TextView control, xnGridCol col) {
		if (grid_width > 0) {
			control.setPadding(grid_width + 2, grid_width + 2, grid_width + 2, grid_width + 2);
		}
		control.setGravity(col.getGravity());
		control.setTextSize(row_text_size);
		control.setTextColor(row_text_color);
		control.setTypeface(getRowTypeface());
		control.setBackgroundColor(Color.TRANSPARENT);
		if (col.getTextSize() > 0) control.setTextSize(col.getTextSize());
		control.setOnClickListener(click_listener);
		control.setOnLongClickListener(click_long_listener);
		control.setOnTouchListener(OnTouchListener);
	}

	/**
	 * For button cells the handlers go on the inner button, which is why the click code walks up
	 * one extra parent for buttons.
	 */
	private void ControlsSetCommonProps(xnBorderButtonText control, xnGridCol col) {
		if (grid_width > 0) {
			control.setPadding(grid_width + 2, grid_width + 2, grid_width + 2, grid_width + 2);
		}
		control.setTextSize(row_text_size);
		control.setTextColor(row_text_color);
		if (col.getTextSize() > 0) control.setTextSize(col.getTextSize());
		control.button.setOnClickListener(click_listener);
		control.button.setOnLongClickListener(click_long_listener);
		control.button.setOnTouchListener(OnTouchListener);
	}

	private void ControlsSetCommonProps(xnBorderButtonImage control, xnGridCol col) {
		if (grid_width > 0) {
			control.setPadding(grid_width + 2, grid_width + 2, grid_width + 2, grid_width + 2);
		}
		control.setTextSize(row_text_size);
		control.setTextColor(row_text_color);
		if (col.getTextSize() > 0) control.setTextSize(col.getTextSize());
		control.button.setOnClickListener(click_listener);
		control.button.setOnLongClickListener(click_long_listener);
		control.button.setOnTouchListener(OnTouchListener);
	}

	/**
	 * A column can set each side's border itself; otherwise the common default border is applied.
	 */
	private void ControlsSetBorder(iBorderView control, xnGridCol col) {
		if (col.controls_draw_override) {
			control.setDrawTop(col.controls_draw_top);
			control.setDrawLeft(col.controls_draw_left);
			control.setDrawRight(col.controls_draw_right);
			control.setDrawBottom(col.controls_draw_bottom);
		} else {
			control.setBorder(true, false, false, true);
		}
	}

	// Colonna di testo
	private xnBorderTextView ControlsCreateColString(xnGridCol col, int index) {
		xnBorderTextView txt_col = new xnBorderTextView(ctx,grid_color,grid_width,pixel_fix);
		txt_col.setCol(index);
		// The id lets other columns' layout rules refer to this cell.
		txt_col.setId(index + 1);
		txt_col.setSingleLine(col.isSingleLine());
		ControlsSetBorder(txt_col, col);
		ControlsSetCommonProps(txt_col, col);
		return txt_col;
	}

	// Colonna di immagini
	private xnBorderImage ControlsCreateColImage(xnGridCol col, int index) {
		xnBorderImage img_col = new xnBorderImage(ctx,grid_color,grid_width,pixel_fix);
		img_col.setCol(index);
		img_col.setId(index + 1);
		img_col.setIconTop(col.getRowIconTop());
		img_col.setIconLeft(col.getRowIconLeft());
		ControlsSetBorder(img_col, col);
		ControlsSetCommonProps(img_col, col);
		return img_col;
	}

	// colonna di pulsanti testo
	private xnBorderButtonText ControlsCreateColButtonText(xnGridCol col, int index) {
		xnBorderButtonText txt_btn = new xnBorderButtonText(ctx,grid_color,grid_width,pixel_fix);
		txt_btn.setCol(index);
		txt_btn.setId(index + 1);
		ControlsSetBorder(txt_btn, col);
		ControlsSetCommonProps(txt_btn, col);
		return txt_btn;
	}

	private xnBorderButtonImage ControlsCreateColButtonImage(xnGridCol col, int index) {
		xnBorderButtonImage img_btn = new xnBorderButtonImage(ctx,grid_color,grid_width,pixel_fix);
		img_btn.setCol(index);
		img_btn.setId(index + 1);
		ControlsSetBorder(img_btn, col);
		ControlsSetCommonProps(img_btn, col);
		return img_btn;
	}

	// PROPS
	// restituisce le props di default della cell
	private xnListenerOnCellPropsData GridCellPropsGetDefault(int row) {
		xnListenerOnCellPropsData prop = new xnListenerOnCellPropsData();
		if (selected_rows.contains(row)) {
			prop.setBackGroundColor(ColorSelected(row));
		} else {
			prop.setBackGroundColor(ColorStandard(row));
		}
		prop.setTextColor(row_text_color);
		prop.setTextSize(row_text_size);
		return prop;
	}

	// applica valore e proprieta alla cella
	private void CellSetProps(iBorderView control, String value, xnListenerOnCellPropsData props) {
		xnGridCol col = GetColumn(control.getCol());
		if (col.getType() == xnConst.xnGridColType.gctImage) {
			control.setIcon(col.RowIconGet(value));
		}
		if (col.getType() == xnConst.xnGridColType.gctButtonImage) {
			control.setIcon(col.RowIconGet(value));
		}
		if (col.getType() == xnConst.xnGridColType.gctCheck) {
			if (value.equalsIgnoreCase(check_value)) {
				control.setIcon(check_icon);
			} else {
				control.setIcon(null);
			}
		}
		control.setValue(value);
		control.setTextSize(props.getTextSize());
		control.setTextColor(props.getTextColor());
		control.setBackGroundColor(props.getBackGroundColor());
	}

	// recupera le props di default, chiama il listener delle celle, le applica
	private void RowSetProps(xnRowLayout layout, int row) {
		xnListenerOnCellPropsData def_props = GridCellPropsGetDefault(row);
		layout.setBackgroundColor(def_props.getBackGroundColor());
		for (int i = 0; i < layout.getChildCount(); i++) {
			iBorderView cell = (iBorderView) layout.getChildAt(i);
			int col = cell.getCol();
			String value = data.get(row)[col];
			xnListenerOnCellPropsData cur_props = new xnListenerOnCellPropsData(def_props);
			OnPropsCellListener.onProps(col, row, value, cur_props);
			CellSetProps(cell, value, cur_props);
		}
		// Stores the data position on the layout so click handlers can tell which row was touched.
		layout.setPosition(row);
	}

	// COLONNE
	// Colonna in base al name
	private int GetCol(String name) {
		for (int i = 0; i < getColCount(); i++) {
			xnGridCol col = columns.get(i);
			if (col.getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	// CALLBACK/EVENTS
	public void setOnClickAllowListener(xnListenerOnSelectAllow OnClickAllowListener) {
		this.OnSelectAllowListener = OnClickAllowListener;
		// Nothing reads this count. setOnSelectAllowListener below sets the same field without
		// counting.
		OnSelectAllowListenerCount++;
	}

	/**
	 * Every call increments the count, so once any cell listener has been set the count stays
	 * above zero.
	 */
	public void setOnPropsCellListener(xnListenerOnCellProps OnPropsCellListener) {
		this.OnPropsCellListener = OnPropsCellListener;
		OnPropsCellListenerCount++;
	}

	public void setOnPropsRowListener(xnListenerOnRowProps OnPropsRowListener) {
		this.OnPropsRowListener = OnPropsRowListener;
		// A count above zero makes the adapter rebuild every row view; ClearListeners does not
		// reset it.
		OnPropsRowListenerCount++;
	}

	public void setOnSelectAllowListener(xnListenerOnSelectAllow select_allow) {
		this.OnSelectAllowListener = select_allow;
	}

	// METODI PUBBLICI
	private xnRowLayout getClickedRow(View view) {
		if ((view instanceof xnButton) || (view instanceof Button) || (view instanceof ImageButton)) {
			return (xnRowLayout) view.getParent().getParent();
		} else {
			return (xnRowLayout) view.getParent();
		}
	}

	/**
	 * For a button the cell is its parent container; otherwise the view is the cell itself.
	 */
	private iBorderView getClickedView(View view) {
		if ((view instanceof xnButton) || (view instanceof Button) || (view instanceof ImageButton)) {
			return (iBorderView) view.getParent();
		} else {
			return (iBorderView) view;
		}
	}

	/** Ritorna la row selezionata in modo selezione singola */
	public int getRowSelected() {
		return selected_row;
	}

	/** Ritorna le rows selezionate */
	public int[] getRowsSelected() {
		// Copies the selection into a new array, in selection order.
		int[] ret = new int[selected_rows.size()];
		for (int i = 0; i < selected_rows.size(); i++) {
			ret[i] = selected_rows.get(i);
		}
		return ret;
	}

	/** Colonna selezionata */
	public int getColSelected() {
		return selected_col;
	}

	/** Colonna cliccata nella parte di header */
	public int getHeaderClicked() {
		return clicked_header;
	}

	/** Colonna collection */
	public xnGridCol GetColumn(int index) {
		return columns.get(index);
	}

	/** Valori di una riga */
	public String[] GetValues(int row) {
		// Builds a new array of the row's values, one per current column.
		String[] ret = new String[getColCount()];
		for (int col = 0; col < getColCount(); col++) {
			ret[col] = GetValue(row, col);
		}
		return ret;
	}

	/** Singola cella per riga e colonna */
	public String GetValue(int row, int col) {
		// Unchecked: a bad row or column index throws from the list or the array.
		return data.get(row)[col];
	}

	/** Singola cella per riga e colonna con protezioni su index */
	public String GetValueSafe(int row, int col) {
		// Returns null instead of throwing when either index is out of range.
		if (row > -1 && row < getRowCount() && col > -1 && col < getColCount()) {
			return GetValue(row, col);
		} else {
			return null;
		}
	}

	/** Singola cella for riga e colonna */
	public String GetValue2(int row, String col_name) {
		// An unknown name gives column -1, which makes the array access throw.
		return GetValue(row, GetCol(col_name));
	}

	/** Singola cella for riga e colonna con protezioni su index */
	public String GetValueSafe2(int row, String col_name) {
		// An unknown name gives -1, so this returns null.
		return GetValueSafe(row, GetCol(col_name));
	}

	/**
	 * Writes into the stored row array and redraws.
	 */
	public void SetValue(int row, int col, String value) {
		data.get(row)[col] = value;
		GridRepaint();
	}

	public void SetValues(int row, String[] values) {
		// Copies one value per column, so values must hold at least getColCount() entries.
		for (int col = 0; col < getColCount(); col++) {
			data.get(row)[col] = values[col];
		}
		GridRepaint();
	}

	public void SetValueSafe(int row, int col, String value) {
		// Out-of-range indexes are ignored without a redraw.
		if (row > -1 && row < getRowCount() && col > -1 && col < getColCount()) {
			SetValue(row, col, value);
		}
	}

	public void SetValue2(int row, String col_name, String value) {
		SetValue(row, GetCol(col_name), value);
	}

	public void SetValueSafe2(int row, String col_name, String value) {
		SetValueSafe(row, GetCol(col_name), value);
	}

	// COLONNE
	// Cancella la colonna nel punto selezionato
	public boolean ColDelete(int index) {
		// Columns can only change before GridCreate or after GridClear; otherwise nothing changes
		// and false is returned.
		if (!grid_created) {
			columns.remove(index);
			return true;
		} else {
			return false;
		}
	}

	// Inserisce una colonna nel punto selezionato
	public boolean ColInsert(int index, xnGridCol col) {
		if (!grid_created) {
			columns.add(index, col);
			return true;
		} else {
			return false;
		}
	}

	// Aggiunge una colonna in fondo alla coda
	public boolean ColAppend(xnGridCol col) {
		if (!grid_created) {
			columns.add(col);
			return true;
		} else {
			return false;
		}
	}

	// DATA
	private boolean DataDelete(int row) {
		if (row > -1 && row < getRowCount()) {
			data.remove(row);
			// The selection follows its rows: the deleted row leaves it and the rows below move up.
			selected_rows.remove(Integer.valueOf(row));
			for (int i = 0; i < selected_rows.size(); i++) {
				if (selected_rows.get(i) > row) selected_rows.set(i, selected_rows.get(i) - 1);
			}
			if (selected_row == row) selected_row = -1;
			else if (selected_row > row) selected_row--;
			return true;
		}
		return false;
	}

	private boolean DataInsert(int row, String[] rowdata) {
		// Clamps the position into 0..count, so -5 becomes 0 and 100 on a 10-row grid becomes 10,
		// an append.
		if (row <= -1) row = 0;
		if (row >= getRowCount()) row = getRowCount();
		// The row array is stored as given, not copied, and must have exactly one value per
		// column.
		if (getColCount() == rowdata.length) {
			data.add(row, rowdata);
			// Selected rows at or below the new one move down with their data.
			for (int i = 0; i < selected_rows.size(); i++) {
				// With rows 2 and 5 selected, inserting at 3 leaves 2 and moves 5 to 6.
				if (selected_rows.get(i) >= row) selected_rows.set(i, selected_rows.get(i) + 1);
			}
			if (selected_row >= row) selected_row++;
			return true;
		} else {
			return false;
		}
	}

	// ROW
	// Cancella una riga
	public boolean RowDelete(int row) {
		// A valid index removes the row and redraws.
		if (row > -1 && row < getRowCount()) {
			DataDelete(row);
			GridRepaint();
			return true;
		} else {
			return true;
		}
	}

	// Inzerisce una riga
	public boolean RowInsert(int row, String[] rowdata) {
		// Clamps like DataInsert, then inserts and redraws only when the array length matches the
		// column count.
		if (row <= -1) row = 0;
		if (row >= getRowCount()) row = getRowCount();
		if (getColCount() == rowdata.length) {
			DataInsert(row, rowdata);
			GridRepaint();
			return true;
		} else {
			return false;
		}
	}

	// Aggiunge una riga a fondo lista
	public boolean RowAppend(String[] rowdata) {
		// Inserting at the row count appends.
		return RowInsert(getRowCount(), rowdata);
	}

	// CLEAR
	// Pulisce le righe e la selezione
	private boolean DataClear() {
		data.clear();
		selected_rows.clear();
		selected_row = -1;
		return true;
	}

	// Cancella tutte le righe
	public boolean RowsDelete() {
		// Clears data and redraws, then marks the grid as not created, so columns can be edited
		// and GridCreate must run again.
		DataClear();
		GridClear();
		return true;
	}

	// cancella la Grid
	public void GridClear() {
		// The repaint runs while the grid still counts as created; after this, repaints and scroll
		// calls are ignored.
		GridRepaint();
		grid_created = false;
	}

	// SCROLLS
	// SCROOLBOTTOM GRID
	public void ScrollBottom() {
		// setSelection moves the list to that position; with no rows the position passed is -1.
		if (grid_created)
			row_layout.setSelection(row_layout.getCount() - 1);
	}

	// SCROOLTOP GRID
	public void ScrollTop() {
		if (grid_created) row_layout.setSelection(0);
	}

	// SCROOLTO GRID
	public void ScrollTo(int row) {
		if (grid_created) row_layout.setSelection(row);
	}

	// SETONLISTENERS
	public void setOnSelectListener(xnListenerOnClick listener) {
		this.OnClickListener = listener;
	}

	public void setOnSelectLongListener(xnListenerOnClick listener) {
		this.OnClickLongListener = listener;
	}

	public void setOnSelectHeaderListener(xnListenerOnClick listener) {
		this.OnClickHeaderListener = listener;
	}

	public void setOnSelectHeaderLongListener(xnListenerOnClick listener) {
		this.OnClickHeaderLongListener = listener;
	}

	// GETTER/SETTERS
	/** Returns the bitmap of check column*/
	public Bitmap getCheckIcon() {
		return check_icon;
	}
	
	/** set the bitmap icon for check column*/
	public void setCheckIcon(Bitmap check_icon) {
		this.check_icon = check_icon;
	}
	
	
	public String getCheckValue() {
		return check_value;
	}
	/**
	 * Compared ignoring case against check column values on the next repaint.
	 */
	public void setCheckValue(String check_value) {
		this.check_value = check_value;
	}
	public int getRowHeight() {
		return row_height;
	}
	/**
	 * Used for rows built after the change when the row listener gives no height.
	 */
	public void setRowHeight(int row_height) {
		this.row_height = row_height;
	}
	public int getRowOddColor() {
		return row_odd_color;
	}
	public void setRowOddColor(int row_odd_color) {
		this.row_odd_color = row_odd_color;
	}
	public int getRowEvenColor() {
		return row_even_color;
	}
	public void setRowEvenColor(int row_even_color) {
		this.row_even_color = row_even_color;
	}
	public Float getRowTextSize() {
		return row_text_size;
	}
	public void setRowTextSize(Float row_text_size) {
		this.row_text_size = row_text_size;
	}
	public int getRowTextColor() {
		return row_text_color;
	}
	public void setRowTextColor(int row_text_color) {
		this.row_text_color = row_text_color;
	}
	public Typeface getRowTypeface() {
		return row_typeface;
	}
	public void setRowTypeface(Typeface row_typeface) {
		this.row_typeface = row_typeface;
	}
	public int getHeaderHeight() {
		return header_height;
	}
	public void setHeaderHeight(int header_height) {
		this.header_height = header_height;
	}
	public int getHeaderColor() {
		return header_color;
	}
	public void setHeaderColor(int header_color) {
		this.header_color = header_color;
	}
	public Float getHeaderTextSize() {
		return header_text_size;
	}
	public void setHeaderTextSize(Float header_text_size) {
		this.header_text_size = header_text_size;
	}
	public int getHeaderTextColor() {
		return header_text_color;
	}
	public void setHeaderTextColor(int header_text_color) {
		this.header_text_color = header_text_color;
	}
	public Typeface getHeaderTypeface() {
		return header_typeface;
	}
	public void setHeaderTypeface(Typeface header_typeface) {
		this.header_typeface = header_typeface;
	}
	public int getSelectedOddColor() {
		return selected_odd_color;
	}
	public void setSelectedOddColor(int selected_odd_color) {
		this.selected_odd_color = selected_odd_color;
	}
	public int getSelectedEvenColor() {
		return selected_even_color;
	}
	public void setSelectedEvenColor(int selected_even_color) {
		this.selected_even_color = selected_even_color;
	}
	public float getScrollWidth() {
		return scroll_width;
	}
	public void setScrollWidth(float scroll_width) {
		this.scroll_width = scroll_width;
	}
	public int getScrollColor() {
		return scroll_color;
	}
	public void setScrollColor(int scroll_color) {
		this.scroll_color = scroll_color;
	}
	public int getGridWidth() {
		return grid_width;
	}
	public void setGridWidth(int grid_width) {
		this.grid_width = grid_width;
	}
	public int getGridColor() {
		return grid_color;
	}
	public void setGridColor(int grid_color) {
		this.grid_color = grid_color;
	}
	public int getTransparentColor() {
		return transparent_color;
	}
	public void setTransparentColor(int transparent_color) {
		this.transparent_color = transparent_color;
	}
	public boolean isMultiselect() {
		return multiselect;
	}
	/**
	 * Changes only how later taps select; rows already selected stay selected.
	 */
	public void setMultiselect(boolean multiselect) {
		this.multiselect = multiselect;
	}
	public boolean isFastScroll() {
		return fast_scroll;
	}
	/**
	 * Read by LayoutsCreate, so it applies from the next GridCreate.
	 */
	public void setFastScroll(boolean fast_scroll) {
		this.fast_scroll = fast_scroll;
	}
	public boolean isPixelFix() {
		return pixel_fix;
	}
	/**
	 * Passed to row layouts and cell controls when they are built.
	 */
	public void setPixelFix(boolean pixel_fix) {
		this.pixel_fix = pixel_fix;
	}
	
	public long getAdapterMin() {
		return AdapterMin;
	}
	public long getAdapterMax() {
		return AdapterMax;
	}
	/**
	 * Mean getView time: a sum of 30 ms over 4 calls gives 7.5; returns 0 before any call.
	 */
	public float getAdapterAvg() {
		if (AdapterCount==0){
			return 0;
		} else {
			return (float) AdapterSum/AdapterCount;
		}
	}
	public long getAdapterSum() {
		return AdapterSum;
	}
	public long getAdapterCount() {
		return AdapterCount;
	}
	
	// TOUCH ROW
	private View.OnClickListener header_click_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			iBorderView hdr = (iBorderView) v;
			clicked_header = hdr.getCol();
			OnClickHeaderListener.onClick();
		}

	};

	private View.OnLongClickListener header_click_long_listener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			iBorderView hdr = (iBorderView) v;
			clicked_header = hdr.getCol();
			OnClickHeaderLongListener.onClick();
			// Returning true consumes the long press so no plain click follows it.
			return true;
		}

	};
	
	/**
	 * A tap on the row background only toggles selection; a tap on a cell also records its column
	 * and, in single-select mode, fires OnClickListener.
	 */
	private View.OnClickListener click_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			if(v instanceof xnRowLayout){
				xnRowLayout row = (xnRowLayout) v;
				CheckRow(row.getPosition(), true);
			} else {
				xnRowLayout row = getClickedRow(v);
				// A vetoed row keeps selected_col and raises no callback.
				if (!CheckRow(row.getPosition(), true)) {
					return;
				}
				iBorderView cell = getClickedView(v);
				// Taken from the cell, so a button tap reports the column of the container holding
				// the button.
				selected_col = cell.getCol();
				if (!isMultiselect() && selected_col >= 0) {
					OnClickListener.onClick();
				}
			}
		}
	};

	/**
	 * Mirrors click_listener but fires OnClickLongListener and always returns true, consuming the
	 * long press.
	 */
	private View.OnLongClickListener click_long_listener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if(v instanceof xnRowLayout){
				xnRowLayout row = (xnRowLayout) v;
				CheckRow(row.getPosition(), true);
			} else {
				xnRowLayout row = getClickedRow(v);
				if (!CheckRow(row.getPosition(), true)) {
					return true;
				}
				iBorderView cell = getClickedView(v);
				selected_col = cell.getCol();
				if (!isMultiselect() && selected_col >= 0) {
					OnClickLongListener.onClick();
				}
			}
			return true;
		}
	};
}

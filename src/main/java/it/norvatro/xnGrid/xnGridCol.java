/*
 * Holds one column's settings for the grid: identity, size, type, text layout, heights, header
 * icon and icon offsets. It also keeps a map from a cell's value to the icon shown for it. Most
 * settings are plain properties with no checks. The placement rules and border overrides are
 * public fields that the grid reads directly.
 */
package it.norvatro.xnGrid;

import android.graphics.Bitmap;
import android.view.Gravity;

import anywheresoftware.b4a.BA;

import java.util.HashMap;

/**
 * A grid column: its name (the key the fillers match), caption, width (0 hides it), type and
 * look. Sizes of 0 mean the grid's own.
 */
@BA.Hide
public class xnGridCol {

	private String name, caption;
	private int width;
	private xnConst.xnGridColType type;
	/**
	 * Row cells and header captions both start left-aligned and vertically centred.
	 */
	private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
	private int header_gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
	private float text_size = 0;
	private boolean single_line = true;
	private int row_height = 0, header_height = 0;
	private Bitmap header_icon;
	private int header_icon_top, header_icon_left, row_icon_top, row_icon_left;
	/**
	 * Keys are exact cell values, so "r" and "R" are different keys. Setting the same value again
	 * replaces its icon.
	 */
	private final HashMap<String, Bitmap> row_icons = new HashMap<String, Bitmap>();

	// RelativeLayout rules placing the cell against another column (a column below 0: no rule)
	public int rule1_column = -1, rule1_position;
	/**
	 * The two rules are independent, and each stays off while its column is -1.
	 */
	public int rule2_column = -1, rule2_position;

	// borders replacing the grid's own choice for the header cell and the row cells
	public boolean header_draw_override = false;
	/**
	 * These are read only while header_draw_override is true. All four start false, so an override
	 * with none set replaces the grid's choice with no borders at all.
	 */
	public boolean header_draw_top, header_draw_left, header_draw_right, header_draw_bottom;
	public boolean controls_draw_override = false;
	public boolean controls_draw_top, controls_draw_left, controls_draw_right, controls_draw_bottom;

	/**
	 * Only these four settings are taken; everything else keeps the defaults above.
	 */
	public xnGridCol(String aName, String aCaption, int aWidth, xnConst.xnGridColType aType) {
		name = aName;
		caption = aCaption;
		width = aWidth;
		type = aType;
	}

	/** The icon an image or button-image cell shows for this value; null: none. */
	public Bitmap RowIconGet(String value) {
		// An exact lookup: after only RowIconSet("r", icon), RowIconGet("n") gives null.
		return row_icons.get(value);
	}

	public void RowIconSet(String value, Bitmap icon) {
		row_icons.put(value, icon);
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public xnConst.xnGridColType getType() {
		return type;
	}
	public void setType(xnConst.xnGridColType type) {
		this.type = type;
	}
	public int getGravity() {
		return gravity;
	}
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}
	public int getHeaderGravity() {
		return header_gravity;
	}
	public void setHeaderGravity(int header_gravity) {
		this.header_gravity = header_gravity;
	}
	public float getTextSize() {
		return text_size;
	}
	public void setTextSize(float text_size) {
		this.text_size = text_size;
	}
	public boolean isSingleLine() {
		return single_line;
	}
	public void setSingleLine(boolean single_line) {
		this.single_line = single_line;
	}
	public int getRowHeight() {
		return row_height;
	}
	public void setRowHeight(int row_height) {
		this.row_height = row_height;
	}
	public int getHeaderHeight() {
		return header_height;
	}
	public void setHeaderHeight(int header_height) {
		this.header_height = header_height;
	}
	public Bitmap getHeaderIcon() {
		return header_icon;
	}
	public void setHeaderIcon(Bitmap header_icon) {
		this.header_icon = header_icon;
	}
	public int getHeaderIconTop() {
		return header_icon_top;
	}
	public void setHeaderIconTop(int header_icon_top) {
		this.header_icon_top = header_icon_top;
	}
	public int getHeaderIconLeft() {
		return header_icon_left;
	}
	public void setHeaderIconLeft(int header_icon_left) {
		this.header_icon_left = header_icon_left;
	}
	public int getRowIconTop() {
		return row_icon_top;
	}
	public void setRowIconTop(int row_icon_top) {
		this.row_icon_top = row_icon_top;
	}
	public int getRowIconLeft() {
		return row_icon_left;
	}
	public void setRowIconLeft(int row_icon_left) {
		this.row_icon_left = row_icon_left;
	}
}

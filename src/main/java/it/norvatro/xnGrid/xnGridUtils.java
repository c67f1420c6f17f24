/*
 * Builds one String per grid column from a Map, the current row of a database Cursor, or each
 * object of a JSON array, then passes that array to the grid's RowInsert or RowAppend. Values are
 * matched to columns by column name, so the array always follows the grid's column order. A column
 * with no matching key gets an empty string. The upper- and lower-case variants first copy the map
 * with case-folded keys. The cursor and JSON loops insert each row at the start index plus its
 * offset, which keeps the source order.
 */
package it.norvatro.xnGrid;

import android.database.Cursor;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@BA.Hide
public class xnGridUtils {
	
	/**
	 * Copies the entries into a new map with upper-cased keys; if two keys fold to the same text,
	 * the entry at the higher index overwrites the other.
	 */
	public static Map MapUpperCase(Map map)
	{
		Map r = new Map();
		r.Initialize();
		for (int i = 0; i < map.getSize(); i++)
			r.Put(map.GetKeyAt(i).toString().toUpperCase(), map.GetValueAt(i));
		return r;
	}
	
	public static Map MapLowerCase(Map map)
	{
		Map r = new Map();
		r.Initialize();
		for (int i = 0; i < map.getSize(); i++)
			r.Put(map.GetKeyAt(i).toString().toLowerCase(), map.GetValueAt(i));
		return r;
	}
	
	private static String[] ArrayFromMapUpperCase(b4aGrid Grid, Map map)
	{
		return ArrayFromMap(Grid, MapUpperCase(map));
	}
	
	private static String[] ArrayFromMapLowerCase(b4aGrid Grid, Map map)
	{
		return ArrayFromMap(Grid, MapLowerCase(map));
	}
	
	/**
	 * Key lookup is exact, so a key "name" does not fill a column named "NAME"; the case-folding
	 * variants exist to bridge that.
	 */
	private static String[] ArrayFromMap(b4aGrid Grid, Map map)
	{
		String[] a = new String[Grid.getColCount()];
		for (int i = 0; i < Grid.getColCount(); i++)
		{
			xnGridCol col = Grid.GetColumn(i);
			if (map.ContainsKey(col.getName()))
			{
				a[i] = map.Get(col.getName()).toString();
			}
			else
			{
				a[i] = "";
			}
		}				
		return a;
	}	
	
	/**
	 * Reads only the cursor's current row and does not move it. getColumnIndex gives -1 for a
	 * column the cursor lacks, and SQL NULL reads as null; both cases become an empty string.
	 */
	private static String[] ArrayFromCursor(b4aGrid Grid, Cursor c)
	{
		String[] a = new String[Grid.getColCount()];
		int col;
		for (int i = 0; i < Grid.getColCount(); i++)
		{
			xnGridCol gcol = Grid.GetColumn(i);			
			col = c.getColumnIndex(gcol.getName());
			if (col >= 0)
			{
				String x = c.getString(col);
				if (x == null)
					x = "";
				a[i] = x;				
			}
			else
			{
				a[i] = "";
			}
		}				
		return a;
	}	
	
	public static boolean MapInsertRow(b4aGrid Grid, int atIndex, Map map)
	{
		return Grid.RowInsert(atIndex, ArrayFromMap(Grid, map));
	}

	public static boolean MapInsertRowLowerCase(b4aGrid Grid, int atIndex, Map map)
	{
		return Grid.RowInsert(atIndex, ArrayFromMapLowerCase(Grid, map));
	}

	public static boolean MapInsertRowUpperCase(b4aGrid Grid, int atIndex, Map map)
	{
		return Grid.RowInsert(atIndex, ArrayFromMapUpperCase(Grid, map));
	}
	
	public static boolean MapAppendRow(b4aGrid Grid, Map map)
	{
		return Grid.RowAppend(ArrayFromMap(Grid, map));
	}

	public static boolean MapAppendRowLowerCase(b4aGrid Grid, Map map)
	{
		return Grid.RowAppend(ArrayFromMapLowerCase(Grid, map));
	}

	public static boolean MapAppendRowUpperCase(b4aGrid Grid, Map map)
	{
		return Grid.RowAppend(ArrayFromMapUpperCase(Grid, map));
	}
	
	public static boolean CursorInsertRow(b4aGrid Grid, int atIndex, Cursor cursor)
	{
		return Grid.RowInsert(atIndex, ArrayFromCursor(Grid, cursor));
	}
	
	public static boolean CursorAppendRow(b4aGrid Grid, Cursor cursor)
	{
		return Grid.RowAppend(ArrayFromCursor(Grid, cursor));
	}
	
	/**
	 * Starts from the first cursor row and inserts row t at atIndex + t, so three rows inserted at
	 * 5 land at 5, 6 and 7 in cursor order. The count is the number of cursor rows whatever
	 * RowInsert returned, and the cursor is left past its last row.
	 */
	public static int CursorInsert(b4aGrid Grid, int atIndex, Cursor cursor)
	{
		int t = 0;		
		for (cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext())
		{
			CursorInsertRow(Grid, atIndex + t, cursor);
			t++;
		}
		return t;
	}
	
	public static int CursorAppend(b4aGrid Grid, Cursor cursor)
	{
		// Using the current row count as the index places the new rows after the last existing
		// row.
		return CursorInsert(Grid, Grid.getRowCount(), cursor);
	}
	
	public static int JsonInsert(b4aGrid Grid, int atIndex, String aJson)
	{
		int r = 0;
		try {
			JSONArray array = new JSONArray(aJson);
			JSONObject row;
			// r serves as both the loop index and the count that is returned.
			for (r = 0; r < array.length(); r++)
			{
				// An element that is not an object is a parse error like any other.
				row = array.getJSONObject(r);
				String[] a = new String[Grid.getColCount()];
				xnGridCol col;
				for (int i = 0; i < Grid.getColCount(); i++)
				{
					col = Grid.GetColumn(i);
					if (row.has(col.getName()))
						a[i] = row.getString(col.getName());
					else
						a[i] = "";
				}
				Grid.RowInsert(atIndex + r, a);
			}
		} catch (JSONException e) {
			// Any parse error resets the count to 0, while rows inserted before the failing
			// element stay in the grid.
			r = 0;
		}
		return r;
	}

	public static int JsonAppend(b4aGrid Grid, String aJson)
	{
		return JsonInsert(Grid, Grid.getRowCount(), aJson);
	}	

}

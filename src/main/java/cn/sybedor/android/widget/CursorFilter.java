package cn.sybedor.android.widget;

import android.database.Cursor;
import android.widget.Filter;

class CursorFilter
extends Filter
{
	interface CursorFilterClient
	{
		public CharSequence convertToString();
	
		public Cursor getCursor();
	
		public Cursor getCurrentCursor();
	
		public void changeCursor();
	}

public CharSequence convertResultToString(Object resultValue)
{
	return ((CursorFilterClient)null).convertToString();
}

/**
 * Runs off the UI thread. A null cursor gives zero results with null values rather than failing.
 */
protected Filter.FilterResults performFiltering(CharSequence constraint)
{
	Cursor cursor = ((CursorFilterClient)null).getCursor();
	Filter.FilterResults results = new Filter.FilterResults();
	if (cursor != null)
	{
		results.count = cursor.getCount();
		results.values = cursor;
	}
	else
	{
		results.count = 0;
		results.values = null;
	}
	return results;
}

protected void publishResults(CharSequence constraint, Filter.FilterResults results)
{
	// Runs on the UI thread. The cursor is swapped only when filtering produced a different,
	// non-null cursor, so an unchanged result causes no change.
	Cursor cursor = ((CursorFilterClient)null).getCurrentCursor();
	if (results.values != null && results.values != cursor)
	{
		Object values = results.values;
		((CursorFilterClient)null).changeCursor();
	}
}

}

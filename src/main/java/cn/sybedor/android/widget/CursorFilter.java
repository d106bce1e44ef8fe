/*
 * Filter that delegates its work to a CursorFilterClient. performFiltering asks the client for a
 * cursor matching the constraint and wraps it with its row count. publishResults then hands that
 * cursor to changeCursor. Converting a result to text also goes through the client.
 */
package cn.sybedor.android.widget;

import android.database.Cursor;
import android.widget.Filter;

class CursorFilter
extends Filter
{
	interface CursorFilterClient
	{
		public CharSequence convertToString(Cursor cursor);
	
		public Cursor getCursor(CharSequence constraint);
	
		public Cursor getCurrentCursor();
	
		public void changeCursor(Cursor cursor);
	}

	private final CursorFilterClient client;

	CursorFilter(CursorFilterClient client)
	{
		this.client = client;
	}

public CharSequence convertResultToString(Object resultValue)
{
	return client.convertToString((Cursor)resultValue);
}

protected Filter.FilterResults performFiltering(CharSequence constraint)
{
	Cursor cursor = client.getCursor(constraint);
	Filter.FilterResults results = new Filter.FilterResults();
	// A null cursor yields a count of 0 and null values.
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
	Cursor cursor = client.getCurrentCursor();
	// Nothing changes when the result is null or is already the current cursor, so an empty filter
	// result keeps the existing rows.
	if (results.values != null && results.values != cursor)
	{
		Object values = results.values;
		client.changeCursor((Cursor)values);
	}
}

}

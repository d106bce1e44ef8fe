/*
 * Tests the adapter's filter against a stub adapter that builds prefix-matched cursors from three
 * fixed names and counts how often a cursor is swapped in. A helper starts each filter request and
 * pumps the main looper until the count listener fires, so each assertion sees the finished
 * result.
 */
package cn.sybedor.android.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The adapter's filter runs the client's query for the constraint off the UI thread and swaps in
 * its cursor.
 */
@RunWith(RobolectricTestRunner.class)
public class CursorAdapterTest
{
	/**
	 * Stores whatever cursor changeCursor receives and counts the calls, so the test can tell
	 * whether a swap happened.
	 */
	static class Names extends CursorAdapter
	{
		String[] names = {"al", "bo", "ann"};
		Cursor current;
		String last;
		int changes;

		/**
		 * Column 1 is "name"; column 0 is "_id".
		 */
		public CharSequence convertToString(Cursor cursor) { return cursor.getString(1); }
		public Cursor getCursor(CharSequence constraint)
		{
			// an empty constraint gives no cursor; the same one again, the same cursor
			if(constraint.length() == 0) return null;
			if(constraint.toString().equals(last)) return current;
			last = constraint.toString();
			MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "name"});
			for(int i = 0; i < names.length; i++)
			{
				// Prefix match: "a" keeps al and ann (ids 0 and 2), "b" keeps only bo.
				if(names[i].startsWith(last)) cursor.addRow(new Object[] {i, names[i]});
			}
			return cursor;
		}
		public Cursor getCurrentCursor() { return current; }
		public void changeCursor(Cursor cursor) { current = cursor; changes++; }
		public int getCount() { return current == null ? 0 : current.getCount(); }
		public Object getItem(int position) { return null; }
		public long getItemId(int position) { return position; }
		public View getView(int position, View convertView, ViewGroup parent) { return null; }
	}

	/**
	 * Waits at most 500 rounds of 10 ms, idling the main looper each time so the posted result
	 * reaches the listener; -1 means no count arrived.
	 */
	private static int filter(Filter filter, String constraint) throws Exception
	{
		// A one-element array, so the lambda can write the count.
		final int[] count = {-1};
		filter.filter(constraint, (int c) -> count[0] = c);
		for(int i = 0; i < 500 && count[0] < 0; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return count[0];
	}

	@Test
	public void filterSwapsInTheQueriedCursor() throws Exception
	{
		Names adapter = new Names();
		Filter filter = adapter.getFilter();
		assertEquals(2, filter(filter, "a"));
		assertEquals(2, adapter.getCount());
		adapter.current.moveToPosition(1);
		assertEquals("ann", filter.convertResultToString(adapter.current));
		// the same cursor again, or none, leaves the adapter as it is
		assertEquals(2, filter(filter, "a"));
		assertEquals(0, filter(filter, ""));
		// Only the first "a" swapped: the repeat returned the same cursor and "" returned null.
		assertEquals(1, adapter.changes);
		assertEquals(1, filter(filter, "b"));
		assertEquals(1, adapter.getCount());
		adapter.current.close();
	}
}

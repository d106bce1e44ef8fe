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
 * The adapter's filter runs the client's query off the UI thread and swaps in its cursor.
 */
@RunWith(RobolectricTestRunner.class)
public class CursorAdapterTest
{
	static class Names extends CursorAdapter
	{
		Cursor current;
		Cursor query;
		int changes;

		public CharSequence convertToString() { return "name"; }
		public Cursor getCursor() { return query; }
		public Cursor getCurrentCursor() { return current; }
		public void changeCursor() { current = query; changes++; }
		public int getCount() { return current == null ? 0 : current.getCount(); }
		public Object getItem(int position) { return null; }
		public long getItemId(int position) { return position; }
		public View getView(int position, View convertView, ViewGroup parent) { return null; }
	}

	/**
	 * The filter runs the query on a worker thread and posts its result to the main looper. The
	 * loop idles that looper every 10 ms, up to about 5 s in all, and -1 means no result came.
	 */
	private static int filter(Filter filter) throws Exception
	{
		final int[] count = {-1};
		filter.filter("a", (int c) -> count[0] = c);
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
		MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "name"});
		cursor.addRow(new Object[] {1, "al"});
		adapter.query = cursor;
		Filter filter = adapter.getFilter();
		assertEquals(1, filter(filter));
		assertEquals(1, adapter.getCount());
		assertEquals("name", filter.convertResultToString(cursor));
		// the same cursor again, or none, leaves the adapter as it is
		assertEquals(1, filter(filter));
		adapter.query = null;
		assertEquals(0, filter(filter));
		// Only the first filter swapped in a cursor.
		assertEquals(1, adapter.changes);
		cursor.close();
	}
}

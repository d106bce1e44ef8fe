/*
 * Abstract BaseAdapter base that lazily creates and reuses one CursorFilter for filtering.
 * Subclasses implement the CursorFilterClient methods that the filter calls back into. Inner
 * observers record whether the data is valid and forward content changes to the overridable
 * onContentChanged hook.
 */
package cn.sybedor.android.widget;

import android.database.ContentObserver;
import android.database.DataSetObserver;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

public abstract class CursorAdapter
extends BaseAdapter
implements Filterable, CursorFilter.CursorFilterClient
{
	class ChangeObserver extends ContentObserver
	{
		public boolean deliverSelfNotifications()
		{
			return true;
		}
	
		public void onChange(boolean selfChange)
		{
			onContentChanged();
		}
	
		protected ChangeObserver()
		{
			// A null handler makes onChange run directly on the thread that dispatches the
			// notification.
			super(null);
		}
	}

	class MyDataSetObserver extends DataSetObserver
	{
		public void onChanged()
		{
			// dataValid mirrors the last data set notification before the adapter's own observers
			// are told.
			dataValid = true;
			notifyDataSetChanged();
		}
	
		public void onInvalidated()
		{
			dataValid = false;
			notifyDataSetInvalidated();
		}
	}

	protected boolean dataValid;

	private CursorFilter cursorFilter;

	public Filter getFilter()
	{
		if (cursorFilter == null)
		{
			cursorFilter = new CursorFilter(this);
		}
		return cursorFilter;
	}

/**
 * Empty by default; subclasses override it to react to content changes.
 */
protected void onContentChanged()
{
}

}

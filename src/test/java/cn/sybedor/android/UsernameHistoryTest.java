/*
 * Tests the account field's name history, kept as a comma-terminated list under HISTORY_RECORD in
 * the username_records preferences. saveUsername adds the field's name to that list; a name saved
 * twice is stored once. setupUsernameHistory gives the field an adapter of the stored names. It
 * also drops entries that are duplicates or not mail addresses and writes the shorter list back.
 * offered reads them back through a new field each time.
 */
package cn.sybedor.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account field remembers the names logged in with and offers them, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class UsernameHistoryTest
{
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private SharedPreferences records()
	{
		return activity.getSharedPreferences("username_records", Context.MODE_PRIVATE);
	}

	private String offered()
	{
		// A fresh field each time shows what setup offers from the stored list alone; with no
		// adapter the result is empty.
		AutoCompleteTextView field = new AutoCompleteTextView(activity);
		XiaomiAccountHelper.setupUsernameHistory(activity, field);
		ListAdapter adapter = field.getAdapter();
		String names = "";
		for(int i = 0; adapter != null && i < adapter.getCount(); i++)
		{
			names += adapter.getItem(i) + " ";
		}
		return names;
	}

	@Test
	public void historyKeepsAndOffersNames()
	{
		AutoCompleteTextView field = new AutoCompleteTextView(activity);
		XiaomiAccountHelper.setupUsernameHistory(activity, field);
		for(String name : new String[] {"cal@x.com", "al@x.com", "cal@x.com"})
		{
			field.setText(name);
			XiaomiAccountHelper.saveUsername(activity, field);
		}
		assertEquals("al@x.com,cal@x.com,", records().getString("HISTORY_RECORD", ""));
		assertEquals("al@x.com cal@x.com ", offered());
	}

	@Test
	public void invalidStoredNamesAreDroppedAndTwentyShown()
	{
		records().edit().putString("HISTORY_RECORD", "a@x.com,nomail,l@x.com,a@x.com,").commit();
		assertEquals("a@x.com l@x.com ", offered());
		assertEquals("a@x.com,l@x.com,", records().getString("HISTORY_RECORD", ""));
		String many = "";
		for(int i = 0; i < 25; i++)
		{
			many += "u" + i + "@x.com,";
		}
		records().edit().putString("HISTORY_RECORD", many).commit();
		// Of 25 stored names, 20 are offered.
		assertEquals(20, offered().split(" ").length);
	}
}

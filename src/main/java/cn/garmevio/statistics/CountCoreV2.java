package cn.garmevio.statistics;

import android.app.Activity;

/**
 * Usage statistics: counts events by id and reports that the app is alive.
 */
public class CountCoreV2
{
	// gap: settings
	public CountCoreV2(Activity activity)
	{
	}

	/** id: statistics id, time: unix seconds as text */
	// gap: settings
	public void AddCount(String id, String time)
	{
	}

	// gap: settings
	public void IAmLive()
	{
	}
}

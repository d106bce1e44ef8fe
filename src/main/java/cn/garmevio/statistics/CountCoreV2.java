package cn.garmevio.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.garmevio.PocoAlbumS.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Usage statistics: counts events by id and reports that the app is alive. Each report posts the
 * counts waiting so far to the statistics server; counts the server did not take wait for the next.
 */
public class CountCoreV2
{
	// the system property stat.url points runs and tests at a replacement server
	protected String m_url = System.getProperty("stat.url", "http://stats.example/phone/count.php");
	protected Context m_context;
	protected NetCore m_net;
	/**
	 * Pending "id:time" entries; every access locks on the list itself.
	 */
	protected final ArrayList<String> m_counts = new ArrayList<String>();

	public CountCoreV2(Activity activity)
	{
		m_context = activity.getApplicationContext();
		m_net = new NetCore(m_context);
	}

	/** id: statistics id, time: unix seconds as text */
	public void AddCount(String id, String time)
	{
		synchronized(m_counts)
		{
			m_counts.add(id + ":" + time);
		}
		// Each count starts its own send thread at once.
		Send("count");
	}

	public void IAmLive()
	{
		Send("live");
	}

	protected void Send(final String action)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				ArrayList<String> counts;
				synchronized(m_counts)
				{
					// Taken and cleared under the lock, so counts added during the post wait for
					// the next send.
					counts = new ArrayList<String>(m_counts);
					m_counts.clear();
				}
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action", action));
				params.add(new BasicNameValuePair("app_ver", Utils.getAppVersion(m_context)));
				params.add(new BasicNameValuePair("os_ver", Build.VERSION.RELEASE));
				// Empty when nothing waits; a live report still goes out.
				params.add(new BasicNameValuePair("counts", TextUtils.join(",", counts)));
				if(m_net.HttpPost(m_url, params, null).m_stateCode != 200)
				{
					synchronized(m_counts)
					{
						// Put back in front, so they stay ahead of counts queued meanwhile.
						m_counts.addAll(0, counts);
					}
				}
			}
		}.start();
	}
}

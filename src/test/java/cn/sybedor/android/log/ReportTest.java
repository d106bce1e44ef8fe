package cn.sybedor.android.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Reports go as JSON lines to the day's file of their account in the app's log_store folder.
 */
@RunWith(RobolectricTestRunner.class)
// the writer's clock is Robolectric's, so the test moves it on
@Config(instrumentedPackages = "cn.sybedor.android.log")
public class ReportTest
{
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyyMMdd");

	/** The "type" of each line, once the file holds count lines. */
	private static List<String> types(File file, int count) throws Exception
	{
		List<String> types = new ArrayList<String>();
		for(int i = 0; i < 500 && types.size() < count; i++)
		{
			Thread.sleep(20);
			types.clear();
			for(String line : file.exists() ? Files.readAllLines(file.toPath()) : new ArrayList<String>())
			{
				types.add(new JSONObject(line).getString("type"));
			}
		}
		return types;
	}

	private static AbsReport appInfo(final String account)
	{
		return new AbsReport("appinfo")
		{
			{
				setInfo(account, "start");
			}

			@Override
			protected JSONObject getParams()
			{
				return new JSONObject();
			}
		};
	}

	private static boolean writerRuns()
	{
		for(Thread t : Thread.getAllStackTraces().keySet())
		{
			if(t.getName().equals("Report writer"))
			{
				return true;
			}
		}
		return false;
	}

	@Test
	public void reportIsWrittenToTheDaysLogFile() throws Exception
	{
		// tomorrow noon, so the minutes the test moves the clock on stay within one day
		long now = DAY.parse(DAY.format(new Date())).getTime() + 36 * 3600000L;
		SystemClock.setCurrentTimeMillis(now);
		Context context = RuntimeEnvironment.getApplication();
		ReportFactory factory = ReportFactory.getInstance(context);
		factory.addReport(new PrefReport("bob@x.com", "upload", "/a.jpg", "/cloud/a.jpg", "ok", 0));
		File dir = context.getDir("log_store", 0);
		File today = new File(dir, DAY.format(new Date(now)) + "_bob@x.com.log");
		assertEquals("[env, pref]", types(today, 2).toString());
		assertEquals("/cloud/a.jpg", new JSONObject(Files.readAllLines(today.toPath()).get(1)).getJSONObject("params").getString("to"));

		// after 10 idle minutes the writer ends; the next report starts a new one
		ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
		for(int i = 0; i < 500 && writerRuns(); i++)
		{
			Thread.sleep(20);
		}
		// past 20 MB only env, appinfo, crash and file_list reports are kept
		File old = new File(dir, "20000101_bob@x.com.log");
		RandomAccessFile big = new RandomAccessFile(old, "rw");
		big.setLength(21L << 20);
		big.close();
		factory.addReport(new PrefReport("bob@x.com", "upload", "/b.jpg", "/cloud/b.jpg", "ok", 0));
		factory.addReport(appInfo("bob@x.com"));
		assertEquals("[env, pref, appinfo]", types(today, 3).toString());

		// files of days before today are uploadable; those of more than 14 days ago are deleted
		File yesterday = new File(dir, DAY.format(new Date(now - 86400000L)) + "_no_user.log");
		yesterday.createNewFile();
		assertEquals(Arrays.asList(yesterday), factory.getUploadableLogs());
		assertFalse(old.exists());

		// the cached size is scanned again a minute after its scan, however often reports come
		ShadowSystemClock.advanceBy(Duration.ofSeconds(40));
		factory.addReport(new PrefReport("bob@x.com", "upload", "/c.jpg", "/cloud/c.jpg", "ok", 0));
		factory.addReport(appInfo("bob@x.com"));
		assertEquals("[env, pref, appinfo, appinfo]", types(today, 4).toString());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(40));
		factory.addReport(new PrefReport("bob@x.com", "upload", "/d.jpg", "/cloud/d.jpg", "ok", 0));
		factory.addReport(appInfo("bob@x.com"));
		assertEquals("[env, pref, appinfo, appinfo, pref, appinfo]", types(today, 6).toString());
	}
}

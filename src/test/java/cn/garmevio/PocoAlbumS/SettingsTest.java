/*
 * Tests that drive PocoAlbum through the Launch helpers and check what survives a restart, what
 * the update check offers and what reaches the statistics server. Each test prepares the card,
 * starts the app, and acts through menus, dialogs or static calls. It then inspects Configure,
 * Robolectric's shadow dialogs, the broadcast intents counted by sent, or the reports scanned by
 * reported. A restart is made by replacing Configure's ConfigInfo and calling Launch.start again,
 * so only what the app stored elsewhere is read back.
 */
package cn.garmevio.PocoAlbumS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.garmevio.Setting.SettingPage;
import cn.garmevio.Setting.SettingSliderBtn;
import cn.garmevio.tjkt.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings, self-update and usage statistics, driven through PocoAlbum.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	@Test
	public void wifiSwitchIsStoredAndReadBack() throws Exception
	{
		Launch.prepareCard();
		Configure.setSelectedCloud(1);
		// The name holds &, < and >, so the equality check after the restart shows it comes back
		// exactly as set.
		Configure.setCloudAccountName("Tom & Jerry <tj>");
		PocoAlbum app = Launch.start();
		Launch.menu(app, "设置");
		// The first SettingSliderBtn in the settings popup is tapped; the later checks expect
		// autoSync and the switcher-on drawable for this same slider.
		Launch.tap(find((View)app.mPopupPage, SettingSliderBtn.class));
		// A fresh ConfigInfo drops the values held in memory, so the reads after the next start
		// must come from what was stored.
		Configure.setConfigInfo(new ConfigInfo());
		app = Launch.start();
		assertEquals("autoSync", Configure.getStrwifiSync());
		assertEquals("Tom & Jerry <tj>", Configure.getCloudAccountName());
		Launch.menu(app, "设置");
		SettingSliderBtn wifi = find((View)app.mPopupPage, SettingSliderBtn.class);
		// getCreatedFromResId names the drawable resource the switch image was built from, so the
		// on state must be drawn again after the restart.
		assertEquals(R.drawable.setting_switcher_on, shadowOf(wifi.getDrawable()).getCreatedFromResId());
	}
	
	@Test
	public void dontRemindIsRemembered() throws Exception
	{
		Launch.prepareCard();
		// This release is dated later than the one in dontRemindIsRemembered's counterpart
		// olderVersionIsNotOffered, so the start's check offers it in a dialog.
		Launch.release("209901010000", "新版本");
		Launch.start();
		Launch.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Launch.idle();
		Configure.setConfigInfo(new ConfigInfo());
		Launch.start();
		// Two query_update broadcasts mean the second start's check has also run; only after it
		// does the absence of a new offer prove anything.
		Launch.until(() -> sent("query_update") == 2);
		Launch.idle();
		// Across both starts, every dialog shown must be the first offer or a progress dialog, so
		// a second offer dialog fails the test.
		for(Dialog shown : ShadowDialog.getShownDialogs())
		{
			// the home page's loading dialogs aside
			assertTrue(shown == offer || shown instanceof ProgressDialog);
		}
	}
	
	@Test
	public void olderVersionIsNotOffered() throws Exception
	{
		Launch.prepareCard();
		Launch.release("201001010000", "旧版本");
		PocoAlbum app = Launch.start();
		// the home page's loading dialog comes and goes first
		Launch.settle();
		Launch.menu(app, "检查更新");
		// the start's own check says update_no too, silently
		Launch.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "没有发现新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		// For the older release no query_update broadcast is counted, while the newer release in
		// dontRemindIsRemembered produced two.
		assertEquals(0, sent("query_update"));
	}
	
	@Test
	public void usageCountReachesStatisticsServer() throws Exception
	{
		Launch.prepareCard();
		Launch.servers();
		// The report count before this start is the index reported starts scanning from, so
		// reports left by earlier work are ignored.
		int before = Launch.statistics.getReports().size();
		Launch.start();
		TongJi.add_using_count("列表-所有照片");
		// The two prefixes may match in the same report or in different ones, since each call to
		// reported scans all new reports.
		Launch.until(() -> reported(before, "action", "live") && reported(before, "counts", "1170000:"));
	}
	
	private static boolean reported(int from, String field, String value)
	{
		// Only reports from index from onward are scanned; a report lacking the field is skipped
		// rather than failing on null.
		for(Map<String, String> report : Launch.statistics.getReports().subList(from, Launch.statistics.getReports().size()))
		{
			if(report.get(field) != null && report.get(field).startsWith(value))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Counts every broadcast intent so far whose "cmd" extra equals cmd; an intent without the
	 * extra gives null, which equals never matches.
	 */
	private static int sent(String cmd)
	{
		int n = 0;
		for(Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
		{
			n += cmd.equals(intent.getStringExtra("cmd")) ? 1 : 0;
		}
		return n;
	}
	
	static <T extends View> T find(View view, Class<T> type)
	{
		// Depth first and in child order: the view itself is returned if it matches, otherwise the
		// first match among its children, otherwise null.
		if(type.isInstance(view))
		{
			return type.cast(view);
		}
		// The ViewGroup check sits in the loop condition, so a leaf view skips the loop and yields
		// null.
		for(int i = 0; view instanceof ViewGroup && i < ((ViewGroup)view).getChildCount(); i++)
		{
			T found = find(((ViewGroup)view).getChildAt(i), type);
			if(found != null)
			{
				return found;
			}
		}
		return null;
	}
}

package cn.garmevio.PocoAlbumS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import cn.garmevio.Album.ExtraInfoDatabase;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.AlbumPages.SitePage;
import cn.garmevio.ImageEncrypt.ImageEncrypt;

import com.android.providers.media.MediaProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import servers.GeocodingServer;
import servers.MailServer;
import servers.StatisticsServer;
import servers.UpdateServer;

/**
 * What the host does before and around PocoAlbum under Robolectric: a mounted card holding photos,
 * the stand-ins registered, the launcher's intent, and pictures of the screen.
 */
public class Launch
{
	public static final long DAY = 24L * 3600 * 1000;
	
	public static File releases;
	/** where the mail replacement keeps the mails it is asked to send */
	public static File mails;
	public static StatisticsServer statistics;
	public static GeocodingServer geocoding;
	private static Application sServicesApp;
	private static Map<String, ServiceController<?>> sServices = new HashMap<String, ServiceController<?>>();
	
	/**
	 * Copies the photos of the folder named by the "photos" property into DCIM/Camera, or writes
	 * photos of its own there, one a day over three days.
	 */
	public static void prepareCard() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		forgetLastCard();
		// Each test has a card of its own, but ImageEncrypt opened its store once, on the card of
		// the first test that used it.
		new File(Environment.getExternalStorageDirectory(), "Poco/Security").mkdirs();
		ImageEncrypt.setDbFile(Utils.getSdcardPath() + "/Poco/Security/images.db", Utils.getSdcardPath());
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		camera.mkdirs();
		String photos = System.getProperty("photos", "");
		File[] files = photos.length() > 0 ? new File(photos).listFiles() : null;
		if(files != null)
		{
			for(File f : files)
			{
				if(f.isFile())
				{
					File dst = new File(camera, f.getName());
					copy(new FileInputStream(f), dst);
					dst.setLastModified(f.lastModified());
				}
			}
		}
		else
		{
			int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
			for(int i = 0; i < colors.length; i++)
			{
				writePhoto(new File(camera, "photo" + i + ".jpg"), colors[i], System.currentTimeMillis() - i * DAY);
			}
		}
	}
	
	/**
	 * Each test has a new card, but the app's statics still hold what they read of the last one.
	 */
	private static void forgetLastCard() throws Exception
	{
		ImageStore.clearCache();
		ExtraInfoDatabase.close();
		ExtraInfoDatabase.clearCache();
		SitePage.clearGlobalCache();
		Field sdcard = ExtraInfoDatabase.class.getDeclaredField("mSdcard");
		sdcard.setAccessible(true);
		sdcard.set(null, null);
	}
	
	/**
	 * A JPEG of the colour with some grain, so that it is not so small that the album hides it.
	 */
	public static File writePhoto(File file, int color, long time) throws Exception
	{
		file.getParentFile().mkdirs();
		int[] pixels = new int[640 * 480];
		Random random = new Random(color);
		for(int i = 0; i < pixels.length; i++)
		{
			int grain = random.nextInt(32) * 0x010101;
			pixels[i] = 0xff000000 | ((color & 0xe0e0e0) + grain);
		}
		Bitmap bmp = Bitmap.createBitmap(pixels, 640, 480, Bitmap.Config.ARGB_8888);
		OutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		file.setLastModified(time);
		return file;
	}
	
	private static void copy(InputStream in, File dst) throws Exception
	{
		OutputStream out = new FileOutputStream(dst);
		byte[] buf = new byte[65536];
		int n;
		while((n = in.read(buf)) > 0)
		{
			out.write(buf, 0, n);
		}
		in.close();
		out.close();
	}
	
	/**
	 * Registers the media index stand-in (it indexes the card as it is now) and starts PocoAlbum as
	 * the launcher icon does.
	 */
	public static PocoAlbum start() throws Exception
	{
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		servers();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<PocoAlbum> controller = Robolectric.buildActivity(PocoAlbum.class, intent).setup();
		idle();
		return controller.get();
	}
	
	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
		services();
	}
	
	/**
	 * Runs the main looper, moving its clock on, until done holds: for work on other threads or
	 * after a delay.
	 */
	public static void until(Callable<Boolean> done) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while(!done.call())
		{
			if(System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			services();
		}
	}
	
	/**
	 * The replacement servers on 127.0.0.1, once, with the settings that point the app at them.
	 */
	public static void servers() throws Exception
	{
		if(statistics == null)
		{
			statistics = new StatisticsServer();
			System.setProperty("stat.url", statistics.start());
			releases = Files.createTempDirectory("releases").toFile();
			System.setProperty("update.url", new UpdateServer(releases).start());
			geocoding = new GeocodingServer();
			System.setProperty("geocode.url", geocoding.start());
			mails = new File(System.getProperty("mails.dir", "target/mails"));
			System.setProperty("mail.url", new MailServer(mails).start());
		}
	}
	
	/**
	 * Puts a release of the given version (yyyyMMddHHmm) on the update server in place of any other.
	 */
	public static File release(String ver, String info) throws Exception
	{
		servers();
		for(File f : releases.listFiles())
		{
			f.delete();
		}
		Files.write(new File(releases, ver + ".txt").toPath(), info.getBytes("UTF-8"));
		File apk = new File(releases, ver + ".apk");
		Files.write(apk.toPath(), ("release " + ver).getBytes("UTF-8"));
		return apk;
	}
	
	/**
	 * The host's part for services (PLAN.md): creates the service a startService names (once while
	 * it runs) and hands it the start command; destroys it when it stops itself or is stopped.
	 */
	private static void services()
	{
		Application app = RuntimeEnvironment.getApplication();
		if(app != sServicesApp)
		{
			sServicesApp = app;
			sServices.clear();
		}
		ShadowApplication host = shadowOf(app);
		Intent intent;
		while((intent = host.getNextStartedService()) != null)
		{
			String name = intent.getComponent().getClassName();
			ServiceController<?> service = sServices.get(name);
			if(service == null)
			{
				try
				{
					service = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create();
				}
				catch(ClassNotFoundException e)
				{
					throw new RuntimeException(e);
				}
				sServices.put(name, service);
			}
			service.withIntent(intent).startCommand(0, 1);
		}
		while((intent = host.getNextStoppedService()) != null)
		{
			ServiceController<?> service = sServices.remove(intent.getComponent().getClassName());
			if(service != null)
			{
				service.destroy();
			}
		}
		for(String name : sServices.keySet().toArray(new String[0]))
		{
			if(shadowOf(sServices.get(name).get()).isStoppedBySelf())
			{
				sServices.remove(name).destroy();
			}
		}
	}
	
	/**
	 * Runs the main looper until the app's worker threads have posted nothing for a while.
	 */
	public static void settle() throws InterruptedException
	{
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for(int quiet = 0; quiet < 10; quiet++)
		{
			Thread.sleep(20);
			if(!looper.isIdle())
			{
				quiet = 0;
			}
			looper.idleFor(Duration.ofMillis(20));
			services();
		}
	}
	
	/**
	 * Touches the middle of the view, found from the offsets of it and its parents (a list may hold
	 * rows that it never attached to the window, which getLocationInWindow puts at 0,0).
	 */
	public static void tap(View view)
	{
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		View root = view;
		for(; root.getParent() instanceof View; root = (View)root.getParent())
		{
			x += root.getLeft() - ((View)root.getParent()).getScrollX();
			y += root.getTop() - ((View)root.getParent()).getScrollY();
		}
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}
	
	/**
	 * Does what the window does for the menu key: has the activity fill the options menu, then
	 * chooses the item with the given title.
	 */
	public static void menu(PocoAlbum activity, String title)
	{
		Menu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		for(int i = 0; i < menu.size(); i++)
		{
			if(title.equals(menu.getItem(i).getTitle()))
			{
				activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}
	
	/**
	 * Writes what the activity's window shows to screens.dir/name.png.
	 */
	public static File screen(PocoAlbum activity, String name) throws Exception
	{
		return screen(activity.getWindow().getDecorView(), name);
	}
	
	/**
	 * Writes what a window (a dialog's, say) shows to screens.dir/name.png.
	 */
	public static File screen(View root, String name) throws Exception
	{
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File(System.getProperty("screens.dir", "target/screens"));
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		OutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}

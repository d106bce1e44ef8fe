package cn.garmevio.PocoAlbumS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Binder;
import android.os.Environment;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.garmevio.Album.ExtraInfoDatabase;
import cn.garmevio.Album.ImagePage;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.AlbumPages.SitePage;
import cn.garmevio.ImageEncrypt.ImageEncrypt;
import cn.garmevio.cloudalbum.JinShanCloudDisk;
import cn.sybedor.android.openapi.AuthActivity;
import cn.garmevio.cloudalbum.service.CloudDatabase;
import cn.garmevio.cloudalbum.service.DownloadClient;
import cn.garmevio.cloudalbum.service.UploadClient;

import com.android.providers.media.MediaProvider;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedSystemClock;

import servers.OpenApiServer;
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
	/**
	 * 86,400,000 ms; prepareCard dates photo i back by i of these.
	 */
	public static final long DAY = 24L * 3600 * 1000;
	
	public static File releases;
	/** where the mail replacement keeps the mails it is asked to send */
	public static File mails;
	public static StatisticsServer statistics;
	public static OpenApiServer openApi;
	private static String openApiHost;
	public static GeocodingServer geocoding;
	private static Application sServicesApp;
	/**
	 * These are keyed by service class name and belong to sServicesApp only.
	 */
	private static Map<String, ServiceController<?>> sServices = new HashMap<String, ServiceController<?>>();
	
	/**
	 * The host's clock (robolectric.properties names it): as on a device, SystemClock.sleep on a
	 * worker thread (GifView's drawing thread) really waits; the main thread keeps Robolectric's
	 * clock, which a sleep moves on.
	 */
	@Implements(value = SystemClock.class, isInAndroidSdk = false)
	public static class Clock extends ShadowPausedSystemClock
	{
		@Implementation
		protected static void sleep(long millis)
		{
			// Only the main thread moves Robolectric's clock; a worker really waits.
			if(Looper.getMainLooper().isCurrentThread())
			{
				ShadowPausedSystemClock.sleep(millis);
				return;
			}
			try
			{
				Thread.sleep(millis);
			}
			catch(InterruptedException e)
			{
				// The interrupt flag is restored so the sleeping thread can still see it.
				Thread.currentThread().interrupt();
			}
		}
	}
	
	/**
	 * Mounts the card and copies the photos of the folder named by the "photos" property into
	 * DCIM/Camera, or writes photos of its own there, one a day over three days.
	 */
	public static void prepareCard() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the public folders (DCIM, Pictures) are those of the card, as on a phone
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		// The app's statics are dropped after mounting, before anything reads the new card.
		forgetLastCard();
		// Each test has a card of its own, but ImageEncrypt opened its store once, on the card of
		// the first test that used it.
		new File(Environment.getExternalStorageDirectory(), "Poco/Security").mkdirs();
		ImageEncrypt.setDbFile(Utils.getSdcardPath() + "/Poco/Security/images.db", Utils.getSdcardPath());
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		camera.mkdirs();
		String photos = System.getProperty("photos", "");
		// listFiles is null for a missing folder or a non-folder, and then the photos are written
		// instead.
		File[] files = photos.length() > 0 ? new File(photos).listFiles() : null;
		if(files != null)
		{
			for(File f : files)
			{
				if(f.isFile())
				{
					File dst = new File(camera, f.getName());
					copy(new FileInputStream(f), dst);
					// The source's date is kept so the photo's date on the card stays its own.
					dst.setLastModified(f.lastModified());
				}
			}
		}
		else
		{
			int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
			for(int i = 0; i < colors.length; i++)
			{
				// photo0 is dated now, photo1 one day back and photo2 two days back.
				writePhoto(new File(camera, "photo" + i + ".jpg"), colors[i], System.currentTimeMillis() - i * DAY);
			}
		}
	}
	
	/**
	 * Each test has a new card, but the app's statics still hold what they read of the last one.
	 */
	private static void forgetLastCard() throws Exception
	{
		Configure.setConfigInfo(new ConfigInfo());
		ImageStore.clearCache();
		// Databases are closed before their caches and mSdcard are dropped.
		ExtraInfoDatabase.close();
		ExtraInfoDatabase.clearCache();
		SitePage.clearGlobalCache();
		forget(ExtraInfoDatabase.class, "mSdcard");
		CloudDatabase.close();
		CloudDatabase.clearCache();
		forget(CloudDatabase.class, "mSdcard");
		// and the services that the last test's app bound
		forget(UploadClient.class, "sUploadService");
		forget(DownloadClient.class, "sDownloadService");
	}
	
	private static void forget(Class<?> type, String name) throws Exception
	{
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// This works for static fields only. A renamed field throws NoSuchFieldException.
		field.set(null, null);
	}
	
	/**
	 * A JPEG of the colour with some grain, so that it is not so small that the album hides it.
	 */
	public static File writePhoto(File file, int color, long time) throws Exception
	{
		file.getParentFile().mkdirs();
		int[] pixels = new int[640 * 480];
		// Seeding with the colour makes each colour's bytes the same on every run.
		Random random = new Random(color);
		for(int i = 0; i < pixels.length; i++)
		{
			// The colour's low 5 bits per channel are cleared first, so grain of 0 to 31 never
			// carries. For Color.RED: 0xe00000 + 31*0x010101 = 0xff1f1f.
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
	
	/**
	 * An animated GIF of two frames of coloured grain (so that it is over 10 KB, which the home
	 * page asks of a photo), each shown a fifth of a second.
	 */
	public static File writeGif(File file, long time) throws Exception
	{
		ImageWriter writer = ImageIO.getImageWritersBySuffix("gif").next();
		ImageOutputStream out = ImageIO.createImageOutputStream(file);
		writer.setOutput(out);
		writer.prepareWriteSequence(null);
		Random random = new Random(1);
		for(int color : new int[]{Color.RED, Color.BLUE})
		{
			BufferedImage frame = new BufferedImage(240, 180, BufferedImage.TYPE_BYTE_INDEXED);
			for(int i = 0; i < 240 * 180; i++)
			{
				// The same idea with 6 bits: 0xc0 + 63 = 0xff at most per channel.
				frame.setRGB(i % 240, i / 240, (color & 0xc0c0c0) + random.nextInt(64) * 0x010101);
			}
			IIOMetadata meta = writer.getDefaultImageMetadata(new ImageTypeSpecifier(frame), null);
			String format = meta.getNativeMetadataFormatName();
			IIOMetadataNode root = (IIOMetadataNode)meta.getAsTree(format);
			IIOMetadataNode control = new IIOMetadataNode("GraphicControlExtension");
			control.setAttribute("disposalMethod", "none");
			control.setAttribute("userInputFlag", "FALSE");
			control.setAttribute("transparentColorFlag", "FALSE");
			// The delay is counted in hundredths of a second, so 20 is a fifth.
			control.setAttribute("delayTime", "20");
			control.setAttribute("transparentColorIndex", "0");
			root.appendChild(control);
			meta.setFromTree(format, root);
			writer.writeToSequence(new IIOImage(frame, null, meta), null);
		}
		writer.endWriteSequence();
		out.close();
		file.setLastModified(time);
		return file;
	}
	
	private static void copy(InputStream in, File dst) throws Exception
	{
		OutputStream out = new FileOutputStream(dst);
		byte[] buf = new byte[65536];
		int n;
		// read returns -1 at end of file.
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
		// The provider is registered before the activity is built, so the app's first media query
		// finds it.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		// The order matters: the servers set the properties the app reads, and bindings must exist
		// before the activity binds in onCreate.
		servers();
		install();
		bindings();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<PocoAlbum> controller = Robolectric.buildActivity(PocoAlbum.class, intent).setup();
		// Runs what onCreate posted, and hands any started service its command.
		idle();
		return controller.get();
	}
	
	/**
	 * What installing does for an app of targetSdkVersion 19: grants the permissions its manifest
	 * asks for.
	 */
	public static void install() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// The request is for targetSdkVersion 19, where no runtime prompt follows.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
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
		// There are 20 s of real time in all. Each round sleeps 10 ms so workers run, then moves
		// the looper clock 100 ms, so a 1 s post needs about 10 rounds.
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
		// statistics doubles as the mark that the servers have started in this class's statics.
		if(statistics == null)
		{
			statistics = new StatisticsServer();
			System.setProperty("stat.url", statistics.start());
			releases = Files.createTempDirectory("releases").toFile();
			System.setProperty("update.url", new UpdateServer(releases).start());
			openApi = new OpenApiServer(Files.createTempDirectory("openapi").toFile());
			openApiHost = openApi.start();
			openApi.addApp(JinShanCloudDisk.APP_KEY, JinShanCloudDisk.APP_SECRET);
			geocoding = new GeocodingServer();
			System.setProperty("geocode.url", geocoding.start());
			mails = new File(System.getProperty("mails.dir", "target/mails"));
			System.setProperty("mail.url", new MailServer(mails).start());
		}
		// each Robolectric sandbox has servers of its own, and the SDK reads these when it first
		// runs in the sandbox
		for(String name : new String[] {"sybedor.api.host", "sybedor.conv.host", "sybedor.content.host", "sybedor.web.host"})
		{
			// These are set on every call, not only when the servers start.
			System.setProperty(name, openApiHost);
		}
		System.setProperty("sybedor.https", "http");
	}
	
	/**
	 * Puts a release of the given version (yyyyMMddHHmm) on the update server in place of any other.
	 */
	public static File release(String ver, String info) throws Exception
	{
		servers();
		// Only the newest release is left, so the server offers just that one.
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
	 * The host's part for binding, which Robolectric leaves out: a bind to a service of the
	 * manifest gets the binder of the real service, which the first call through it creates
	 * (unless a start did).
	 */
	private static void bindings() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		for(ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services)
		{
			final Intent intent = new Intent().setClassName(app, info.name);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), new Binder()
			{
				@Override
				public IInterface queryLocalInterface(String descriptor)
				{
					// onBind is asked on every query, but service(intent) creates the service
					// once.
					return service(intent).get().onBind(intent).queryLocalInterface(descriptor);
				}
			});
		}
	}
	
	private static void forgetLastApp()
	{
		Application app = RuntimeEnvironment.getApplication();
		// When a new test has a new Application, the last one's services are dropped without
		// onDestroy.
		if(app != sServicesApp)
		{
			sServicesApp = app;
			sServices.clear();
		}
	}
	
	/**
	 * The service of the intent's class, created once while it runs.
	 */
	private static ServiceController<?> service(Intent intent)
	{
		forgetLastApp();
		String name = intent.getComponent().getClassName();
		ServiceController<?> service = sServices.get(name);
		if(service == null)
		{
			try
			{
				// Only onCreate runs here; start commands come through services().
				service = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create();
			}
			catch(ClassNotFoundException e)
			{
				throw new RuntimeException(e);
			}
			sServices.put(name, service);
		}
		return service;
	}
	
	/**
	 * The host's part for services, which Robolectric leaves out: creates the service a
	 * startService names (once while it runs) and hands it the start command; destroys it when it
	 * stops itself or is stopped.
	 */
	private static void services()
	{
		forgetLastApp();
		ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		// Starts are handled before stops, so a service both started and stopped in one round is
		// created, started and destroyed.
		while((intent = host.getNextStartedService()) != null)
		{
			// Every start is handed flags 0 and startId 1.
			service(intent).withIntent(intent).startCommand(0, 1);
		}
		while((intent = host.getNextStoppedService()) != null)
		{
			ServiceController<?> service = sServices.remove(intent.getComponent().getClassName());
			if(service != null)
			{
				service.destroy();
			}
		}
		// The keys are copied to an array because removing while iterating keySet would throw
		// ConcurrentModificationException.
		for(String name : sServices.keySet().toArray(new String[0]))
		{
			if(shadowOf(sServices.get(name).get()).isStoppedBySelf())
			{
				sServices.remove(name).destroy();
			}
		}
	}
	
	/**
	 * The system's part of the SDK's login, which Robolectric does not do: starts the AuthActivity
	 * the host asked for, where a user signs in with the own account (a picture of each screen
	 * when screens is not null); then see endAuth.
	 */
	public static AuthActivity signIn(Activity host, String account, String password, String screens) throws Exception
	{
		ActivityController<AuthActivity> controller = startAuth(host);
		View root = controller.get().getWindow().getDecorView();
		if(screens != null)
		{
			screen(root, screens + "-options");
		}
		tap(view(root, "快盘登录"));
		((TextView)view(root, "快盘账号")).setText(account);
		((TextView)view(root, "密码")).setText(password);
		idle();
		if(screens != null)
		{
			screen(root, screens + "-login");
		}
		tap(view(root, "授权并登录"));
		return endAuth(host, controller);
	}
	
	/**
	 * Starts the AuthActivity the host asked for, in front of the host.
	 */
	public static ActivityController<AuthActivity> startAuth(Activity host)
	{
		// The host is paused as the system does when another activity comes on top.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(host);
		ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class,
				shadowOf(host).peekNextStartedActivityForResult().intent).setup();
		idle();
		return controller;
	}
	
	/**
	 * Once the login is done (its progress gone), brings the token it hands on to the AuthActivity
	 * on top, and the AuthActivity's result back to the host, which is on top again. Returns the
	 * AuthActivity.
	 */
	public static AuthActivity endAuth(Activity host, ActivityController<AuthActivity> controller) throws Exception
	{
		AuthActivity auth = controller.get();
		// This also holds when no dialog was shown, since null is no ProgressDialog.
		until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
		Intent token = shadowOf(auth).getNextStartedActivity();
		if(token != null && (token.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)
		{
			// on top already, so the activity takes it as a new intent
			controller.newIntent(token);
		}
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		// The result goes to the host before it resumes, as on a device.
		shadowOf(host).receiveResult(started.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(host);
		idle();
		return auth;
	}
	
	/**
	 * The view under root whose text or hint is the text.
	 */
	public static View view(View root, String text)
	{
		// A TextView with no hint matches only the text "null". The search is depth-first and the
		// first match wins.
		if(root instanceof TextView && (text.equals(((TextView)root).getText().toString()) || text.equals(String.valueOf(((TextView)root).getHint()))))
		{
			return root;
		}
		for(int i = 0; root instanceof ViewGroup && i < ((ViewGroup)root).getChildCount(); i++)
		{
			View found = view(((ViewGroup)root).getChildAt(i), text);
			if(found != null)
			{
				return found;
			}
		}
		return null;
	}
	
	/**
	 * The shown views under root whose class is the type: by its simple name (ThumbItem), or by
	 * the end of its name after a dot (ImagePage$ThumbItem).
	 */
	public static List<View> views(View root, String type)
	{
		List<View> found = new ArrayList<View>();
		// isShown is false for children of a hidden view, so hidden subtrees add nothing.
		if(root.isShown() && (root.getClass().getSimpleName().equals(type) || root.getClass().getName().endsWith("." + type)))
		{
			found.add(root);
		}
		for(int i = 0; root instanceof ViewGroup && i < ((ViewGroup)root).getChildCount(); i++)
		{
			found.addAll(views(((ViewGroup)root).getChildAt(i), type));
		}
		return found;
	}
	
	/** the texts of the shown TextViews under root */
	public static List<String> texts(View root)
	{
		List<String> texts = new ArrayList<String>();
		for(View v : views(root, "TextView"))
		{
			texts.add(((TextView)v).getText().toString());
		}
		return texts;
	}
	
	/**
	 * The shown TextView under root whose text is the text.
	 */
	public static View text(View root, String text)
	{
		for(View v : views(root, "TextView"))
		{
			if(((TextView)v).getText().toString().equals(text))
			{
				return v;
			}
		}
		throw new AssertionError("no " + text);
	}
	
	/** the content view of the latest dialog */
	public static View content()
	{
		return ((ViewGroup)ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}
	
	/**
	 * The value of the owner's field of that name, declared in its class or a superclass.
	 */
	public static Object field(Object owner, String name) throws Exception
	{
		// The loop ends only by returning the value or by throwing at the top class.
		for(Class<?> c = owner.getClass(); ; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			}
			catch(NoSuchFieldException e)
			{
				if(c.getSuperclass() == null)
				{
					throw e;
				}
			}
		}
	}
	
	/** the page PocoAlbum shows, or null */
	public static View mainPage(PocoAlbum app)
	{
		ViewGroup layout = (ViewGroup)app.getPageLayout();
		return layout.getChildCount() > 0 ? layout.getChildAt(0) : null;
	}
	
	/** the entry of the group-by menu that the title of the main page opens */
	public static void groupBy(PocoAlbum app, String entry) throws Exception
	{
		tap(mainPage(app), "mBtnSwitch");
		tap(mainPage(app), entry);
	}
	
	/**
	 * Starts PocoAlbum (see start) and taps through the intro of a first run to the home page.
	 */
	public static PocoAlbum home() throws Exception
	{
		PocoAlbum app = start();
		// Each tap on child 1 moves the intro on, until another page shows.
		while(mainPage(app) instanceof IntroPage)
		{
			tap(((ViewGroup)mainPage(app)).getChildAt(1));
		}
		settle();
		return app;
	}
	
	/**
	 * Taps the thumbnails of the files in the grid of the page.
	 */
	public static void select(Object page, File... files) throws Exception
	{
		ImagePage grid = (ImagePage)field(page, "mImagePage");
		List<ImageStore.ImageInfo> imgs = grid.getImages();
		List<View> thumbs = views(grid, "ThumbItem");
		for(File f : files)
		{
			for(int i = 0; i < imgs.size(); i++)
			{
				// The grid's image order is taken as the order of its shown ThumbItems.
				if(imgs.get(i).image.equals(f.getPath()))
				{
					tap(thumbs.get(i));
				}
			}
		}
	}
	
	/**
	 * Runs the main looper until the app's worker threads have posted nothing for a while.
	 */
	public static void settle() throws InterruptedException
	{
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// This ends after ten rounds in a row with nothing pending; a busy round resets the count.
		// That is at least about 200 ms of real time.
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
		// Sums each level's offset minus its parent's scroll, up to the root. For example, a
		// 100-wide row at left 30 in a list scrolled 10 gives x = 50 + 30 - 10 = 70, before the
		// outer levels.
		for(; root.getParent() instanceof View; root = (View)root.getParent())
		{
			x += root.getLeft() - ((View)root.getParent()).getScrollX();
			y += root.getTop() - ((View)root.getParent()).getScrollY();
		}
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// UP comes 50 ms after DOWN, well under the long-press timeout, so it is taken as a click.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}
	
	/** tap, then settle: lists click a while after the touch */
	public static void tapAndSettle(View view) throws Exception
	{
		tap(view);
		settle();
	}
	
	/** tapAndSettle on the view in the owner's field of that name */
	public static void tap(Object owner, String name) throws Exception
	{
		tapAndSettle((View)field(owner, name));
	}
	
	/**
	 * Does what the window does for the menu key: has the activity fill the options menu, then
	 * chooses the item with the given title.
	 */
	public static void menu(PocoAlbum activity, String title)
	{
		Menu menu = new RoboMenu(activity);
		// This fills the menu through the activity's onCreateOptionsMenu.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		for(int i = 0; i < menu.size(); i++)
		{
			// The title must match exactly; the first such item is chosen.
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
		Bitmap bmp = draw(root);
		File dir = new File(System.getProperty("screens.dir", "target/screens"));
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		OutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
	
	/** what the view shows, in a bitmap of its size */
	public static Bitmap draw(View view)
	{
		// The view must be laid out, since a zero width or height makes createBitmap throw.
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		return bmp;
	}
}

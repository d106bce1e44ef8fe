package cn.garmevio.PocoAlbumS;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.garmevio.ImageEncrypt.ImageEncrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the host does before and around PocoAlbum under Robolectric: a mounted card holding photos,
 * the stand-ins registered, the launcher's intent, and pictures of the screen.
 */
public class Launch
{
	public static final long DAY = 24L * 3600 * 1000;
	
	/**
	 * Copies the photos of the folder named by the "photos" property into DCIM/Camera, or writes
	 * photos of its own there, one a day over three days.
	 */
	public static void prepareCard() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
	
	public static File writePhoto(File file, int color, long time) throws Exception
	{
		file.getParentFile().mkdirs();
		Bitmap bmp = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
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
	 * Starts PocoAlbum as the launcher icon does.
	 */
	public static PocoAlbum start()
	{
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<PocoAlbum> controller = Robolectric.buildActivity(PocoAlbum.class, intent).setup();
		idle();
		return controller.get();
	}
	
	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	public static void tap(View view)
	{
		int[] xy = new int[2];
		view.getLocationInWindow(xy);
		float x = xy[0] + view.getWidth() / 2f;
		float y = xy[1] + view.getHeight() / 2f;
		View root = view.getRootView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}
	
	/**
	 * Writes what the activity's window shows to screens.dir/name.png.
	 */
	public static File screen(PocoAlbum activity, String name) throws Exception
	{
		View root = activity.getWindow().getDecorView();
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

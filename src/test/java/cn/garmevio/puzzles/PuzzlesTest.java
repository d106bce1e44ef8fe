package cn.garmevio.puzzles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import cn.garmevio.AlbumPages.PhotoPickerPage;
import cn.garmevio.PocoAlbumS.Configure;
import cn.garmevio.PocoAlbumS.Launch;
import cn.garmevio.PocoAlbumS.PocoAlbum;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 拼图 from the home page: three photos picked, a template collage or a join saved, a photo
 * replaced and another template chosen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PuzzlesTest
{
	private PocoAlbum app;

	@Test
	public void templateCollageIsSavedAtThePhotoSize() throws Exception
	{
		PuzzlesPage page = open();
		Launch.screen(app, "puzzles-2-templates");
		tapTemplate(0);
		Launch.screen(app, "puzzles-3-collage");
		Bitmap saved = save(page);
		assertEquals(Configure.getPhotoSize(true), saved.getHeight());
		assertEquals(saved.getHeight() * 3 / 4, saved.getWidth(), 1);
	}

	@Test
	public void joinIsSaved640Wide() throws Exception
	{
		PuzzlesPage page = open();
		MyBtnList2 tabs = (MyBtnList2)field(page, "mBtnList");
		Launch.tap(tabs.m_btnList.get(1));
		waitFor(() -> field(field(page, "mPage"), "m_view") != null && ((BasePage)field(page, "mPage")).m_uiEnabled);
		Launch.screen(app, "puzzles-4-join");
		Bitmap saved = save(page);
		assertEquals(640, saved.getWidth());
		assertTrue(saved.getHeight() > 3 * 480);
	}

	@Test
	public void replacingAPhotoOrTheTemplateChangesTheCollage() throws Exception
	{
		Launch.writePhoto(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/yellow.jpg"), Color.YELLOW, System.currentTimeMillis() - 5 * Launch.DAY);
		PuzzlesPage page = open();
		tapTemplate(0);
		PolygonPage polygon = (PolygonPage)field(page, "mPage");
		View frame = (View)field(polygon, "mPolygonView");
		Bitmap before = draw(frame);
		Launch.tap(frame);
		Launch.tap((View)field(polygon, "mBtnReplacePic"));
		ArrayList<View> thumbs = thumbs(picker());
		Launch.tap(thumbs.get(thumbs.size() - 1));
		Bitmap replaced = settle(frame);
		assertFalse(replaced.sameAs(before));
		Launch.tap((View)field(polygon, "mBtnChangeTemplate"));
		tapTemplate(1);
		assertFalse(settle(frame).sameAs(replaced));
	}

	/**
	 * Home page, operate menu, 拼图, the three photos of the card picked and confirmed.
	 */
	private PuzzlesPage open() throws Exception
	{
		if(!new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").isDirectory())
		{
			Launch.prepareCard();
		}
		app = Launch.start();
		// TODO home page after the intro
		View home = mainPage();
		Launch.tap((View)field(home, "mOperateBtn"));
		Launch.tap((View)field(home, "mPuzzlesBtn"));
		PhotoPickerPage picker = picker();
		ArrayList<View> thumbs = thumbs(picker);
		for(int i = 0; i < 3; i++)
		{
			Launch.tap(thumbs.get(i));
		}
		Launch.screen(app, "puzzles-1-picker");
		Launch.tap((View)field(picker, "mOkBtn"));
		assertEquals(PocoAlbum.PAGE_PUZZLES, app.getLastPage());
		return (PuzzlesPage)mainPage();
	}

	private View mainPage()
	{
		return ((ViewGroup)app.getPageLayout()).getChildAt(0);
	}

	private PhotoPickerPage picker() throws Exception
	{
		waitFor(() -> find(app.getWindow().getDecorView(), "PhotoPickerPage").size() > 0 && thumbs((PhotoPickerPage)find(app.getWindow().getDecorView(), "PhotoPickerPage").get(0)).size() > 0);
		return (PhotoPickerPage)find(app.getWindow().getDecorView(), "PhotoPickerPage").get(0);
	}

	private ArrayList<View> thumbs(View page)
	{
		return find(page, "ImagePage$ThumbItem");
	}

	private void tapTemplate(int index) throws Exception
	{
		waitFor(() -> find(app.getWindow().getDecorView(), "PolygonTemplateSelectPage$ThumbItem").size() > index);
		Launch.tap(find(app.getWindow().getDecorView(), "PolygonTemplateSelectPage$ThumbItem").get(index));
		waitFor(() -> find(app.getWindow().getDecorView(), "PolygonTemplateSelectPage").isEmpty() && !progress());
	}

	/**
	 * Taps save and returns the one JPEG that then stands in the save folder.
	 */
	private Bitmap save(PuzzlesPage page) throws Exception
	{
		File dir = new File(Configure.getSavePath());
		int before = dir.list().length;
		Launch.tap((View)field(page, "mSaveBtn"));
		waitFor(() -> dir.list().length > before && !progress());
		File[] files = dir.listFiles();
		File newest = files[0];
		for(File f : files)
		{
			newest = f.lastModified() > newest.lastModified() ? f : newest;
		}
		return BitmapFactory.decodeFile(newest.getPath());
	}

	private Bitmap settle(View view) throws Exception
	{
		waitFor(() -> !progress());
		return draw(view);
	}

	private static Bitmap draw(View view)
	{
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		return bmp;
	}

	private static boolean progress()
	{
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception
	{
		for(int i = 0; i < 200 && !done.call(); i++)
		{
			Thread.sleep(50);
			org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		assertTrue(done.call());
	}

	private static ArrayList<View> find(View root, String className)
	{
		ArrayList<View> found = new ArrayList<View>();
		if(root.getClass().getName().endsWith("." + className) && root.isShown())
		{
			found.add(root);
		}
		if(root instanceof ViewGroup)
		{
			for(int i = 0; i < ((ViewGroup)root).getChildCount(); i++)
			{
				found.addAll(find(((ViewGroup)root).getChildAt(i), className));
			}
		}
		return found;
	}

	private static Object field(Object obj, String name) throws Exception
	{
		for(Class<?> c = obj.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(obj);
			}
			catch(NoSuchFieldException e)
			{
			}
		}
		throw new NoSuchFieldException(name);
	}
}

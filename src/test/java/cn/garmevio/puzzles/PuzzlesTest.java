/*
 * Tests 拼图 from the home page: open puts a yellow photo five days older than the others on the
 * card. It then opens the picker through the operate menu, checks that one photo alone is refused,
 * picks the three newest and confirms. The tests then save a template collage or a join, replace a
 * photo in a collage and change its template, or pick a fourth photo. save records the camera
 * folder's names, taps save and waits for a new file. It then regroups the home page to all photos
 * and checks that file comes first. picker and tapTemplate wait until their thumbnails exist
 * before a tap, since the pages load them after opening.
 */
package cn.garmevio.puzzles;

import static cn.garmevio.PocoAlbumS.Launch.draw;
import static cn.garmevio.PocoAlbumS.Launch.field;
import static cn.garmevio.PocoAlbumS.Launch.mainPage;
import static cn.garmevio.PocoAlbumS.Launch.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.garmevio.Album.ImagePage;
import cn.garmevio.AlbumPages.PhotoPickerPage;
import cn.garmevio.PocoAlbumS.Configure;
import cn.garmevio.PocoAlbumS.Launch;
import cn.garmevio.PocoAlbumS.PocoAlbum;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * 拼图 from the home page on the card's photos and a yellow one, older than them: the three newest
 * picked, then a template collage or a join saved, a photo replaced, another template chosen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PuzzlesTest
{
	/**
	 * Set by open; picker, tapTemplate and save all read it, so open runs first in each test.
	 */
	private PocoAlbum app;

	@Test
	public void templateCollageIsSavedAtThePhotoSize() throws Exception
	{
		PuzzlesPage page = open();
		tapTemplate(0, "puzzles-2-templates");
		Launch.screen(app, "puzzles-3-collage");
		Bitmap saved = save(page);
		// The collage is as high as the configured photo size and three quarters of that wide,
		// within 1 pixel: a height of 1024 gives 768.
		assertEquals(Configure.getPhotoSize(true), saved.getHeight());
		assertEquals(saved.getHeight() * 3 / 4, saved.getWidth(), 1);
		assertEquals(PocoAlbum.PAGE_PHOTOS, app.getLastPage());
	}

	@Test
	public void joinIsSaved640Wide() throws Exception
	{
		PuzzlesPage page = open();
		// Button 1 of the list opens the join page; its UI must be enabled and m_view built before
		// the screen is pictured or saved.
		Launch.tap(((MyBtnList2)field(page, "mBtnList")).m_btnList.get(1));
		Launch.until(() -> ((JoinPage)field(page, "mPage")).m_uiEnabled && field(field(page, "mPage"), "m_view") != null);
		Launch.screen(app, "puzzles-4-join");
		assertEquals(640, save(page).getWidth());
	}

	@Test
	public void replacingAPhotoOrChoosingAnotherTemplateChangesTheCollage() throws Exception
	{
		PuzzlesPage page = open();
		tapTemplate(0);
		PolygonPage polygon = (PolygonPage)field(page, "mPage");
		PolygonPuzzlesFrame frame = (PolygonPuzzlesFrame)field(polygon, "mPolygonView");
		Bitmap before = draw(frame);
		// A down and up at the centre of cell 0, sent to child 0, select that cell before the
		// replace button is pressed.
		Rect cell = frame.getBound(0);
		View view = frame.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY(), 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY(), 0));
		Launch.settle();
		Launch.tap((View)field(polygon, "mBtnReplacePic"));
		List<View> photos = views(picker(), "ImagePage$ThumbItem");
		// The last thumbnail is the yellow photo, its older date putting it at the end of the
		// newest-first grid.
		Launch.tap(photos.get(photos.size() - 1));
		Launch.settle();
		Bitmap replaced = draw(frame);
		Launch.screen(app, "puzzles-5-replaced");
		assertFalse(replaced.sameAs(before));
		Launch.tap((View)field(polygon, "mBtnChangeTemplate"));
		tapTemplate(1);
		assertFalse(draw(frame).sameAs(replaced));
	}

	@Test
	public void repickingShowsThePickedPhotosAndAddsTheFourth() throws Exception
	{
		PuzzlesPage page = open();
		tapTemplate(0);
		PolygonPage polygon = (PolygonPage)field(page, "mPage");
		Launch.tap((View)field(polygon, "mBtnChangePicture"));
		PhotoPickerPage picker = picker();
		// The picker opens again with the three photos already chosen selected.
		assertEquals(3, picker.getSelImgs().length);
		List<View> photos = views(picker, "ImagePage$ThumbItem");
		// Tapping the last thumbnail adds a fourth photo, which the collage then holds.
		Launch.tap(photos.get(photos.size() - 1));
		Launch.tap((View)field(picker, "mOkBtn"));
		Launch.settle();
		assertEquals(4, ((PolygonPuzzlesFrame)field(polygon, "mPolygonView")).getImages().length);
	}

	/**
	 * Home page, operate menu, 拼图, the three newest photos picked and confirmed.
	 */
	private PuzzlesPage open() throws Exception
	{
		Launch.prepareCard();
		// Five days older than the card's photos, it stays out of the three newest that open
		// picks.
		Launch.writePhoto(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/yellow.jpg"), Color.YELLOW, System.currentTimeMillis() - 5 * Launch.DAY);
		app = Launch.home();
		Launch.tap((View)field(mainPage(app), "mOperateBtn"));
		Launch.tap((View)field(mainPage(app), "mPuzzlesBtn"));
		PhotoPickerPage picker = picker();
		Launch.tap(views(picker, "ImagePage$ThumbItem").get(0));
		Launch.tap((View)field(picker, "mOkBtn"));
		// One photo alone is refused with a toast asking for 2 to 8.
		assertEquals("请选择2-8张照片", ShadowToast.getTextOfLatestToast());
		// Indexes 1 and 2 join index 0, giving the three newest.
		for(int i = 1; i < 3; i++)
		{
			Launch.tap(views(picker, "ImagePage$ThumbItem").get(i));
		}
		Launch.screen(app, "puzzles-1-picker");
		Launch.tap((View)field(picker, "mOkBtn"));
		assertEquals(PocoAlbum.PAGE_PUZZLES, app.getLastPage());
		return (PuzzlesPage)mainPage(app);
	}

	private PhotoPickerPage picker() throws Exception
	{
		Launch.until(() -> views(app.getWindow().getDecorView(), "ImagePage$ThumbItem").size() > 0);
		return (PhotoPickerPage)field(app, "mPopupPage");
	}

	private void tapTemplate(int index) throws Exception
	{
		tapTemplate(index, null);
	}

	private void tapTemplate(int index, String screen) throws Exception
	{
		// The wait needs more than index thumbnails, so index is in range before the tap.
		Launch.until(() -> views(app.getWindow().getDecorView(), "PolygonTemplateSelectPage$ThumbItem").size() > index);
		Launch.settle();
		if(screen != null)
		{
			Launch.screen(app, screen);
		}
		Launch.tap(views(app.getWindow().getDecorView(), "PolygonTemplateSelectPage$ThumbItem").get(index));
		Launch.settle();
	}

	/**
	 * Taps save and returns the JPEG that then stands in the card's DCIM/Camera, which the home
	 * page, loading its photos again, lists.
	 */
	private Bitmap save(PuzzlesPage page) throws Exception
	{
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// The new file is the one name missing from this list, found below.
		String[] before = dir.list();
		Launch.tap((View)field(page, "mSaveBtn"));
		Launch.until(() -> dir.list().length > before.length);
		Launch.settle();
		// mBtnMore then mBtnAll group the home page by all photos, so the new file must lead its
		// grid.
		Launch.groupBy(app, "mBtnMore");
		Launch.groupBy(app, "mBtnAll");
		for(File f : dir.listFiles())
		{
			if(!java.util.Arrays.asList(before).contains(f.getName()))
			{
				assertEquals(f.getPath(), ((ImagePage)field(mainPage(app), "mImagePage")).getImages().get(0).image);
				return BitmapFactory.decodeFile(f.getPath());
			}
		}
		return null;
	}
}

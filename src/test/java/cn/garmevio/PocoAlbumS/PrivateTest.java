package cn.garmevio.PocoAlbumS;

import static cn.garmevio.PocoAlbumS.Launch.content;
import static cn.garmevio.PocoAlbumS.Launch.field;
import static cn.garmevio.PocoAlbumS.Launch.mainPage;
import static cn.garmevio.PocoAlbumS.Launch.select;
import static cn.garmevio.PocoAlbumS.Launch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.garmevio.Album.ImageBrowserActivity;
import cn.garmevio.Album.ImagePage;
import cn.garmevio.AlbumPages.EncryptPhotosPage;
import cn.garmevio.AlbumPages.PhotosPage;
import cn.garmevio.ImageEncrypt.ImageEncrypt;
import cn.garmevio.PswSetting.FindAndResetPasswordPage;
import cn.garmevio.PswSetting.PasswordView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The private album behind the pattern password (the main path, with its recovery mail, is in
 * StartTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrivateTest
{
	@Test
	public void firstPatternIsSetThenAskedForAndAWrongOneRefused() throws Exception
	{
		// The first pattern drawn here is the one that gets set.
		PocoAlbum app = home();
		openPrivateAlbum(app);
		// A new pattern is drawn twice before the recovery mail page comes up.
		draw(app, 0, 1, 2, 5);
		draw(app, 0, 1, 2, 5);
		FindAndResetPasswordPage mailbox = (FindAndResetPasswordPage)app.mPopupPage;
		// The mail check accepts "+" and "_" in the local part.
		assertTrue(mailbox.checkEmail("first_last+album@example.com"));
		type(mailbox, "me@example.com");
		tap(mailbox, "OKOrNextStep");
		assertEquals("me@example.com", ImageEncrypt.getEmail());
		assertNull(app.mPopupPage);
		assertTrue(mainPage(app) instanceof EncryptPhotosPage);
		assertEquals(0, Launch.views(mainPage(app), "ThumbItem").size());
		
		// as on the next start; a cancelled pattern leads to all photos
		ImageEncrypt.clearVerify();
		app.openEncryptPage();
		app.onBackPressed();
		assertNull(app.mPopupPage);
		assertTrue(mainPage(app) instanceof PhotosPage);
		Launch.settle();
		openPrivateAlbum(app);
		draw(app, 0, 1, 2);
		// A wrong pattern keeps the password page up with this message.
		assertEquals("密码错误，请重试", ((TextView)field(app.mPopupPage, "mMsg")).getText().toString());
		draw(app, 0, 1, 2, 5);
		assertNull(app.mPopupPage);
		assertTrue(mainPage(app) instanceof EncryptPhotosPage);
	}
	
	@Test
	public void changeOfPasswordAsksForTheOldPatternFirst() throws Exception
	{
		PocoAlbum app = home();
		// The password is the drawn cells as digits, so "0125" is the pattern 0, 1, 2, 5.
		ImageEncrypt.setPassword("0125", null);
		ImageEncrypt.setEmail("me@example.com");
		Launch.menu(app, "修改密码");
		// The old pattern is asked first, and a wrong one is refused before any new one is taken.
		draw(app, 3, 4, 5, 8);
		assertEquals("密码错误，请重试", ((TextView)field(app.mPopupPage, "mMsg")).getText().toString());
		// The old pattern, then the new one twice, as when setting the first.
		draw(app, 0, 1, 2, 5);
		draw(app, 6, 7, 8, 5);
		draw(app, 6, 7, 8, 5);
		assertNull(app.mPopupPage);
		assertFalse(ImageEncrypt.verifyPassword("0125"));
		assertTrue(ImageEncrypt.verifyPassword("6785"));
	}
	
	@Test
	public void deleteInThePrivateAlbumRemovesThePhotoFromTheStore() throws Exception
	{
		PocoAlbum app = home();
		File photo = privateAlbumOfOnePhoto(app);
		EncryptPhotosPage album = (EncryptPhotosPage)mainPage(app);
		tap(album, "mOperateBtn");
		select(album, photo);
		tap(album, "mDeleteBtn");
		tap(content(), "mBtnOk");
		assertEquals(0, ImageEncrypt.getImageList().length);
		assertEquals(0, ((ImagePage)field(album, "mImagePage")).getImages().size());
		assertFalse(photo.exists());
	}
	
	@Test
	public void leavingThePrivateAlbumAsksForThePatternAgainButItsViewerDoesNot() throws Exception
	{
		PocoAlbum app = home();
		privateAlbumOfOnePhoto(app);
		Launch.tap(Launch.views(mainPage(app), "ThumbItem").get(0));
		assertEquals(ImageBrowserActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Coming back from the album's own viewer leaves the private album open without a pattern.
		app.onStop();
		app.onStart();
		assertNull(app.mPopupPage);
		// Home, or any other way out
		app.onStop();
		app.onStart();
		Launch.settle();
		draw(app, 0, 1, 2, 5);
		assertNull(app.mPopupPage);
		assertTrue(mainPage(app) instanceof EncryptPhotosPage);
	}
	
	/** PocoAlbum started on a card with three photos, on its home page */
	static PocoAlbum home() throws Exception
	{
		Launch.prepareCard();
		return Launch.home();
	}
	
	/** photo1 made private behind the pattern 0125, and the private album open; the photo */
	static File privateAlbumOfOnePhoto(PocoAlbum app) throws Exception
	{
		File photo = new File(Utils.getSdcardPath(), "DCIM/Camera/photo1.jpg");
		ImageEncrypt.setPassword("0125", null);
		// lastModified is in milliseconds and is passed in seconds, e.g. 1700000000123 gives
		// 1700000000.
		ImageEncrypt.encodeImage(photo.getPath(), null, photo.getPath(), photo.lastModified() / 1000);
		// Removes the plain copy, so the photo is left only in the private store.
		photo.delete();
		app.openEncryptPage();
		Launch.settle();
		return photo;
	}
	
	/** 私密相册 in the group-by menu of the home page */
	static void openPrivateAlbum(PocoAlbum app) throws Exception
	{
		Object page = mainPage(app);
		tap(page, "mMenuArrow");
		tap(page, "mBtnSecurity");
	}
	
	/**
	 * Draws a pattern with the finger over the 3x3 grid of the password page on top, through the
	 * cells given (0-8, row by row).
	 */
	static void draw(PocoAlbum app, int... cells) throws Exception
	{
		draw(app, null, cells);
	}
	
	/** As draw, with a picture of the screen (if named) while the finger is on its way on. */
	static void draw(PocoAlbum app, String screen, int... cells) throws Exception
	{
		// coordinatesX and coordinatesY hold the cell centres in the grid's own coordinates.
		View grid = SettingsTest.find((View)app.mPopupPage, PasswordView.class);
		float[] xs = (float[])field(grid, "coordinatesX");
		float[] ys = (float[])field(grid, "coordinatesY");
		float dx = 0, dy = 0;
		// Adds each view's offset within its parent, less the parent's scroll, up to the topmost
		// view. This turns grid coordinates into the coordinates of the view the events are
		// dispatched to.
		View root = grid;
		for(; root.getParent() instanceof View; root = (View)root.getParent())
		{
			dx += root.getLeft() - ((View)root.getParent()).getScrollX();
			dy += root.getTop() - ((View)root.getParent()).getScrollY();
		}
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, dx + xs[cells[0]], dy + ys[cells[0]], 0));
		// The moves pass over every cell, the first included, 20 ms apart.
		for(int cell : cells)
		{
			root.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, dx + xs[cell], dy + ys[cell], 0));
		}
		int last = cells[cells.length - 1];
		if(screen != null)
		{
			// Leaves the finger 70 px right of and 40 px above the last cell, off the grid.
			root.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, dx + xs[last] + 70, dy + ys[last] - 40, 0));
			// the line from the last cell on to the finger
			Bitmap shot = BitmapFactory.decodeFile(Launch.screen(app, screen).getPath());
			// The point 63 px right lies on that line: 63 × 40 / 70 = 36 px up. A red channel
			// above 100 shows the line is drawn.
			assertTrue(Color.red(shot.getPixel((int)(dx + xs[last] + 63), (int)(dy + ys[last] - 36))) > 100);
		}
		// The event time is not advanced here, since nothing follows the lift.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, dx + xs[last], dy + ys[last], 0));
		// the grid lets go of the pattern 700 ms later
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Launch.settle();
	}
	
	/**
	 * Touches the text field of the page and types the text into it. The window's focus, which
	 * Robolectric leaves to the test, is then the field.
	 */
	static void type(Object page, String text) throws Exception
	{
		EditText field = SettingsTest.find((View)page, EditText.class);
		Launch.tap(field);
		shadowOf(PocoAlbum.main).setCurrentFocus(field);
		field.setText(text);
	}
}

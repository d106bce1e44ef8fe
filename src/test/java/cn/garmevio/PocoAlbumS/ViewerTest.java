/*
 * Tests the image viewer on the three photos Launch puts on the card, photo2 carrying an EXIF turn
 * of 270. home writes that turn but keeps photo2's modified time. open taps a photo's thumbnail
 * and browse builds the started viewer, setting page and images. Every helper that reads page,
 * such as dialog, content, title and rotate, therefore needs open or browse first. Each test then
 * presses the viewer's buttons by field name and checks the files, the extras database and what
 * the viewer shows.
 */
package cn.garmevio.PocoAlbumS;

import static cn.garmevio.PocoAlbumS.Launch.field;
import static cn.garmevio.PocoAlbumS.Launch.tap;
import static cn.garmevio.PocoAlbumS.Launch.tapAndSettle;
import static cn.garmevio.PocoAlbumS.Launch.text;
import static cn.garmevio.PocoAlbumS.Launch.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.garmevio.Album.ImageBrowser;
import cn.garmevio.Album.ImageBrowserActivity;
import cn.garmevio.Album.ImagePage;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.ImageEncrypt.ImageEncrypt;
import cn.garmevio.ProGuard.ImageViewer;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The image viewer, opened by a tap on a photo of the home page (Launch's photo0-2, newest first),
 * and the actions of its bars.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViewerTest
{
	/**
	 * Root of the external storage that the photo paths and the extras database are built on.
	 */
	private File card;
	private File photo1;
	private File photo2;
	private PocoAlbum app;
	private ImageBrowser page;
	private ImageViewer images;
	
	@Before
	public void home() throws Exception
	{
		Launch.prepareCard();
		card = Environment.getExternalStorageDirectory();
		photo1 = new File(card, "DCIM/Camera/photo1.jpg");
		photo2 = new File(card, "DCIM/Camera/photo2.jpg");
		// Saving EXIF rewrites the file and moves its modified time, so the old time is put back
		// to keep the home page's order.
		long time = photo2.lastModified();
		ExifInterface exif = new ExifInterface(photo2.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_270);
		exif.saveAttributes();
		photo2.setLastModified(time);
		app = Launch.home();
	}
	
	/** A tap on the file's thumbnail on the home page, then the viewer the app starts. */
	private void open(File file) throws Exception
	{
		ImagePage grid = (ImagePage)field(Launch.mainPage(app), "mImagePage");
		List<View> thumbs = views(grid, "ThumbItem");
		// The thumbnail's position is the index of the file's ImageInfo in the grid's list, so the
		// tap hits that file whatever the order.
		tapAndSettle(thumbs.get(grid.getImages().indexOf(ImageStore.getImage(file.getPath()))));
		browse();
	}
	
	private void browse() throws Exception
	{
		// The viewer is built from the intent the tap started; mTopPage and its mImageViewer are
		// then kept for the test.
		ImageBrowserActivity viewer = Robolectric.buildActivity(ImageBrowserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		page = (ImageBrowser)field(viewer, "mTopPage");
		images = (ImageViewer)field(page, "mImageViewer");
		Launch.settle();
	}
	
	/** the dialog open over the viewer, and its content */
	private Dialog dialog() throws Exception
	{
		return (Dialog)field(page, "mDialog");
	}
	
	private View content() throws Exception
	{
		// The first child of the dialog's content frame is the view the page placed in the dialog.
		return ((ViewGroup)dialog().findViewById(android.R.id.content)).getChildAt(0);
	}
	
	private String title() throws Exception
	{
		return ((TextView)field(page, "mTitle")).getText().toString();
	}
	
	@Test
	public void opensAtTheTappedPhotoAndSwipesToTheNext() throws Exception
	{
		open(photo1);
		assertEquals(photo1.getPath(), images.getCurImage().image);
		// photo1 stands second of the three, newest first, so the title reads 2/3.
		assertEquals("2/3", title());
		// photo1 shows 640 wide and photo2 480: a picture 640 wide turned a quarter by its EXIF
		// 270 shows 480 wide.
		assertEquals(640, images.getCurBitmap().getWidth());
		long t = SystemClock.uptimeMillis();
		// A drag from x 600 to 100 moves to the next photo, photo2, third of three.
		images.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
		images.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 300, 0));
		images.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
		Launch.settle();
		assertEquals(photo2.getPath(), images.getCurImage().image);
		assertEquals("3/3", title());
		assertEquals(480, images.getCurBitmap().getWidth());
	}
	
	@Test
	public void likeTagsTextAndVoiceNoteAreStored() throws Exception
	{
		open(photo1);
		// Like, then a tag picked in the tags dialog and confirmed, a text set through more, and a
		// voice note from two taps on the record view.
		tap(page, "mBtnLike");
		tap(page, "mBtnTags");
		tapAndSettle(text(dialog().getWindow().getDecorView(), "美食"));
		tap(content(), "mbtnOK");
		tap(page, "mBtnMore");
		tap(page, "mBtnText");
		AlertDialog text = (AlertDialog)dialog();
		List<View> edits = views(text.getWindow().getDecorView(), "EditText");
		((EditText)edits.get(0)).setText("生日");
		text.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		tap(page, "mBtnMore");
		tap(page, "mBtnSound");
		View record = ((ViewGroup)content()).getChildAt(1);
		tapAndSettle(record);
		tapAndSettle(record);
		
		// The extras row is keyed by the path below the card, "/DCIM/Camera/photo1.jpg", not the
		// full path.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(card + "/Poco/Extras/extras.db", null, SQLiteDatabase.OPEN_READONLY);
		Cursor row = db.rawQuery("SELECT favorite, tags, describe, sound FROM extras WHERE file=?", new String[]{"/DCIM/Camera/photo1.jpg"});
		assertTrue(row.moveToFirst());
		assertEquals("1", row.getString(0));
		// Tags are stored each followed by a comma, but shown without it.
		assertEquals("美食,", row.getString(1));
		assertEquals("生日", row.getString(2));
		// The voice note is a .3gp file named by the md5sum of the photo's full path.
		assertEquals(card + "/Poco/Extras/Sounds/" + Utils.md5sum(photo1.getPath()) + ".3gp", row.getString(3));
		row.close();
		db.close();
		assertEquals("美食", ((TextView)field(page, "mTagsText")).getText().toString());
		assertEquals("生日", ((TextView)field(page, "mDescText")).getText().toString());
	}
	
	@Test
	public void deleteRemovesTheFile() throws Exception
	{
		open(photo1);
		tap(page, "mBtnDel");
		// mBtnOk inside the dialog's content confirms the delete; the viewer then shows photo2 as
		// the second of two.
		tap(content(), "mBtnOk");
		assertFalse(photo1.exists());
		assertEquals(photo2.getPath(), images.getCurImage().image);
		assertEquals("2/2", title());
	}
	
	/**
	 * photo1 has no EXIF turn, photo2 an EXIF turn of 270: both stand a quarter further, photo1
	 * keeping its date taken and place, photo2 without new pixels; a private photo turns inside
	 * its store.
	 */
	@Test
	public void rotateTurnsThePhoto() throws Exception
	{
		// Date taken and place are written first, so the checks after the turn show the rotation
		// kept them.
		ExifInterface exif = new ExifInterface(photo1.getPath());
		exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2020:05:01 10:00:00");
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "121/1,28/1,12/1");
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "31/1,13/1,48/1");
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
		exif.saveAttributes();
		open(photo1);
		rotate();
		// Turning the 640-wide photo1 gives a file 480 wide; orientation normal shows the pixels
		// were turned rather than a tag written.
		assertEquals(480, bounds(photo1.getPath()).outWidth);
		assertEquals(480, images.getCurBitmap().getWidth());
		exif = new ExifInterface(photo1.getPath());
		assertEquals("2020:05:01 10:00:00", exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
		float[] place = new float[2];
		assertTrue(exif.getLatLong(place));
		// The longitude 121°28'12" is 121 + 28/60 + 12/3600 = 121.47, read back from place[1].
		assertEquals(121.47, place[1], 0.001);
		assertEquals(ExifInterface.ORIENTATION_NORMAL, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
		// setSel(2) moves the viewer to photo2, third in the list.
		images.setSel(2);
		rotate();
		assertEquals(640, bounds(photo2.getPath()).outWidth);
		// 270 plus a quarter turn of 90 is 360, so only the tag goes back to 0 and the file stays
		// 640 wide.
		assertEquals(0, Utils.getJpgRotation(photo2.getPath()));
		
		ImageStore.ImageInfo img = ImageStore.getImage(photo1.getPath());
		img.selected = true;
		// Marking photo1 selected makes encryptSelImgs take it into the private store; the viewer
		// is then opened on it alone.
		ImageStore.encryptSelImgs(app, null);
		app.openImageBrowser(new ImageStore.ImageInfo[]{img}, 0);
		browse();
		// It still shows 480 wide from the turn earlier in the test.
		assertEquals(480, images.getCurBitmap().getWidth());
		rotate();
		byte[] bytes = ImageEncrypt.decodeImageAsBytes(img.image);
		// The decrypted bytes now hold a picture 640 wide, so the second turn was written inside
		// the store.
		assertEquals(640, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
	}
	
	private void rotate() throws Exception
	{
		tap(page, "mBtnMore");
		tap(page, "mBtnRotate");
		// The progress bar going GONE marks the rotation as finished, so the next reads see the
		// turned file.
		Launch.until(() -> ((View)field(page, "mProgressBar")).getVisibility() == View.GONE);
	}
	
	private static BitmapFactory.Options bounds(String file)
	{
		// inJustDecodeBounds fills only outWidth and outHeight, without decoding the pixels.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, opts);
		return opts;
	}
}

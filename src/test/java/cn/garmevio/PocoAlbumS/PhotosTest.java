/*
 * Robolectric tests of the home page's photo grid and the actions on photos selected there:
 * delete, move, copy, tags, likes, share and the camera button. The tests check the screen and
 * also what lands on the card, in the MediaStore image index and in the app's extras database.
 * home() builds five photos over three days, so the day groups hold 2, 2 and 1 photos. select()
 * enters multi-select and taps thumbnails, register() makes a fake app for the chooser to start,
 * and indexed(), extras() and counts() read back the index, the extras rows and the grid's day
 * counts.
 */
package cn.garmevio.PocoAlbumS;

import static cn.garmevio.PocoAlbumS.Launch.content;
import static cn.garmevio.PocoAlbumS.Launch.field;
import static cn.garmevio.PocoAlbumS.Launch.tap;
import static cn.garmevio.PocoAlbumS.Launch.tapAndSettle;
import static cn.garmevio.PocoAlbumS.Launch.text;
import static cn.garmevio.PocoAlbumS.Launch.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.garmevio.Album.ExtraInfoDatabase;
import cn.garmevio.Album.ImagePage;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.Album.TagsReader;
import cn.garmevio.AlbumPages.PhotosPage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The home page and what it does with the photos selected on it, on five photos in two folders
 * over three days: Camera/photo0-2 (today, yesterday, the day before) from Launch, Trip/trip0-1
 * (today, yesterday).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotosTest
{
	private File card;
	private File photo0, photo1, photo2, trip0, trip1;
	private PocoAlbum app;
	/**
	 * The home page the helpers tap on; the tags test replaces it after the page list is rebuilt.
	 */
	private PhotosPage page;
	
	@Before
	public void home() throws Exception
	{
		Launch.prepareCard();
		card = Environment.getExternalStorageDirectory();
		photo0 = new File(card, "DCIM/Camera/photo0.jpg");
		photo1 = new File(card, "DCIM/Camera/photo1.jpg");
		photo2 = new File(card, "DCIM/Camera/photo2.jpg");
		trip0 = Launch.writePhoto(new File(card, "DCIM/Trip/trip0.jpg"), Color.YELLOW, System.currentTimeMillis() - 60000);
		// trip1 is a day and a minute back, on yesterday with photo1. That gives counts of 2 for
		// today (photo0, trip0), 2 for yesterday and 1 for photo2.
		trip1 = Launch.writePhoto(new File(card, "DCIM/Trip/trip1.jpg"), Color.CYAN, System.currentTimeMillis() - Launch.DAY - 60000);
		app = Launch.home();
		page = (PhotosPage)Launch.mainPage(app);
	}
	
	@Test
	public void homePageGroupsPhotosByDay() throws Exception
	{
		List<String> texts = texts(page);
		assertEquals(Arrays.asList("2张", "2张", "1张"), counts(texts));
		// In the page's text order, a day's title comes two texts ahead of its count, so this is
		// the title of the first group of two.
		assertEquals("今天", texts.get(texts.indexOf("2张") - 2));
		assertTrue(texts.contains("昨天"));
		// The first image of the grid is photo0, the newest.
		assertEquals(photo0.getPath(), ((ImagePage)field(page, "mImagePage")).getImages().get(0).image);
	}
	
	/**
	 * The grid's loader and its idle prefetch make thumbnails on two threads: the cache file that
	 * one writes is whole whenever the other can see it.
	 */
	@Test
	public void thumbnailCacheFileIsWholeWhenSeen() throws Exception
	{
		final ImageStore.ImageInfo img = ImageStore.getImage(photo0.getPath());
		final File thumb = new File(ImageStore.getThumbFile(img));
		// In each of 30 passes the cache file is deleted and img.bytes cleared before getThumbnail
		// runs again. The file is written over and over while the main thread reads it.
		Thread writer = new Thread(() -> {
			for(int i = 0; i < 30; i++)
			{
				thumb.delete();
				img.bytes = null;
				ImageStore.getThumbnail(app, img);
			}
		});
		writer.start();
		// The test polls for as long as the writer runs.
		while(writer.isAlive())
		{
			try
			{
				byte[] bytes = Files.readAllBytes(thumb.toPath());
				// A whole JPEG ends with the end-of-image marker FF D9, and the length check rules
				// out an empty or one-byte file.
				assertTrue(bytes.length > 2 && bytes[bytes.length - 2] == (byte)0xff && bytes[bytes.length - 1] == (byte)0xd9);
			}
			catch(NoSuchFileException e)
			{
			}
		}
	}
	
	@Test
	public void deleteRemovesTheFilesAndTheirIndexRows() throws Exception
	{
		// One photo from today and one from yesterday, so each day group loses one photo.
		select(photo0, trip1);
		tap(page, "mDeleteBtn");
		// The delete button opens a confirm page; its OK button carries out the delete.
		tap(content(), "mBtnOk");
		assertFalse(photo0.exists());
		assertFalse(trip1.exists());
		assertTrue(photo1.exists());
		assertEquals(Arrays.asList("1张", "1张", "1张"), counts(texts(page)));
		// With null, indexed() counts every image row: 5 photos less the 2 deleted leaves 3.
		assertEquals(3, indexed(null));
	}
	
	@Test
	public void moveTakesPhotosAndTheirExtrasToTheChosenAlbum() throws Exception
	{
		ImageStore.ImageInfo img = ImageStore.getImage(photo0.getPath());
		// The photo is liked before the move, so the test can see that its extras row follows it.
		img.extraInfo.favorite = true;
		ExtraInfoDatabase.update(img);
		select(photo0);
		tap(page, "mBtnTopMore");
		tap(page, "mMoveToBtn");
		Object albums = field(app, "mPopupPage");
		ViewGroup cells = (ViewGroup)field(albums, "mListView");
		// The album list's cells are matched by the folder of their item info, and the "Trip" cell
		// is tapped.
		for(int i = 0; i < cells.getChildCount(); i++)
		{
			ImageStore.FolderInfo folder = (ImageStore.FolderInfo)field(field(cells.getChildAt(i), "mItemInfo"), "folderInfo");
			if(folder.folder.equals("Trip"))
			{
				tapAndSettle(cells.getChildAt(i));
			}
		}
		tap(albums, "mBtnSelect");
		File moved = new File(card, "DCIM/Trip/photo0.jpg");
		assertTrue(moved.exists());
		assertFalse(photo0.exists());
		assertEquals(", 1", extras("/DCIM/Trip/photo0.jpg"));
		assertEquals(null, extras("/DCIM/Camera/photo0.jpg"));
		assertEquals(1, indexed(moved));
	}
	
	@Test
	public void copyPutsPhotosInANewAlbumOnTheirDay() throws Exception
	{
		select(photo1);
		tap(page, "mBtnTopMore");
		tap(page, "mCopyToBtn");
		Object albums = field(app, "mPopupPage");
		tap(albums, "mBtnCreateAlbum");
		((EditText)field(albums, "edtext")).setText("Holiday");
		// Confirming the new name creates DCIM/Holiday with the copy in it, and the original stays
		// in place.
		tap(albums, "mBtnInputLableOk");
		assertTrue(new File(card, "DCIM/Holiday/photo1.jpg").exists());
		assertTrue(photo1.exists());
		// The copy joins photo1's day, so yesterday's count goes from 2 to 3.
		assertEquals(Arrays.asList("2张", "3张", "1张"), counts(texts(page)));
	}
	
	@Test
	public void tagsAndLikesAreStoredInTheExtrasDatabase() throws Exception
	{
		select(photo0, trip0);
		tap(page, "mBtnTopMore");
		tap(page, "mAddTagsBtn");
		// `tags` is taken before the picker dialog opens, as in PagesTest; the tag itself is
		// tapped in the dialog.
		Object tags = content();
		tapAndSettle(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "美食"));
		tap(tags, "mbtnOK");
		select(photo1);
		tap(page, "mBtnTopMore");
		tap(page, "mAddTagsBtn");
		// "自定义" opens a text-input page, read as the new content() and filled with a custom tag.
		tapAndSettle(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "自定义"));
		Object input = content();
		((EditText)field(input, "edtext")).setText("海边");
		tap(input, "mBtnInputLableOk");
		select(photo2);
		tap(page, "mBtnTopMore");
		tap(page, "mLikeBtn");
		// Each tag is stored followed by a comma, so "美食,, 0" means tags "美食," and not liked,
		// while ", 1" means no tags and liked.
		assertEquals("美食,, 0", extras("/DCIM/Camera/photo0.jpg"));
		assertEquals("美食,, 0", extras("/DCIM/Trip/trip0.jpg"));
		assertEquals("海边,, 0", extras("/DCIM/Camera/photo1.jpg"));
		assertEquals(", 1", extras("/DCIM/Camera/photo2.jpg"));
		// The custom tag just added is first in TagsReader's list.
		assertEquals("海边", TagsReader.get()[0]);
		// the list rebuilt (the folders page and back): a like keeps the tags, a tag the like
		Launch.groupBy(app, "mBtnMore");
		Launch.groupBy(app, "mBtnAll");
		// The rebuild makes a new home page, and select() taps on this field, so the field must
		// point to the new one.
		page = (PhotosPage)Launch.mainPage(app);
		select(photo0);
		tap(page, "mBtnTopMore");
		tap(page, "mLikeBtn");
		select(photo2);
		tap(page, "mBtnTopMore");
		tap(page, "mAddTagsBtn");
		tags = content();
		tapAndSettle(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "美食"));
		tap(tags, "mbtnOK");
		assertEquals("美食,, 1", extras("/DCIM/Camera/photo0.jpg"));
		assertEquals("美食,, 1", extras("/DCIM/Camera/photo2.jpg"));
	}
	
	@Test
	public void untaggedPhotoReadsBackWithNoTagAndADeletedTagLeavesLongerOnes() throws Exception
	{
		select(photo0);
		tap(page, "mBtnTopMore");
		tap(page, "mLikeBtn");
		// Both caches are cleared and the images loaded again, so the extras are read back from
		// the database.
		ExtraInfoDatabase.clearCache();
		ImageStore.clearCache();
		ImageStore.getImages(app);
		// A photo that was liked but never tagged reads back with null tags.
		assertNull(ImageStore.getImage(photo0.getPath()).extraInfo.tags);
		TagsReader.add("自拍");
		TagsReader.add("拍");
		// "拍" is part of "自拍", so this checks that deleting the shorter tag leaves the longer one.
		TagsReader.del("拍");
		List<String> tags = Arrays.asList(TagsReader.get());
		assertTrue(tags.contains("自拍"));
		assertFalse(tags.contains("拍"));
	}
	
	@Test
	public void shareSendsTheSelectedFiles() throws Exception
	{
		ComponentName share = register("com.example.share", Intent.ACTION_SEND_MULTIPLE, "image/*");
		select(photo0, trip0);
		tap(page, "mBtnTopMore");
		tap(page, "mShareBtn");
		// The chooser lists the apps that can take the intent; its first row is the fake app
		// registered above.
		tapAndSettle(((ListView)field(content(), "mAppListView")).getChildAt(0));
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
		assertEquals(share, sent.getComponent());
		ArrayList<Uri> files = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// The URIs are compared as sets, so their order in the intent does not matter.
		assertEquals(new HashSet<Uri>(Arrays.asList(Uri.fromFile(photo0), Uri.fromFile(trip0))), new HashSet<Uri>(files));
	}
	
	@Test
	public void cameraButtonStartsTheChosenCamera() throws Exception
	{
		ComponentName camera = register("com.example.camera", MediaStore.ACTION_IMAGE_CAPTURE, null);
		tap(page, "mCameraBtn");
		tapAndSettle(((ListView)field(content(), "mAppListView")).getChildAt(0));
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, sent.getAction());
		assertEquals(camera, sent.getComponent());
	}
	
	/**
	 * Multi-select through the operate menu, then a tap on the thumbnail of each file.
	 */
	private void select(File... files) throws Exception
	{
		tap(page, "mOperateBtn");
		tap(page, "mMultiOpBtn");
		Launch.select(page, files);
	}
	
	private ComponentName register(String pkg, String action, String type) throws Exception
	{
		// The fake activity is the package name with ".Main" added, e.g.
		// "com.example.camera.Main".
		ComponentName component = new ComponentName(pkg, pkg + ".Main");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(action);
		// An implicit intent only matches activities whose filter has CATEGORY_DEFAULT, so the
		// filter needs it to be offered at all.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// The camera action is registered with no data type, so a null type adds none.
		if(type != null)
		{
			filter.addDataType(type);
		}
		pm.addIntentFilterForActivity(component, filter);
		return component;
	}
	
	/** the media index's rows of images, or of that file */
	private int indexed(File file)
	{
		// A null file counts every image row. Otherwise only rows whose _data column equals the
		// file's path are counted.
		Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, file == null ? null : "_data=?",
			file == null ? null : new String[]{file.getPath()}, null);
		int count = rows.getCount();
		rows.close();
		return count;
	}
	
	/** tags and favorite of the extras row of that file, or null */
	private String extras(String file)
	{
		// The extras database is a file under the card, opened read-only. `file` is the photo's
		// path below the card, e.g. "/DCIM/Trip/photo0.jpg".
		SQLiteDatabase db = SQLiteDatabase.openDatabase(card + "/Poco/Extras/extras.db", null, SQLiteDatabase.OPEN_READONLY);
		Cursor row = db.rawQuery("SELECT tags, favorite FROM extras WHERE file=?", new String[]{file});
		// Returns null when the file has no row. Otherwise the tags and favorite columns are
		// joined by ", ".
		String values = row.moveToFirst() ? row.getString(0) + ", " + row.getString(1) : null;
		row.close();
		db.close();
		return values;
	}
	
	/** the day counts of the grid's title rows */
	private static List<String> counts(List<String> texts)
	{
		List<String> counts = new ArrayList<String>();
		for(String t : texts)
		{
			// Only texts of digits followed by 张, such as "2张", are day counts; day titles such as
			// 今天 are skipped.
			if(t.matches("\\d+张"))
			{
				counts.add(t);
			}
		}
		return counts;
	}
}

/*
 * Drives the cloud album end to end under Robolectric: each test logs in to one of two clouds,
 * picks photos on the card that card() prepared, and checks upload, listing, download and deletion
 * against files and CloudDatabase rows. Cloud 1 writes to the disk folder on the card, while cloud
 * 2 writes to the folder Launch.openApi keeps for the signed-in account. The tests share app and
 * the photo files; page() reads whatever the cloud page shows at the moment, so checks follow a
 * settle or an until.
 */
package cn.garmevio.PocoAlbumS;

import static cn.garmevio.PocoAlbumS.Launch.content;
import static cn.garmevio.PocoAlbumS.Launch.field;
import static cn.garmevio.PocoAlbumS.Launch.mainPage;
import static cn.garmevio.PocoAlbumS.Launch.tap;
import static cn.garmevio.PocoAlbumS.Launch.texts;
import static cn.garmevio.PocoAlbumS.Launch.views;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import cn.garmevio.Album.ImageBrowserActivity;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.AlbumPages.CloudDiskPortalPage;
import cn.garmevio.cloudalbum.BackingUpPage;
import cn.garmevio.cloudalbum.CloudImagePage;
import cn.garmevio.cloudalbum.CloudPage;
import cn.garmevio.ProGuard.ImageViewer;
import cn.garmevio.cloudalbum.service.CloudDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The cloud album (job 21) on the Baidu stand-in, whose disk is the card's .baidupcs folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CloudTest
{
	/**
	 * External storage root, set again before each test.
	 */
	private File card;
	/**
	 * The three photos Launch.prepareCard writes when no photos property names a folder.
	 */
	private File photo0, photo1, photo2;
	/**
	 * Cloud 1's folder: an upload lands under the photo's card path here, plus xml/<name>.xml.
	 */
	private File disk;
	/**
	 * Set by home, login, backUp or jinshan; null until one of them runs.
	 */
	private PocoAlbum app;
	
	@Before
	public void card() throws Exception
	{
		// Runs before anything reads Environment, since it mounts the card and resets the statics
		// of the last test.
		Launch.prepareCard();
		card = Environment.getExternalStorageDirectory();
		photo0 = new File(card, "DCIM/Camera/photo0.jpg");
		photo1 = new File(card, "DCIM/Camera/photo1.jpg");
		photo2 = new File(card, "DCIM/Camera/photo2.jpg");
		disk = new File(card, ".baidupcs/apps/POCOAlbum");
	}
	
	@Test
	public void loginThroughThePortalOpensTheEmptyCloudAlbum() throws Exception
	{
		app = Launch.home();
		Launch.groupBy(app, "mCloudBtn");
		assertTrue(page() instanceof CloudDiskPortalPage);
		Launch.screen(app, "cloud-1-portal");
		tap(page(), "mBaiduyunLogin");
		// The login finishes off the main thread, and the empty-album text shows only once the
		// list has loaded.
		Launch.until(() -> page() instanceof CloudImagePage && texts(page()).contains("您还没有上传图片"));
		// mBaiduyunLogin selects cloud 1, while jinshan() checks for 2.
		assertEquals(1, Configure.getSelectedCloud());
		assertFalse(Configure.getBaiduyunToken().isEmpty());
		Launch.screen(app, "cloud-2-empty");
	}
	
	@Test
	public void chosenPhotosAreUploadedWithTheirInfoXmlAndListed() throws Exception
	{
		login();
		wifi(true);
		tap(page(), "mAddImageButton");
		List<View> thumbs = views(page(), "ThumbItem");
		// Three thumbs, one for each photo prepareCard wrote.
		assertEquals(3, thumbs.size());
		// The checks below expect the first and third thumbs to be photo0 and photo2, so photo1
		// stays unselected.
		Launch.tap(thumbs.get(0));
		Launch.tap(thumbs.get(2));
		tap(page(), "beginSync");
		assertTrue(page() instanceof BackingUpPage);
		Launch.screen(app, "cloud-3-backing");
		// One row per finished upload for cloud 1, so 2 means both are done.
		Launch.until(() -> CloudDatabase.getImages(1).size() == 2);
		assertArrayEquals(Files.readAllBytes(photo0.toPath()), Files.readAllBytes(new File(disk, "DCIM/Camera/photo0.jpg").toPath()));
		// The info file is named after the photo and must hold a closing photo element.
		assertTrue(new String(Files.readAllBytes(new File(disk, "xml/photo2.xml").toPath()), "UTF-8").contains("</photo>"));
		assertFalse(new File(disk, "DCIM/Camera/photo1.jpg").exists());
		tap(page(), "mCloudAlbumBtn");
		Launch.until(() -> views(page(), "ThumbItem").size() == 2);
		assertTrue(texts(page()).contains("百度云相册(2)"));
		Launch.screen(app, "cloud-4-album");
	}
	
	@Test
	public void cloudPhotoDownloadsBackIntoDcim() throws Exception
	{
		// Read before the local copy is deleted, so the downloaded bytes can be compared.
		byte[] photo = Files.readAllBytes(photo1.toPath());
		backUp(photo1);
		select(photo1);
		// Removes the local file, so the download must write it anew.
		ImageStore.deleteSelImgs(app, null);
		wifi(true);
		// A long click selects the thumb, which brings up downloadBtn.
		views(page(), "ThumbItem").get(0).performLongClick();
		Launch.settle();
		tap(page(), "downloadBtn");
		// Existence alone could pass on a partly written file; an equal length means the whole
		// photo arrived.
		Launch.until(() -> photo1.exists() && photo1.length() == photo.length);
		assertArrayEquals(photo, Files.readAllBytes(photo1.toPath()));
		// The download must also be indexed: exactly one media row has its path in _data.
		Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{photo1.getPath()}, null);
		assertEquals(1, rows.getCount());
		rows.close();
	}
	
	@Test
	public void deletingFromTheCloudRemovesItThereAndFromTheAlbum() throws Exception
	{
		backUp(photo0, photo2);
		// Which of the two photos goes does not matter; only the counts are checked.
		views(page(), "ThumbItem").get(0).performLongClick();
		Launch.settle();
		tap(page(), "mDeleteBtn");
		tap(content(), "mBtnOk");
		Launch.until(() -> views(page(), "ThumbItem").size() == 1);
		// One photo and one info file remain, so both files of the deleted photo went.
		assertEquals(1, new File(disk, "DCIM/Camera").list().length);
		assertEquals(1, new File(disk, "xml").list().length);
		assertEquals(1, CloudDatabase.getImages(1).size());
		// Deleting from the cloud leaves the phone's copies alone.
		assertTrue(photo0.exists() && photo2.exists());
	}
	
	@Test
	public void cloudViewerShowsACloudPhotoAndDeletesIt() throws Exception
	{
		backUp(photo2);
		select(photo2);
		ImageStore.deleteSelImgs(app, null);
		wifi(true);
		Launch.tap(views(page(), "ThumbItem").get(0));
		// Robolectric only records the started intent, so the test builds the viewer activity from
		// it.
		ImageBrowserActivity viewer = Robolectric.buildActivity(ImageBrowserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		Object browser = field(viewer, "mTopPage");
		// The bitmap loads asynchronously; until runs the looper while waiting.
		Launch.until(() -> ((ImageViewer)field(browser, "mImageViewer")).getCurBitmap() != null);
		Launch.screen(viewer.getWindow().getDecorView(), "cloud-5-viewer");
		((View)field(browser, "mBtnDel")).performClick();
		((View)field(content(), "mBtnOk")).performClick();
		// After the confirmed delete the viewer closes itself.
		Launch.until(() -> viewer.isFinishing());
		assertFalse(new File(disk, "DCIM/Camera/photo2.jpg").exists());
		assertEquals(0, CloudDatabase.getImages(1).size());
		// viewed from the app's cache: not back on the phone
		assertFalse(photo2.exists());
	}
	
	@Test
	public void autoBackupQueuesWaitingPhotosOnWifiOnly() throws Exception
	{
		// Preset settings make home start already logged in to cloud 1 with autoSync, without the
		// portal.
		Configure.setSelectedCloud(1);
		Configure.setBaiduyunToken("token");
		Configure.setStrWifiSync("autoSync");
		app = Launch.home();
		Launch.settle();
		// Nothing is uploaded before wifi is on.
		assertFalse(disk.exists());
		wifi(true);
		// The broadcast the system sends on a network change; with wifi active it queues all three
		// photos.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Launch.until(() -> CloudDatabase.getImages(1).size() == 3);
		assertEquals(3, new File(disk, "DCIM/Camera").list().length);
	}
	
	@Test
	public void jinshanLoginBacksUpAPhotoAndListsIt() throws Exception
	{
		jinshan();
		Launch.screen(app, "jinshan-2-empty");
		File jinshan = Launch.openApi.folder("me@example.com", "app_folder");
		select(photo0);
		app.uploadImage(ImageStore.getSelImgs());
		Launch.until(() -> CloudDatabase.getImages(2).size() == 1);
		assertArrayEquals(Files.readAllBytes(photo0.toPath()), Files.readAllBytes(new File(jinshan, "DCIM/Camera/photo0.jpg").toPath()));
		assertTrue(new File(jinshan, "xml/photo0.xml").isFile());
		// With the rows cleared, the one thumb can come only from listing the remote folder.
		CloudDatabase.clear();
		((CloudPage)mainPage(app)).openCloudPage();
		Launch.until(() -> views(page(), "ThumbItem").size() == 1);
		assertTrue(texts(page()).contains("金山云相册(1)"));
		Launch.screen(app, "jinshan-3-album");
	}
	
	@Test
	public void jinshanPhotoDownloadsAndIsDeleted() throws Exception
	{
		jinshan();
		File jinshan = Launch.openApi.folder("me@example.com", "app_folder");
		byte[] photo = Files.readAllBytes(photo1.toPath());
		select(photo1);
		app.uploadImage(ImageStore.getSelImgs());
		Launch.until(() -> CloudDatabase.getImages(2).size() == 1);
		// The local copy goes, so the download below recreates photo1.
		ImageStore.deleteSelImgs(app, null);
		((CloudPage)mainPage(app)).openCloudPage();
		Launch.until(() -> views(page(), "ThumbItem").size() == 1);
		wifi(true);
		views(page(), "ThumbItem").get(0).performLongClick();
		Launch.settle();
		tap(page(), "downloadBtn");
		Launch.until(() -> photo1.exists() && photo1.length() == photo.length);
		// The thumb is selected again for the delete.
		views(page(), "ThumbItem").get(0).performLongClick();
		Launch.settle();
		tap(page(), "mDeleteBtn");
		tap(content(), "mBtnOk");
		Launch.until(() -> views(page(), "ThumbItem").size() == 0);
		// Both remote folders end up empty, the photo and its info file alike.
		assertEquals(0, new File(jinshan, "DCIM/Camera").list().length);
		assertEquals(0, new File(jinshan, "xml").list().length);
	}
	
	/**
	 * Logs in to Jinshan through the portal and the SDK's login, with an account the open
	 * platform's replacement has.
	 */
	private void jinshan() throws Exception
	{
		app = Launch.home();
		Launch.openApi.addAccount("me@example.com", "secret1");
		app.openCloudPage();
		Launch.settle();
		tap(page(), "mJinshanLogin");
		// Waits until the login asks for its AuthActivity; signIn then plays the system's part.
		Launch.until(() -> shadowOf(app).peekNextStartedActivityForResult() != null);
		Launch.signIn(app, "me@example.com", "secret1", "jinshan-1");
		Launch.until(() -> page() instanceof CloudImagePage);
		Launch.settle();
		// Cloud 2 is selected, under the account that signed in.
		assertEquals(2, Configure.getSelectedCloud());
		assertEquals("me@example.com", Configure.getCloudAccountName());
	}
	
	private void login() throws Exception
	{
		app = Launch.home();
		app.openCloudPage();
		Launch.settle();
		// Logs in to cloud 1, as the portal test does, without taking screenshots.
		tap(page(), "mBaiduyunLogin");
		Launch.until(() -> page() instanceof CloudImagePage);
		Launch.settle();
	}
	
	/**
	 * Logs in, backs the photos up as the home page's backup button does, then opens the album.
	 */
	private void backUp(File... photos) throws Exception
	{
		login();
		select(photos);
		app.uploadImage(ImageStore.getSelImgs());
		// Waits for one row per photo, so backUp(photo0, photo2) waits for 2 rows.
		Launch.until(() -> CloudDatabase.getImages(1).size() == photos.length);
		((CloudPage)mainPage(app)).openCloudPage();
		// The album lists one thumb per photo once it has loaded.
		Launch.until(() -> views(page(), "ThumbItem").size() == photos.length);
	}
	
	private void select(File... photos)
	{
		// Loads the store so that getImage finds each path; the selected flags then feed
		// getSelImgs.
		ImageStore.getImages(app);
		for(File photo : photos)
		{
			ImageStore.getImage(photo.getPath()).selected = true;
		}
	}
	
	/** The page the cloud page shows. */
	private View page()
	{
		// The cloud page holds one child at a time: the portal, the album or the backing-up page.
		return ((ViewGroup)mainPage(app)).getChildAt(0);
	}
	
	private void wifi(boolean on)
	{
		ConnectivityManager net = (ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connected either way; only the type changes, wifi or mobile.
		shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
			on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}
}

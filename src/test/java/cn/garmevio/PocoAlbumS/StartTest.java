/*
 * Walks the app's main screens as a first run meets them, saving a picture of each through
 * Launch.screen under a numbered name. The tests cover the intro leading to the home page and the
 * viewer, the menu's settings and about pages, and an update from offer to installer. They also
 * cover the places page, a photo encrypted behind a pattern and restored, and a password reset by
 * a mailed code. Each test starts from Launch.prepareCard or PrivateTest.home and drives the views
 * it reaches through their field names. paths reads the file paths in a page's grid, in grid
 * order, and the private-album tests use it to follow a photo out of one grid and into another.
 */
package cn.garmevio.PocoAlbumS;

import static cn.garmevio.PocoAlbumS.Launch.field;
import static cn.garmevio.PocoAlbumS.Launch.mainPage;
import static cn.garmevio.PocoAlbumS.Launch.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garmevio.Album.ImageBrowserActivity;
import cn.garmevio.Album.ImagePage;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.AlbumPages.EncryptPhotosPage;
import cn.garmevio.AlbumPages.PhotosPage;
import cn.garmevio.ImageEncrypt.ImageEncrypt;
import cn.garmevio.Setting.AboutPage;
import cn.garmevio.Setting.SettingPage;
import cn.garmevio.tjkt.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (README): PocoAlbum as the launcher starts it, with a picture of each screen on the way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest
{
	@Test
	public void firstRunShowsIntroThenHome() throws Exception
	{
		Launch.prepareCard();
		// With the photos property set, no GIF is written and the frame-counting block below is
		// skipped.
		boolean gif = System.getProperty("photos", "").isEmpty();
		if(gif)
		{
			// the newest photo an animated GIF
			Launch.writeGif(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/moving.gif"), System.currentTimeMillis() + 1000);
		}
		PocoAlbum app = Launch.start();
		View page = mainPage(app);
		assertTrue(page instanceof IntroPage);
		Launch.screen(app, "1-intro");
		// Child 1 of the intro page is tapped twice: the first tap shows the second intro screen,
		// the second leads to the photos page.
		View image = ((ViewGroup)page).getChildAt(1);
		Launch.tap(image);
		Launch.screen(app, "2-intro");
		Launch.tap(image);
		Launch.settle();
		assertTrue(mainPage(app) instanceof PhotosPage);
		Launch.screen(app, "3-home");
		Launch.tap(Launch.views(mainPage(app), "ThumbItem").get(0));
		// Robolectric does not start the next activity by itself, so the viewer is built from the
		// intent the thumbnail tap started.
		Activity viewer = Robolectric.buildActivity(ImageBrowserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		View loading = (View)field(field(viewer, "mTopPage"), "mProgressBar");
		// The top page's progress bar going GONE marks the picture as loaded, before its frames
		// are counted or the screen is pictured.
		Launch.until(() -> loading.getVisibility() == View.GONE);
		if(gif)
		{
			// it plays at its own pace, two frames a fifth of a second each: its drawing thread waits
			View view = Launch.views(viewer.getWindow().getDecorView(), "GifView").get(0);
			Launch.until(() -> field(view, "currentImage") != null);
			Object frame = field(view, "currentImage");
			int changes = 0;
			// Sampled every 10 ms for one second, each new currentImage reference counts as a
			// change: at 0.2 s a frame that is about 1000 / 200 = 5, and 2 to 10 allows for timing
			// jitter.
			for(long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10))
			{
				if(field(view, "currentImage") != frame)
				{
					frame = field(view, "currentImage");
					changes++;
				}
			}
			assertTrue(changes >= 2 && changes <= 10);
			Launch.idle();
		}
		Launch.screen(viewer.getWindow().getDecorView(), "13-viewer");
	}
	
	@Test
	public void menuOpensSettingsAndAbout() throws Exception
	{
		Launch.prepareCard();
		PocoAlbum app = Launch.start();
		Launch.menu(app, "设置");
		assertTrue(app.mPopupPage instanceof SettingPage);
		Launch.screen(app, "4-settings");
		// Back closes the popup and leaves mPopupPage null, so the about page opens from a clear
		// state.
		app.onBackPressed();
		assertNull(app.mPopupPage);
		Launch.menu(app, "关于");
		assertEquals("v 1.0.0", ((TextView)((View)app.mPopupPage).findViewById(R.id.ver)).getText().toString());
		assertTrue(app.mPopupPage instanceof AboutPage);
		Launch.screen(app, "5-about");
	}
	
	@Test
	public void updateFoundDownloadedAndHandedToInstaller() throws Exception
	{
		Launch.prepareCard();
		// release returns the APK file it published; the last assertion compares the installer's
		// file with it byte for byte.
		File apk = Launch.release("209901010000", "新版本：更快的相册");
		PocoAlbum app = Launch.start();
		Launch.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		Launch.screen(offer.getWindow().getDecorView(), "6-update");
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The next dialog, different from offer, is the install prompt shown once the download is
		// done.
		Launch.until(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
		AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
		Launch.screen(install.getWindow().getDecorView(), "7-install");
		install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launch.idle();
		Intent installer = shadowOf(app.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The intent's data path must name a file holding exactly the released bytes, so a partial
		// or altered download fails here.
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
	}
	
	@Test
	public void placesPageShowsThePhotosByCity() throws Exception
	{
		Launch.prepareCard();
		PocoAlbum app = Launch.start();
		app.openSitePage();
		View page = mainPage(app);
		// SortRelative going GONE is taken as the places page having finished grouping, before the
		// screen is settled and pictured.
		Launch.until(() -> ((View)field(page, "SortRelative")).getVisibility() == View.GONE);
		Launch.settle();
		Launch.screen(app, "8-places");
	}
	
	@Test
	public void photoMadePrivateBehindAPatternAndRestored() throws Exception
	{
		PocoAlbum app = PrivateTest.home();
		PhotosPage home = (PhotosPage)mainPage(app);
		File photo = new File(paths(home).get(0));
		// The plain bytes are kept so the decrypted file can be compared with them at the end.
		byte[] plain = Files.readAllBytes(photo.toPath());
		// Operate, then multi-select, the photo, more and encrypt: the order in which the home
		// page's buttons appear.
		tap(home, "mOperateBtn");
		tap(home, "mMultiOpBtn");
		Launch.select(home, photo);
		tap(home, "mBtnTopMore");
		tap(home, "mEncryptBtn");
		// The pattern over points 0, 3, 6, 7, 8 is drawn twice, the first time pictured; the
		// second draw confirms it.
		PrivateTest.draw(app, "9-pattern", 0, 3, 6, 7, 8);
		PrivateTest.draw(app, 0, 3, 6, 7, 8);
		PrivateTest.type(app.mPopupPage, "me@example.com");
		Launch.screen(app, "10-mailbox");
		tap(app.mPopupPage, "OKOrNextStep");
		// Encryption takes the photo out of the grid and off the disk.
		Launch.until(() -> !paths(home).contains(photo.getPath()));
		assertFalse(photo.exists());
		
		ImageEncrypt.clearVerify(); // as on the next start
		PrivateTest.openPrivateAlbum(app);
		PrivateTest.draw(app, 0, 3, 6, 7, 8);
		EncryptPhotosPage album = (EncryptPhotosPage)mainPage(app);
		// The private album lists the photo under its original path, with no other entries.
		assertEquals(Arrays.asList(photo.getPath()), paths(album));
		Launch.screen(app, "11-private");
		tap(album, "mOperateBtn");
		Launch.select(album, photo);
		tap(album, "mDecryptBtn");
		Launch.until(() -> paths(album).isEmpty());
		// Decryption puts back the very same bytes at the original path.
		assertArrayEquals(plain, Files.readAllBytes(photo.toPath()));
		app.openPhotosPage();
		Launch.settle();
		// The photos page, opened again, lists the restored file.
		assertTrue(paths(mainPage(app)).contains(photo.getPath()));
	}
	
	@Test
	public void passwordResetWithTheMailedCode() throws Exception
	{
		PocoAlbum app = PrivateTest.home();
		// clearVerify after setting password and mail makes opening the private album ask for the
		// pattern, where the forgot-password link is.
		ImageEncrypt.setPassword("0125", null);
		ImageEncrypt.setEmail("me@example.com");
		ImageEncrypt.clearVerify();
		PrivateTest.openPrivateAlbum(app);
		tap(app.mPopupPage, "mFindPassword");
		View forgot = (View)app.mPopupPage;
		TextView button = (TextView)field(forgot, "OKOrNextStep");
		tap(forgot, "OKOrNextStep");
		// The button reading 继续 marks the code as mailed and the page ready for it.
		Launch.until(() -> button.getText().equals("继续"));
		File[] mails = Launch.mails.listFiles();
		Arrays.sort(mails);
		List<String> mail = Files.readAllLines(mails[mails.length - 1].toPath());
		assertEquals("To: me@example.com", mail.get(0));
		PrivateTest.type(forgot, mail.get(1).substring("Code: ".length()));
		Launch.screen(app, "12-code");
		// The two taps confirm the code and move on, after which the new pattern is drawn twice.
		tap(forgot, "OKOrNextStep");
		tap(forgot, "OKOrNextStep");
		PrivateTest.draw(app, 2, 4, 6, 7);
		PrivateTest.draw(app, 2, 4, 6, 7);
		assertNull(app.mPopupPage);
		// Points 2, 4, 6, 7 drawn as the pattern give the password "2467", which now verifies,
		// while the old "0125" was replaced.
		assertTrue(ImageEncrypt.verifyPassword("2467"));
	}
	
	/** the files shown in the page's grid */
	static List<String> paths(Object page) throws Exception
	{
		// Read from the page's mImagePage, in the order the grid holds them.
		List<String> paths = new ArrayList<String>();
		for(ImageStore.ImageInfo img : ((ImagePage)field(page, "mImagePage")).getImages())
		{
			paths.add(img.image);
		}
		return paths;
	}
}

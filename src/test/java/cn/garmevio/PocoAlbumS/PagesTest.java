/*
 * Robolectric tests that open each page of the home page's group-by menu and check what it shows:
 * the folders page and one folder, the favourites page as photos are liked and unliked, and the
 * tags page with one tag opened. home() adds two Trip photos to the card that Launch.prepareCard
 * fills, then starts the app on its home page. page(), shown() and select() read the current main
 * page's fields by name through Launch. select() relies on the thumbnail views being in the same
 * order as the files shown() returns. Some steps also save screenshots through Launch.screen.
 */
package cn.garmevio.PocoAlbumS;

import static cn.garmevio.PocoAlbumS.Launch.content;
import static cn.garmevio.PocoAlbumS.Launch.field;
import static cn.garmevio.PocoAlbumS.Launch.mainPage;
import static cn.garmevio.PocoAlbumS.Launch.tap;
import static cn.garmevio.PocoAlbumS.Launch.tapAndSettle;
import static cn.garmevio.PocoAlbumS.Launch.text;
import static cn.garmevio.PocoAlbumS.Launch.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.Album.ExtraInfoDatabase;
import cn.garmevio.Album.ImagePage;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.AlbumPages.AlbumPhotosPage;
import cn.garmevio.AlbumPages.AlbumsPage;
import cn.garmevio.AlbumPages.FavoritePhotosPage;
import cn.garmevio.AlbumPages.PhotosPage;
import cn.garmevio.AlbumPages.TagsGroupPage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pages the group-by menu of the home page opens, on Camera/photo0-2 (Launch) and Trip/trip0-1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PagesTest
{
	/**
	 * photo0 and photo2 are only paths to files Launch.prepareCard puts on the card; trip0 and
	 * trip1 are written in home(). The tests compare these files against shown().
	 */
	private File photo0, photo2, trip0, trip1;
	private PocoAlbum app;
	
	@Before
	public void home() throws Exception
	{
		Launch.prepareCard();
		File card = Environment.getExternalStorageDirectory();
		photo0 = new File(card, "DCIM/Camera/photo0.jpg");
		photo2 = new File(card, "DCIM/Camera/photo2.jpg");
		trip0 = Launch.writePhoto(new File(card, "DCIM/Trip/trip0.jpg"), Color.YELLOW, System.currentTimeMillis() - 60000);
		trip1 = Launch.writePhoto(new File(card, "DCIM/Trip/trip1.jpg"), Color.CYAN, System.currentTimeMillis() - Launch.DAY);
		// The Trip photos are written before Launch.home(), so they are on the card when the app
		// starts.
		app = Launch.home();
	}
	
	@Test
	public void folderOpensWithItsPhotos() throws Exception
	{
		Launch.groupBy(app, "mBtnMore");
		assertTrue(page() instanceof AlbumsPage);
		Launch.screen(app, "pages-folders");
		// With the folders page open, tapping the "Trip" label opens that folder as an
		// AlbumPhotosPage.
		tapAndSettle(text(page(), "Trip"));
		assertTrue(page() instanceof AlbumPhotosPage);
		assertEquals(Arrays.asList(trip0, trip1), shown());
		Launch.screen(app, "pages-folder");
		// multi-select: the delete button stands on the bar, left of the separator
		tap(page(), "mOperateBtn");
		tap(page(), "mMultiOpBtn");
		View delete = (View)field(page(), "mDeleteBtn");
		assertTrue(delete.getLeft() > 0 && delete.getRight() < ((View)field(page(), "mBtnTopMore")).getLeft());
	}
	
	@Test
	public void backReturnsToThePageThatOpenedIt() throws Exception
	{
		Launch.groupBy(app, "mBtnMore");
		tapAndSettle(text(page(), "Camera"));
		// The page's own back button leads to the folders page. The first system back then leads
		// to the photos page and leaves the activity running; only the second back finishes it.
		tap(page(), "mBackBtn");
		assertTrue(page() instanceof AlbumsPage);
		app.onBackPressed();
		assertTrue(page() instanceof PhotosPage);
		assertFalse(app.isFinishing());
		app.onBackPressed();
		assertTrue(app.isFinishing());
	}
	
	@Test
	public void likedPhotoShowsOnTheFavouritesPageUntilUnliked() throws Exception
	{
		select(photo2);
		tap(page(), "mBtnTopMore");
		tap(page(), "mLikeBtn");
		Launch.groupBy(app, "mBtnFavorite");
		assertTrue(page() instanceof FavoritePhotosPage);
		assertEquals(Arrays.asList(photo2), shown());
		Launch.screen(app, "pages-favourites");
		select(photo2);
		tap(page(), "mBtnTopMore");
		tap(page(), "mLikeBtn");
		assertEquals(Arrays.asList(), shown());
		// Once no photo is liked, the page shows its empty-state hint in place of the grid.
		assertTrue(text(page(), "添加你喜欢的照片，更方便查找哦").isShown());
		Launch.screen(app, "pages-no-favourites");
		// liked in the viewer, an activity of its own: the page is shown again when it ends
		ImageStore.ImageInfo img = ImageStore.getImage(photo0.getPath());
		img.extraInfo.favorite = true;
		ExtraInfoDatabase.update(img);
		// onStop and onStart stand for the return from the viewer. The page must pick up the
		// favourite written straight to ExtraInfoDatabase and show its grid again.
		app.onStop();
		app.onStart();
		Launch.settle();
		assertEquals(Arrays.asList(photo0), shown());
		assertTrue(((View)field(page(), "mImagePage")).isShown());
	}
	
	@Test
	public void tagGroupListsThePhotosWithThatTag() throws Exception
	{
		select(photo0, trip0);
		tap(page(), "mBtnTopMore");
		tap(page(), "mAddTagsBtn");
		// content() is taken before the tag picker opens, so `tags` is the page that holds the OK
		// button. The tag label itself is found in the dialog's decor view.
		View tags = content();
		tapAndSettle(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "美食"));
		tap(tags, "mbtnOK");
		Launch.groupBy(app, "mBtnTags");
		assertTrue(page() instanceof TagsGroupPage);
		Launch.screen(app, "pages-tags");
		tapAndSettle(text(page(), "美食"));
		assertEquals(Arrays.asList(photo0, trip0), shown());
		// The tag page's title is the tag with its photo count, here two.
		assertEquals("美食(2)", ((TextView)field(page(), "mTitle")).getText().toString());
		Launch.screen(app, "pages-tag");
	}
	
	private View page()
	{
		return mainPage(app);
	}
	
	private List<File> shown() throws Exception
	{
		List<File> files = new ArrayList<File>();
		// The images of the page's image grid, in grid order; img.image is each file's path.
		for(ImageStore.ImageInfo img : ((ImagePage)field(page(), "mImagePage")).getImages())
		{
			files.add(new File(img.image));
		}
		return files;
	}
	
	/** Multi-select through the operate menu, then a tap on the thumbnail of each file. */
	private void select(File... files) throws Exception
	{
		tap(page(), "mOperateBtn");
		tap(page(), "mMultiOpBtn");
		List<View> thumbs = views(page(), "ThumbItem");
		for(File f : files)
		{
			// The thumbnail list is read once, before any taps. Each file's index in shown() picks
			// its thumbnail. A file the page does not show gives index -1, and get fails.
			tapAndSettle(thumbs.get(shown().indexOf(f)));
		}
	}
}

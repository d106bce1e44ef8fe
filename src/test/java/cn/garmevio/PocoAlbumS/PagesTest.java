package cn.garmevio.PocoAlbumS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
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
import java.lang.reflect.Field;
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
		app = Launch.start();
		while(page() instanceof IntroPage)
		{
			Launch.tap(((ViewGroup)page()).getChildAt(1));
		}
		Launch.settle();
	}
	
	@Test
	public void folderOpensWithItsPhotos() throws Exception
	{
		menu("mBtnMore");
		assertTrue(page() instanceof AlbumsPage);
		Launch.screen(app, "pages-folders");
		tap(text(page(), "Trip"));
		assertTrue(page() instanceof AlbumPhotosPage);
		assertEquals(Arrays.asList(trip0, trip1), shown());
		Launch.screen(app, "pages-folder");
	}
	
	@Test
	public void backReturnsToThePageThatOpenedIt() throws Exception
	{
		menu("mBtnMore");
		tap(text(page(), "Camera"));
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
		menu("mBtnFavorite");
		assertTrue(page() instanceof FavoritePhotosPage);
		assertEquals(Arrays.asList(photo2), shown());
		Launch.screen(app, "pages-favourites");
		select(photo2);
		tap(page(), "mBtnTopMore");
		tap(page(), "mLikeBtn");
		assertEquals(Arrays.asList(), shown());
		assertTrue(text(page(), "添加你喜欢的照片，更方便查找哦").isShown());
		Launch.screen(app, "pages-no-favourites");
		// liked in the viewer, an activity of its own: the page is shown again when it ends
		ImageStore.ImageInfo img = ImageStore.getImage(photo0.getPath());
		img.extraInfo.favorite = true;
		ExtraInfoDatabase.update(img);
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
		Dialog tags = ShadowDialog.getLatestDialog();
		tap(text(tags.getWindow().getDecorView(), "美食"));
		tap(((ViewGroup)tags.findViewById(android.R.id.content)).getChildAt(0), "mbtnOK");
		menu("mBtnTags");
		assertTrue(page() instanceof TagsGroupPage);
		Launch.screen(app, "pages-tags");
		tap(text(page(), "美食"));
		assertEquals(Arrays.asList(photo0, trip0), shown());
		assertEquals("美食(2)", ((TextView)field(page(), "mTitle")).getText().toString());
		Launch.screen(app, "pages-tag");
	}
	
	private View page()
	{
		return StartTest.mainPage(app);
	}
	
	/** the entry of the group-by menu that the title opens */
	private void menu(String entry) throws Exception
	{
		tap(page(), "mBtnSwitch");
		tap(page(), entry);
	}
	
	private List<File> shown() throws Exception
	{
		List<File> files = new ArrayList<File>();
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
		List<View> thumbs = new ArrayList<View>();
		views(page(), "ThumbItem", thumbs);
		for(File f : files)
		{
			tap(thumbs.get(shown().indexOf(f)));
		}
	}
	
	private static void tap(Object owner, String name) throws Exception
	{
		tap((View)field(owner, name));
	}
	
	private static void tap(View view) throws Exception
	{
		Launch.tap(view);
		Launch.settle();
	}
	
	private static Object field(Object owner, String name) throws Exception
	{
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
	
	private static void views(View v, String type, List<View> found)
	{
		if(v.isShown() && v.getClass().getSimpleName().equals(type))
		{
			found.add(v);
		}
		if(v instanceof ViewGroup)
		{
			for(int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
			{
				views(((ViewGroup)v).getChildAt(i), type, found);
			}
		}
	}
	
	private static View text(View root, String text)
	{
		List<View> views = new ArrayList<View>();
		views(root, "TextView", views);
		for(View v : views)
		{
			if(((TextView)v).getText().toString().equals(text))
			{
				return v;
			}
		}
		throw new AssertionError("no " + text);
	}
}

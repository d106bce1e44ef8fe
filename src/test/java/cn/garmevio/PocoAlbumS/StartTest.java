package cn.garmevio.PocoAlbumS;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import cn.garmevio.AlbumPages.PhotosPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
		PocoAlbum app = Launch.start();
		View page = mainPage(app);
		assertTrue(page instanceof IntroPage);
		Launch.screen(app, "1-intro");
		View image = ((ViewGroup)page).getChildAt(1);
		Launch.tap(image);
		Launch.screen(app, "2-intro");
		Launch.tap(image);
		Launch.settle();
		assertTrue(mainPage(app) instanceof PhotosPage);
		Launch.screen(app, "3-home");
	}
	
	static View mainPage(PocoAlbum app)
	{
		ViewGroup layout = (ViewGroup)app.getPageLayout();
		return layout.getChildCount() > 0 ? layout.getChildAt(0) : null;
	}
}

package cn.garmevio.Album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garmevio.PocoAlbumS.Launch;

import com.android.providers.media.MediaProvider;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The album chooser and the photo picker as other apps start them, on the card of Launch
 * (DCIM/Camera/photo0-2).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppsTest
{
	@Before
	public void card() throws Exception
	{
		Launch.prepareCard();
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}
	
	@Test
	public void albumChooserReturnsTheTappedFolderAndBackCancels() throws Exception
	{
		SelectAlbumActivity chooser = chooser();
		final ViewGroup cells = (ViewGroup)field(field(chooser, "mPage"), "mListView");
		Launch.until(() -> cells.getChildCount() > 0);
		Launch.tap(cells.getChildAt(0));
		Launch.settle();
		assertEquals("照片将移动至:Camera", ((TextView)field(field(chooser, "mPage"), "text")).getText().toString());
		Launch.tap((View)field(field(chooser, "mPage"), "mBtnSelect"));
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/Camera", shadowOf(chooser).getResultIntent().getStringExtra("folder"));
		chooser = chooser();
		Launch.tap((View)field(field(chooser, "mPage"), "mBtnBack"));
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
	}
	
	/** as another app asks for it: the mode a string of its own, not the page's constant */
	private static SelectAlbumActivity chooser()
	{
		Intent intent = new Intent().setClassName("cn.garmevio.tjkt", SelectAlbumActivity.class.getName());
		intent.putExtra("mode", new String("MOVE_IMG"));
		SelectAlbumActivity chooser = Robolectric.buildActivity(SelectAlbumActivity.class, intent).setup().get();
		Launch.idle();
		return chooser;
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
}

/*
 * Drives the album chooser and the photo picker under Robolectric the way another app reaches
 * them, through intents, and checks what they hand back. Each test starts from the card
 * Launch.prepareCard lays out and a media provider under the authority "media", builds the
 * activity, waits with Launch's helpers until its list or grid has cells, taps the first one and
 * reads the result code and intent from the shadow. Private fields are reached by name with
 * Launch.field, so renaming them breaks these tests.
 */
package cn.garmevio.Album;

import static cn.garmevio.PocoAlbumS.Launch.field;
import static cn.garmevio.PocoAlbumS.Launch.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garmevio.PocoAlbumS.Launch;

import com.android.providers.media.MediaProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
		// Runs before every test, so each test starts from the same card and a newly set-up media
		// provider.
		Launch.prepareCard();
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}
	
	@Test
	public void albumChooserReturnsTheTappedFolderAndBackCancels() throws Exception
	{
		SelectAlbumActivity chooser = chooser();
		final ViewGroup cells = (ViewGroup)field(field(chooser, "mPage"), "mListView");
		// The list may still be empty right after setup; until keeps polling until at least one
		// cell exists, so getChildAt(0) is not null.
		Launch.until(() -> cells.getChildCount() > 0);
		Launch.tap(cells.getChildAt(0));
		Launch.settle();
		// The first folder on the prepared card is Camera, so after the tap the page's label names
		// it.
		assertEquals("照片将移动至:Camera", ((TextView)field(field(chooser, "mPage"), "text")).getText().toString());
		Launch.tap((View)field(field(chooser, "mPage"), "mBtnSelect"));
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		// The "folder" extra holds the absolute path of the folder under external storage.
		assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/Camera", shadowOf(chooser).getResultIntent().getStringExtra("folder"));
		// A new chooser is built because the first one has already finished with RESULT_OK; this
		// one checks that back cancels.
		chooser = chooser();
		Launch.tap((View)field(field(chooser, "mPage"), "mBtnBack"));
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
	}
	
	@Test
	public void getContentAndPickReturnTheTappedPhotoWithItsPicture() throws Exception
	{
		// Both actions must reach the same picker and give the same kind of result.
		for(String action : new String[]{Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK})
		{
			PhotoPickerActivity picker = picker(new Intent(action).setType("image/*").putExtra("return-data", true));
			ImageStore.ImageInfo img = tapPhoto(picker);
			Intent result = shadowOf(picker).getResultIntent();
			assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
			// The result data is the photo's content uri: the external images uri followed by its
			// media id.
			assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + img.id, result.getDataString());
			// "return-data" asks for the picture itself in the "data" extra; here it comes back
			// 120 pixels wide.
			assertEquals(120, ((Bitmap)result.getParcelableExtra("data")).getWidth());
		}
	}
	
	@Test
	public void pickerCopiesThePhotoToTheCallersOutput() throws Exception
	{
		File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg");
		PhotoPickerActivity picker = picker(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra("output", Uri.fromFile(output)));
		ImageStore.ImageInfo img = tapPhoto(picker);
		// With an "output" uri, the result intent carries that uri as its action, and the file at
		// it gets a byte-for-byte copy of the tapped photo.
		assertEquals(Uri.fromFile(output).toString(), shadowOf(picker).getResultIntent().getAction());
		assertTrue(Arrays.equals(Files.readAllBytes(new File(img.image).toPath()), Files.readAllBytes(output.toPath())));
	}
	
	/** the activity that the intent of another app finds */
	private static PhotoPickerActivity picker(Intent intent) throws Exception
	{
		// Resolving through the package manager first also checks that the manifest routes this
		// implicit intent to PhotoPickerActivity.
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		assertEquals(PhotoPickerActivity.class.getName(), name);
		// The copy is given the explicit class, so the caller's intent keeps its implicit form;
		// idle then runs the work left pending by setup.
		PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, new Intent(intent).setClassName("cn.garmevio.tjkt", name)).setup().get();
		Launch.idle();
		return picker;
	}
	
	/** taps the first photo of the picker's grid */
	private static ImageStore.ImageInfo tapPhoto(PhotoPickerActivity picker) throws Exception
	{
		final ImagePage grid = (ImagePage)field(field(picker, "mPage"), "mImagePage");
		// Thumbnails are found by the class name ThumbItem and may appear only after setup, hence
		// the wait.
		Launch.until(() -> views(grid, "ThumbItem").size() > 0);
		Launch.tap(views(grid, "ThumbItem").get(0));
		Launch.settle();
		// Assumes the first cell shows the first image of the grid's list.
		return grid.getImages().get(0);
	}
	
	/** as another app asks for it: the mode a string of its own, not the page's constant */
	private static SelectAlbumActivity chooser()
	{
		Intent intent = new Intent().setClassName("cn.garmevio.tjkt", SelectAlbumActivity.class.getName());
		// new String makes an instance that is not the page's constant, so the page must compare
		// the mode with equals, not ==.
		intent.putExtra("mode", new String("MOVE_IMG"));
		SelectAlbumActivity chooser = Robolectric.buildActivity(SelectAlbumActivity.class, intent).setup().get();
		Launch.idle();
		return chooser;
	}
}

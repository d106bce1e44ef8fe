/*
 * Robolectric tests of the places page, which groups photos by the city of their EXIF GPS
 * position. places() writes a Beijing photo and a Shanghai photo into DCIM/Trip, starts Launch's
 * replacement servers, and records the geocoding request count before the app starts and opens the
 * page. The tests wait for the sorting overlay to go, then compare each cell's title and count.
 * They also check that geocoding was asked once per city, with a later nearby photo named without
 * a new request.
 */
package cn.garmevio.PocoAlbumS;

import static cn.garmevio.PocoAlbumS.Launch.field;
import static cn.garmevio.PocoAlbumS.Launch.mainPage;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garmevio.Album.ImagePage;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.AlbumPages.AlbumPhotosPage;
import cn.garmevio.AlbumPages.SitePage;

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

/**
 * The places page (位置) on the three photos of Launch, which have no GPS, and one photo taken in
 * Beijing and one in Shanghai, named through the geocoding replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlacesTest
{
	private File card;
	private PocoAlbum app;
	/**
	 * Geocoding requests made before the app starts. Tests subtract it, so they count only the
	 * requests made since.
	 */
	private int asked;
	
	@Before
	public void places() throws Exception
	{
		Launch.prepareCard();
		card = Environment.getExternalStorageDirectory();
		// Beijing is dated a day and a minute back, Shanghai a minute back.
		photo("beijing.jpg", 39.95, 116.38, Launch.DAY + 60000);
		photo("shanghai.jpg", 31.20, 121.50, 60000);
		Launch.servers();
		asked = Launch.geocoding.getRequests();
		app = Launch.home();
		Launch.groupBy(app, "mBtnSite");
	}
	
	@Test
	public void placesPageGroupsPhotosByCityAndOpensAPlace() throws Exception
	{
		SitePage page = sorted();
		// Title and count pairs, one per cell: the three photos from Launch have no GPS and fall
		// under 其他.
		assertEquals(Arrays.asList("其他", "(3)", "北京市", "(1)", "上海市", "(1)"), texts(page));
		// Two requests, one for each city.
		assertEquals(2, Launch.geocoding.getRequests() - asked);
		// Cell 1 is 北京市; tapping it opens its photos with the count in the title.
		Launch.tapAndSettle(((ViewGroup)field(page, "mListView")).getChildAt(1));
		AlbumPhotosPage photos = (AlbumPhotosPage)mainPage(app);
		assertEquals("北京市(1)", ((TextView)field(photos, "mTitle")).getText().toString());
		assertEquals(new File(card, "DCIM/Trip/beijing.jpg").getPath(), ((ImagePage)field(photos, "mImagePage")).getImages().get(0).image);
	}
	
	@Test
	public void aSecondScanNamesANearbyPhotoFromTheCityCache() throws Exception
	{
		sorted();
		// The new photo is 0.02 degrees from the first Beijing photo in both latitude and
		// longitude.
		File near = photo("beijing2.jpg", 39.97, 116.40, 0);
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, near.getPath());
		// The photo gets a MediaStore row, and the image cache is cleared. Opening the photos page
		// and then the places page sorts the photos again, this time including this one.
		app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		ImageStore.clearCache();
		app.openPhotosPage();
		app.openSitePage();
		assertEquals(Arrays.asList("其他", "(3)", "北京市", "(2)", "上海市", "(1)"), texts(sorted()));
		// Still two requests in all: the nearby photo is named 北京市 without asking the geocoder.
		assertEquals(2, Launch.geocoding.getRequests() - asked);
	}
	
	/** a photo in DCIM/Trip with that GPS position in its EXIF, taken that long ago */
	private File photo(String name, double latitude, double longitude, long ago) throws Exception
	{
		// The photo is written with time 0 and given its date only after saveAttributes, which
		// writes the file again.
		File file = Launch.writePhoto(new File(card, "DCIM/Trip/" + name), Color.YELLOW, 0);
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, dms(latitude));
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, dms(longitude));
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
		exif.saveAttributes();
		file.setLastModified(System.currentTimeMillis() - ago);
		return file;
	}
	
	/** EXIF's degrees, minutes, seconds as rationals */
	private static String dms(double degrees)
	{
		// The angle in thousandths of an arc-second. For 39.95 this is 143820000: 39 degrees, 2397
		// minutes of which 57 remain, and 0 left over, giving "39/1,57/1,0/1000".
		long seconds = Math.round(degrees * 3600000);
		return seconds / 3600000 + "/1," + seconds / 60000 % 60 + "/1," + seconds % 60000 + "/1000";
	}
	
	/** the places page once its "正在进行分类..." overlay is gone */
	private SitePage sorted() throws Exception
	{
		final SitePage page = (SitePage)mainPage(app);
		// Waits until the "正在进行分类..." overlay is GONE, then lets the list settle before it is
		// read.
		Launch.until(() -> ((View)field(page, "SortRelative")).getVisibility() == View.GONE);
		Launch.settle();
		return page;
	}
	
	private static List<String> texts(SitePage page) throws Exception
	{
		ViewGroup grid = (ViewGroup)field(page, "mListView");
		List<String> texts = new ArrayList<String>();
		for(int i = 0; i < grid.getChildCount(); i++)
		{
			// Each cell gives its title, then its count, in child order.
			texts.add(((TextView)field(grid.getChildAt(i), "mTxTitle")).getText().toString());
			texts.add(((TextView)field(grid.getChildAt(i), "mTxNumber")).getText().toString());
		}
		return texts;
	}
}

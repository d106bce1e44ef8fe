package cn.garmevio.imagecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Turning a JPEG (the private album's rotate) and the vertical join's strip, as SpliceView builds it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessorV2Test
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	@Test
	public void rotatesAJpegInPlace() throws Exception
	{
		Bitmap bmp = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.BLUE);
		new Canvas(bmp).drawRect(0, 0, 40, 40, paint(Color.RED));
		String path = new File(folder.getRoot(), "a.jpg").getPath();
		FileOutputStream out = new FileOutputStream(path);
		bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		
		assertEquals(0, ProcessorV2.ConvertImageSafe(path, ProcessorV2.CONVERT_ROTATE_90, path));
		Bitmap turned = BitmapFactory.decodeFile(path);
		assertEquals(40, turned.getWidth());
		assertEquals(80, turned.getHeight());
		assertTrue(Color.red(turned.getPixel(20, 10)) > 200);
		assertTrue(Color.blue(turned.getPixel(20, 70)) > 200);
	}
	
	@Test
	public void buildsAStripOfTwoImagesWithGaps() throws Exception
	{
		int gap = 16;
		ProcessorV2.Step1CreateImage(640, gap + 100 + gap + 200 + gap, gap);
		ProcessorV2.Step2AddColorBk(Color.WHITE);
		ProcessorV2.Step3AddResImg(filled(640 - 2 * gap, 100, Color.RED));
		ProcessorV2.Step3AddResImg(filled(640 - 2 * gap, 200, Color.BLUE));
		String path = new File(folder.getRoot(), "strip.jpg").getPath();
		assertEquals(0, ProcessorV2.Step7SaveImageSafe(path, 90));
		ProcessorV2.Step8DestroyImage();
		
		Bitmap strip = BitmapFactory.decodeFile(path);
		assertEquals(640, strip.getWidth());
		assertEquals(348, strip.getHeight());
		assertEquals(Color.WHITE, strip.getPixel(320, 8) | 0x0f0f0f);
		assertTrue(Color.red(strip.getPixel(320, 66)) > 200);
		assertEquals(Color.WHITE, strip.getPixel(320, 124) | 0x0f0f0f);
		assertTrue(Color.blue(strip.getPixel(320, 232)) > 200);
		assertEquals(Color.WHITE, strip.getPixel(8, 232) | 0x0f0f0f);
	}
	
	private static Paint paint(int color)
	{
		Paint paint = new Paint();
		paint.setColor(color);
		return paint;
	}
	
	private static Bitmap filled(int w, int h, int color)
	{
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		return bmp;
	}
}

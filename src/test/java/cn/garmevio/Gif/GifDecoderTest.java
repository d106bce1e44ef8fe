/*
 * Builds GIFs in memory with the JDK's ImageIO writer and feeds them to GifDecoder, checking both
 * what it reports through its GifAction callback and the frames it yields. decode runs the decoder
 * as a thread and joins it, so every callback has landed in mReports before any assert. frame
 * makes an 8-bit indexed image over a given palette, and write sets each frame's position, delay,
 * interlacing and transparency in the writer's native metadata before appending it to the
 * sequence, which must be opened with prepareWriteSequence and closed with endWriteSequence.
 */
package cn.garmevio.Gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * GifDecoder on GIFs written by the JDK's encoder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifDecoderTest
{
	/**
	 * One entry per parseOk call, in order: the frame number on success, -100 on failure.
	 */
	private final ArrayList<Integer> mReports = new ArrayList<Integer>();
	
	@Test
	public void decodesTheFramesOfAnAnimatedGif() throws Exception
	{
		// frame 1: 40x30 interlaced, 200 colours; frame 2: a 10x10 checker of transparent and red at (5,5)
		byte[] palette = new byte[256 * 3];
		for(int i = 0; i < palette.length; i++)
		{
			// Byte i is i*37 mod 256, so entry k is (111k, 111k+37, 111k+74), each mod 256; entry
			// 1 is (111, 148, 185).
			palette[i] = (byte)(i * 37);
		}
		BufferedImage f1 = frame(40, 30, palette);
		for(int y = 0; y < 30; y++)
		{
			for(int x = 0; x < 40; x++)
			{
				// The index stays in 0..199, the 200 colours the frame uses.
				f1.getRaster().setSample(x, y, 0, (x * 7 + y * 13 + x * y % 5) % 200);
			}
		}
		byte[] red = new byte[256 * 3];
		// Entry 1 is pure red; entry 0 stays black and later serves as the transparent index.
		red[3] = (byte)255;
		BufferedImage f2 = frame(10, 10, red);
		for(int y = 0; y < 10; y++)
		{
			for(int x = 0; x < 10; x++)
			{
				// Index 0 where x+y is even, 1 where it is odd: frame pixel (0,0) is transparent
				// and (1,0) is red.
				f2.getRaster().setSample(x, y, 0, (x + y) % 2);
			}
		}
		ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageOutputStream stream = ImageIO.createImageOutputStream(out);
		writer.setOutput(stream);
		writer.prepareWriteSequence(null);
		// Frame 1 sits at (0,0) with delay 10 hundredths of a second (100 ms); frame 2 at (5,5)
		// with 20 (200 ms).
		write(writer, f1, 0, 10, true, false);
		write(writer, f2, 5, 20, false, true);
		writer.endWriteSequence();
		stream.close();
		
		GifDecoder decoder = decode(out.toByteArray());
		// The last call has ok true and frame -1, since a failure would add -100.
		assertEquals(Arrays.asList(1, 2, -1), mReports);
		assertEquals(2, decoder.getFrameCount());
		assertEquals(40, decoder.width);
		assertEquals(30, decoder.height);
		GifDecoderFrame first = decoder.next();
		GifDecoderFrame second = decoder.next();
		// After the last frame next wraps round to the very same first frame object.
		assertSame(first, decoder.next());
		assertEquals(100, first.delay);
		assertEquals(200, second.delay);
		Bitmap b1 = first.getImage();
		Bitmap b2 = second.getImage();
		for(int y = 0; y < 30; y++)
		{
			for(int x = 0; x < 40; x++)
			{
				// Each index step adds 3*37=111 to the palette offset, matching entry k's channels
				// above.
				int c = ((x * 7 + y * 13 + x * y % 5) % 200) * 3 * 37;
				assertEquals(Color.rgb(c & 0xff, (c + 37) & 0xff, (c + 74) & 0xff), b1.getPixel(x, y));
			}
		}
		// Canvas (5,5) is frame 2's pixel (0,0), transparent, so frame 1's colour shows through:
		// the second bitmap is drawn over the first.
		assertEquals(b1.getPixel(5, 5), b2.getPixel(5, 5));
		// Canvas (6,5) is frame 2's pixel (1,0), index 1, red.
		assertEquals(Color.RED, b2.getPixel(6, 5));
		// Canvas (4,5) lies left of frame 2's rectangle, which starts at x=5, so it keeps frame
		// 1's colour.
		assertEquals(b1.getPixel(4, 5), b2.getPixel(4, 5));
	}
	
	@Test
	public void reportsAFileThatIsNoGif() throws Exception
	{
		// Bytes that are no GIF give exactly one failure report and no frame report.
		decode("no picture".getBytes());
		assertEquals(Arrays.asList(-100), mReports);
	}
	
	private GifDecoder decode(byte[] gif) throws Exception
	{
		GifDecoder decoder = new GifDecoder(gif, new GifAction()
		{
			@Override
			public void parseOk(boolean ok, int frame)
			{
				mReports.add(ok ? frame : -100);
			}
		});
		decoder.start();
		decoder.join();
		return decoder;
	}
	
	private static BufferedImage frame(int w, int h, byte[] rgb)
	{
		// Splits the interleaved rgb triples into the three channel arrays IndexColorModel takes.
		byte[] r = new byte[256], g = new byte[256], b = new byte[256];
		for(int i = 0; i < 256; i++)
		{
			r[i] = rgb[i * 3];
			g[i] = rgb[i * 3 + 1];
			b[i] = rgb[i * 3 + 2];
		}
		return new BufferedImage(w, h, BufferedImage.TYPE_BYTE_INDEXED, new IndexColorModel(8, 256, r, g, b));
	}
	
	private static void write(ImageWriter writer, BufferedImage img, int at, int delay, boolean interlace, boolean transparent) throws Exception
	{
		ImageWriteParam param = writer.getDefaultWriteParam();
		IIOMetadata meta = writer.getDefaultImageMetadata(new ImageTypeSpecifier(img), param);
		String format = meta.getNativeMetadataFormatName();
		IIOMetadataNode root = (IIOMetadataNode)meta.getAsTree(format);
		// The descriptor and the graphic control nodes are edited in the tree and written back
		// with setFromTree before the frame is written.
		IIOMetadataNode image = (IIOMetadataNode)root.getElementsByTagName("ImageDescriptor").item(0);
		image.setAttribute("imageLeftPosition", "" + at);
		image.setAttribute("imageTopPosition", "" + at);
		image.setAttribute("interlaceFlag", interlace ? "TRUE" : "FALSE");
		IIOMetadataNode control = (IIOMetadataNode)root.getElementsByTagName("GraphicControlExtension").item(0);
		control.setAttribute("delayTime", "" + delay);
		control.setAttribute("transparentColorFlag", transparent ? "TRUE" : "FALSE");
		// Index 0 counts as transparent only when the flag is set, so frame 1 keeps its index-0
		// colour.
		control.setAttribute("transparentColorIndex", "0");
		meta.setFromTree(format, root);
		writer.writeToSequence(new IIOImage(img, null, meta), param);
	}
}

/*
 * Parses a GIF stream on its own thread, drawing each image onto one full-size ARGB canvas and
 * appending a snapshot of it to a singly linked frame list. run() drives readGif, which walks the
 * block sequence: a graphic control extension sets disposal, delay and transparency for the next
 * image, and each image descriptor is LZW-decoded, drawn, stored and then disposed. The UI side
 * reads frames through the synchronized getFrameCount, getImage and next while decoding goes on,
 * and free() stops the loop and drops the list.
 */
package cn.garmevio.Gif;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a GIF on its own thread and reports progress to a GifAction: parseOk(true,1) after the
 * first frame, (true,k) for later frames, (true,-1) at the end, (false,-1) on error.
 */
public class GifDecoder extends Thread
{
	/**
	 * Logical screen size from the header; valid only once decoding has read it.
	 */
	public int width;
	public int height;
	
	private InputStream mIn;
	private GifAction mAction;
	/**
	 * Read on the decoder thread in addFrame, so it must be set before start().
	 */
	private int mDataType = 0;
	/**
	 * Volatile so the decoder thread sees free() between blocks without taking the lock.
	 */
	private volatile boolean mFreed = false;
	
	private int[] mGlobalColors;
	/**
	 * One int per pixel, row-major, width*height entries; it starts all zero, so undrawn areas are
	 * transparent.
	 */
	private int[] mCanvas;
	
	// graphic control of the next image
	private int mDispose = 0;
	private int mDelay = 0;
	private int mTransIndex = -1;
	
	/**
	 * First and last frames of the list and the frame returned by next(); all three are guarded by
	 * this object's lock.
	 */
	private GifDecoderFrame mFirst;
	private GifDecoderFrame mLast;
	private GifDecoderFrame mCur;
	private int mFrameCount = 0;
	
	public GifDecoder(byte[] data, GifAction action)
	{
		this(new ByteArrayInputStream(data), action);
	}
	
	public GifDecoder(InputStream is, GifAction action)
	{
		mIn = new BufferedInputStream(is);
		mAction = action;
	}
	
	/** 1: frames are kept as JPEG bytes */
	public void setDataType(int type)
	{
		mDataType = type;
	}
	
	@Override
	public void run()
	{
		boolean ok;
		try
		{
			// Any exception, including EOFException from a truncated file, counts as a failed
			// decode.
			ok = readGif();
		}
		catch(Exception e)
		{
			ok = false;
		}
		try
		{
			mIn.close();
		}
		catch(IOException e)
		{
		}
		// Once freed, no final callback is made.
		if(!mFreed && mAction != null)
		{
			mAction.parseOk(ok, -1);
		}
	}
	
	public void free()
	{
		mFreed = true;
		// The lock means an addFrame in progress either finishes before the list is cleared or
		// sees mFreed and drops its frame.
		synchronized(this)
		{
			mFirst = mLast = mCur = null;
			mFrameCount = 0;
		}
	}
	
	public synchronized int getFrameCount()
	{
		return mFrameCount;
	}
	
	/** The frame last handed out by next(), or the first frame. */
	public synchronized Bitmap getImage()
	{
		GifDecoderFrame frame = mCur != null ? mCur : mFirst;
		return frame != null ? frame.getImage() : null;
	}
	
	/** The next frame, looping after the last one. */
	public synchronized GifDecoderFrame next()
	{
		// A null mCur or the last frame wraps to mFirst, which is itself null before the first
		// frame is added or after free().
		mCur = (mCur == null || mCur.nextFrame == null) ? mFirst : mCur.nextFrame;
		return mCur;
	}
	
	private boolean readGif() throws IOException
	{
		String sig = "";
		// Only the leading GIF of the six-byte signature is checked, so any version suffix is
		// accepted.
		for(int i = 0; i < 6; i++)
		{
			sig += (char)readByte();
		}
		if(!sig.startsWith("GIF"))
		{
			return false;
		}
		width = readShort();
		height = readShort();
		// Bit 7 flags a global colour table, and the low three bits n give its size as 2 << n, so
		// n = 7 gives 256 entries.
		int packed = readByte();
		// The background colour index and aspect ratio bytes are skipped.
		readByte();
		readByte();
		if((packed & 0x80) != 0)
		{
			mGlobalColors = readColors(2 << (packed & 7));
		}
		mCanvas = new int[width * height];
		
		while(!mFreed)
		{
			// A raw read, so end of stream returns -1 and ends the loop through the final else
			// instead of throwing.
			int block = mIn.read();
			if(block == 0x21)
			{
				int label = readByte();
				if(label == 0xF9)
				{
					readByte();
					packed = readByte();
					mDispose = (packed >> 2) & 7;
					// The delay is stored in hundredths of a second; times 10 gives milliseconds,
					// so 5 becomes 50.
					mDelay = readShort() * 10;
					int trans = readByte();
					mTransIndex = (packed & 1) != 0 ? trans : -1;
				}
				// Other extensions are skipped as sub-blocks; for a control block this consumes
				// only its terminator.
				readBlocks();
			}
			else if(block == 0x2C)
			{
				readImage();
				if(!mFreed && mAction != null)
				{
					mAction.parseOk(true, mFrameCount);
				}
			}
			else
			{
				// 0x3B is the trailer; anything else ends the file as well
				break;
			}
		}
		// A stream that ends, or is freed, before any image counts as a failure.
		return mFrameCount > 0;
	}
	
	private void readImage() throws IOException
	{
		int ix = readShort();
		int iy = readShort();
		int iw = readShort();
		int ih = readShort();
		int packed = readByte();
		// A local table overrides the global one for this image only.
		int[] colors = (packed & 0x80) != 0 ? readColors(2 << (packed & 7)) : mGlobalColors;
		boolean interlace = (packed & 0x40) != 0;
		int dataSize = readByte();
		// Sub-blocks are joined first so the LZW reader sees one continuous bit stream; pixels
		// holds iw*ih indexes, zero past wherever the data ran out.
		byte[] pixels = decodeLzw(dataSize, readBlocks(), iw * ih);
		if(colors == null)
		{
			throw new IOException("no colour table");
		}
		
		// Disposal 3 needs a copy taken before this image is drawn.
		int[] before = mDispose == 3 ? mCanvas.clone() : null;
		int pass = 0;
		int step = interlace ? 8 : 1;
		int line = 0;
		for(int i = 0; i < ih; i++)
		{
			int y = iy + line;
			// Rows and columns beyond the logical screen are clipped instead of written out of
			// range.
			if(y < height)
			{
				for(int x = 0; x < iw && ix + x < width; x++)
				{
					int index = pixels[i * iw + x] & 0xff;
					// Transparent pixels and indexes past the table leave the canvas as it was, so
					// the previous frame shows through.
					if(index != mTransIndex && index < colors.length)
					{
						mCanvas[y * width + ix + x] = colors[index];
					}
				}
			}
			line += step;
			// interlaced rows come in four passes: every 8th from 0, every 8th from 4, every 4th
			// from 2, every 2nd from 1
			while(interlace && line >= ih && pass < 3)
			{
				pass++;
				line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
				step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
			}
		}
		// createBitmap copies the array, so later drawing on mCanvas leaves stored frames
		// unchanged; a missing delay defaults to 100 ms.
		addFrame(Bitmap.createBitmap(mCanvas, width, height, Bitmap.Config.ARGB_8888), mDelay > 0 ? mDelay : 100);
		
		// the disposal of this image applies before the next one is drawn: 2 clears its area, 3
		// puts back what was there
		if(mDispose == 2)
		{
			for(int y = iy; y < iy + ih && y < height; y++)
			{
				for(int x = ix; x < ix + iw && x < width; x++)
				{
					mCanvas[y * width + x] = 0;
				}
			}
		}
		else if(mDispose == 3)
		{
			mCanvas = before;
		}
		// Control values apply to one image only and are reset for the next.
		mDispose = 0;
		mDelay = 0;
		mTransIndex = -1;
	}
	
	private void addFrame(Bitmap bmp, int delay)
	{
		GifDecoderFrame frame;
		if(mDataType == 1)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Frames are kept as JPEG at quality 90 and the bitmap is recycled at once.
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			bmp.recycle();
			frame = new GifDecoderFrame(out.toByteArray(), delay);
		}
		else
		{
			frame = new GifDecoderFrame(bmp, delay);
		}
		synchronized(this)
		{
			// A frame finished after free() is discarded instead of rebuilding the list.
			if(mFreed)
			{
				return;
			}
			if(mLast == null)
			{
				mFirst = frame;
			}
			else
			{
				mLast.nextFrame = frame;
			}
			mLast = frame;
			mFrameCount++;
		}
	}
	
	/**
	 * Variable-length LZW of the GIF format: codes start at dataSize+1 bits and grow to 12; a clear
	 * code resets the table.
	 */
	private static byte[] decodeLzw(int dataSize, byte[] data, int count) throws IOException
	{
		// Codes are at most 12 bits, which caps the starting width dataSize+1.
		if(dataSize < 1 || dataSize > 11)
		{
			throw new IOException("bad code size");
		}
		byte[] out = new byte[count];
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		// Room for a full 4096-entry prefix chain plus the extra first byte of the code ==
		// available case.
		byte[] stack = new byte[4097];
		// With dataSize 8, clear is 256 and end is 257, new entries start at 258, and codes begin
		// 9 bits wide.
		int clear = 1 << dataSize;
		int end = clear + 1;
		for(int code = 0; code < clear; code++)
		{
			suffix[code] = (byte)code;
		}
		int available = clear + 2;
		int codeSize = dataSize + 1;
		int oldCode = -1;
		int first = 0;
		int bits = 0;
		int datum = 0;
		int pos = 0;
		int n = 0;
		while(n < count)
		{
			while(bits < codeSize)
			{
				// Out of data: the rest of out stays zero.
				if(pos >= data.length)
				{
					return out;
				}
				// Bits are packed least significant first, so each new byte goes above the bits
				// already held.
				datum |= (data[pos++] & 0xff) << bits;
				bits += 8;
			}
			int code = datum & ((1 << codeSize) - 1);
			datum >>= codeSize;
			bits -= codeSize;
			
			if(code == clear)
			{
				available = clear + 2;
				codeSize = dataSize + 1;
				oldCode = -1;
				continue;
			}
			// The end code, or a code past the next free slot, stops decoding.
			if(code == end || code > available)
			{
				break;
			}
			// The first code after a clear is a literal and adds no table entry.
			if(oldCode == -1)
			{
				out[n++] = suffix[code];
				oldCode = first = code;
				continue;
			}
			int inCode = code;
			int top = 0;
			// A code not yet in the table stands for the previous string followed by that string's
			// first byte.
			if(code == available)
			{
				stack[top++] = (byte)first;
				code = oldCode;
			}
			// Walks the prefix chain, pushing bytes in reverse; the loop below pops them in order.
			while(code >= clear)
			{
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[top++] = (byte)first;
			if(available < 4096)
			{
				prefix[available] = (short)oldCode;
				suffix[available] = (byte)first;
				available++;
				// The width grows when the next free code needs one more bit, at 512 for 9-bit
				// codes; at 4096 entries the table stops growing until a clear.
				if(available == (1 << codeSize) && codeSize < 12)
				{
					codeSize++;
				}
			}
			oldCode = inCode;
			// Output stops at count even if the string is longer.
			while(top > 0 && n < count)
			{
				out[n++] = stack[--top];
			}
		}
		return out;
	}
	
	private int[] readColors(int count) throws IOException
	{
		int[] colors = new int[count];
		for(int i = 0; i < count; i++)
		{
			// Each entry is an opaque ARGB colour built from three bytes, red first.
			colors[i] = 0xff000000 | (readByte() << 16) | (readByte() << 8) | readByte();
		}
		return colors;
	}
	
	/** Reads data sub-blocks up to the empty one and returns their bytes joined. */
	private byte[] readBlocks() throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int size;
		while((size = readByte()) > 0)
		{
			for(int i = 0; i < size; i++)
			{
				out.write(readByte());
			}
		}
		return out.toByteArray();
	}
	
	private int readShort() throws IOException
	{
		// Little-endian: low byte first.
		return readByte() | (readByte() << 8);
	}
	
	private int readByte() throws IOException
	{
		int b = mIn.read();
		if(b < 0)
		{
			throw new EOFException();
		}
		return b;
	}
}

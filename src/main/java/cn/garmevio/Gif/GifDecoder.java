package cn.garmevio.Gif;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * Decodes a GIF on its own thread and reports progress to a GifAction: parseOk(true,1) after the
 * first frame, (true,k) for later frames, (true,-1) at the end, (false,..) on error.
 */
public class GifDecoder extends Thread
{
	public int width;
	public int height;

	// gap: viewer
	public GifDecoder(byte[] data, GifAction action)
	{
	}

	// gap: viewer
	public GifDecoder(InputStream is, GifAction action)
	{
	}

	/** 1: frames are kept as JPEG bytes */
	// gap: viewer
	public void setDataType(int type)
	{
	}

	// gap: viewer
	@Override
	public void run()
	{
	}

	// gap: viewer
	public void free()
	{
	}

	// gap: viewer
	public int getFrameCount()
	{
		return 0;
	}

	// gap: viewer
	public Bitmap getImage()
	{
		return null;
	}

	/** The next frame, looping after the last one. */
	// gap: viewer
	public GifDecoderFrame next()
	{
		return null;
	}
}

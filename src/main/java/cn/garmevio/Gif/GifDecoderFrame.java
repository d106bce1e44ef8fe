/*
 * One animation frame: a ready bitmap or encoded image bytes, its display delay, and a link to the
 * next frame.
 */
package cn.garmevio.Gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class GifDecoderFrame {	
	public Bitmap image;
	public byte[] jpgBytes;
	public int delay;
	public GifDecoderFrame nextFrame = null;
	
	public GifDecoderFrame(Bitmap jpg , int delay){
		this.image = jpg;
		this.delay = delay;
	}
	public GifDecoderFrame(byte[] data , int delay){
		this.jpgBytes = data;
		this.delay = delay;
	}
	
	/**
	 * Prefers the stored bitmap; otherwise decodes the bytes as ARGB_8888 on each call without
	 * caching, and returns null when neither is set.
	 */
	public Bitmap getImage(){
		Bitmap bp = null;
		if(this.image != null){
			bp = this.image;
		}else if(jpgBytes != null){
			BitmapFactory.Options opt=new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bp=BitmapFactory.decodeByteArray(jpgBytes, 0, jpgBytes.length, opt);
		}
		return bp;
	}
}

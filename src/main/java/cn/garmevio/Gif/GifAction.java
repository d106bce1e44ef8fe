/*
 * Callback through which a decoder reports parse status and the frame index reached.
 */
package cn.garmevio.Gif;

public interface GifAction{
	
	public void parseOk(boolean parseStatus,int frameIndex);
}

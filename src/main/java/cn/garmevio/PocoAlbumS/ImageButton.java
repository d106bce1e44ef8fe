/*
 * Wraps a normal and a pressed drawable in a StateListDrawable and sets it as the image; the
 * drawables can come from resource ids or from bitmaps.
 */
package cn.garmevio.PocoAlbumS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

/**
 * An ImageView that shows its pressed image while it is touched.
 */
public class ImageButton extends ImageView
{
	public ImageButton(Context context)
	{
		super(context);
	}
	
	public void setButtonImage(int resNormal, int resPress)
	{
		setButtonImage(getResources().getDrawable(resNormal), getResources().getDrawable(resPress));
	}
	
	public void setButtonImage(Bitmap normal, Bitmap press)
	{
		setButtonImage(normal != null ? new BitmapDrawable(getResources(), normal) : null,
				press != null ? new BitmapDrawable(getResources(), press) : null);
	}
	
	private void setButtonImage(Drawable normal, Drawable press)
	{
		StateListDrawable states = new StateListDrawable();
		// Pressed must come first, because the empty state set matches every state and would win
		// otherwise.
		states.addState(new int[]{android.R.attr.state_pressed}, press);
		states.addState(new int[]{}, normal);
		setImageDrawable(states);
	}
}

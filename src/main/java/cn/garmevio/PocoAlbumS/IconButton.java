/*
 * Lays an ImageButton and a TextView out in a centred LinearLayout, horizontal by default so the
 * icon sits left of the text.
 */
package cn.garmevio.PocoAlbumS;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An icon beside (or, once vertical, above) a text; icon and background change while touched.
 */
public class IconButton extends LinearLayout
{
	private ImageButton mIcon;
	private TextView mText;
	
	public IconButton(Context context)
	{
		super(context);
		
		setGravity(Gravity.CENTER);
		mIcon = new ImageButton(context);
		addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mText = new TextView(context);
		mText.setGravity(Gravity.CENTER);
		addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
	
	public void setButtonImage(int resNormal, int resPress)
	{
		mIcon.setButtonImage(resNormal, resPress);
	}
	
	public void setOnTouchColor(int pressColor, int normalColor)
	{
		// The pressed state is added before the empty state set, which matches every state, so the
		// press colour shows while touched; in the reverse order it would never show.
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressColor));
		states.addState(new int[]{}, new ColorDrawable(normalColor));
		setBackgroundDrawable(states);
	}
	
	/**
	 * Gap in pixels between the icon and the text.
	 */
	public void setSpace(int space)
	{
		LayoutParams params = (LayoutParams)mText.getLayoutParams();
		// Both margins are reset so a change of orientation leaves no old gap; call this after
		// setOrientation, since the orientation is read now.
		params.leftMargin = 0;
		params.topMargin = 0;
		if(getOrientation() == VERTICAL)
			params.topMargin = space;
		else
			params.leftMargin = space;
		mText.setLayoutParams(params);
	}
	
	public void setText(String text)
	{
		mText.setText(text);
	}
	
	public void setTextColor(int color)
	{
		mText.setTextColor(color);
	}
	
	public void setTextSize(int size)
	{
		// TextView.setTextSize(float) takes the size in scaled pixels.
		mText.setTextSize(size);
	}
}

/*
 * Builds a labelled button by stacking an ImageButton and a TextView, both centered, in a
 * FrameLayout; the text is added second so it draws on top. Clicks are caught by the inner button
 * and forwarded to the caller's listener with this container as the source view. setSize resizes
 * the inner button and the container together, and styling calls pass straight through to the two
 * children.
 */
package cn.garmevio.PocoAlbumS;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TextButton extends FrameLayout
{
	private ImageButton mImageButton;
	private TextView mText;
	
	public TextButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		initialize(context);
	}

	public TextButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		initialize(context);
	}

	public TextButton(Context context)
	{
		super(context);
		
		initialize(context);
	}
	
	private void initialize(Context context)
	{
		LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.gravity = Gravity.CENTER;
		mImageButton = new ImageButton(context);
		addView(mImageButton, buttonParams);
		
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER;
		mText = new TextView(context);
		addView(mText, textParams);
		
		// Keeps the label from taking touches, so taps on it fall through to the image button
		// beneath.
		mText.setClickable(false);
	}
	
	@Override
	public void setOnClickListener(final View.OnClickListener l)
	{
		// A null listener is ignored, so any earlier listener stays attached rather than being
		// cleared.
		if(l != null)
		{
			mImageButton.setOnClickListener(new View.OnClickListener()
			{				
				@Override
				public void onClick(View v)
				{
					l.onClick(TextButton.this);
				}
			});
		}
	}
	
	public void setSize(int w, int h)
	{
		LayoutParams buttonParams = (LayoutParams)mImageButton.getLayoutParams();
		if(buttonParams != null)
		{
			buttonParams.width = w;
			buttonParams.height = h;
			mImageButton.setLayoutParams(buttonParams);
			// Stretches the image to fill the new width and height exactly.
			mImageButton.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		// Container params stay null until the view has been given some, such as by being added to
		// a parent; then only the inner button is resized.
		ViewGroup.LayoutParams parentParams = getLayoutParams();
		if(parentParams != null)
		{
			parentParams.width = w;
			parentParams.height = h;
			setLayoutParams(parentParams);
		}
	}
	
	public void setButtonImage(int resNormal, int resPress)
	{
		mImageButton.setButtonImage(resNormal, resPress);
	}
	
	public void setTextSize(int size)
	{
		mText.setTextSize(size);
	}
	
	public void setTextColor(int color)
	{
		mText.setTextColor(color);
	}
	
	public void setText(String text)
	{
		mText.setText(text);
	}
}

/*
 * Builds a horizontal, vertically centred row with a grey, single-line value text and an arrow
 * image after it; setText changes that value. The row is clickable on its own, so it handles the
 * presses the caller sets up for it.
 */
package cn.garmevio.Setting;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;

/**
 * A value text followed by an arrow; the caller sets the click listener.
 */
public class SettingArrowBtn extends LinearLayout
{
    private TextView mText;

    public SettingArrowBtn(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);

        mText = new TextView(context);
        mText.setTextColor(0xff888888);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mText.setSingleLine(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The gap between the text and the arrow is 10 design pixels, scaled to the screen by
        // Utils.
        params.rightMargin = Utils.getRealPixel(10);
        addView(mText, params);

        ImageView arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.savepage_button_arrow);
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(arrow, params);
    }

    public void setText(String text)
    {
        mText.setText(text);
    }
}

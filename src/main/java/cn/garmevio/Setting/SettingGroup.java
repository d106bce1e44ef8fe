/*
 * Stacks setting rows vertically inside a LinearLayout, with one background view stretched behind
 * them and a thin grey separator between consecutive rows. Rows are added by either addItem
 * overload and removed all at once by removeAllItems. Both overloads share the pending-separator
 * field, so rows still get separators when the two overloads are mixed.
 */
package cn.garmevio.Setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;

public class SettingGroup extends RelativeLayout
{
    public SettingGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context);
    }

    public SettingGroup(Context context)
    {
        super(context);
        initialize(context);
    }

    private void initialize(Context context)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, params);
        // The fixed id 1 is what the background's alignment rules refer to.
        mContainer.setId(1);

        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_LEFT, 1);
        params.addRule(RelativeLayout.ALIGN_RIGHT, 1);
        params.addRule(RelativeLayout.ALIGN_TOP, 1);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, 1);

        View bg = new View(context);
        bg.setBackgroundResource(R.drawable.setting_group_bg);
        // Index 0 puts the background beneath the container in drawing order, and aligning all
        // four edges to id 1 makes it grow with the rows.
        addView(bg, 0, params);
    }

    public View addItem(String title, View button)
    {
        // The separator made after the previous row is added only now, so separators fall between
        // rows and never after the last one; three rows give two separators, each getRealPixel(1)
        // high.
        if (mLastLine != null)
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(1));
            mContainer.addView(mLastLine, params);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(66));
        // Rows built here are SettingItem views getRealPixel(66) high.
        SettingItem item = new SettingItem(getContext(), title, button);
        mContainer.addView(item, params);
        mLastLine = new View(getContext());
        mLastLine.setBackgroundColor(0xff888888);
        return item;
    }

    public View addItem(View item, int height)
    {
        if (mLastLine != null)
        {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(1));
            mContainer.addView(mLastLine, params);
        }
        // The caller's height is used as given, without getRealPixel scaling.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        mContainer.addView(item, params);
        mLastLine = new View(getContext());
        mLastLine.setBackgroundColor(0xff888888);
        return item;
    }

    public void removeAllItems()
    {
        mContainer.removeAllViews();
        // Dropping the pending separator keeps the next added row from getting a line above it.
        mLastLine = null;
    }

    private LinearLayout mContainer;
    private View mLastLine;
}

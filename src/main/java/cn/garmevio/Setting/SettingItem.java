/*
 * Builds one settings row: a title text takes all the width the given control leaves, and the
 * control sits at the right edge. Padding on each side is 20 design pixels, scaled to the screen.
 */
package cn.garmevio.Setting;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.PocoAlbumS.Utils;

/**
 * One row of a SettingGroup: the title on the left, the given control on the right.
 */
public class SettingItem extends LinearLayout
{
    public SettingItem(Context context, String title, View button)
    {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(Utils.getRealPixel(20), 0, Utils.getRealPixel(20), 0);

        TextView tx = new TextView(context);
        tx.setText(title);
        tx.setTextColor(0xff353a3b);
        tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tx.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 makes the title fill the space left over, which pushes the control
        // to the right edge.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(tx, params);

        // With a null control the row holds only its title.
        if (button != null)
        {
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(button, params);
        }
    }
}

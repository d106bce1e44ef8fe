package cn.garmevio.Setting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.garmevio.tjkt.R;

/**
 * An on/off switch drawn with the setting_switcher images.
 */
public class SettingSliderBtn extends ImageView
{
    public interface OnSwitchListener
    {
        void onSwitch(View view, boolean on);
    }

    /**
     * It starts off, which matches the image set in the constructor.
     */
    private boolean mOn = false;

    public SettingSliderBtn(Context context)
    {
        super(context);
        setImageResource(R.drawable.setting_switcher_off);
    }

    /** Shows the state; the listener is not called. */
    public void setSwitchStatus(boolean on)
    {
        mOn = on;
        setImageResource(on ? R.drawable.setting_switcher_on : R.drawable.setting_switcher_off);
    }

    /** A tap flips the state and calls l.onSwitch(this, on). */
    public void setOnSwitchListener(final OnSwitchListener l)
    {
        // This replaces any click listener set before.
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The state is flipped first, so the listener gets the new state.
                setSwitchStatus(!mOn);
                if (l != null)
                {
                    l.onSwitch(SettingSliderBtn.this, mOn);
                }
            }
        });
    }
}

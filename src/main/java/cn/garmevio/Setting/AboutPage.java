/*
 * Builds an about page from the about_ex layout: it records a usage count, sizes margins and
 * padding from the screen dimensions, shows the app version, and wires a cancel button plus three
 * image buttons. All clicks go through one shared listener that matches the clicked view by
 * identity. Cancel asks PocoAlbum.main to close this popup page, and each image button opens a web
 * page through a view intent, but only while ConfigIni.aboutAppClickable is true. The IPage
 * lifecycle callbacks do nothing and return false.
 */
package cn.garmevio.Setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.PocoAlbumS.ConfigIni;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.PLog;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;

public class AboutPage extends RelativeLayout implements IPage
{
    public AboutPage(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public AboutPage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context);
    }

    public AboutPage(Context context)
    {
        super(context);
        initialize(context);
    }

    private void initialize(Context context)
    {
        // Counted each time the page is constructed, before the layout exists.
        TongJi.add_using_count("关于");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        View container = inflate(context, R.layout.about_ex, null);
        addView(container, params);

        // findViewById searches this layout's children, so it finds these views only after the
        // inflated container has been added above.
        mBtnCancel = (ImageButton)findViewById(R.id.cancel_btn);
        mBtnCancel.setOnClickListener(mOnClickListener);

        mBtnPocoCamera = (ImageView)findViewById(R.id.pocoCamera_btn);
        mBtnPocoCamera.setOnClickListener(mOnClickListener);

        mBtnPocoBabyCamera = (ImageView)findViewById(R.id.pocoBabyCamera_btn);
        mBtnPocoBabyCamera.setOnClickListener(mOnClickListener);

        mBtnPocoBeautifyCamera = (ImageView)findViewById(R.id.pocoBeautifyCamera_btn);
        mBtnPocoBeautifyCamera.setOnClickListener(mOnClickListener);

        int screenW = Utils.getScreenW();
        int screenH = Utils.getScreenH();
        // Horizontal padding is a plain 10% of screen width, for example 72 on a 720-wide screen,
        // while the top margins below are screen-height fractions that are truncated and then
        // scaled, so 1280 * 0.07 = 89.6 becomes getRealPixel(89).
        int m_padding = (int)(screenW * 0.1);
        int m_MarginTop_1 = Utils.getRealPixel((int)(screenH * 0.07));
        int m_MarginTop_2 = Utils.getRealPixel((int)(screenH * 0.045));
        int m_MarginTop_3 = Utils.getRealPixel((int)(screenH * 0.095));

        RelativeLayout about_bar_center = (RelativeLayout)findViewById(R.id.about_bar_center);
        about_bar_center.setPadding(m_padding, 0, m_padding, 0);

        RelativeLayout about_t_1 = (RelativeLayout)findViewById(R.id.about_t_1);
        // The existing layout params are changed and set back, so other rules from the XML stay;
        // setMargins replaces all four margins and leaves only the top one non-zero.
        RelativeLayout.LayoutParams rl = (LayoutParams)about_t_1.getLayoutParams();
        rl.setMargins(0, m_MarginTop_1, 0, 0);// int left, int top, int right, int bottom
        about_t_1.setLayoutParams(rl);

        FrameLayout about_t_2 = (FrameLayout)findViewById(R.id.about_t_2);
        LayoutParams rl2 = (LayoutParams)about_t_2.getLayoutParams();
        rl2.setMargins(0, m_MarginTop_2, 0, 0);
        about_t_2.setLayoutParams(rl2);

        RelativeLayout about_items_con = (RelativeLayout)findViewById(R.id.about_items_con);
        LayoutParams rl3 = (LayoutParams)about_items_con.getLayoutParams();
        rl3.setMargins(0, m_MarginTop_3, 0, 0);
        about_items_con.setLayoutParams(rl3);

        TextView ver = (TextView)findViewById(R.id.ver);
        ver.setText("v " + Utils.getAppVersion(getContext()));
    }

    private OnClickListener mOnClickListener = new OnClickListener()
    {
        public void onClick(View v)
        {
            // Buttons are matched by reference against the fields set in initialize; any other
            // view is ignored.
            if (v == mBtnCancel)
            {
                OnCancel();
            }
            else if (v == mBtnPocoCamera)
            {
                OnClick1();
            }
            else if (v == mBtnPocoBabyCamera)
            {
                OnClick5();
            }
            else if (v == mBtnPocoBeautifyCamera)
            {
                OnClick6();
            }
        }
    };

    public void OnCancel()
    {
        PocoAlbum.main.closePopupPage(this);
    }

    public void OnClick1()
    {
        // Each link handler checks the same ConfigIni flag, and when it is false the click does
        // nothing.
        if (ConfigIni.aboutAppClickable == true)
        {
            openUrl("http://m.appvendor.example/app/camera.php");
        }
    }

    public void OnClick2(View v)
    {
        if (ConfigIni.aboutAppClickable == true)
        {
            openUrl("http://m.appvendor.example/app/ip-Android.php");
        }
    }

    public void OnClick3(View v)
    {
        if (ConfigIni.aboutAppClickable == true)
        {
            openUrl("http://m.appvendor.example/app/app365.php");
        }

    }

    public void OnClick4(View v)
    {
        if (ConfigIni.aboutAppClickable == true)
        {
            openUrl("http://m.appvendor.example/app/photoskill/");
        }

    }

    public void OnClick5()
    {
        if (ConfigIni.aboutAppClickable == true)
        {
            openUrl("http://m.appvendor.example/app/babycamera/");
        }

    }

    public void OnClick6()
    {
        if (ConfigIni.aboutAppClickable == true)
        {
            openUrl("http://m.appvendor.example/app/beauty-camera.php");
        }

    }

    public static String getAppVersionName(Context context)
    {
        // Returns an empty string when the package has no version name or when the lookup throws;
        // the exception is only logged.
        String versionName = "";
        try
        {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0)
            {
                return "";
            }
        }
        catch (Exception e)
        {
            PLog.out("VersionInfo Exception " + e);
        }
        return versionName;
    }

    private void openUrl(String url)
    {
        // Sends an ACTION_VIEW intent for the URL, so the system picks the app that opens it, and
        // starts it from this view's context.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        getContext().startActivity(intent);
    }

    private ImageButton mBtnCancel;
    private ImageView mBtnPocoCamera;// 相机button
    private ImageView mBtnPocoBabyCamera;// 宝贝相机
    private ImageView mBtnPocoBeautifyCamera;// 美人相机

    /**
     * Each IPage callback from here on does nothing and returns false.
     */
    public boolean onStart()
    {
        return false;
    }

    public boolean onResume()
    {
        return false;
    }

    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data)
    {
        return false;
    }

    public boolean onActivityKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    public boolean onActivityKeyUp(int keyCode, KeyEvent event)
    {
        return false;
    }

    public boolean onDestroy()
    {
        return false;
    }

    public void onRestore()
    {
    }

    public void onClose()
    {
    }

    public boolean onPause()
    {
        return false;
    }

    public boolean onStop()
    {
        return false;
    }

    public boolean onBack()
    {
        return false;
    }

}

package cn.sybedor.android.openapi;

import android.app.Activity;

/**
 * The SDK's screens are plain activities: each setContentView replaces the one before.
 */
public class BaseActivity extends Activity {
}

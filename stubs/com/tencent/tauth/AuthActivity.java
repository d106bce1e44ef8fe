package com.tencent.tauth;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Tencent (QQ) open SDK's screen that takes the answer of a sign-in in the
 * browser (scheme tencent<appid>); the stand-in signs in without a browser (see Tencent), so it
 * only closes.
 */
public class AuthActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		finish();
	}
}

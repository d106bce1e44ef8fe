package com.xiaomi.channel.openauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the Xiaomi OpenAuth SDK's sign-in screen (the SDK can't be had here): it signs the
 * phone's one local Xiaomi user in at once and answers as the SDK's screen does once the user
 * agrees: a token (which AuthorizeApi then accepts), its lifetime and its MAC key.
 */
public class AuthorizeActivity extends Activity
{
	public static final int RESULT_SUCCESS = Activity.RESULT_OK;
	public static final int RESULT_FAIL = Activity.RESULT_FIRST_USER;
	public static final int RESULT_CANCEL = Activity.RESULT_CANCELED;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String token = UUID.randomUUID().toString();
		AuthorizeApi.TOKENS.add(token);
		Intent result = new Intent();
		result.putExtra("access_token", token);
		result.putExtra("expires_in", "7776000");
		result.putExtra("mac_key", UUID.randomUUID().toString());
		result.putExtra("mac_algorithm", "HmacSHA1");
		setResult(RESULT_SUCCESS, result);
		finish();
	}
}

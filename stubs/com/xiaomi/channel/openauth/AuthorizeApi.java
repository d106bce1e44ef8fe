package com.xiaomi.channel.openauth;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Xiaomi OpenAuth SDK's API calls: only the profile call, answered for the local
 * Xiaomi user of a token that AuthorizeActivity gave out.
 */
public class AuthorizeApi
{
	/** The local Xiaomi user's id. */
	public static final String LOCAL_USER_ID = "10000001";
	static final Set<String> TOKENS = Collections.synchronizedSet(new HashSet<String>());

	public static String doHttpGet(Context context, String path, long appId, String token, String macKey, String macAlg)
			throws XMAuthericationException
	{
		// The SDK signs with macKey; this ignores it.
		if(!TOKENS.contains(token))
		{
			throw new XMAuthericationException("invalid token");
		}
		if(!path.equals("/user/profile"))
		{
			throw new XMAuthericationException("no such call: " + path);
		}
		return "{\"result\":\"ok\",\"data\":{\"userId\":\"" + LOCAL_USER_ID + "\"}}";
	}
}

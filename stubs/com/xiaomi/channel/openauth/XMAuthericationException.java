package com.xiaomi.channel.openauth;

/**
 * Stand-in for the Xiaomi OpenAuth SDK's failure of a call (see AuthorizeApi).
 */
public class XMAuthericationException extends Exception
{
	public XMAuthericationException(String message)
	{
		super(message);
	}
}

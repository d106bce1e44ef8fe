package com.tencent.tauth;

/**
 * Stand-in for the Tencent (QQ) open SDK's failure of a sign-in (see Tencent).
 */
public class UiError
{
	public final int errorCode;
	public final String errorMessage;

	public UiError(int errorCode, String errorMessage)
	{
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}

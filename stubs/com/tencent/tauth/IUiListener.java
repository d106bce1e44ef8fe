package com.tencent.tauth;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent (QQ) open SDK's listener of a sign-in (the SDK can't be had here; see
 * Tencent).
 */
public interface IUiListener
{
	void onComplete(JSONObject response);

	void onError(UiError error);

	void onCancel();
}

/*
 * Report of type "env" named "default" with no extras. It keeps the context given at construction
 * and reads device model, screen size, SDK version and operators through ConstInfo into its
 * params.
 */
package cn.sybedor.android.log;

import android.content.Context;

import cn.sybedor.android.utils.ConstInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvReport extends AbsReport {

	private final Context context;

	protected EnvReport(Context context, String account) {
		super("env");
		this.context = context;
		setInfo(account, "default");
	}

	@Override
	protected final JSONObject getParams() throws JSONException {
		JSONObject params = new JSONObject();
		params.put("model", ConstInfo.get(context, ConstInfo.ConstKey.DEVICE_MODEL));
		params.put("resolution", ConstInfo.get(context, ConstInfo.ConstKey.SCREEN_SIZE));
		params.put("sysver", ConstInfo.get(context, ConstInfo.ConstKey.SDK_VERSION));
		params.put("operators", ConstInfo.get(context, ConstInfo.ConstKey.OPERATORS));
		return params;
	}
}

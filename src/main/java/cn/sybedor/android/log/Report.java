/*
 * Collects name/value string fields in a private HashMap; adding an existing name replaces the
 * earlier value.
 */
package cn.sybedor.android.log;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Report {
	private final Map<String, String> params = new HashMap<String, String>();
	
	public Report(final String crashType) {
		TextUtils.isEmpty(crashType);
	}
	public final void addField(String name, String value) {
		params.put(name, value);
	}
}

/*
 * Report of type "pref" carrying source, destination and transfer state, plus an optional
 * transmitted size. A positive fixed time replaces the account lookup.
 */
package cn.sybedor.android.log;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefReport extends AbsReport {

	private String from;
	private String to;
	private String transState;
	private long transmittedSize = -1;
	private long fixedTime;
	
	public PrefReport(String account, String name, String from, String to,
			String transState, long fixTime) {
		super("pref");
		setInfo(account, name);
		this.from = from;
		this.to = to;
		this.transState = transState;
		this.fixedTime = fixTime;
	}

	@Override
	public final String loadAccount(Context context, String account){
		// When fixedTime is positive, its decimal string is sent as "uid". Zero or negative falls
		// back to the preferences lookup.
		return fixedTime > 0 
		    ? String.valueOf(fixedTime) 
		            : super.loadAccount(context, account);
	}
	
	public final void setTransmittedSize(long transmittedSize) {
		this.transmittedSize = transmittedSize;
	}

	@Override
	protected final JSONObject getParams() throws JSONException {
		JSONObject params = new JSONObject();
		params.put("from", from);
		params.put("to", to);
		params.put("trans_state", transState);
		// The initial -1 means unset, so transmitted_size appears only after setTransmittedSize is
		// called with zero or more.
		if(transmittedSize >= 0) {
			params.put("transmitted_size", transmittedSize);
		}
		return params;
	}
}

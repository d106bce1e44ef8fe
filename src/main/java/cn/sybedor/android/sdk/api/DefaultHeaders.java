/*
 * Collects a fixed set of kp-* headers describing the app, SDK version, channel, device and
 * current user, built once from the Context in the constructor and handed to every request through
 * setupRequest. The map is keyed by header name, so setUid replaces the kp-uid entry instead of
 * adding a second one. setupRequest does not attach headers itself; it stores a copy in the
 * request parameter ksc.default-headers, plus a U-A header when the client has a user agent.
 */
package cn.sybedor.android.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import cn.sybedor.android.http.RequestConfigurator;
import cn.sybedor.android.utils.ConstInfo;

import java.util.HashMap;
import java.util.HashSet;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpProtocolParams;

public final class DefaultHeaders implements RequestConfigurator {
	private final HashMap<String, Header> headers = new HashMap<String, Header>();
	
	public DefaultHeaders(Context cxt)
	{
		Header h = new BasicHeader("kp-p", "2");
		headers.put(h.getName(), h);
		
		h = new BasicHeader("kp-os", "3");
		headers.put(h.getName(), h);
		
		h = new BasicHeader("kp-v", ConstInfo.getValue(cxt, ConstInfo.ConstKey.APP_VERSION));
		headers.put(h.getName(), h);
		
		h = new BasicHeader("kp-ov", ConstInfo.getValue(cxt, ConstInfo.ConstKey.SDK_VERSION));
		headers.put(h.getName(), h);
		
		h = new BasicHeader("kp-op", "0");
		headers.put(h.getName(), h);
		
		h = new BasicHeader("kp-f", ConstInfo.getValue(cxt, ConstInfo.ConstKey.CHANNEL));
		headers.put(h.getName(), h);
		
		h = new BasicHeader("kp-did", ConstInfo.getValue(cxt, ConstInfo.ConstKey.DEVICE_ID));
		headers.put(h.getName(), h);
		
		h = new BasicHeader("kp-dname", ConstInfo.getValue(cxt, ConstInfo.ConstKey.DEVICE_MODEL));
		headers.put(h.getName(), h);
		
		h = new BasicHeader("kp-appkey", ConstInfo.getValue(cxt, ConstInfo.ConstKey.APP_PACKAGE));
		headers.put(h.getName(), h);
		
		// Starting uid; getUid returns -1 until setUid stores another value.
		h = new BasicHeader("kp-uid", "-1");
		headers.put(h.getName(), h);
	}
	
	public final long getUid()
	{
		String uid = headers.get("kp-uid").getValue();
		// An empty value maps to 0; a non-numeric value makes Long.parseLong throw
		// NumberFormatException.
		return TextUtils.isEmpty(uid) ? 0L : Long.parseLong(uid);
	}
	
	public final void setUid(String uid)
	{
		// Null or empty input is ignored, leaving the previous uid in place.
		if (!TextUtils.isEmpty(uid)) {
			Header h = new BasicHeader("kp-uid", uid);
			headers.put(h.getName(), h);
		}
	}
	
	@Override
	public final void setupRequest(HttpClient client, HttpUriRequest req)
	{
		// Copies the values so adding U-A never changes the shared map.
		HashSet<Header> add = new HashSet<Header>(headers.values());
		String userAgent = HttpProtocolParams.getUserAgent(client.getParams());
		if (!TextUtils.isEmpty(userAgent)) {
			add.add(new BasicHeader("U-A", userAgent));
		}
		
		req.getParams().setParameter("ksc.default-headers", add);
	}
}

/*
 * AbsReport subclass whose protected constructor passes null to AbsReport, so it is created only
 * by subclasses or from this package. getParams builds a new JSONObject on every call, with keys
 * chosen by the TextUtils.equals tests.
 */
package cn.sybedor.android.log;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedMonitorReport extends AbsReport {

    @Override
    protected final JSONObject getParams() throws JSONException {
        JSONObject params = new JSONObject();
        if (!TextUtils.equals(null, "host_speed_report")) {
            params.put("start_time", null);
            params.put("end_time", null);
            params.put("uri", null);
            params.put("client_ip", null);
        }
        if (TextUtils.equals(null, "upload_speed_report")) {
            params.put("size", null);
            params.put("speed", null);
            params.put("upload_count", null);
            params.put("download_count", null);
        } else if (TextUtils.equals(null, "download_speed_report")) {
            params.put("size", null);
            params.put("speed", null);
            params.put("upload_count", null);
            params.put("download_count", null);
        }
        return params;
    }

    protected SpeedMonitorReport() {
        super(null);
    }

}

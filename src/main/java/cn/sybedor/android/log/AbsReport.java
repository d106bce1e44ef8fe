/*
 * Base for JSON report records. A subclass passes a type to the constructor, which stamps the
 * creation time in seconds, then calls setInfo to set the account, name and joined extras.
 * getBasicData builds a flat JSON object of app, device, account, channel, time and network
 * fields. It nests the subclass's getParams result under "params", with the extras added there.
 * The static flags are fixed constants that ReportFactory.addReport checks before sending.
 */
package cn.sybedor.android.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.sybedor.android.utils.ConstInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsReport {

    public static boolean isOfflineEnabled() {
        return false;
    }

    public static boolean isSaveEnabled() {
        return true;
    }

    public static boolean isUploadEnabled() {
        return false;
    }

    public final String type;

    /**
     * Reads the value stored under the account string in the multi-process "ksc_account"
     * preferences; it is null when nothing is stored there.
     */
    public String loadAccount(Context context, String account){
        return context.getSharedPreferences("ksc_account", Context.MODE_MULTI_PROCESS)
        .getString(account, null);
    }

    private String name;
    private String account;
    private String extra;
    private long timestamp;

    protected AbsReport(String type) {
        this.type = type;
        // Seconds since the epoch, fixed at construction, so "t" reflects when the report was
        // created, not when it was serialized.
        this.timestamp = System.currentTimeMillis()/1000;
    }

    abstract protected JSONObject getParams() throws JSONException;

    protected final void setInfo(String account, String name, String... extras) {
        this.account = account;
        this.name = name;
        // Null or empty extras clear the field, and putOpt later omits "extra". Otherwise the
        // values are joined with ", ", so ("a", "b", "c") becomes "a, b, c".
        if (extras == null || extras.length <= 0) {
            this.extra = null;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(extras[0]);
            for (int i = 1; i < extras.length; i++) {
                sb.append(", ").append(extras[i]);
            }
            this.extra = sb.toString();
        }
    }

    public final String getAccount() {
        return account;
    }

    public final String getName() {
        return name;
    }

    protected final JSONObject getBasicData(Context context) throws JSONException {
        return buildBasicData(context);
    }

    /**
     * A JSONException from any put or from getParams is logged and swallowed, so the caller gets
     * the fields added before the failure instead of an exception.
     */
    private JSONObject buildBasicData(Context context) {
        JSONObject data = new JSONObject();
        try {
        	int source = 2;
            data.put("source", source);
            data.put("appver", ConstInfo.get(context, ConstInfo.ConstKey.APP_VERSION));
            data.put("type", type);
            data.put("name", name);
            data.put("deviceid", ConstInfo.get(context, ConstInfo.ConstKey.DEVICE_ID));

            String uid = loadAccount(context, account);
            // A missing stored uid is sent as "-1", and a null account as an empty string.
            data.putOpt("uid", (uid == null ? "-1" : uid));
            data.put("account", (account == null ? "" : account));

            String channel = ConstInfo.get(context, ConstInfo.ConstKey.CHANNEL);
            data.put("channel", (channel == null ? "" : channel));
            data.put("t", timestamp);

            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity == null ? null : connectivity
                    .getActiveNetworkInfo();
            // With no active network the value stays "none". An empty subtype name falls back to
            // the type name. Otherwise type 0 keeps the subtype alone, and other types join type
            // and subtype with '_', so type name WIFI with subtype X gives WIFI_X.
            String net = "none";
            if (networkInfo != null) {
                String name = networkInfo.getTypeName();
                int type = networkInfo.getType();
                net = networkInfo.getSubtypeName();
                if (!TextUtils.isEmpty(net)) {
                    net = (type == 0 ? net : (name + '_' + net));
                } else {
                    net = name;
                }
            }
            data.put("net", net);

            data.put("package", ConstInfo.get(context, ConstInfo.ConstKey.APP_PACKAGE));

            // getParams runs after all base fields, and the extras go inside its object rather
            // than at the top level.
            JSONObject params = getParams();
            params.putOpt("extra", extra);
            data.put("params", params);
        } catch (JSONException e) {
            android.util.Log.e("AbsReport", "generate basic data failed", e);
        }

        return data;
    }
}

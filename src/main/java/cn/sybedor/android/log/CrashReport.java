/*
 * Report with a null type. Its static block runs once when the class loads and sets a system
 * property naming a temporary crash log file on external storage. Its params hold only a null
 * crash_info.
 */
package cn.sybedor.android.log;

import android.os.Environment;

import cn.sybedor.android.utils.SystemProperties;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReport extends AbsReport{

    static{
        SystemProperties.set("ksc.app.log.crash.tmp", Environment.getExternalStorageDirectory() + "/.ksc_crash_log.tmp");
    }

    protected CrashReport(){
        super(null);
    }

    @Override
    protected final JSONObject getParams() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("crash_info", null);
        return params;
    }
}

/*
 * Wraps three string fields, sign, callback and stub, read from a map or from JSON text, and
 * writes them back out as JSON. Instances come from PARSER, which turns a NullPointerException
 * thrown during construction into DataFormatException, or from createFromJson, which first parses
 * the text with JsonUtils. toString reuses createJsonObject. The nested Stub does the same for
 * four fields read through asStringOrThrow.
 */
package cn.sybedor.android.sdk.model.kcloud;

import android.util.Log;

import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;
import cn.sybedor.android.utils.JsonUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.zip.DataFormatException;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactPortraitStub extends AbsKscData {
    private static final String LOG_TAG = "SimpleContacts";
    public String sign;
    public String callback;
    public String stub;
    public static final IKscData.Parser<ContactPortraitStub> PARSER =
            new IKscData.Parser<ContactPortraitStub>() {

        @Override
        public final ContactPortraitStub parserMap(Map<String, Object> map,
                String... params) throws DataFormatException {
            // Only a NullPointerException is converted; any other runtime exception from the
            // constructor passes through unchanged.
            try {
                ContactPortraitStub result = new ContactPortraitStub(map);
                return result;
            } catch (NullPointerException npe) {
                throw new DataFormatException("Some required param is null");
            }
        }
    };

    ContactPortraitStub(Map<String, Object> map) {
        sign = asString(map, "sign");
        callback = asString(map, "callback");
        stub = asString(map, "stub");
    }

    public static ContactPortraitStub createFromJson(String str)
            throws IOException, JSONException {
        // The cast is unchecked: if JsonUtils.parse returns something other than a Map, a
        // ClassCastException follows. Unlike PARSER, a NullPointerException here is not wrapped.
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) JsonUtils
                .parse(new StringReader(str));
        return new ContactPortraitStub(map);
    }

    public JSONObject createJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key, so null fields are left out of the
        // output rather than written as null.
        json.put("sign", sign);
        json.put("callback", callback);
        json.put("stub", stub);
        return json;
    }

    public String toString() {
        JSONObject json = new JSONObject();
        // Starts from an empty object, so a JSONException still yields "{}" after being logged.
        try {
            json = createJsonObject();
        } catch (JSONException je) {
            Log.e(LOG_TAG, "Unknow exception on SimpleContacts::toString()", je);
        }
        return json.toString();
    }

    public static class Stub {
        public String userId;
        public String serverId;
        public String sha1;
        public String time;

        /**
         * The constructor is package-private, so Stub instances are built only within this
         * package; fields are read in the order shown.
         */
        Stub(Map<String, Object> map) {
            userId = asStringOrThrow(map, "userId");
            serverId = asStringOrThrow(map, "serverId");
            sha1 = asStringOrThrow(map, "sha1");
            time = asStringOrThrow(map, "time");
        }
        public JSONObject createJsonObject()
                throws JSONException {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("serverId", serverId);
            json.put("sha1", sha1);
            json.put("time", time);
            return json;
        }

        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json = createJsonObject();
            } catch (JSONException je) {
                Log.e(LOG_TAG, "Unknow exception on SimpleContacts::toString()", je);
            }
            return json.toString();
        }
    }
}

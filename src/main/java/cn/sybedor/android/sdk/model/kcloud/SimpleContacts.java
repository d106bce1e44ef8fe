/*
 * Holds a list of SimpleContact entries, each a serverId and version pair with a deleted flag,
 * which is read from a parsed map or JSON text and written back as a "simpleContacts" array.
 * Parsing requires the "simpleContacts" list, and each entry requires a serverId and a version,
 * both read with asStringOrThrow. Only serverId and version are written out; the deleted flag and
 * lastest_version are not.
 */
package cn.sybedor.android.sdk.model.kcloud;

import android.util.Log;

import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;
import cn.sybedor.android.utils.JsonUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步请求通讯录删除需要的简单接口,发送到服务器的此对象的属性都不能为 null，否则会引起程序崩溃.
 * */
public class SimpleContacts extends AbsKscData {

	public static final IKscData.Parser<SimpleContacts> PARSER = new SimpleContactsParser();

	private static final String LOG_TAG = "SimpleContacts";

	public ArrayList<SimpleContact> simpleContacts = null;
	/** 发送时不需要设置此值 */
	public String lastest_version;

	SimpleContacts(Map<String, Object> gSon) {
		// Read with asString, unlike the per-entry fields, which use asStringOrThrow.
		lastest_version = asString(gSon, IContactDataDef.LATEST_VERSION);
		this.simpleContacts = new ArrayList<SimpleContact>();

		@SuppressWarnings("unchecked")
		List<Map<String, Object>> simpleContactList = (List<Map<String, Object>>) gSon
				.get("simpleContacts");

		// A missing "simpleContacts" key makes this throw NullPointerException, which
		// SimpleContactsParser turns into DataFormatException.
		Iterator<Map<String, Object>> lItr = simpleContactList.iterator();
		while (lItr.hasNext()) {
			SimpleContact s = new SimpleContact(lItr.next());
			simpleContacts.add(s);
		}
	}

	public SimpleContacts(ArrayList<SimpleContact> simpleContacts) {
		super();
		// Stores the caller's list itself, so later changes to that list show up here.
		this.simpleContacts = simpleContacts;
	}

	/**
	 * Unlike ServerContact.createFromJson, parse and construction errors are passed on to the
	 * caller instead of being turned into null.
	 */
	public static SimpleContacts createFromJson(String jsonStr) throws IOException,
			JSONException {
		Reader jsonStream = new StringReader(jsonStr);
		@SuppressWarnings("unchecked")
		Map<String, Object> jsonMap = (Map<String, Object>) JsonUtils
				.parse(jsonStream);
		return new SimpleContacts(jsonMap);
	}

	public JSONObject createJsonObject() throws JSONException {
		JSONObject json = new JSONObject();
		JSONArray simpleContactsArr = new JSONArray();

		for (SimpleContact s : simpleContacts) {
			simpleContactsArr.put(s.createJsonObject());
		}
		// Holds only the entries; lastest_version is not written.
		json.put("simpleContacts", simpleContactsArr);
		return json;
	}

	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json = this.createJsonObject();
		} catch (JSONException e) {
			Log.e(LOG_TAG,
					"Unknow exception on SimpleContacts::toString()", e); 
		}
		return json.toString();
	}

	/**
	 * 发送到服务器需要serverId与version都不为空
	 * 
	 * */
	public static class SimpleContact {
		public boolean deleted = false;
		public String serverId;
		public String version;

		/**
		 * deleted defaults to false when absent, while serverId and version go through
		 * asStringOrThrow.
		 */
		SimpleContact(Map<String, Object> gSon) {
			deleted = asBoolean(gSon.get("deleted"), false);
			serverId = asStringOrThrow(gSon, "serverId");
			version = asStringOrThrow(gSon, "version");
		}

		/**
		 * The deleted flag is not included in the output.
		 */
		public JSONObject createJsonObject() throws JSONException {
			JSONObject json = new JSONObject();
			json.put("serverId", serverId);
			json.put("version", version);
			return json;
		}

		public String toString() {
			JSONObject json = new JSONObject();
			try {
				json = this.createJsonObject();
			} catch (JSONException e) {
				Log.e(LOG_TAG,
						"Unknow exception on SimpleContacts::toString()",
						e);
			}
			return json.toString();
		}

	}
}

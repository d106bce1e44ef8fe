/*
 * Collects ServerContact records into one batch, either built from the "contacts" list that
 * ServerContactsParser reads or filled through addContact. createJsonObject splits the batch into
 * "update", "add" and "delete" arrays: a deleted contact becomes an object holding only its
 * serverId, a contact with no serverId is added, and the rest are updated. deleteCount counts the
 * deleted contacts passed to addContact.
 */
package cn.sybedor.android.sdk.model.kcloud;

import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 从服务器获取的通讯录指令集 */
public class ServerContacts extends AbsKscData implements IContactDataDef {

	public static final IKscData.Parser<ServerContacts> PARSER = new ServerContactsParser();

	private static final String LOG_TAG = "ServerContacts";

	private ArrayList<ServerContact> contacts = null;

	public String currentVersion;
	public String latestVersion;

	/** 删除节点的数目 */
	private int deleteCount = 0;

	/**
	 * Contacts built here are not counted in deleteCount; only addContact updates it.
	 */
	ServerContacts(List<Map<String, Object>> gSon) {
		this.contacts = new ArrayList<ServerContact>();

		Iterator<Map<String, Object>> iter = gSon.iterator();
		while (iter.hasNext()) {
			contacts.add(new ServerContact(iter.next()));
		}
	}

	public ServerContacts() {
		this.contacts = new ArrayList<ServerContact>();
		this.deleteCount = 0;
	}

	public void addContact(ServerContact contact) {
		contacts.add(contact);
		deleteCount += contact.deleted ? 1 : 0;
	}
	/**
	 * 将指令集序列化 *
	 * @throws JSONException
	 */
	public JSONObject createJsonObject() throws JSONException {
		JSONObject jsonOjb = new JSONObject();
		JSONArray updateOjb = new JSONArray();
		JSONArray addOjb = new JSONArray();
		JSONArray delObj = new JSONArray();
		for (ServerContact contact : contacts) {
			if (contact.deleted) {
				JSONObject deletObj = new JSONObject();
				deletObj.put("serverId", contact.serverId);
				delObj.put(deletObj);
			} else {
				// An empty serverId marks a contact the server has not seen yet, so it goes under
				// "add".
				if (TextUtils.isEmpty(contact.serverId)) {
					addOjb.put(contact.createJsonObject());
				} else
					updateOjb.put(contact.createJsonObject());
			}
		}
		jsonOjb.put("update", updateOjb);
		jsonOjb.put("add", addOjb);
		jsonOjb.put("delete", delObj);
		return jsonOjb;
	}

	public int deleteCount() {
		return deleteCount;
	}

	public ArrayList<ServerContact> getContacts() {
		return contacts;
	}
	public int size() {
		return contacts.size();
	}
	public String toString() {
		// If serialization throws, "{}" is returned.
		JSONObject json = new JSONObject();
		try {
			json = createJsonObject();
		} catch (JSONException e) {
			Log.e(LOG_TAG,
					"Unknow exception on ServerContacts::toString()", e);
		}
		return json.toString();
	}
}

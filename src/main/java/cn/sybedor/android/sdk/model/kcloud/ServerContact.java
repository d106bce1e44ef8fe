/*
 * Holds one address-book contact as exchanged with the server: header fields plus data items
 * grouped by mime type in two maps, one for server data and one for local data. The map
 * constructor or createFromJson fills the server map from the detail, androidData and commonData
 * nodes, and appendLocalContactData fills the local map. mergeContact then rewrites the server map
 * from the local one and reports whether anything changed, counting a joinId change made through
 * setJoinId. createJsonObject writes the server map back out as the three nodes. Most getters and
 * setters read or edit the first item of one mime type.
 */
package cn.sybedor.android.sdk.model.kcloud;

import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.utils.JsonUtils;

import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 从服务器下载下来的通讯录数据结构 */
public class ServerContact extends AbsKscData implements IContactDataDef,
		Serializable {
	private static final long serialVersionUID = -7457557559608374417L;

	private static final String LOG_TAG = "ServerContact";

	/** 服务器端唯一id(相对联系人) */
	public String serverId;
	/** 本地数据库id(镜像id) */
	public String sourceId;
	public String recordId;
	/** 服务器版本号 */
	public int version;
	public String opVersion;
	/** 删除标志; */
	public boolean deleted;
	/**
	 * Kept private so that every change goes through setJoinId, which records it in joinChanged
	 * for mergeContact to report.
	 */
	private String joinId;
	/** 记录的创建时间,此项不做上传 */
	public long createTime;

	/** 联系人每项数据 */
	private HashMap<String, ArrayList<ContactData>> mDatas;

	/** 用来临时记录本地记录的map */
	private HashMap<String, ArrayList<ContactData>> mLocalDatas;

	/** 外部传递过来的参数joinId是否被改变. */
	private boolean joinChanged = false;

	/**
	 * Mime types that appendContactData refuses to hold more than one item for when optType is
	 * true. Both constructors add its two entries, and adding them again leaves the HashSet
	 * unchanged; it is static, so all instances share it.
	 */
	static final HashSet<String> SINGLEITEM_MIMETYEP_SET = new HashSet<String>();

	/**
	 * Both maps start null and are created on first use by appendContactData or the account
	 * setters.
	 */
	public ServerContact() {
		SINGLEITEM_MIMETYEP_SET.add("structured_name");
		SINGLEITEM_MIMETYEP_SET.add("photo");
		this.mDatas = null;
		this.mLocalDatas = null;
		this.joinChanged = false;
	}

	/**
	 * Missing header keys fall back to defaults: version -1, createTime 0, deleted false. Data
	 * items are appended with optType false, so the single-item check is skipped while parsing.
	 */
	public ServerContact(Map<String, Object> gSon) {
		SINGLEITEM_MIMETYEP_SET.add("structured_name");
		SINGLEITEM_MIMETYEP_SET.add("photo");
		this.mDatas = null;
		this.mLocalDatas = null;
		this.joinChanged = false;

		this.sourceId = asString(gSon, "sourceId");
		this.serverId = asString(gSon, "serverId");
		this.version = asNumber(gSon.get("version"), -1).intValue();
		this.opVersion = asString(gSon, "opVersion");
		this.joinId = asString(gSon, "joinId");
		this.deleted = asBoolean(gSon.get("deleted"), false);
		this.recordId = asString(gSon, "recordId");
		this.createTime = asNumber(gSon.get("createTime"), 0).longValue();

		// 扫描 detail节点
		Object detailNode = gSon.get("detail");
		if (detailNode != null && (detailNode instanceof Map)) {
			Map<?, ?> nodeMap = (Map<?, ?>) detailNode;
			for (Object key : nodeMap.keySet()) {
				// Each entry under the node must itself be a map keyed by mime type; its "data"
				// value is either a list, giving several items, or one map, giving a single item.
				Object dataNode = ((Map<?, ?>) nodeMap.get(key)).get("data");
				if (dataNode instanceof List<?>) {
					List<?> dataList = (List<?>) dataNode;
					Iterator<?> iter = dataList.iterator();
					while (iter.hasNext()) {
						appendContactData(new ContactData((String) key,
								(Map) iter.next()), false, false);
					}
				} else if (dataNode instanceof Map<?, ?>) {
					appendContactData(
							new ContactData((String) key, (Map) dataNode),
							false, false);
				}
			}
		}

		// 扫描 androidData节点
		Object androidDataNode = gSon.get("androidData");
		// Parsed exactly like the detail node. Items from all three nodes land in the same server
		// map keyed by mime type, so the node an item came from is not kept.
		if (androidDataNode != null && (androidDataNode instanceof Map)) {
			Map<?, ?> nodeMap = (Map<?, ?>) androidDataNode;
			for (Object key : nodeMap.keySet()) {
				Object dataNode = ((Map<?, ?>) nodeMap.get(key)).get("data");
				if (dataNode instanceof List<?>) {
					List<?> dataList = (List<?>) dataNode;
					Iterator<?> iter = dataList.iterator();
					while (iter.hasNext()) {
						appendContactData(new ContactData((String) key,
								(Map) iter.next()), false, false);
					}
				} else if (dataNode instanceof Map<?, ?>) {
					appendContactData(
							new ContactData((String) key, (Map) dataNode),
							false, false);
				}
			}
		}

		// 扫描 commonData节点
		Object commonDataNode = gSon.get("commonData");
		// Same handling as the two nodes above.
		if (commonDataNode != null && (commonDataNode instanceof Map)) {
			Map<?, ?> nodeMap = (Map<?, ?>) commonDataNode;
			for (Object key : nodeMap.keySet()) {
				Object dataNode = ((Map<?, ?>) nodeMap.get(key)).get("data");
				if (dataNode instanceof List<?>) {
					List<?> dataList = (List<?>) dataNode;
					Iterator<?> iter = dataList.iterator();
					while (iter.hasNext()) {
						appendContactData(new ContactData((String) key,
								(Map) iter.next()), false, false);
					}
				} else if (dataNode instanceof Map<?, ?>) {
					appendContactData(
							new ContactData((String) key, (Map) dataNode),
							false, false);
				}
			}
		}
	}

	/**
	 * This overload always targets the server map.
	 */
	private void appendContactData(ContactData data, boolean optType) {
		appendContactData(data, false, optType);
	}

	/**
	 * Adds to the server map, or to the local map when isLocal is true, creating the map and the
	 * per-type list on first use. With optType true, a second structured_name or photo item throws
	 * IllegalArgumentException before it is added, so the map is left as it was.
	 */
	private void appendContactData(ContactData data, boolean isLocal,
			boolean optType) {
		HashMap<String, ArrayList<ContactData>> datasTarget = null;
		if (isLocal) {
			if (mLocalDatas == null)
				mLocalDatas = new HashMap<String, ArrayList<ContactData>>();
			datasTarget = mLocalDatas;
		} else {
			if (mDatas == null)
				mDatas = new HashMap<String, ArrayList<ContactData>>();
			datasTarget = mDatas;
		}
		ArrayList<ContactData> dataList = datasTarget.get(data.getMimeType());
		if (dataList == null) {
			dataList = new ArrayList<ContactData>();
			datasTarget.put(data.getMimeType(), dataList);
		}
		if (optType && SINGLEITEM_MIMETYEP_SET.contains(data.getMimeType())
				&& dataList != null && dataList.size() > 0) {
			throw new IllegalArgumentException(String.format(
					"\"%s\" is a single mimetype", data.getMimeType()));
		}
		dataList.add(data);
	}

	/**
	 * Any Exception from parsing, the cast or the constructor is logged, and null is returned
	 * instead of being thrown.
	 */
	public static ServerContact createFromJson(String value) {
		try {
			Reader jsonStream = new StringReader(value);
			@SuppressWarnings("unchecked")
			Map<String, Object> jsonMap = (Map<String, Object>) JsonUtils
					.parse(jsonStream);
			return new ServerContact(jsonMap);
		} catch (Exception e) {
			Log.e(LOG_TAG,
					"Unknow exception on ServerContact::createFromJson(String jsonStr)",
					e);
			return null;
		}
	}

	/**
	 * Reads a column from the first item of the type, or returns null when the type has no items.
	 * It dereferences mDatas directly, so callers check it for null first, as getDisplayName does.
	 */
	private String getDataValue(String mimeType, String columnName) {
		ArrayList<ContactData> list = mDatas.get(mimeType);
		ContactData data = null;
		if (list != null && list.size() > 0) {
			data = list.get(0);
		}
		return (data == null ? null : data.getValue(columnName));
	}

	/**
	 * Public entry point for server data; it applies the single-item check.
	 */
	public void appendContactData(ContactData data) {
		appendContactData(data, false, true);
	}

	public void appendLocalContactData(ContactData data) {
		appendLocalContactData(data, true);
	}

	/**
	 * With isFilter true, only items whose isValid() is true are kept; with false, every item is
	 * kept. Local items never go through the single-item check.
	 */
	public void appendLocalContactData(ContactData data, boolean isFilter) {
		if (isFilter && data.isValid() || !isFilter) {
			appendContactData(data, true, false);
		}
	}

	/**
	 * 将此联系人转化为 json对象
	 * 
	 * @throws JSONException
	 */
	public JSONObject createJsonObject() throws JSONException {
		JSONObject jsonOjb = new JSONObject();
		// 删除的联系人只需要 serverId
		if (deleted) {
			jsonOjb.put("serverId", serverId);
		} else {
			jsonOjb.put("sourceId", sourceId);
			// An empty serverId is omitted, so a contact not yet on the server is sent without
			// one.
			if (!TextUtils.isEmpty(serverId))
				jsonOjb.put("serverId", serverId);
			jsonOjb.put("version", version);
			jsonOjb.put("opVersion", opVersion);
			jsonOjb.put("joinId", joinId);
			jsonOjb.put("recordId", recordId);

			// 以下为数据节点
			JSONObject detailObj = new JSONObject();
			JSONObject androidDataObj = new JSONObject();
			JSONObject commonDataObj = new JSONObject();
			// A contact with no data items writes empty data nodes.
			Set<String> mimeTypeKeys = mDatas != null ? mDatas.keySet()
					: new HashSet<String>();
			// When mDatas is null the empty set makes this loop a no-op, so mDatas is never
			// dereferenced in that case.
			for (String mimeType : mimeTypeKeys) {
				ArrayList<ContactData> list = mDatas.get(mimeType);
				if (list == null || list.size() == 0)
					continue;
				JSONObject dataObj = null;
				// Types in ContactData's single set send only their first item, and only when it
				// is valid; other types send every item that is both non-empty and valid.
				if (ContactData.SINGLE_MIME_TYPE_SET.contains(mimeType)) {
					if (list.get(0).isValid()) {
						dataObj = new JSONObject();
						dataObj.put("data", list.get(0).createJsonObject());
					}
				} else {
					// 这里是一个 ArrayList
					JSONArray dataValues = new JSONArray();
					for (ContactData data : list) {
						if (!data.isEmpty() && data.isValid())
							dataValues.put(data.createJsonObject());
					}
					// A type whose items were all filtered out is left out of the nodes.
					if (dataValues.length() > 0) {
						dataObj = new JSONObject();
						dataObj.put("data", dataValues);
					}
				}
				// A type is written into each node whose ContactData set contains it, so it can
				// appear in several nodes or in none.
				if (dataObj != null) {
					if (ContactData.ANDROID_DATA_MIME_TYPE_SET
							.contains(mimeType))
						androidDataObj.put(mimeType, dataObj);
					if (ContactData.COMMON_DATA_MIME_TYPE_SET.contains(mimeType))
						commonDataObj.put(mimeType, dataObj);
					if (ContactData.PHONE_DATA_MIME_TYPE_SET.contains(mimeType))
						detailObj.put(mimeType, dataObj);
				}
			}

			// All three nodes are written even when they are empty.
			jsonOjb.put("detail", detailObj);
			jsonOjb.put("androidData", androidDataObj);
			jsonOjb.put("commonData", commonDataObj);
		}
		return jsonOjb;
	}

	/**
	 * 帐户名称
	 */
	public String getAccountName() {
		if (mDatas == null)
			return null;
		ArrayList<ContactData> list = mDatas.get("account");

		String tmp = null;
		if (list != null && list.size() > 0) {
			ContactData data = list.get(0);
			tmp = data.getValue("account_name");
		}
		return tmp;
	}

	/**
	 * 帐户来源id
	 */
	public String getAccountSourceId() {
		if (mDatas == null)
			return null;
		// The source id comes from the first "sync" item, while name, type and data set come from
		// "account".
		ArrayList<ContactData> list = mDatas.get("sync");

		String tmp = null;
		if (list != null && list.size() > 0) {
			ContactData data = list.get(0);
			tmp = data.getValue("source_id");
		}
		return tmp;
	}

	/**
	 * 帐户类型(与accountName组合构成帐户唯一标识)
	 */
	public String getAccountType() {
		if (mDatas == null)
			return null;

		ArrayList<ContactData> list = mDatas.get("account");
		String tmp = null;
		if (list != null && list.size() > 0) {
			ContactData data = list.get(0);
			tmp = data.getValue("account_type");
		}
		return tmp;
	}

	/**
	 * 获取 mimeType对应的所有数据字段
	 * 
	 * @param mimeType
	 */
	public ArrayList<ContactData> getContactData(String mimeType) {
		if (mDatas == null)
			return null;
		// Returns the map's own list, so changes made by the caller change this contact.
		return mDatas.get(mimeType);
	}

	/**
	 * 同步组
	 */

	public String getDataSet() {
		if (mDatas == null)
			return null;
		ArrayList<ContactData> list = mDatas.get("account");

		String tmp = null;
		if (list != null && list.size() > 0) {
			ContactData data = list.get(0);
			tmp = data.getValue("data_set");
		}
		return tmp;
	}

	/**
	 * Returns the live server map itself.
	 */
	public HashMap<String, ArrayList<ContactData>> getDatas() {
		return mDatas;
	}

	/**
	 * 返回显示名称
	 */
	public String getDisplayName() {
		String tmp = null;
		String subTmp = null;
		StringBuilder sb = null;

		if (mDatas == null)
			return null;

		// Fallback chain: structured name, then nickname, then organization, then email, then
		// phone number. The first one that is non-empty wins.
		tmp = getDataValue("structured_name", "display_name");
		if (TextUtils.isEmpty(tmp)) {
			tmp = getDataValue("nickname", "name");
		}
		if (TextUtils.isEmpty(tmp)) {
			sb = new StringBuilder();
			tmp = getDataValue("organization", "title");
			subTmp = getDataValue("organization", "company");
			if (!TextUtils.isEmpty(subTmp))
				sb.append(subTmp);

			if (!TextUtils.isEmpty(tmp)) {
				if (sb.length() > 0)
					sb.append(" - ");
				sb.append(tmp);
			}
			// Example: company "C" and title "T" give "C - T"; only title "T" gives "T"; neither
			// gives null, so the email fallback runs.
			tmp = (sb.length() > 0) ? sb.toString() : null;
		}

		if (TextUtils.isEmpty(tmp)) {
			tmp = getDataValue("email", "address");
		}

		if (TextUtils.isEmpty(tmp)) {
			tmp = getDataValue("phone", "number");
		}

		return tmp;
	}

	/**
	 * @return the joinId
	 */
	public String getJoinId() {
		return joinId;
	}

	/**
	 * 获取本地镜像库中的数据
	 */
	public HashMap<String, ArrayList<ContactData>> getLocalDatas() {
		return mLocalDatas;
	}

	/**
	 * 返回全部的 mimeTypes
	 */
	public String[] getMimeTypeArray() {
		if (mDatas == null)
			return null;
		Set<String> set = mDatas.keySet();
		// The order follows HashMap iteration, which is unspecified.
		return set.toArray(new String[set.size()]);
	}

	/**
	 * 返回头像sha1
	 */
	public String getPhotoSha1() {
		if (mDatas == null)
			return null;
		ArrayList<ContactData> list = mDatas.get("photo");

		String tmp = null;
		if (list != null && list.size() > 0) {
			ContactData data = list.get(0);
			tmp = data.getValue("sha1");
		}
		return tmp;
	}

	/**
	 * 返回头像在服务器上的URL
	 */
	public String getPhotoUrl() {
		if (mDatas == null)
			return null;
		ArrayList<ContactData> list = mDatas.get("photo");

		String tmp = null;
		if (list != null && list.size() > 0) {
			ContactData data = list.get(0);
			tmp = data.getValue("url");
		}
		return tmp;
	}

	/**
	 * 返回默认的记录值
	 * 
	 * @param mimeTypeName
	 *            dataMimeType名称
	 * @param cloumName
	 *            字段名称
	 * **/

	public String getPrimaryValue(String mimeTypeName, String cloumName) {
		// Prefers the first item whose primary field is 1; when none is, the first item's value is
		// used, and a type with no items gives null.
		if (mDatas == null)
			return null;
		ArrayList<ContactData> list = mDatas.get(mimeTypeName);
		String ret = null;
		if (list != null && list.size() > 0) {
			ret = list.get(0).getValue(cloumName);
			for (int i = 0; i < list.size(); i++) {
				ContactData contactData = list.get(i);
				if (contactData.primary == 1) {
					ret = contactData.getValue(cloumName);
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * 返回电话|邮箱|职位
	 */
	public String getSummaryInfo() {
		String phone = getPrimaryValue("phone", "number");
		String email = getPrimaryValue("email", "address");
		String organization = getPrimaryValue("organization", "title");
		// Missing values become empty strings, so a contact with none of the three gives "||".
		return String.format("%s|%s|%s", (phone == null ? "" : phone),
				(email == null ? "" : email),
				(organization == null ? "" : organization));
	}

	/**
	 * 对已存在的 mLocalDatas与mDatas数据进行合并,以本地的数据为准. 返回数据是否有改变
	 */
	public boolean mergeContact() {
		// Without local data there is nothing to merge, so false is returned.
		if (mLocalDatas == null)
			return false;
		String[] mimeTypes = null;
		if (mDatas == null) { // 基本相当于一个新的联系人写入到手机中
			// The local map itself becomes the server map (the same object, not a copy), and true
			// is returned; joinChanged is not consulted on this path.
			mDatas = mLocalDatas;
			return mDatas != null;
		} else {

			Set<String> mimeTypeSet = mLocalDatas.keySet();
			mimeTypes = mimeTypeSet.toArray(new String[] {});

			// 是否有改变,通讯录是否更新
			boolean changed = false;
			// 当服务器数据里的数据在本地中不存在时,为保证数据一致.会进行删除操作,下列数据不删除.
			String[] remoteMineType = mDatas.keySet().toArray(new String[] {});
			// First pass: drop server types that are absent locally, except photo, and except
			// sip_address or identity when ContactsContractCompat reports them unsupported. It
			// loops over a copy of the keys, so mDatas.remove inside the loop is allowed.
			for (int i = 0; i < remoteMineType.length; i++) {
				String cur = remoteMineType[i];
				if (!mLocalDatas.containsKey(cur)) {
					// 系统不支持 sip_address时不删除
					if (!ContactsContractCompat.SipAddress.isSupport()
							&& TextUtils.equals(cur, "sip_address"))
						continue;
					// 系统不支持 identity时不删除
					if (!ContactsContractCompat.Identity.isSupport()
							&& TextUtils.equals(cur, "identity"))
						continue;
					// photo不删除
					if (TextUtils.equals(cur, "photo"))
						continue;
					mDatas.remove(cur);
					changed = true;
				}
			}
			for (int i = 0; i < mimeTypes.length; i++) {
				String curMimeType = mimeTypes[i]; // 当前mimeType

				// 本地联系人数据
				ArrayList<ContactData> local = mLocalDatas.get(curMimeType);
				// 服务器联系人数据，需要更新到此数据中来
				ArrayList<ContactData> server = mDatas.get(curMimeType);

				// 此处以本地为准
				if (server == null || server.isEmpty()) {
					// The server has nothing for this type, so the local list itself is stored.
					// This counts as a change only when that list has items.
					mDatas.put(curMimeType, local);
					changed |= local != null && !local.isEmpty();
				} else {
					// A sync type with exactly one non-empty local item is merged field by field:
					// each non-null local value that differs overwrites the server's first item.
					// Other local sizes fall through to the positional merge below.
					if (TextUtils.equals(curMimeType, "sync")
							&& local.size() == 1 && !local.get(0).isEmpty()) {
						ContactData localData = local.get(0);
						ContactData serverData = server.get(0);
						if (serverData != null) {
							Set<String> keys = localData.keySet();

							for (String key : keys) {
								if (localData.getValue(key) != null
										&& !TextUtils.equals(serverData
												.getValue(key), localData
												.getValue(key))) {
									changed |= true;
									serverData.putValue(key, localData
											.getValue(key));
								}
							}
						} else {
							mDatas.put(curMimeType, local);
							changed |= true;
						}
					} else if (TextUtils.equals(curMimeType, "account")) {
						// The server's account items are kept as they are and are not counted as a
						// change.
						continue;
					} else {
						// Positional merge over the longer of the two lists, with the local list
						// taking precedence.
						int localSize = local.size();
						int serverSize = server.size();
						int max = Math.max(localSize, serverSize);
						for (int i2 = 0; i2 < max; i2++) {
							if (localSize <= i2) {
								changed |= true;
								// Local has run out, so the server's last item is dropped.
								// Example: local 1, server 3, max 3; i2=1 and i2=2 each remove the
								// last item, leaving 1.
								server.remove(server.size() - 1);
								continue;
							}
							if (serverSize <= i2) {
								changed |= true;
								// The server has run out, so the local item is appended. Example:
								// local 3, server 1; i2=1 and i2=2 append local[1] and local[2].
								server.add(local.get(i2));
								continue;
							}
							// Items are compared by hashCode only; when the hashes differ, the
							// server item is replaced by the local one.
							int serverHash = server.get(i2).hashCode();
							int localHash = local.get(i2).hashCode();
							if (serverHash != localHash) {
								changed |= true;
								server.set(i2, local.get(i2));
								continue;
							}
						}
					}
				}
			}
			// A joinId change counts even when no data changed.
			changed |= joinChanged;
			return changed;
		}
	}

	/**帐户名称	 */
	public void setAccountName(String accountName) {
		// Updates the first account item, or appends a new one. The append goes through the
		// single-item check, but account is not one of the two types the constructors register.
		if (mDatas == null)
			mDatas = new HashMap<String, ArrayList<ContactData>>();
		ArrayList<ContactData> list = mDatas.get("account");

		if (list != null && list.size() > 0) {
			ContactData data = list.get(0);
			data.putValue("account_name", accountName);
		} else {
			ContactData data = new ContactData("account");
			data.putValue("account_name", accountName);
			appendContactData(data);
		}
	}

	/**帐户类型(与accountName组合构成帐户唯一标识)	 */
	public void setAccountType(String accountType) {
		if (mDatas == null)
			mDatas = new HashMap<String, ArrayList<ContactData>>();
		ArrayList<ContactData> list = mDatas.get("account");

		if (list != null && list.size() > 0) {
			ContactData data = list.get(0);
			data.putValue("account_type", accountType);
		} else {
			ContactData data = new ContactData("account");
			data.putValue("account_type", accountType);
			appendContactData(data);
		}
	}

	/**同步组	 */
	public void setDataSet(String dataSet) {
		if (mDatas == null)
			mDatas = new HashMap<String, ArrayList<ContactData>>();
		ArrayList<ContactData> list = mDatas.get("account");

		if (list != null && list.size() > 0) {
			ContactData data = list.get(0);
			data.putValue("data_set", dataSet);
		} else {
			ContactData data = new ContactData("account");
			data.putValue("data_set", dataSet);
			appendContactData(data);
		}
	}

	/**
	 * @param codeId
	 *            the joinId to set
	 */
	public void setJoinId(String codeId) {
		// Only a real change sets the flag; nothing in this class clears it afterwards.
		if (!TextUtils.equals(codeId, joinId)) {
			this.joinChanged = true;
			this.joinId = codeId;
		}
	}

	@Override
	public String toString() {
		// If serialization throws, the empty object stays in place and "{}" is returned.
		JSONObject json = new JSONObject();
		try {
			json = this.createJsonObject();
		} catch (JSONException e) {
			Log
					.e(LOG_TAG,
							"Unknow exception on ServerContact::toString()", e);
		}
		return json.toString();
	}
}

/*
 * Turns a server reply map into a list of deleted-contact records. PARSER takes the list stored
 * under "deleteContacts", and the constructor turns each element map into a DeletedContact holding
 * a server id, a version and a deletion time.
 */
package cn.sybedor.android.sdk.model.kcloud;

import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;

public class DeletedContacts extends AbsKscData {

	public static final IKscData.Parser<DeletedContacts> PARSER = new IKscData.Parser<DeletedContacts>() {

		@SuppressWarnings("unchecked")
		@Override
		public final DeletedContacts parserMap(Map<String, Object> map,
				String... args) throws DataFormatException, KscException {
			// An unchecked cast: a value that isn't a List throws ClassCastException here, while a
			// missing key gives null, which the constructor treats as an empty list.
			List<Map<String, Object>> deleteContacts = (List<Map<String, Object>>) map
					.get("deleteContacts");
			
			return new DeletedContacts(deleteContacts);
		}
	};

	public static class DeletedContact {
		public String serverId;
		public String version;
		public long deleteTime;

		public DeletedContact (Map<String, Object> map) {
			serverId = asStringOrThrow(map, IContactDataDef.SERVER_ID);
			version = asStringOrThrow(map, IContactDataDef.VERSION);
			// The deletion time is read from the createTime key and is 0 when that key is absent.
			deleteTime = asNumber(map.get(IContactDataDef.CREATETIME), 0).longValue();
		}
	}
	
	ArrayList<DeletedContact> deleteContacts;

	DeletedContacts(List<Map<String, Object>> listMap) {
		deleteContacts = new ArrayList<DeletedContacts.DeletedContact>();
		if (listMap == null || listMap.size() == 0) {
			return;
		}
		for (Map<String, Object> contactMap : listMap) {
			DeletedContact contact = new DeletedContact(contactMap);
			deleteContacts.add(contact);
		}
	}

	/**
	 * Returns the internal list itself, which is never null, so changes the caller makes also
	 * change this object.
	 */
	public ArrayList<DeletedContact> getDeleteContacts() {
		return deleteContacts;
	}

}

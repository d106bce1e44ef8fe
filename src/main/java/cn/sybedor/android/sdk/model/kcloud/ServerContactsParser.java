/*
 * Turns a parsed response map into ServerContacts, taking the contact records from the "contacts"
 * list and the two version strings from the same map.
 */
package cn.sybedor.android.sdk.model.kcloud;

import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;

import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;

final class ServerContactsParser implements IKscData.Parser<ServerContacts> {

	public final ServerContacts parserMap(Map<String, Object> gSon,
			String... args) throws DataFormatException, KscException {
		ServerContacts ret = null;
		Object objNodes = gSon.get("contacts");

		// Returns null when "contacts" is missing or is not a list; in that case the version
		// fields are not read.
		if (objNodes instanceof List<?>) {
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> dataNodes = (List<Map<String, Object>>) objNodes;
			ret = new ServerContacts(dataNodes);

			ret.latestVersion = AbsKscData.asString(gSon, IContactDataDef.LATEST_VERSION);
			ret.currentVersion = AbsKscData.asString(gSon, "current_version");
		}
		return ret;
	}

}

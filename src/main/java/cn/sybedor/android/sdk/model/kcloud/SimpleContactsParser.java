/*
 * Builds SimpleContacts from a parsed map and reports missing required data as
 * DataFormatException.
 */
package cn.sybedor.android.sdk.model.kcloud;

import cn.sybedor.android.sdk.model.IKscData;

import java.util.Map;
import java.util.zip.DataFormatException;

final class SimpleContactsParser implements IKscData.Parser<SimpleContacts> {

	public final SimpleContacts parserMap(Map<String, Object> gSon,
			String... args) throws DataFormatException {
		SimpleContacts ret = null;
		try {
			ret = new SimpleContacts(gSon);
		} catch (NullPointerException e) {
			throw new DataFormatException("Some required param is null");
		}
		return ret;
	}

}

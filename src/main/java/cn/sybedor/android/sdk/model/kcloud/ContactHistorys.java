/*
 * Turns a server response that lists contacts under the "contactHistorys" key into ServerContact
 * objects, one per list element, kept in list order in contacts.
 */
package cn.sybedor.android.sdk.model.kcloud;

import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;

public class ContactHistorys extends AbsKscData {
    public static final IKscData.Parser<ContactHistorys> PARSER = new IKscData.Parser<ContactHistorys>() {
        @Override
        public final ContactHistorys parserMap(Map<String, Object> map,
                String... params) throws DataFormatException, KscException {
            // Returns null when the key is missing or not a list. Each element is cast to a map
            // without a check, so the constructor expects every element to be one.
            Object contactsList = map.get("contactHistorys");
            if (contactsList instanceof List<?>) {
                @SuppressWarnings("unchecked")
                final List<Map<String, Object>> jsonList = (List<Map<String, Object>>) contactsList;
                return new ContactHistorys(jsonList);
            }
            return null;
        }
    };

    ArrayList<ServerContact> contacts = new ArrayList<ServerContact>();
    
    ContactHistorys(List<Map<String, Object>> jsonList) {
        for (Map<String, Object> jsonCV : jsonList) {
            ServerContact cv = new ServerContact(jsonCV);
            contacts.add(cv);
        }
    }
}

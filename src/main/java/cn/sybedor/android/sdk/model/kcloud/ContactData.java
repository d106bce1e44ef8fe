/*
 * Holds one contact data row of a single kind (a mime type such as "phone" or "email") as string
 * key/value pairs and turns it into JSON. Static tables map provider column names like "data1" to
 * remote key names for each kind, and MIME_TYPE_KEY_SET_MAP gathers those names into the set of
 * keys each kind accepts. putValue routes every incoming pair: "primary" goes to a field, accepted
 * keys go into values, and all other keys go into unsupportValues, so both constructors and later
 * callers share one routing. createJsonObject, toString, getValue and keySet read both maps, while
 * equals and hashCode look only at values.
 */
package cn.sybedor.android.sdk.model.kcloud;

import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.sdk.model.AbsKscData;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.util.LangUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactData extends AbsKscData implements IContactDataDef,
        Serializable {
    private static final long serialVersionUID = 7665310319512656834L;
    
    private static final String LOG_TAG = "ContactData";

    /**
     * Maps each provider column holding an email detail to its remote key name. Only the values
     * are used, to build the "email" entry of MIME_TYPE_KEY_SET_MAP, so renaming a value changes
     * which incoming keys count as supported. The tables below follow the same pattern.
     */
    private static final HashMap<String, String> EMAIL_KEY_MAP;
    static {
        EMAIL_KEY_MAP = new HashMap<String, String>(4);
        EMAIL_KEY_MAP.put("data1", "address");
        EMAIL_KEY_MAP.put("data2", "type");
        EMAIL_KEY_MAP.put("data3", "label");
        EMAIL_KEY_MAP.put("data4", "display_name");
    }

    private static final HashMap<String, String> EVENT_KEY_MAP;
    static {
        EVENT_KEY_MAP = new HashMap<String, String>(3);
        EVENT_KEY_MAP.put("data1", "start_date");
        EVENT_KEY_MAP.put("data2", "type");
        EVENT_KEY_MAP.put("data3", "label");
    }

    private static final HashMap<String, String> GROUPMEMBERSIP_KEY_MAP;
    static {
        GROUPMEMBERSIP_KEY_MAP = new HashMap<String, String>(1);
        GROUPMEMBERSIP_KEY_MAP.put("data1", "group_name");
    }

    private static final HashMap<String, String> IDENTITY_KEY_MAP;
    static {
        IDENTITY_KEY_MAP = new HashMap<String, String>(2);
        IDENTITY_KEY_MAP.put(ContactsContractCompat.Identity.IDENTITY,
                "identity");
        IDENTITY_KEY_MAP.put(ContactsContractCompat.Identity.NAMESPACE,
                "namespace");
    }

    private static final HashMap<String, String> IM_KEY_MAP;
    static {
        IM_KEY_MAP = new HashMap<String, String>(5);
        IM_KEY_MAP.put("data1", "data");
        IM_KEY_MAP.put("data2", "type");
        IM_KEY_MAP.put("data3", "label");
        IM_KEY_MAP.put("data5", "protocol");
        IM_KEY_MAP.put("data6", "custom_protocol");
    }

    private static final HashMap<String, String> NICKNAME_KEY_MAP;
    static {
        NICKNAME_KEY_MAP = new HashMap<String, String>(3);
        NICKNAME_KEY_MAP.put("data1", "name");
        NICKNAME_KEY_MAP.put("data2", "type");
        NICKNAME_KEY_MAP.put("data3", "label");
    }

    private static final HashMap<String, String> NOTE_KEY_MAP;
    static {
        NOTE_KEY_MAP = new HashMap<String, String>(1);
        NOTE_KEY_MAP.put("data1", "note");
    }

    private static final HashMap<String, String> ORGANIZATION_KEY_MAP;
    static {
        ORGANIZATION_KEY_MAP = new HashMap<String, String>(10);
        ORGANIZATION_KEY_MAP.put("data1", "company");
        ORGANIZATION_KEY_MAP.put("data2", "type");
        ORGANIZATION_KEY_MAP.put("data3", "label");
        ORGANIZATION_KEY_MAP.put("data4", "title");
        ORGANIZATION_KEY_MAP.put("data5", "department");
        ORGANIZATION_KEY_MAP.put("data6", "job_description");
        ORGANIZATION_KEY_MAP.put("data7", "symbol");
        ORGANIZATION_KEY_MAP.put("data8", "phonetic_name");
        ORGANIZATION_KEY_MAP.put("data9", "office_location");
    }

    private static final HashMap<String, String> PHONE_KEY_MAP;
    static {
        PHONE_KEY_MAP = new HashMap<String, String>(3);
        PHONE_KEY_MAP.put("data1", "number");
        PHONE_KEY_MAP.put("data2", "type");
        PHONE_KEY_MAP.put("data3", "label");
    }

    /**
     * Photo accepts only the key "photo". Keys such as "sha1" or "url", which isValid checks for,
     * therefore land in unsupportValues and are found there through getValue's fallback.
     */
    private static final HashSet<String> PHOTO_KEY_SET;
    static {
        PHOTO_KEY_SET = new HashSet<String>(1);
        PHOTO_KEY_SET.add("photo");
    }

    private static final HashMap<String, String> RELATION_KEY_MAP;
    static {
        RELATION_KEY_MAP = new HashMap<String, String>(3);
        RELATION_KEY_MAP.put("data1", "name");
        RELATION_KEY_MAP.put("data2", "type");
        RELATION_KEY_MAP.put("data3", "label");
    }

    private static final HashMap<String, String> SIPADDRESS_KEY_MAP;
    static {
        SIPADDRESS_KEY_MAP = new HashMap<String, String>(3);
        SIPADDRESS_KEY_MAP.put(ContactsContractCompat.SipAddress.SIP_ADDRESS,
                "sip_address");
        SIPADDRESS_KEY_MAP.put(ContactsContractCompat.SipAddress.TYPE, "type");
        SIPADDRESS_KEY_MAP
                .put(ContactsContractCompat.SipAddress.LABEL, "label");
    }

    private static final HashMap<String, String> STRUCTUREDNAME_KEY_MAP;
    static {
        STRUCTUREDNAME_KEY_MAP = new HashMap<String, String>(9);
        STRUCTUREDNAME_KEY_MAP.put("data1", "display_name");
        STRUCTUREDNAME_KEY_MAP.put("data2", "given_name");
        STRUCTUREDNAME_KEY_MAP.put("data3", "family_name");
        STRUCTUREDNAME_KEY_MAP.put("data4", "prefix");
        STRUCTUREDNAME_KEY_MAP.put("data5", "middle_name");
        STRUCTUREDNAME_KEY_MAP.put("data6", "suffix");
        STRUCTUREDNAME_KEY_MAP.put("data7", "phonetic_given_name");
        STRUCTUREDNAME_KEY_MAP.put("data8", "phonetic_middle_name");
        STRUCTUREDNAME_KEY_MAP.put("data9", "phonetic_family_name");
    }

    private static final HashMap<String, String> STRUCTUREDPOSTAL_KEY_MAP;
    static {
        STRUCTUREDPOSTAL_KEY_MAP = new HashMap<String, String>(10);
        STRUCTUREDPOSTAL_KEY_MAP.put("data1", "formatted_address");
        STRUCTUREDPOSTAL_KEY_MAP.put("data2", "type");
        STRUCTUREDPOSTAL_KEY_MAP.put("data3", "label");
        STRUCTUREDPOSTAL_KEY_MAP.put("data4", "street");
        STRUCTUREDPOSTAL_KEY_MAP.put("data5", "pobox");
        STRUCTUREDPOSTAL_KEY_MAP.put("data6", "neighborhood");
        STRUCTUREDPOSTAL_KEY_MAP.put("data7", "city");
        STRUCTUREDPOSTAL_KEY_MAP.put("data8", "region");
        STRUCTUREDPOSTAL_KEY_MAP.put("data9", "postcode");
        STRUCTUREDPOSTAL_KEY_MAP.put("data10", "country");

    }

    private static final HashMap<String, String> WEBSITE_KEY_MAP;
    static {
        WEBSITE_KEY_MAP = new HashMap<String, String>(3);
        WEBSITE_KEY_MAP.put("data1", "url");
        WEBSITE_KEY_MAP.put("data2", "type");
        WEBSITE_KEY_MAP.put("data3", "label");
    }

    /**
     * Join, account and sync have no column table, so their key sets are written out directly and
     * placed into MIME_TYPE_KEY_SET_MAP without copying.
     */
    private static final HashSet<String> JOIN_KEY_SET;
    static {
        JOIN_KEY_SET = new HashSet<String>(1);
        JOIN_KEY_SET.add("joinId");
    }

    private static final HashSet<String> ACCOUNT_KEY_SET;
    static {
        ACCOUNT_KEY_SET = new HashSet<String>(4);
        ACCOUNT_KEY_SET.add("account_name");
        ACCOUNT_KEY_SET.add("account_type");
        ACCOUNT_KEY_SET.add("data_set");
        ACCOUNT_KEY_SET.add("source_id");
    }

    private static final HashSet<String> SYNC_KEY_SET;
    static {
        SYNC_KEY_SET = new HashSet<String>(4);
        SYNC_KEY_SET.add("sync1");
        SYNC_KEY_SET.add("sync2");
        SYNC_KEY_SET.add("sync3");
        SYNC_KEY_SET.add("sync4");
    }

    @SuppressWarnings("unused")
    private static final HashSet<String> EXTRA_KEY_SET;
    static {
        EXTRA_KEY_SET = new HashSet<String>(15);
        EXTRA_KEY_SET.add("data1");
        EXTRA_KEY_SET.add("data2");
        EXTRA_KEY_SET.add("data3");
        EXTRA_KEY_SET.add("data4");
        EXTRA_KEY_SET.add("data5");
        EXTRA_KEY_SET.add("data6");
        EXTRA_KEY_SET.add("data7");
        EXTRA_KEY_SET.add("data8");
        EXTRA_KEY_SET.add("data9");
        EXTRA_KEY_SET.add("data10");
        EXTRA_KEY_SET.add("data11");
        EXTRA_KEY_SET.add("data12");
        EXTRA_KEY_SET.add("data13");
        EXTRA_KEY_SET.add("data14");
        EXTRA_KEY_SET.add("data15");
    }

    /**
     * Indexed by remote mime type, giving the set of keys that putValue stores in values. For a
     * mime type absent here the set is null, so every key goes to unsupportValues. Most entries
     * are fresh sets built from a column table's values, while photo, join, account and sync share
     * the static sets themselves.
     */
    private static final HashMap<String, HashSet<String>> MIME_TYPE_KEY_SET_MAP;
    static {
        MIME_TYPE_KEY_SET_MAP = new HashMap<String, HashSet<String>>(19);
        MIME_TYPE_KEY_SET_MAP.put("email",
                new HashSet<String>(EMAIL_KEY_MAP.values()));
        MIME_TYPE_KEY_SET_MAP.put("event",
                new HashSet<String>(EVENT_KEY_MAP.values()));
        MIME_TYPE_KEY_SET_MAP.put("group_membership", new HashSet<String>(
                GROUPMEMBERSIP_KEY_MAP.values()));
        MIME_TYPE_KEY_SET_MAP.put("identity",
                new HashSet<String>(IDENTITY_KEY_MAP.values()));
        MIME_TYPE_KEY_SET_MAP.put("im",
                new HashSet<String>(IM_KEY_MAP.values()));
        MIME_TYPE_KEY_SET_MAP.put("nickname",
                new HashSet<String>(NICKNAME_KEY_MAP.values()));
        MIME_TYPE_KEY_SET_MAP.put("note",
                new HashSet<String>(NOTE_KEY_MAP.values()));
        MIME_TYPE_KEY_SET_MAP.put("organization",
                new HashSet<String>(ORGANIZATION_KEY_MAP.values()));
        MIME_TYPE_KEY_SET_MAP.put("phone",
                new HashSet<String>(PHONE_KEY_MAP.values()));
        MIME_TYPE_KEY_SET_MAP.put("photo", PHOTO_KEY_SET);
        MIME_TYPE_KEY_SET_MAP.put("relation",
                new HashSet<String>(RELATION_KEY_MAP.values()));
        MIME_TYPE_KEY_SET_MAP.put("sip_address",
                new HashSet<String>(SIPADDRESS_KEY_MAP.values()));
        MIME_TYPE_KEY_SET_MAP.put("structured_name",
                new HashSet<String>(STRUCTUREDNAME_KEY_MAP.values()));
        MIME_TYPE_KEY_SET_MAP.put("structured_postal",
                new HashSet<String>(STRUCTUREDPOSTAL_KEY_MAP.values()));
        MIME_TYPE_KEY_SET_MAP.put("website",
                new HashSet<String>(WEBSITE_KEY_MAP.values()));
        MIME_TYPE_KEY_SET_MAP.put("join", JOIN_KEY_SET);

        MIME_TYPE_KEY_SET_MAP.put("account", ACCOUNT_KEY_SET);
        MIME_TYPE_KEY_SET_MAP.put("sync", SYNC_KEY_SET);
    }

    public static final HashSet<String> SINGLE_MIME_TYPE_SET;
    static {
        SINGLE_MIME_TYPE_SET = new HashSet<String>(6);
        SINGLE_MIME_TYPE_SET.add("structured_name");
        SINGLE_MIME_TYPE_SET.add("photo");
        SINGLE_MIME_TYPE_SET.add("nickname"); 
        SINGLE_MIME_TYPE_SET.add("join");

        SINGLE_MIME_TYPE_SET.add("account");
        SINGLE_MIME_TYPE_SET.add("sync");
    }

    /**
     * Contains exactly the fifteen kinds that have a column table, leaving out join, account and
     * sync.
     */
    public static final HashSet<String> PHONE_DATA_MIME_TYPE_SET;
    static {
        PHONE_DATA_MIME_TYPE_SET = new HashSet<String>(15);
        PHONE_DATA_MIME_TYPE_SET.add("email");
        PHONE_DATA_MIME_TYPE_SET.add("event");
        PHONE_DATA_MIME_TYPE_SET.add("group_membership");
        PHONE_DATA_MIME_TYPE_SET.add("identity");
        PHONE_DATA_MIME_TYPE_SET.add("im");
        PHONE_DATA_MIME_TYPE_SET.add("nickname");
        PHONE_DATA_MIME_TYPE_SET.add("note");
        PHONE_DATA_MIME_TYPE_SET.add("organization");
        PHONE_DATA_MIME_TYPE_SET.add("phone");
        PHONE_DATA_MIME_TYPE_SET.add("photo");
        PHONE_DATA_MIME_TYPE_SET.add("relation");
        PHONE_DATA_MIME_TYPE_SET.add("sip_address");
        PHONE_DATA_MIME_TYPE_SET.add("structured_name");
        PHONE_DATA_MIME_TYPE_SET.add("structured_postal");
        PHONE_DATA_MIME_TYPE_SET.add("website");
    }

    public static final HashSet<String> ANDROID_DATA_MIME_TYPE_SET;
    static {
        ANDROID_DATA_MIME_TYPE_SET = new HashSet<String>(1);
        ANDROID_DATA_MIME_TYPE_SET.add("sync");
    }

    public static final HashSet<String> COMMON_DATA_MIME_TYPE_SET;
    static {
        COMMON_DATA_MIME_TYPE_SET = new HashSet<String>(1);
        COMMON_DATA_MIME_TYPE_SET.add("account");
    }

    /**
     * Holds thirteen kinds; compared with the full key map it leaves out email, nickname, phone,
     * structured_name and account.
     */
    public static final HashSet<String> TAG_SET;
    static {
        TAG_SET = new HashSet<String>();
        TAG_SET.add("event");
        TAG_SET.add("group_membership");
        TAG_SET.add("identity");
        TAG_SET.add("im");
        TAG_SET.add("note");
        TAG_SET.add("organization");

        TAG_SET.add("photo");
        TAG_SET.add("relation");
        TAG_SET.add("sip_address");
        TAG_SET.add("structured_postal");
        TAG_SET.add("website");

        TAG_SET.add("join");

        TAG_SET.add("sync");
    }

    /**
     * Orders remote mime type names by their local names from REMOTE_LOCAL_MAP. A name with no
     * mapping compares as the empty string, so it sorts before any mapped name that is not itself
     * empty, and two unmapped names compare equal.
     */
    public static final Comparator<String> TYPE_COMPARATOR;
    static {
        TYPE_COMPARATOR = new Comparator<String>() {
            @Override
            public final int compare(String lhs, String rhs) {
                String lhsLocal = ContactKeyMapingDef.REMOTE_LOCAL_MAP.get(lhs);
                String rhsLocal = ContactKeyMapingDef.REMOTE_LOCAL_MAP.get(rhs);
                return (lhsLocal == null ? "" : lhsLocal)
                        .compareTo(rhsLocal == null ? "" : rhsLocal);
            }
        };
    }

    /**
     * Fixed at construction, it selects the key set that putValue accepts. Because of that, each
     * key is routed the same way for the object's whole life, and values and unsupportValues never
     * share a key.
     */
    public final String mimeType;

    /**
     * Set only through the "primary" key in putValue and never stored in either map; it is written
     * to JSON only when at least one map exists.
     */
    public int primary = 0;

    public long data_id = 0L;
    
    /**
     * Supported keys for this kind, in sorted order; it stays null until the first accepted key is
     * put, which is what isEmpty tests.
     */
    private TreeMap<String, String> values;
    /**
     * Keys outside the kind's key set, kept so they still reach JSON output and getValue; it is
     * also null until first needed.
     */
    private TreeMap<String, String> unsupportValues;
    
    public ContactData(String mimeType) {
        this.mimeType = mimeType;
    }
    
    /**
     * Each entry goes through putValue, so "primary" and unsupported keys are routed as usual and
     * null keys or values are skipped. The type and label checks in putValue give the same result
     * whatever order the map yields its keys in.
     */
    public ContactData(String mimeType, Map<String, Object> map) {
        this.mimeType = mimeType;
        for (String key : map.keySet()) {
            putValue(key, asString(map, key));
        }
    }
    
    /**
     * Copies values and then unsupportValues into one flat object; because the two maps never
     * share a key and "primary" is never stored in them, nothing is overwritten. "primary" is
     * added only when at least one map exists, so an object that received nothing but primary
     * yields {}. A JSONException stops the copying and is logged, and the partly filled object is
     * still returned.
     */
    public JSONObject createJsonObject() {
        JSONObject jo = new JSONObject();
        try {
            if (values != null) {
                for (String key : values.keySet()) {
                    jo.put(key, values.get(key));
                }
            }
            if (unsupportValues != null) {
                for (String key : unsupportValues.keySet()) {
                    jo.put(key, unsupportValues.get(key));
                }
            }
            if (values != null || unsupportValues != null) {
                jo.put("primary", primary);
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Unknow exception on ContactData::createJsonObject()", e);
        }
        return jo;
    }

    /**
     * Compares mime type, primary and values only, so two objects that differ just in
     * unsupportValues are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ContactData) {
            ContactData cd = (ContactData) o;
            return TextUtils.equals(mimeType, cd.mimeType)
                    && primary == cd.primary
                    && LangUtils.equals(values, cd.values);
        }
        return false;
    }

    /**
     * Returns null when REMOTE_LOCAL_MAP has no entry for mimeType.
     */
    public String getLocalMimeType() {
        return ContactKeyMapingDef.REMOTE_LOCAL_MAP.get(mimeType);
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Looks in values first and then in unsupportValues, returning null when neither map holds the
     * key.
     */
    public String getValue(String key) {
        if (values != null && values.containsKey(key)) {
            return values.get(key);
        }
        if (unsupportValues != null && unsupportValues.containsKey(key)) {
            return unsupportValues.get(key);
        }
        return null;
    }

    /**
     * Hashes only values, ignoring mimeType, primary and unsupportValues. When the server table
     * has an entry for this mime type and "type" (or "protocol"), a stored value missing from that
     * entry is dropped first. For example, a row whose type is absent from the table hashes the
     * same as the same row without any type.
     */
    @Override
    public int hashCode() {
        if (values == null) {
            return 0;
        }
        
        // Points at values itself until a removal is needed, so the common case makes no copy.
        TreeMap<String, String> copy = values;
        
        // Type and protocol values the server mapping doesn't know are left out of the hash
        if (copy.containsKey("type")) {
            if (ContactTypeMapping.SERVER_MIME_KEY_VALUE_MAP.containsKey(mimeType, "type")) {
                String type = copy.get("type");
                Map<String, Integer> valueMap = (Map<String, Integer>) ContactTypeMapping.SERVER_MIME_KEY_VALUE_MAP
                        .get(mimeType, "type");
                if (!valueMap.containsKey(type)) {
                    // Removing from a new TreeMap leaves values untouched; without the copy,
                    // hashing would delete stored data. When protocol is dropped as well, the
                    // second copy is taken from the first.
                    copy = new TreeMap<String, String>(copy);
                    copy.remove("type");
                }
            }
        }
        if (copy.containsKey("protocol")) {
            if (ContactTypeMapping.SERVER_MIME_KEY_VALUE_MAP.containsKey(mimeType, "protocol")) {
                String protocol = copy.get("protocol");
                Map<String, Integer> protocolMap = (Map<String, Integer>) ContactTypeMapping.SERVER_MIME_KEY_VALUE_MAP
                        .get(mimeType, "protocol");
                if (!protocolMap.containsKey(protocol)) {
                    copy = new TreeMap<String, String>(copy);
                    copy.remove("protocol");
                }
            }
        }
        return copy.hashCode();
    }

    /**
     * True only while neither map has been created, so a row that received only "primary" or only
     * null values still counts as empty.
     */
    public boolean isEmpty() {
        return values == null && unsupportValues == null;
    }

    /**
     * Each kind needs its main key, or for structured_name, organization, photo and
     * structured_postal at least one of several keys, to be present in either map. Kinds not
     * listed, such as join, account, sync or an unknown type, are always valid. Presence is
     * enough, so an empty string passes.
     */
    public boolean isValid() {
        boolean result = true;
        if (TextUtils.equals(getMimeType(), "email")) {
            result = getValue("address") != null;
        } else if (TextUtils.equals(getMimeType(), "im")) {
            result = getValue("protocol") != null;
        } else if (TextUtils.equals(getMimeType(), "event")) {
            result = getValue("start_date") != null;
        } else if (TextUtils.equals(getMimeType(), "nickname")) {
            result = getValue("name") != null;
        } else if (TextUtils.equals(getMimeType(), "note")) {
            result = getValue("note") != null;
        } else if (TextUtils.equals(getMimeType(), "phone")) {
            result = getValue("number") != null;
        } else if (TextUtils.equals(getMimeType(), "relation")) {
            result = getValue("name") != null;
        } else if (TextUtils.equals(getMimeType(), "sip_address")) {
            result = getValue("sip_address") != null;
        } else if (TextUtils.equals(getMimeType(), "website")) {
            result = getValue("url") != null;
        } else if (TextUtils.equals(getMimeType(), "structured_name")) {
            result = getValue("display_name") != null
                    || getValue("given_name") != null
                    || getValue("family_name") != null
                    || getValue("prefix") != null
                    || getValue("middle_name") != null
                    || getValue("suffix") != null
                    || getValue("phonetic_given_name") != null
                    || getValue("phonetic_middle_name") != null
                    || getValue("phonetic_family_name") != null;
        } else if (TextUtils.equals(getMimeType(), "group_membership")) {
            result = getValue("group_name") != null;
        } else if (TextUtils.equals(getMimeType(), "identity")) {
            result = getValue("identity") != null;
        } else if (TextUtils.equals(getMimeType(), "organization")) {
            result = getValue("company") != null
                    || getValue("title") != null
                    || getValue("department") != null
                    || getValue("job_description") != null
                    || getValue("symbol") != null
                    || getValue("phonetic_name") != null
                    || getValue("office_location") != null;
        } else if (TextUtils.equals(getMimeType(), "photo")) {
            // sha1 and url are outside PHOTO_KEY_SET, so these lookups succeed only through
            // getValue's unsupportValues fallback.
            result = getValue("sha1") != null
                    || getValue("url") != null;
        } else if (TextUtils.equals(getMimeType(), "structured_postal")) {
            result = getValue("formatted_address") != null
                    || getValue("street") != null
                    || getValue("pobox") != null
                    || getValue("neighborhood") != null
                    || getValue("city") != null
                    || getValue("region") != null
                    || getValue("postcode") != null
                    || getValue("country") != null;
        }
        return result;
    }

    /**
     * Returns a new set joining the keys of both maps, so changing it does not touch this object;
     * "primary" is never among them.
     */
    public Set<String> keySet() {
        Set<String> keys = new HashSet<>();
        if (values != null) {
            for (String key : values.keySet()) {
                keys.add(key);
            }
        }
        if (unsupportValues != null) {
            for (String key : unsupportValues.keySet()) {
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * Null keys or values are ignored, so a key can never be cleared through this method.
     */
    public void putValue(String key, String value) {
        if (value == null || key == null) {
            return;
        }
        // The value is converted by asNumber(value, 0) and kept only in the field.
        if (key.equals("primary")) {
            this.primary = asNumber(value, 0).intValue();
            return;
        }
        // Keys outside the kind's set are stored without the type and label checks below.
        Set<String> keys = MIME_TYPE_KEY_SET_MAP.get(mimeType);
        if ((keys == null) || !keys.contains(key)) {
            if (unsupportValues == null) {
                unsupportValues = new TreeMap<>();
            }
            this.unsupportValues.put(key, value);
            return;
        }
        if (values == null) {
            values = new TreeMap<>();
        }
        
        // A non-custom type discards any stored label, while TYPE_CUSTOM keeps it. Example: label
        // "Gym" followed by type "TYPE_WORK" leaves only the type; type "TYPE_CUSTOM" followed by
        // label "Gym" keeps both.
        if (TextUtils.equals(key, "type")) {
            String local = values.get("label");
            if (local != null && !TextUtils.equals(value, "TYPE_CUSTOM")) {
                values.remove("label");
            }
        }
        // This is the mirror rule: a label that arrives after a non-custom type is dropped, so
        // with "TYPE_WORK" stored first, label "Gym" is never kept. A label with no stored type is
        // kept. Together the two checks give the same outcome whichever of the pair arrives first.
        if (TextUtils.equals(key, "label")) {
            String local = values.get("type");
            if (local != null && !TextUtils.equals(local, "TYPE_CUSTOM")) {
                return;
            }
        }
        
        values.put(key, value);
    }

    /**
     * Wraps the result of createJsonObject under the mime type as the single key, e.g.
     * {"phone":{"number":"123","primary":0}}. On a JSONException it logs and returns whatever was
     * built.
     */
    @Override
    public String toString() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(mimeType, createJsonObject());
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Unknow exception on ContactData::toString()", e);
        }
        return jo.toString();
    }
}

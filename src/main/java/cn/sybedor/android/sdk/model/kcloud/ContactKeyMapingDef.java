/*
 * Holds static lookup tables that translate Android contact data rows, identified by their MIME
 * item type and generic column names such as data1, into short remote kind and field names, and
 * back. LOCAL_REMOTE_MAP and REMOTE_LOCAL_MAP convert a row's MIME type to its remote kind name
 * and the reverse. For a given MIME type, MIME_TYPE_KEY_MAP yields that kind's column-to-field map
 * and MIME_TYPE_SET_MAP yields the set of columns that map covers. All tables are filled once by
 * static initializers, which run in source order when the class is first loaded. The identity and
 * SIP address entries are added only when the matching ContactsContractCompat isSupport() check
 * returns true at that moment.
 */
package cn.sybedor.android.sdk.model.kcloud;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Has no instance state: every member is static, so the class only carries the tables below.
 */
public class ContactKeyMapingDef implements IContactDataDef {
    /**
     * Keyed by MIME item type and valued by the remote kind name; for example
     * "vnd.android.cursor.item/phone_v2" gives "phone". A MIME type not put here gives null from
     * get.
     */
    public static HashMap<String, String> LOCAL_REMOTE_MAP =
            new HashMap<String, String>();
    /**
     * Inverse of LOCAL_REMOTE_MAP: every pair put there is put here reversed, so "phone" gives
     * back "vnd.android.cursor.item/phone_v2". Adding or removing a kind means changing both maps,
     * or a round trip through them breaks.
     */
    public static HashMap<String, String> REMOTE_LOCAL_MAP =
            new HashMap<String, String>();
    static {
        // Keys are the standard Android ContactsContract data-row MIME types, written as literals
        // rather than taken from the platform constants.
        LOCAL_REMOTE_MAP.put("vnd.android.cursor.item/email_v2", "email");
        LOCAL_REMOTE_MAP.put("vnd.android.cursor.item/contact_event", "event");
        LOCAL_REMOTE_MAP.put("vnd.android.cursor.item/group_membership",
                "group_membership");
        LOCAL_REMOTE_MAP.put("vnd.android.cursor.item/im", "im");
        LOCAL_REMOTE_MAP.put("vnd.android.cursor.item/nickname", "nickname");
        LOCAL_REMOTE_MAP.put("vnd.android.cursor.item/note", "note");
        LOCAL_REMOTE_MAP.put("vnd.android.cursor.item/organization",
                "organization");
        LOCAL_REMOTE_MAP.put("vnd.android.cursor.item/phone_v2", "phone");
        // Photo rows get a kind name here, but photo has no entry in MIME_TYPE_KEY_MAP or
        // MIME_TYPE_SET_MAP, so column lookups for it return null.
        LOCAL_REMOTE_MAP.put("vnd.android.cursor.item/photo", "photo");
        LOCAL_REMOTE_MAP.put("vnd.android.cursor.item/relation", "relation");
        LOCAL_REMOTE_MAP.put("vnd.android.cursor.item/name",
                "structured_name");
        LOCAL_REMOTE_MAP.put("vnd.android.cursor.item/postal-address_v2",
                "structured_postal");
        LOCAL_REMOTE_MAP.put("vnd.android.cursor.item/website", "website");

        // The identity MIME type comes from the compat constant and is added only when isSupport()
        // is true; otherwise identity rows have no mapping at all.
        if (ContactsContractCompat.Identity.isSupport()) {
            LOCAL_REMOTE_MAP.put(ContactsContractCompat.Identity.CONTENT_ITEM_TYPE, 
                    "identity");
        }
        // Same conditional pattern for SIP address rows, keyed by the compat content item type.
        if (ContactsContractCompat.SipAddress.isSupport()) {
            LOCAL_REMOTE_MAP.put(ContactsContractCompat.SipAddress.CONTENT_ITEM_TYPE,
                    "sip_address");
        }

        REMOTE_LOCAL_MAP.put("email", "vnd.android.cursor.item/email_v2");
        REMOTE_LOCAL_MAP.put("event", "vnd.android.cursor.item/contact_event");
        REMOTE_LOCAL_MAP.put("group_membership",
                "vnd.android.cursor.item/group_membership");
        REMOTE_LOCAL_MAP.put("im", "vnd.android.cursor.item/im");
        REMOTE_LOCAL_MAP.put("nickname", "vnd.android.cursor.item/nickname");
        REMOTE_LOCAL_MAP.put("note", "vnd.android.cursor.item/note");
        REMOTE_LOCAL_MAP.put("organization","vnd.android.cursor.item/organization");
        REMOTE_LOCAL_MAP.put("phone", "vnd.android.cursor.item/phone_v2");
        REMOTE_LOCAL_MAP.put("photo", "vnd.android.cursor.item/photo");
        REMOTE_LOCAL_MAP.put("relation", "vnd.android.cursor.item/relation");
        REMOTE_LOCAL_MAP.put("structured_name",
                "vnd.android.cursor.item/name");
        REMOTE_LOCAL_MAP.put("structured_postal",
                "vnd.android.cursor.item/postal-address_v2");
        REMOTE_LOCAL_MAP.put("website", "vnd.android.cursor.item/website");

        // Mirrors the conditional puts above, so both direction maps always gain or lack identity
        // and sip_address together.
        if (ContactsContractCompat.Identity.isSupport()) {
            REMOTE_LOCAL_MAP.put("identity", ContactsContractCompat.Identity
                    .CONTENT_ITEM_TYPE);
        }
        if (ContactsContractCompat.SipAddress.isSupport()) {
            REMOTE_LOCAL_MAP.put("sip_address",
                    ContactsContractCompat.SipAddress.CONTENT_ITEM_TYPE);
        }
    }
    
    /**
     * Each kind has a key set holding exactly the keys of its column map; both are filled in the
     * same static block and must be kept in step when a column is added.
     */
    private static final HashSet<String> SYSTEM_EMAIL_KEY_SET =
            new HashSet<String>();
    /**
     * Maps an email row's data column to its remote field name; for example data1 becomes
     * "address". Within each kind's map the values are all distinct, so a field name leads back to
     * one column.
     */
    private static final HashMap<String, String> EMAIL_MAP =
            new HashMap<String, String>();
    static {
        EMAIL_MAP.put("data1", "address");
        EMAIL_MAP.put("data2", "type");
        EMAIL_MAP.put("data3", "label");
        EMAIL_MAP.put("data4", "display_name");
        SYSTEM_EMAIL_KEY_SET.add("data1");
        SYSTEM_EMAIL_KEY_SET.add("data2");
        SYSTEM_EMAIL_KEY_SET.add("data3");
        SYSTEM_EMAIL_KEY_SET.add("data4");
    }

    private static final HashSet<String> SYSTEM_EVENT_KEY_SET =
            new HashSet<String>();
    private static final HashMap<String, String> EVENT_MAP =
            new HashMap<String, String>();
    static {
        // An event row carries three columns; data1 holds the date field named "start_date".
        EVENT_MAP.put("data1", "start_date");
        EVENT_MAP.put("data2", "type");
        EVENT_MAP.put("data3", "label");
        SYSTEM_EVENT_KEY_SET.add("data1");
        SYSTEM_EVENT_KEY_SET.add("data2");
        SYSTEM_EVENT_KEY_SET.add("data3");
    }

    private static final HashSet<String> SYSTEM_GROUPMEMBERSHIP_KEY_SET =
            new HashSet<String>();
    private static final HashMap<String, String> GROUPMEMBERSHIP_MAP =
            new HashMap<String, String>();
    static {
        // Group membership maps a single column, data1, to "group_name".
        GROUPMEMBERSHIP_MAP.put("data1", "group_name");
        SYSTEM_GROUPMEMBERSHIP_KEY_SET.add("data1");
    }

    private static final HashSet<String> SYSTEM_IDENTITY_KEY_SET =
            new HashSet<String>();
    private static final HashMap<String, String> IDENTITY_MAP =
            new HashMap<String, String>();
    static {
        // Identity columns come from compat constants instead of literals. When unsupported, both
        // collections stay empty, and the public tables also omit the identity MIME type, so these
        // empty collections cannot be reached through them.
        if (ContactsContractCompat.Identity.isSupport()) {
            IDENTITY_MAP.put(ContactsContractCompat.Identity.IDENTITY,
                    "identity");
            IDENTITY_MAP.put(ContactsContractCompat.Identity.NAMESPACE,
                    "namespace");
            SYSTEM_IDENTITY_KEY_SET.add(ContactsContractCompat.Identity.IDENTITY);
            SYSTEM_IDENTITY_KEY_SET.add(ContactsContractCompat.Identity.NAMESPACE);
        }
    }

    private static final HashSet<String> SYSTEM_IM_KEY_SET =
            new HashSet<String>();
    private static final HashMap<String, String> IM_MAP =
            new HashMap<String, String>();
    static {
        // The IM kind covers data1 to data3 plus data5 and data6; data4 has no remote name and is
        // absent from the key set too.
        IM_MAP.put("data1", "data");
        IM_MAP.put("data2", "type");
        IM_MAP.put("data3", "label");
        IM_MAP.put("data5", "protocol");
        IM_MAP.put("data6", "custom_protocol");
        SYSTEM_IM_KEY_SET.add("data1");
        SYSTEM_IM_KEY_SET.add("data2");
        SYSTEM_IM_KEY_SET.add("data3");
        SYSTEM_IM_KEY_SET.add("data5");
        SYSTEM_IM_KEY_SET.add("data6");
    }

    private static final HashSet<String> SYSTEM_NICKNAME_KEY_SET =
            new HashSet<String>();
    private static final HashMap<String, String> NICKNAME_MAP =
            new HashMap<String, String>();
    static {
        // Nickname and relation both use "name" for data1, so field names are unique only within
        // one kind, not across kinds.
        NICKNAME_MAP.put("data1", "name");
        NICKNAME_MAP.put("data2", "type");
        NICKNAME_MAP.put("data3", "label");
        SYSTEM_NICKNAME_KEY_SET.add("data1");
        SYSTEM_NICKNAME_KEY_SET.add("data2");
        SYSTEM_NICKNAME_KEY_SET.add("data3");
    }

    private static final HashSet<String> SYSTEM_NOTE_KEY_SET =
            new HashSet<String>();
    private static final HashMap<String, String> NOTE_MAP =
            new HashMap<String, String>();
    static {
        // Note rows carry one column only.
        NOTE_MAP.put("data1", "note");
        SYSTEM_NOTE_KEY_SET.add("data1");
    }

    private static final HashSet<String> SYSTEM_ORGANIZATION_KEY_SET =
            new HashSet<String>();
    private static final HashMap<String, String> ORGANIZATION_MAP =
            new HashMap<String, String>();
    static {
        // Organization uses all of data1 to data9, each with its own field name.
        ORGANIZATION_MAP.put("data1", "company");
        ORGANIZATION_MAP.put("data2", "type");
        ORGANIZATION_MAP.put("data3", "label");
        ORGANIZATION_MAP.put("data4", "title");
        ORGANIZATION_MAP.put("data5", "department");
        ORGANIZATION_MAP.put("data6", "job_description");
        ORGANIZATION_MAP.put("data7", "symbol");
        ORGANIZATION_MAP.put("data8", "phonetic_name");
        ORGANIZATION_MAP.put("data9", "office_location");
        SYSTEM_ORGANIZATION_KEY_SET.add("data1");
        SYSTEM_ORGANIZATION_KEY_SET.add("data2");
        SYSTEM_ORGANIZATION_KEY_SET.add("data3");
        SYSTEM_ORGANIZATION_KEY_SET.add("data4");
        SYSTEM_ORGANIZATION_KEY_SET.add("data5");
        SYSTEM_ORGANIZATION_KEY_SET.add("data6");
        SYSTEM_ORGANIZATION_KEY_SET.add("data7");
        SYSTEM_ORGANIZATION_KEY_SET.add("data8");
        SYSTEM_ORGANIZATION_KEY_SET.add("data9");
    }

    private static final HashSet<String> SYSTEM_PHONE_KEY_SET =
            new HashSet<String>();
    private static final HashMap<String, String> PHONE_MAP =
            new HashMap<String, String>();
    static {
        PHONE_MAP.put("data1", "number");
        PHONE_MAP.put("data2", "type");
        PHONE_MAP.put("data3", "label");
        SYSTEM_PHONE_KEY_SET.add("data1");
        SYSTEM_PHONE_KEY_SET.add("data2");
        SYSTEM_PHONE_KEY_SET.add("data3");
    }

    private static final HashSet<String> SYSTEM_RELATION_KEY_SET =
            new HashSet<String>();
    private static final HashMap<String, String> RELATION_MAP =
            new HashMap<String, String>();
    static {
        RELATION_MAP.put("data1", "name");
        RELATION_MAP.put("data2", "type");
        RELATION_MAP.put("data3", "label");
        SYSTEM_RELATION_KEY_SET.add("data1");
        SYSTEM_RELATION_KEY_SET.add("data2");
        SYSTEM_RELATION_KEY_SET.add("data3");
    }

    private static final HashSet<String> SYSTEM_SIPADDRESS_KEY_SET =
            new HashSet<String>();
    private static final HashMap<String, String> SIPADDRESS_MAP =
            new HashMap<String, String>();
    static {
        // SIP address columns follow the same rule as identity: filled only when isSupport() is
        // true, otherwise left empty and not registered below.
        if (ContactsContractCompat.SipAddress.isSupport()) {
            SIPADDRESS_MAP.put(ContactsContractCompat.SipAddress.SIP_ADDRESS,
                    "sip_address");
            SIPADDRESS_MAP.put(ContactsContractCompat.SipAddress.TYPE,
                    "type");
            SIPADDRESS_MAP.put(ContactsContractCompat.SipAddress.LABEL,
                    "label");
            SYSTEM_SIPADDRESS_KEY_SET.add(ContactsContractCompat.SipAddress
                    .SIP_ADDRESS);
            SYSTEM_SIPADDRESS_KEY_SET.add(ContactsContractCompat.SipAddress
                            .TYPE);
            SYSTEM_SIPADDRESS_KEY_SET.add(ContactsContractCompat.SipAddress
                            .LABEL);
        }
    }

    private static final HashSet<String> SYSTEM_STRUCTUREDNAME_KEY_SET =
            new HashSet<String>();
    private static final HashMap<String, String> STRUCTUREDNAME_MAP =
            new HashMap<String, String>();
    static {
        // data1 becomes "display_name", the same field name that EMAIL_MAP gives to data4; the
        // kind decides which column is meant.
        STRUCTUREDNAME_MAP.put("data1", "display_name");
        STRUCTUREDNAME_MAP.put("data2", "given_name");
        STRUCTUREDNAME_MAP.put("data3", "family_name");
        STRUCTUREDNAME_MAP.put("data4", "prefix");
        STRUCTUREDNAME_MAP.put("data5", "middle_name");
        STRUCTUREDNAME_MAP.put("data6", "suffix");
        STRUCTUREDNAME_MAP.put("data7", "phonetic_given_name");
        STRUCTUREDNAME_MAP.put("data8", "phonetic_middle_name");
        STRUCTUREDNAME_MAP.put("data9", "phonetic_family_name");
        SYSTEM_STRUCTUREDNAME_KEY_SET.add("data1");
        SYSTEM_STRUCTUREDNAME_KEY_SET.add("data2");
        SYSTEM_STRUCTUREDNAME_KEY_SET.add("data3");
        SYSTEM_STRUCTUREDNAME_KEY_SET.add("data4");
        SYSTEM_STRUCTUREDNAME_KEY_SET.add("data5");
        SYSTEM_STRUCTUREDNAME_KEY_SET.add("data6");
        SYSTEM_STRUCTUREDNAME_KEY_SET.add("data7");
        SYSTEM_STRUCTUREDNAME_KEY_SET.add("data8");
        SYSTEM_STRUCTUREDNAME_KEY_SET.add("data9");
    }

    private static final HashSet<String> SYSTEM_STRUCTUREDPOSTAL_KEY_SET =
            new HashSet<String>();
    private static final HashMap<String, String> STRUCTUREDPOSTAL_MAP =
            new HashMap<String, String>();
    static {
        STRUCTUREDPOSTAL_MAP.put("data1", "formatted_address");
        STRUCTUREDPOSTAL_MAP.put("data2", "type");
        STRUCTUREDPOSTAL_MAP.put("data3", "label");
        STRUCTUREDPOSTAL_MAP.put("data4", "street");
        STRUCTUREDPOSTAL_MAP.put("data5", "pobox");
        STRUCTUREDPOSTAL_MAP.put("data6", "neighborhood");
        STRUCTUREDPOSTAL_MAP.put("data7", "city");
        STRUCTUREDPOSTAL_MAP.put("data8", "region");
        STRUCTUREDPOSTAL_MAP.put("data9", "postcode");
        // Postal address is the only kind that reaches a tenth column, data10 for "country".
        STRUCTUREDPOSTAL_MAP.put("data10", "country");
        SYSTEM_STRUCTUREDPOSTAL_KEY_SET.add("data1");
        SYSTEM_STRUCTUREDPOSTAL_KEY_SET.add("data2");
        SYSTEM_STRUCTUREDPOSTAL_KEY_SET.add("data3");
        SYSTEM_STRUCTUREDPOSTAL_KEY_SET.add("data4");
        SYSTEM_STRUCTUREDPOSTAL_KEY_SET.add("data5");
        SYSTEM_STRUCTUREDPOSTAL_KEY_SET.add("data6");
        SYSTEM_STRUCTUREDPOSTAL_KEY_SET.add("data7");
        SYSTEM_STRUCTUREDPOSTAL_KEY_SET.add("data8");
        SYSTEM_STRUCTUREDPOSTAL_KEY_SET.add("data9");
        SYSTEM_STRUCTUREDPOSTAL_KEY_SET.add("data10");
    }

    private static final HashSet<String> SYSTEM_WEBSITE_KEY_SET =
            new HashSet<String>();
    private static final HashMap<String, String> WEBSITE_MAP =
            new HashMap<String, String>();
    static {
        WEBSITE_MAP.put("data1", "url");
        WEBSITE_MAP.put("data2", "type");
        WEBSITE_MAP.put("data3", "label");
        SYSTEM_WEBSITE_KEY_SET.add("data1");
        SYSTEM_WEBSITE_KEY_SET.add("data2");
        SYSTEM_WEBSITE_KEY_SET.add("data3");
    }
    
    /**
     * Maps a MIME type to the set of data columns handled for it, so callers can test a column
     * with contains. This block must stay below the per-kind set fields: static initializers run
     * in source order, and those fields must be declared and filled before they are referenced
     * here.
     */
    public static final HashMap<String, HashSet<String>> MIME_TYPE_SET_MAP =
            new HashMap<String, HashSet<String>>();
    static {
        // Example: get("vnd.android.cursor.item/phone_v2").contains("data4") is false, since the
        // phone set holds only data1 to data3.
        MIME_TYPE_SET_MAP.put("vnd.android.cursor.item/email_v2", SYSTEM_EMAIL_KEY_SET);
        MIME_TYPE_SET_MAP.put("vnd.android.cursor.item/contact_event", SYSTEM_EVENT_KEY_SET);
        MIME_TYPE_SET_MAP.put("vnd.android.cursor.item/group_membership",
                SYSTEM_GROUPMEMBERSHIP_KEY_SET);
        MIME_TYPE_SET_MAP.put("vnd.android.cursor.item/im", SYSTEM_IM_KEY_SET);
        MIME_TYPE_SET_MAP.put("vnd.android.cursor.item/nickname", SYSTEM_NICKNAME_KEY_SET);
        MIME_TYPE_SET_MAP.put("vnd.android.cursor.item/note", SYSTEM_NOTE_KEY_SET);
        MIME_TYPE_SET_MAP.put("vnd.android.cursor.item/organization", SYSTEM_ORGANIZATION_KEY_SET);
        MIME_TYPE_SET_MAP.put("vnd.android.cursor.item/phone_v2", SYSTEM_PHONE_KEY_SET);
        MIME_TYPE_SET_MAP.put("vnd.android.cursor.item/relation", SYSTEM_RELATION_KEY_SET);
        MIME_TYPE_SET_MAP.put("vnd.android.cursor.item/name", SYSTEM_STRUCTUREDNAME_KEY_SET);
        MIME_TYPE_SET_MAP.put("vnd.android.cursor.item/postal-address_v2", SYSTEM_STRUCTUREDPOSTAL_KEY_SET);
        MIME_TYPE_SET_MAP.put("vnd.android.cursor.item/website", SYSTEM_WEBSITE_KEY_SET);
        // The two optional kinds are registered only under the same isSupport() checks used for
        // their sets.
        if (ContactsContractCompat.SipAddress.isSupport()) {
            MIME_TYPE_SET_MAP.put(ContactsContractCompat.SipAddress.CONTENT_ITEM_TYPE,
                    SYSTEM_SIPADDRESS_KEY_SET);
        }
        if (ContactsContractCompat.Identity.isSupport()) {
            MIME_TYPE_SET_MAP.put(ContactsContractCompat.Identity.CONTENT_ITEM_TYPE,
                    SYSTEM_IDENTITY_KEY_SET);
        }
    }

    /**
     * Lookup is two steps: for "vnd.android.cursor.item/postal-address_v2" and then "data7", it
     * yields STRUCTUREDPOSTAL_MAP and then "city". A MIME type with no entry here makes the first
     * get return null, which callers must check before the second get. This covers photo, and
     * identity or SIP when unsupported.
     */
    public static final HashMap<String, HashMap<String, String>> MIME_TYPE_KEY_MAP =
            new HashMap<String, HashMap<String, String>>();
    static {
        MIME_TYPE_KEY_MAP.put("vnd.android.cursor.item/email_v2", EMAIL_MAP);
        MIME_TYPE_KEY_MAP.put("vnd.android.cursor.item/contact_event", EVENT_MAP);
        MIME_TYPE_KEY_MAP.put("vnd.android.cursor.item/group_membership", GROUPMEMBERSHIP_MAP);
        MIME_TYPE_KEY_MAP.put("vnd.android.cursor.item/im", IM_MAP);
        MIME_TYPE_KEY_MAP.put("vnd.android.cursor.item/nickname", NICKNAME_MAP);
        MIME_TYPE_KEY_MAP.put("vnd.android.cursor.item/note", NOTE_MAP);
        MIME_TYPE_KEY_MAP.put("vnd.android.cursor.item/organization", ORGANIZATION_MAP);
        MIME_TYPE_KEY_MAP.put("vnd.android.cursor.item/phone_v2", PHONE_MAP);
        MIME_TYPE_KEY_MAP.put("vnd.android.cursor.item/relation", RELATION_MAP);
        MIME_TYPE_KEY_MAP.put("vnd.android.cursor.item/name", STRUCTUREDNAME_MAP);
        MIME_TYPE_KEY_MAP.put("vnd.android.cursor.item/postal-address_v2", STRUCTUREDPOSTAL_MAP);
        MIME_TYPE_KEY_MAP.put("vnd.android.cursor.item/website", WEBSITE_MAP);
        if (ContactsContractCompat.Identity.isSupport()) {
            MIME_TYPE_KEY_MAP.put(ContactsContractCompat.Identity.CONTENT_ITEM_TYPE,
                    IDENTITY_MAP);
        }
        if (ContactsContractCompat.SipAddress.isSupport()) {
            MIME_TYPE_KEY_MAP.put(ContactsContractCompat.SipAddress.CONTENT_ITEM_TYPE,
                    SIPADDRESS_MAP);
        }
    }
}

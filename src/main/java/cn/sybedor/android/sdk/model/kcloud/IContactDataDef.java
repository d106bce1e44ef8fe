/*
 * Defines the string keys and symbolic values shared by the contact sync model: operation names,
 * version and id keys, keys of per-kind field maps, short labels for data kinds, and names for
 * type and IM protocol codes. Each member is implicitly public static final, and users such as
 * DeletedContact read them through the interface name. Several constants carry the same value
 * under different kinds, so a value alone does not tell which kind it belongs to; the enclosing
 * kind decides.
 */
package cn.sybedor.android.sdk.model.kcloud;

public interface IContactDataDef {
	String DELETE = "delete";
	String UPDATE = "update";
	String ADD = "add";
	
	/**
	 * Version keys here use camelCase, while CURRENT_VERSION and LATEST_VERSION at the end use
	 * snake_case. Map lookups are plain string matches, so each key must be used exactly as
	 * written.
	 */
	String BEGIN_OPVER = "beginOpVer";
	String OPVER = "opVer";
	
	String LOCAL_OPVER = "localOpVer";
	String OPVERSION = "opVersion";
	
	String CONTACTS = "contacts";
	String DELETED = "deleted";
	
	String TAG = "tag";
	String SERVER_ID = "serverId";
	/**
	 * DeletedContact reads its deletion time from this key, so deleted records reuse it as their
	 * timestamp.
	 */
	String CREATETIME = "createTime";
	String ACCEPT_DATA = "accept_data";				
	String DETAIL_DATA = "detail";
	
	String COMMON_DATA ="commonData";
	
	String IOS_DATA = "iOSData";
	String ANDROID_DATA = "androidData";
	String WP_DATA = "wpData";
	
	String RECORD_ID = "recordId";
	String JOIN_ID = "joinId";
	String VERSION = "version";
	String PRIMARY ="primary";
	String TYPE = "type";
	String LABEL = "label";
	String ID_AND_VERS = "idAndVers";
	String SOURCE_ID = "sourceId";

	// account start

	String DATA = "data";
	/**
	 * DATA1 to DATA15 equal the generic column names of the Android Data table, "data1" to
	 * "data15".
	 */
	String DATA1 ="data1";
	String DATA2 ="data2";
	String DATA3 ="data3";
	String DATA4 ="data4";
	String DATA5 ="data5";
	String DATA6 ="data6";
	String DATA7 ="data7";
	String DATA8 ="data8";
	String DATA9 ="data9";
	String DATA10 ="data10";
	String DATA11 ="data11";
	String DATA12 ="data12";
	String DATA13 ="data13";
	String DATA14 ="data14";
	String DATA15 ="data15";
	
	/**
	 * Same spelling as the RawContacts sync columns, sync1 to sync4.
	 */
	String SYNC_1 = "sync1";
	String SYNC_2 = "sync2";
	String SYNC_3 = "sync3";
	String SYNC_4 = "sync4";
	String SHA1 = "sha1";
	
	/**
	 * Snake_case account keys; ACCOUNT_SOURCE_ID ("source_id") is a separate key from the
	 * camelCase SOURCE_ID ("sourceId") above.
	 */
	String ACCOUNT_DATASET = "data_set";
	String ACCOUNT_NAME = "account_name";
	String ACCOUNT_TYPE = "account_type";
	String ACCOUNT_SOURCE_ID = "source_id";
	// account end
	
	
	// structure name start
	String STRUCTUREDNAME_DISPLAY_NAME = "display_name";
	String STRUCTUREDNAME_FAMILY_NAME = "family_name";
	String STRUCTUREDNAME_MIDDLE_NAME = "middle_name";
	String STRUCTUREDNAME_GIVEN_NAME = "given_name";
	String STRUCTUREDNAME_PHONETIC_GIVEN_NAME = "phonetic_given_name";
	String STRUCTUREDNAME_PHONETIC_MIDDLE_NAME = "phonetic_middle_name";
	String STRUCTUREDNAME_PHONETIC_FAMILY_NAME = "phonetic_family_name";
	String STRUCTUREDNAME_PREFIX = "prefix";
	String STRUCTUREDNAME_SUFFIX = "suffix";
	// structure name end
	
	// nickname start
	String NICKNAME_NAME = "name";
	// nickname end
	
	// organization start
	String ORGANIZATION_COMPANY = "company";
	String ORGANIZATION_PHONETIC_NAME = "phonetic_name";
	String ORGANIZATION_TITLE = "title";
	String ORGANIZATION_DEPARTMENT = "department";
	String ORGANIZATION_JOB_DESCRIPTION = "job_description";
	String ORGANIZATION_SYMBOL = "symbol";
	String ORGANIZATION_OFFICE_LOCATION = "office_location";
	// organization end
	
	// im  start
	String IM_DATA = "data";
	String IM_PROTOCOL = "protocol";
	String IM_CUSTOM_PROTOCOL = "custom_protocol";
	// im  end
	
	// note start
	String NOTE_NOTE = "note";
	// note end
	
	// phone  start
	String PHONE_NUMBER = "number";
	// phone  end
	
	// event start
	String EVENT_START_DATE = "start_date";
	// event end
	
	// email start
	String EMAIL_ADDRESS   = "address";
	/**
	 * Same value as STRUCTUREDNAME_DISPLAY_NAME; likewise the nickname and relation name keys
	 * share "name", and the event and lunar birthday date keys share "start_date".
	 */
	String EMAIL_DISPLAY_NAME = "display_name";
	// email end
	
	// structure postal start
	String STRUCTUREDPOSTAL_FORMATTED_ADDRESS = "formatted_address";
	String STRUCTUREDPOSTAL_CITY = "city";
	String STRUCTUREDPOSTAL_COUNTRY = "country";
	String STRUCTUREDPOSTAL_POBOX = "pobox";
	String STRUCTUREDPOSTAL_REGION = "region";
	String STRUCTUREDPOSTAL_POSTCODE = "postcode";
	String STRUCTUREDPOSTAL_STREET = "street";
	String STRUCTUREDPOSTAL_NEIGHBORHOOD = "neighborhood";
	// structure postal end
	
	// website start
	String WEBSITE_URL = "url";
	// website end
	
	// groupMemberShip start
	String GROUPMEMBERSIP_GROUPNAME = "group_name";
	// groupMemberShip end
	
	// photo start
	String PHOTO_URL = "url";
	/**
	 * Shares "sha1" with SHA1, and PHOTO_URL above shares "url" with WEBSITE_URL.
	 */
	String PHOTO_SHA1 = "sha1";
	// photo end
	
	// contact apk file photo start
	String PHOTO_PHOTO = "photo";
	// contact apk file photo end
	
	// relation start
	String RELATION_NAME = "name";
	// relation end
	
	// lunarbirthday start
	String LUNARBIRTHDAY_START_DATE = "start_date";
	// lunarbirthday end
	
	// identity start
	String IDENTITY_IDENTITY = "identity";
	String IDENTITY_NAMESPACE = "namespace";
	// identity end
	
	// mime_type start
	String MIME_TYPE_EMAIL = "email";
	/**
	 * These are short kind labels, not the platform's full content item types such as
	 * Email.CONTENT_ITEM_TYPE, so ContactsContractCompat.isContentTypeSupport returns false for
	 * them. Some also equal field keys: "note", "photo", "identity" and "sip_address" each appear
	 * in both roles.
	 */
	String MIME_TYPE_PHONE = "phone";
	String MIME_TYPE_STRUCTUREDNAME = "structured_name";
	String MIME_TYPE_NICKNAME = "nickname";
	String MIME_TYPE_ORGANIZATION = "organization";
	String MIME_TYPE_IM = "im";
	String MIME_TYPE_RELATION = "relation";
	String MIME_TYPE_NOTE = "note";
	String MIME_TYPE_PHOTO = "photo";
	String MIME_TYPE_WEBSITE = "website";
	String MIME_TYPE_ACCOUNT = "account";
	String MIME_TYPE_EVENT = "event";
	String MIME_TYPE_IDENTITY = "identity";
	String MIME_TYPE_STRUCTUREDPOSTAL = "structured_postal";
	String MIME_TYPE_GROUPMEMBERSHIP = "group_membership";
	String MIME_TYPE_SIPADDRESS = "sip_address";
	
	/**
	 * These two labels have no counterpart in the content-type set that ContactsContractCompat
	 * builds.
	 */
	String MIME_TYPE_SYNC = "sync";
	String MIME_TYPE_JOIN = "join";
	
	// mime_type end
	
	// type start
	String TYPE_DEFAULT = "TYPE_DEFAULT";
	
	/**
	 * Type values spell out the platform constant names, such as "TYPE_HOME", rather than their
	 * integer codes. One name therefore covers kinds whose codes differ: TYPE_WORK is 3 for Phone
	 * but 2 for Email and for SipAddress's fallback.
	 */
	String TYPE_HOME = "TYPE_HOME";
	String TYPE_MOBILE = "TYPE_MOBILE";
	String TYPE_WORK = "TYPE_WORK";
	String TYPE_FAX_WORK = "TYPE_FAX_WORK";
	String TYPE_FAX_HOME = "TYPE_FAX_HOME";
	String TYPE_PAGER = "TYPE_PAGER";
	String TYPE_OTHER = "TYPE_OTHER";
	String TYPE_CUSTOM = "TYPE_CUSTOM";
	String TYPE_CAR = "TYPE_CAR";
	String TYPE_COMPANY_MAIN = "TYPE_COMPANY_MAIN";
	String TYPE_ISDN = "TYPE_ISDN";
	String TYPE_MAIN = "TYPE_MAIN";
	String TYPE_OTHER_FAX = "TYPE_OTHER_FAX";
	String TYPE_RADIO = "TYPE_RADIO";
	String TYPE_TELEX = "TYPE_TELEX";
	String TYPE_TTY_TDD = "TYPE_TTY_TDD";
	String TYPE_WORK_MOBILE = "TYPE_WORK_MOBILE";
	String TYPE_WORK_PAGER = "TYPE_WORK_PAGER";
	String TYPE_ASSISTANT = "TYPE_ASSISTANT";
	String TYPE_CALLBACK = "TYPE_CALLBACK";
	String TYPE_BLOG = "TYPE_BLOG";
	String TYPE_FTP= "TYPE_FTP";
	String TYPE_PROFILE= "TYPE_PROFILE";
	String TYPE_FRIEND= "TYPE_FRIEND";
	String TYPE_HOMEPAGE= "TYPE_HOMEPAGE";
	String TYPE_ANNIVERSARY= "TYPE_ANNIVERSARY";
	String TYPE_BIRTHDAY= "TYPE_BIRTHDAY";
	String TYPE_DOMESTIC_PARTNER= "TYPE_DOMESTIC_PARTNER";
	String TYPE_PARTNER= "TYPE_PARTNER";
	String TYPE_REFERRED_BY= "TYPE_REFERRED_BY";
	String TYPE_RELATIVE= "TYPE_RELATIVE";
	String TYPE_SPOUSE= "TYPE_SPOUSE";
	String TYPE_CHILD= "TYPE_CHILD";
	String TYPE_MANAGER= "TYPE_MANAGER";
	String TYPE_BROTHER= "TYPE_BROTHER";
	String TYPE_FATHER= "TYPE_FATHER";
	String TYPE_INITIALS= "TYPE_INITIALS";
	String TYPE_MAIDEN_NAME= "TYPE_MAIDEN_NAME";
	String TYPE_MMS= "TYPE_MMS";
	String TYPE_MOTHER= "TYPE_MOTHER";
	String TYPE_OTHER_NAME= "TYPE_OTHER_NAME";
	String TYPE_PARENT= "TYPE_PARENT";
	String TYPE_SHORT_NAME= "TYPE_SHORT_NAME";
	String TYPE_SISTER= "TYPE_SISTER";
	// type end
	
	// sip address start
	String SIPADDRESS_SIP_ADDRESS = "sip_address";
	// sip address end
	
	String ACCOUNT_DATA = "account_data";
	
	// inside use start
	String PROTOCOL_CUSTOM = "PROTOCOL_CUSTOM";
	/**
	 * Like the type names, these spell out the names of the platform's Im protocol constants
	 * rather than their integer codes.
	 */
	String PROTOCOL_AIM = "PROTOCOL_AIM";
	String PROTOCOL_MSN = "PROTOCOL_MSN";
	String PROTOCOL_YAHOO = "PROTOCOL_YAHOO";
	String PROTOCOL_SKYPE = "PROTOCOL_SKYPE";
	String PROTOCOL_QQ = "PROTOCOL_QQ";
	String PROTOCOL_GOOGLE_TALK = "PROTOCOL_GOOGLE_TALK";
	String PROTOCOL_ICQ = "PROTOCOL_ICQ";
	String PROTOCOL_JABBER = "PROTOCOL_JABBER";
	String PROTOCOL_NETMEETING = "PROTOCOL_NETMEETING";
	
	// inside use end
	String CURRENT_VERSION = "current_version";
	String LATEST_VERSION = "latest_version";
	String RECYCLE_BIN_RECORDS = "recycleBinRecords";
}

/*
 * Builds, once at class initialisation, a two-way translation between the integer type columns of
 * Android contact data rows and the string names used on the server side. For each kind, a
 * SparseArray maps the local int to a name, and a HashMap maps that name back to the same int.
 * TwoKeyHashMaps then index these per-kind maps by a (mimetype, column) pair: Android constants
 * for the local side, and short keys such as "phone" with "type" for the server side. Two more
 * maps hold a fallback per (Android mimetype, column), one as a name and one as an int.
 */
package cn.sybedor.android.sdk.model.kcloud;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.util.SparseArray;

import cn.sybedor.android.utils.TwoKeyHashMap;

import java.util.HashMap;

/**
 * 联系人要同步的数据域的定义 <br/>
 * 记录本地(Android平台)的type字段取值映射 <br/>
 * 记录服务器端的type字段取值映射 <br/>
 * 记录两者的取值映射
 */
public class ContactTypeMapping implements IContactDataDef {
	// -------------------------------------本地的type字段映射(值-变量名)----------------start------

	public static SparseArray<String> PHONE_LOCAL_SERVER_MAP = null;

	/**
	 * SIP rows: keys are the ContactsContractCompat.SipAddress type values plus a literal 0, and
	 * values are the names the server side uses; the pairs mirror SIPADDRESS_SERVER_LOCAL_MAP.
	 */
	public static SparseArray<String> SIPADDRESS_LOCAL_SERVER_MAP = null;

	/**
	 * Email type value to name; it holds five pairs, the same five that EMAIL_SERVER_LOCAL_MAP
	 * holds reversed.
	 */
	public static SparseArray<String> EMAIL_LOCAL_SERVER_MAP = null;

	/**
	 * IM rows map two columns. This map covers Im.TYPE only; Im.PROTOCOL values go through
	 * IM_PROTOCOL_LOCAL_SERVER_MAP under the same mimetype.
	 */
	public static SparseArray<String> IM_LOCAL_SERVER_MAP = null;

	/**
	 * 数据库里的协议值和状态变量值的映射
	 */
	public static SparseArray<String> IM_PROTOCOL_LOCAL_SERVER_MAP = null;

	/**
	 * Nickname type value to name, including TYPE_DEFAULT, which the other kinds do not have.
	 */
	public static SparseArray<String> NICKNAME_LOCAL_SERVER_MAP = null;

	/**
	 * Organization type value to name; only custom, work and other are mapped, so any other stored
	 * value finds no name here.
	 */
	public static SparseArray<String> ORGANIZATION_LOCAL_SERVER_MAP = null;

	/**
	 * Postal-address type value to name: custom, home, work and other.
	 */
	public static SparseArray<String> STRUCTUREDPOSTAL_LOCAL_SERVER_MAP = null;

	/**
	 * Event type value to name: custom, anniversary, birthday and other.
	 */
	public static SparseArray<String> EVENT_LOCAL_SERVER_MAP = null;

	/**
	 * Website type value to name, eight pairs that mirror WEBSITE_SERVER_LOCAL_MAP.
	 */
	public static SparseArray<String> WEBSITE_LOCAL_SERVER_MAP = null;

	/**
	 * Relation type value to name. Relation is the only kind with no entry in either default-value
	 * map below.
	 */
	public static SparseArray<String> RELATION_LOCAL_SERVER_MAP = null;

	// -------------------------------------本地映射end----------------------------------

	// -------------------------------------服务器端的type字段映射(变量名-值）----------------start-------
	public static HashMap<String, Integer> PHONE_SERVER_LOCAL_MAP = null;

	/**
	 * Reverse of SIPADDRESS_LOCAL_SERVER_MAP, name to SIP type value; "TYPE_CUSTOM" maps to the
	 * literal 0, matching the local side.
	 */
	public static HashMap<String, Integer> SIPADDRESS_SERVER_LOCAL_MAP = null;

	/**
	 * Email name to type value; a name not in the map gives null from HashMap.get, and unboxing
	 * that into an int would throw a NullPointerException.
	 */
	public static HashMap<String, Integer> EMAIL_SERVER_LOCAL_MAP = null;

	/**
	 * IM type name to Im.TYPE value; protocol names live in IM_PROTOCOL_SERVER_LOCAL_MAP instead.
	 */
	public static HashMap<String, Integer> IM_SERVER_LOCAL_MAP = null;

	/**
	 * IM protocol name (PROTOCOL_*) to Im.PROTOCOL value; the server default "PROTOCOL_CUSTOM" is
	 * one of its keys.
	 */
	public static HashMap<String, Integer> IM_PROTOCOL_SERVER_LOCAL_MAP = null;

	/**
	 * Nickname name to type value, six pairs mirroring NICKNAME_LOCAL_SERVER_MAP.
	 */
	public static HashMap<String, Integer> NICKNAME_SERVER_LOCAL_MAP = null;

	/**
	 * Organization name to type value: custom, work and other.
	 */
	public static HashMap<String, Integer> ORGANIZATION_SERVER_LOCAL_MAP = null;

	/**
	 * Postal-address name to type value.
	 */
	public static HashMap<String, Integer> STRUCTUREDPOSTAL_SERVER_LOCAL_MAP = null;

	/**
	 * Event name to type value; its pairs are put in a different order than on the local side,
	 * which does not matter for a HashMap.
	 */
	public static HashMap<String, Integer> EVENT_SERVER_LOCAL_MAP = null;

	/**
	 * Website name to type value.
	 */
	public static HashMap<String, Integer> WEBSITE_SERVER_LOCAL_MAP = null;

	/**
	 * Relation name to type value, fourteen pairs mirroring RELATION_LOCAL_SERVER_MAP.
	 */
	public static HashMap<String, Integer> RELATION_SERVER_LOCAL_MAP = null;

	// -------------------------------------服务器映射end----------------------------------

	/**
	 * 本地属性集（mimetype,属性，KV映射）
	 */
	public static TwoKeyHashMap<String, String, SparseArray<String>> LOCAL_MIME_KEY_VALUE_MAP = null;

	/**
	 * 服务器端属性集（mimetype,属性，KV映射）
	 */
	public static TwoKeyHashMap<String, String, HashMap<String, Integer>> SERVER_MIME_KEY_VALUE_MAP = null;

	/**
	 * 服务器属性,默认值映射（mimetype,属性,默认值）
	 */
	public static TwoKeyHashMap<String, String, String> SERVER_MIME_KEY_DEFAULT_VALUE_MAP = null;

	/**
	 * 本地类型默认值(mimetype,属性,默认值)
	 */
	public static TwoKeyHashMap<String, String, Integer> LOCAL_MIME_KEY_DEFAULT_VALUE_MAP = null;
	static {
		// --------------------------------------本地数据初始化(值-变量名映射)------start---
		PHONE_LOCAL_SERVER_MAP = new SparseArray<String>();
		// Each value string is the identifier text of its Android constant, so the server-side
		// maps can use the same literals as keys. SparseArray.put replaces the existing entry when
		// two constants share an int, so every key within one map must be distinct.
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_CUSTOM, "TYPE_CUSTOM");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_HOME, "TYPE_HOME");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_MOBILE, "TYPE_MOBILE");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_WORK, "TYPE_WORK");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_FAX_WORK,
				"TYPE_FAX_WORK");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_FAX_HOME,
				"TYPE_FAX_HOME");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_PAGER, "TYPE_PAGER");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_OTHER, "TYPE_OTHER");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_CALLBACK,
				"TYPE_CALLBACK");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_CAR, "TYPE_CAR");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_COMPANY_MAIN,
				"TYPE_COMPANY_MAIN");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_ISDN, "TYPE_ISDN");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_MAIN, "TYPE_MAIN");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_OTHER_FAX,
				"TYPE_OTHER_FAX");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_RADIO, "TYPE_RADIO");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_TELEX, "TYPE_TELEX");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_TTY_TDD,
				"TYPE_TTY_TDD");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_WORK_MOBILE,
				"TYPE_WORK_MOBILE");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_WORK_PAGER,
				"TYPE_WORK_PAGER");
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_ASSISTANT,
				"TYPE_ASSISTANT");
		// Last of 21 phone pairs; PHONE_SERVER_LOCAL_MAP lists the same 21 names, so a type added
		// here needs its reverse pair added there.
		PHONE_LOCAL_SERVER_MAP.put(Phone.TYPE_MMS, "TYPE_MMS");
		// --------------------------end----------------------------------------

		// ---------------------------SIP Info -----------------------------------
		SIPADDRESS_LOCAL_SERVER_MAP = new SparseArray<String>();
		// SIP types come from ContactsContractCompat.SipAddress, not from the CommonDataKinds
		// imports above.
		SIPADDRESS_LOCAL_SERVER_MAP.put(ContactsContractCompat.SipAddress.TYPE_OTHER,
				"TYPE_OTHER");
		SIPADDRESS_LOCAL_SERVER_MAP.put(ContactsContractCompat.SipAddress.TYPE_WORK,
				"TYPE_WORK");
		SIPADDRESS_LOCAL_SERVER_MAP.put(ContactsContractCompat.SipAddress.TYPE_HOME,
				"TYPE_HOME");
		// The literal 0 is paired with "TYPE_CUSTOM" here and again in
		// SIPADDRESS_SERVER_LOCAL_MAP, so a custom SIP type read as 0 is written back as 0.
		SIPADDRESS_LOCAL_SERVER_MAP.put(0,
				"TYPE_CUSTOM");
		// --------------------------- end------------------------------------------

		// --------------------------email Info --------------------------------
		EMAIL_LOCAL_SERVER_MAP = new SparseArray<String>();
		// Five email pairs; their names must match the keys in EMAIL_SERVER_LOCAL_MAP exactly,
		// because lookups there are plain string equality.
		EMAIL_LOCAL_SERVER_MAP.put(Email.TYPE_CUSTOM, "TYPE_CUSTOM");
		EMAIL_LOCAL_SERVER_MAP.put(Email.TYPE_HOME, "TYPE_HOME");
		EMAIL_LOCAL_SERVER_MAP.put(Email.TYPE_WORK, "TYPE_WORK");
		EMAIL_LOCAL_SERVER_MAP.put(Email.TYPE_OTHER, "TYPE_OTHER");
		EMAIL_LOCAL_SERVER_MAP.put(Email.TYPE_MOBILE, "TYPE_MOBILE");
		// --------------------------email Info end--------------------------------

		// ---------------------------IM Info -----------------------------------
		IM_LOCAL_SERVER_MAP = new SparseArray<String>();
		// IM type pairs. The protocol column is a separate map because it has its own value set
		// and its own PROTOCOL_ names.
		IM_LOCAL_SERVER_MAP.put(Im.TYPE_CUSTOM, "TYPE_CUSTOM");
		IM_LOCAL_SERVER_MAP.put(Im.TYPE_HOME, "TYPE_HOME");
		IM_LOCAL_SERVER_MAP.put(Im.TYPE_WORK, "TYPE_WORK");
		IM_LOCAL_SERVER_MAP.put(Im.TYPE_OTHER, "TYPE_OTHER");
		// --------------------------- end------------------------------------------

		IM_PROTOCOL_LOCAL_SERVER_MAP = new SparseArray<String>();
		// Keys are Im.PROTOCOL column values, not Im.TYPE values, so this map must never be
		// indexed by a row's type column.
		IM_PROTOCOL_LOCAL_SERVER_MAP.put(Im.PROTOCOL_CUSTOM,
				"PROTOCOL_CUSTOM");
		IM_PROTOCOL_LOCAL_SERVER_MAP.put(Im.PROTOCOL_AIM,
				"PROTOCOL_AIM");
		IM_PROTOCOL_LOCAL_SERVER_MAP.put(Im.PROTOCOL_MSN,
				"PROTOCOL_MSN");
		IM_PROTOCOL_LOCAL_SERVER_MAP.put(Im.PROTOCOL_YAHOO,
				"PROTOCOL_YAHOO");
		IM_PROTOCOL_LOCAL_SERVER_MAP.put(Im.PROTOCOL_SKYPE,
				"PROTOCOL_SKYPE");
		IM_PROTOCOL_LOCAL_SERVER_MAP.put(Im.PROTOCOL_QQ,
				"PROTOCOL_QQ");
		IM_PROTOCOL_LOCAL_SERVER_MAP.put(Im.PROTOCOL_GOOGLE_TALK,
				"PROTOCOL_GOOGLE_TALK");
		IM_PROTOCOL_LOCAL_SERVER_MAP.put(Im.PROTOCOL_ICQ,
				"PROTOCOL_ICQ");
		IM_PROTOCOL_LOCAL_SERVER_MAP.put(Im.PROTOCOL_JABBER,
				"PROTOCOL_JABBER");
		IM_PROTOCOL_LOCAL_SERVER_MAP.put(Im.PROTOCOL_NETMEETING,
				"PROTOCOL_NETMEETING");

		// ---------------------------- Nickname Info ---------------------------
		NICKNAME_LOCAL_SERVER_MAP = new SparseArray<String>();
		// Six nickname pairs. The default for this kind is TYPE_CUSTOM, not TYPE_OTHER, because
		// Nickname has no TYPE_OTHER entry here.
		NICKNAME_LOCAL_SERVER_MAP.put(Nickname.TYPE_CUSTOM,
				"TYPE_CUSTOM");
		NICKNAME_LOCAL_SERVER_MAP.put(Nickname.TYPE_DEFAULT,
				"TYPE_DEFAULT");
		NICKNAME_LOCAL_SERVER_MAP.put(Nickname.TYPE_OTHER_NAME,
				"TYPE_OTHER_NAME");
		NICKNAME_LOCAL_SERVER_MAP.put(Nickname.TYPE_MAIDEN_NAME,
				"TYPE_MAIDEN_NAME");
		NICKNAME_LOCAL_SERVER_MAP.put(Nickname.TYPE_SHORT_NAME,
				"TYPE_SHORT_NAME");
		NICKNAME_LOCAL_SERVER_MAP.put(Nickname.TYPE_INITIALS,
				"TYPE_INITIALS");

		// ---------------------------- Organization Info ---------------------------
		ORGANIZATION_LOCAL_SERVER_MAP = new SparseArray<String>();
		// Only three organization types are listed, and the fallback for this kind is TYPE_OTHER.
		ORGANIZATION_LOCAL_SERVER_MAP.put(Organization.TYPE_CUSTOM,
				"TYPE_CUSTOM");
		ORGANIZATION_LOCAL_SERVER_MAP.put(Organization.TYPE_WORK,
				"TYPE_WORK");
		ORGANIZATION_LOCAL_SERVER_MAP.put(Organization.TYPE_OTHER,
				"TYPE_OTHER");

		// --------------------------- structured postal Info ----------------------------------
		STRUCTUREDPOSTAL_LOCAL_SERVER_MAP = new SparseArray<String>();
		// Four postal-address pairs, mirrored at the matching server-side block.
		STRUCTUREDPOSTAL_LOCAL_SERVER_MAP.put(StructuredPostal.TYPE_CUSTOM,
				"TYPE_CUSTOM");
		STRUCTUREDPOSTAL_LOCAL_SERVER_MAP.put(StructuredPostal.TYPE_HOME,
				"TYPE_HOME");
		STRUCTUREDPOSTAL_LOCAL_SERVER_MAP.put(StructuredPostal.TYPE_WORK,
				"TYPE_WORK");
		STRUCTUREDPOSTAL_LOCAL_SERVER_MAP.put(StructuredPostal.TYPE_OTHER,
				"TYPE_OTHER");

		// --------------------------------event ------------------------------------------
		EVENT_LOCAL_SERVER_MAP = new SparseArray<String>();
		// Four event pairs. An event stored with a value outside these four has no name here.
		EVENT_LOCAL_SERVER_MAP.put(Event.TYPE_CUSTOM, "TYPE_CUSTOM");
		EVENT_LOCAL_SERVER_MAP.put(Event.TYPE_ANNIVERSARY, "TYPE_ANNIVERSARY");
		EVENT_LOCAL_SERVER_MAP.put(Event.TYPE_BIRTHDAY, "TYPE_BIRTHDAY");
		EVENT_LOCAL_SERVER_MAP.put(Event.TYPE_OTHER, "TYPE_OTHER");

		// ---------------------------------- website ---------------------------
		WEBSITE_LOCAL_SERVER_MAP = new SparseArray<String>();
		// Eight website pairs; TYPE_HOMEPAGE and TYPE_HOME are separate constants and separate
		// names.
		WEBSITE_LOCAL_SERVER_MAP.put(Website.TYPE_CUSTOM, "TYPE_CUSTOM");
		WEBSITE_LOCAL_SERVER_MAP.put(Website.TYPE_HOMEPAGE, "TYPE_HOMEPAGE");
		WEBSITE_LOCAL_SERVER_MAP.put(Website.TYPE_BLOG, "TYPE_BLOG");
		WEBSITE_LOCAL_SERVER_MAP.put(Website.TYPE_PROFILE, "TYPE_PROFILE");
		WEBSITE_LOCAL_SERVER_MAP.put(Website.TYPE_HOME, "TYPE_HOME");
		WEBSITE_LOCAL_SERVER_MAP.put(Website.TYPE_WORK, "TYPE_WORK");
		WEBSITE_LOCAL_SERVER_MAP.put(Website.TYPE_FTP, "TYPE_FTP");
		WEBSITE_LOCAL_SERVER_MAP.put(Website.TYPE_OTHER, "TYPE_OTHER");

		// ---------------------------------- relation ---------------------------
		RELATION_LOCAL_SERVER_MAP = new SparseArray<String>();
		// Fourteen relation pairs in three groups; the server block below repeats the same
		// grouping reversed.
		RELATION_LOCAL_SERVER_MAP.put(Relation.TYPE_CUSTOM, "TYPE_CUSTOM");

		RELATION_LOCAL_SERVER_MAP.put(Relation.TYPE_ASSISTANT, "TYPE_ASSISTANT");
		RELATION_LOCAL_SERVER_MAP.put(Relation.TYPE_BROTHER, "TYPE_BROTHER");
		RELATION_LOCAL_SERVER_MAP.put(Relation.TYPE_CHILD, "TYPE_CHILD");
		RELATION_LOCAL_SERVER_MAP.put(Relation.TYPE_DOMESTIC_PARTNER, "TYPE_DOMESTIC_PARTNER");
		RELATION_LOCAL_SERVER_MAP.put(Relation.TYPE_FATHER, "TYPE_FATHER");
		RELATION_LOCAL_SERVER_MAP.put(Relation.TYPE_FRIEND, "TYPE_FRIEND");

		RELATION_LOCAL_SERVER_MAP.put(Relation.TYPE_MANAGER, "TYPE_MANAGER");
		RELATION_LOCAL_SERVER_MAP.put(Relation.TYPE_MOTHER, "TYPE_MOTHER");
		RELATION_LOCAL_SERVER_MAP.put(Relation.TYPE_PARENT, "TYPE_PARENT");
		RELATION_LOCAL_SERVER_MAP.put(Relation.TYPE_PARTNER, "TYPE_PARTNER");
		RELATION_LOCAL_SERVER_MAP.put(Relation.TYPE_REFERRED_BY, "TYPE_REFERRED_BY");

		RELATION_LOCAL_SERVER_MAP.put(Relation.TYPE_RELATIVE, "TYPE_RELATIVE");
		RELATION_LOCAL_SERVER_MAP.put(Relation.TYPE_SISTER, "TYPE_SISTER");
		RELATION_LOCAL_SERVER_MAP.put(Relation.TYPE_SPOUSE, "TYPE_SPOUSE");

		// --------------------------end----------------------------------------

		// ----------------------------- 服务器端初始化(变量名-值映射)--------------=========
		PHONE_SERVER_LOCAL_MAP = new HashMap<String, Integer>();
		// Worked example: a server phone entry with type "TYPE_MOBILE" is found through
		// SERVER_MIME_KEY_VALUE_MAP ("phone", "type"), which leads to this map. This map gives
		// Phone.TYPE_MOBILE, and PHONE_LOCAL_SERVER_MAP turns that value back into "TYPE_MOBILE".
		PHONE_SERVER_LOCAL_MAP.put("TYPE_CUSTOM",
				Phone.TYPE_CUSTOM);
		PHONE_SERVER_LOCAL_MAP.put("TYPE_HOME", Phone.TYPE_HOME);
		PHONE_SERVER_LOCAL_MAP
				.put("TYPE_MOBILE", Phone.TYPE_MOBILE);
		PHONE_SERVER_LOCAL_MAP.put("TYPE_WORK", Phone.TYPE_WORK);
		PHONE_SERVER_LOCAL_MAP.put("TYPE_FAX_WORK",
				Phone.TYPE_FAX_WORK);
		PHONE_SERVER_LOCAL_MAP.put("TYPE_FAX_HOME",
				Phone.TYPE_FAX_HOME);
		PHONE_SERVER_LOCAL_MAP.put("TYPE_PAGER",
				Phone.TYPE_PAGER);
		PHONE_SERVER_LOCAL_MAP
				.put("TYPE_OTHER", Phone.TYPE_OTHER);
		PHONE_SERVER_LOCAL_MAP.put("TYPE_CALLBACK",
				Phone.TYPE_CALLBACK);
		PHONE_SERVER_LOCAL_MAP.put("TYPE_CAR", Phone.TYPE_CAR);
		PHONE_SERVER_LOCAL_MAP.put("TYPE_COMPANY_MAIN",
				Phone.TYPE_COMPANY_MAIN);
		PHONE_SERVER_LOCAL_MAP.put("TYPE_ISDN",
				Phone.TYPE_ISDN);
		PHONE_SERVER_LOCAL_MAP
				.put("TYPE_MAIN", Phone.TYPE_MAIN);
		PHONE_SERVER_LOCAL_MAP.put("TYPE_OTHER_FAX",
				Phone.TYPE_OTHER_FAX);
		PHONE_SERVER_LOCAL_MAP.put("TYPE_RADIO",
				Phone.TYPE_RADIO);
		PHONE_SERVER_LOCAL_MAP.put("TYPE_TELEX",
				Phone.TYPE_TELEX);
		PHONE_SERVER_LOCAL_MAP.put("TYPE_TTY_TDD",
				Phone.TYPE_TTY_TDD);
		PHONE_SERVER_LOCAL_MAP.put("TYPE_WORK_MOBILE",
				Phone.TYPE_WORK_MOBILE);
		PHONE_SERVER_LOCAL_MAP.put("TYPE_WORK_PAGER",
				Phone.TYPE_WORK_PAGER);
		PHONE_SERVER_LOCAL_MAP.put("TYPE_ASSISTANT",
				Phone.TYPE_ASSISTANT);
		PHONE_SERVER_LOCAL_MAP
				.put("TYPE_MMS", Phone.TYPE_MMS);
		// ---------------end----------------------------------------------

		// ---------------------------SIP Info -----------------------------------
		SIPADDRESS_SERVER_LOCAL_MAP = new HashMap<String, Integer>();
		SIPADDRESS_SERVER_LOCAL_MAP.put("TYPE_OTHER",
				ContactsContractCompat.SipAddress.TYPE_OTHER);
		SIPADDRESS_SERVER_LOCAL_MAP.put("TYPE_WORK",
				ContactsContractCompat.SipAddress.TYPE_WORK);
		SIPADDRESS_SERVER_LOCAL_MAP.put("TYPE_HOME",
				ContactsContractCompat.SipAddress.TYPE_HOME);
		// Keeps the SIP pair inverse to the local entry for 0. Removing either side would break
		// the round trip for a custom SIP type.
		SIPADDRESS_SERVER_LOCAL_MAP.put("TYPE_CUSTOM",
				0);
		// --------------------------- end------------------------------------------

		// --------------------------email Info --------------------------------
		EMAIL_SERVER_LOCAL_MAP = new HashMap<String, Integer>();
		// Email reverse pairs; each key here is a value string from EMAIL_LOCAL_SERVER_MAP.
		EMAIL_SERVER_LOCAL_MAP
				.put("TYPE_CUSTOM", Email.TYPE_CUSTOM);
		EMAIL_SERVER_LOCAL_MAP.put("TYPE_HOME", Email.TYPE_HOME);
		EMAIL_SERVER_LOCAL_MAP.put("TYPE_WORK", Email.TYPE_WORK);
		EMAIL_SERVER_LOCAL_MAP
				.put("TYPE_OTHER", Email.TYPE_OTHER);
		EMAIL_SERVER_LOCAL_MAP.put("TYPE_MOBILE",
				Email.TYPE_MOBILE);
		// --------------------------email Info end--------------------------------

		// ---------------------------IM Info -----------------------------------
		IM_SERVER_LOCAL_MAP = new HashMap<String, Integer>();
		// IM type reverse pairs; names shared with other kinds, such as "TYPE_HOME", resolve to
		// the Im constants only because this map is picked per mimetype.
		IM_SERVER_LOCAL_MAP.put("TYPE_CUSTOM", Im.TYPE_CUSTOM);
		IM_SERVER_LOCAL_MAP.put("TYPE_HOME", Im.TYPE_HOME);
		IM_SERVER_LOCAL_MAP.put("TYPE_WORK", Im.TYPE_WORK);
		IM_SERVER_LOCAL_MAP.put("TYPE_OTHER", Im.TYPE_OTHER);
		// --------------------------- end------------------------------------------

		IM_PROTOCOL_SERVER_LOCAL_MAP = new HashMap<String, Integer>();
		// Ten protocol names; IM_PROTOCOL_LOCAL_SERVER_MAP holds the same ten reversed.
		IM_PROTOCOL_SERVER_LOCAL_MAP.put("PROTOCOL_CUSTOM",
				Im.PROTOCOL_CUSTOM);
		IM_PROTOCOL_SERVER_LOCAL_MAP.put("PROTOCOL_AIM",
				Im.PROTOCOL_AIM);
		IM_PROTOCOL_SERVER_LOCAL_MAP.put("PROTOCOL_MSN",
				Im.PROTOCOL_MSN);
		IM_PROTOCOL_SERVER_LOCAL_MAP.put("PROTOCOL_YAHOO",
				Im.PROTOCOL_YAHOO);
		IM_PROTOCOL_SERVER_LOCAL_MAP.put("PROTOCOL_SKYPE",
				Im.PROTOCOL_SKYPE);
		IM_PROTOCOL_SERVER_LOCAL_MAP.put("PROTOCOL_QQ",
				Im.PROTOCOL_QQ);
		IM_PROTOCOL_SERVER_LOCAL_MAP.put("PROTOCOL_GOOGLE_TALK",
				Im.PROTOCOL_GOOGLE_TALK);
		IM_PROTOCOL_SERVER_LOCAL_MAP.put("PROTOCOL_ICQ",
				Im.PROTOCOL_ICQ);
		IM_PROTOCOL_SERVER_LOCAL_MAP.put("PROTOCOL_JABBER",
				Im.PROTOCOL_JABBER);
		IM_PROTOCOL_SERVER_LOCAL_MAP.put("PROTOCOL_NETMEETING",
				Im.PROTOCOL_NETMEETING);

		// ---------------------------- Nickname Info ---------------------------
		NICKNAME_SERVER_LOCAL_MAP = new HashMap<String, Integer>();
		// Nickname reverse pairs, including "TYPE_DEFAULT".
		NICKNAME_SERVER_LOCAL_MAP.put("TYPE_CUSTOM",
				Nickname.TYPE_CUSTOM);
		NICKNAME_SERVER_LOCAL_MAP.put("TYPE_DEFAULT",
				Nickname.TYPE_DEFAULT);
		NICKNAME_SERVER_LOCAL_MAP.put("TYPE_OTHER_NAME",
				Nickname.TYPE_OTHER_NAME);
		NICKNAME_SERVER_LOCAL_MAP.put("TYPE_MAIDEN_NAME",
				Nickname.TYPE_MAIDEN_NAME);
		NICKNAME_SERVER_LOCAL_MAP.put("TYPE_SHORT_NAME",
				Nickname.TYPE_SHORT_NAME);
		NICKNAME_SERVER_LOCAL_MAP.put("TYPE_INITIALS",
				Nickname.TYPE_INITIALS);

		// ---------------------------- Organization Info ---------------------------
		ORGANIZATION_SERVER_LOCAL_MAP = new HashMap<String, Integer>();
		// Organization reverse pairs; "TYPE_HOME" is absent here, so it gives null for this kind
		// even though other kinds map it.
		ORGANIZATION_SERVER_LOCAL_MAP.put("TYPE_CUSTOM",
				Organization.TYPE_CUSTOM);
		ORGANIZATION_SERVER_LOCAL_MAP.put("TYPE_WORK",
				Organization.TYPE_WORK);
		ORGANIZATION_SERVER_LOCAL_MAP.put("TYPE_OTHER",
				Organization.TYPE_OTHER);

		// --------------------------- structured postal Info ----------------------------------
		STRUCTUREDPOSTAL_SERVER_LOCAL_MAP = new HashMap<String, Integer>();
		// Postal-address reverse pairs.
		STRUCTUREDPOSTAL_SERVER_LOCAL_MAP
				.put("TYPE_CUSTOM",
						StructuredPostal.TYPE_CUSTOM);
		STRUCTUREDPOSTAL_SERVER_LOCAL_MAP.put("TYPE_HOME",
				StructuredPostal.TYPE_HOME);
		STRUCTUREDPOSTAL_SERVER_LOCAL_MAP.put("TYPE_WORK",
				StructuredPostal.TYPE_WORK);
		STRUCTUREDPOSTAL_SERVER_LOCAL_MAP
				.put("TYPE_OTHER",
						StructuredPostal.TYPE_OTHER);

		// --------------------------------event ------------------------------------------
		EVENT_SERVER_LOCAL_MAP = new HashMap<String, Integer>();
		// Event reverse pairs; birthday is put before anniversary, the reverse of the local order,
		// with no effect on lookups.
		EVENT_SERVER_LOCAL_MAP.put("TYPE_CUSTOM", Event.TYPE_CUSTOM);
		EVENT_SERVER_LOCAL_MAP.put("TYPE_BIRTHDAY", Event.TYPE_BIRTHDAY);
		EVENT_SERVER_LOCAL_MAP.put("TYPE_ANNIVERSARY", Event.TYPE_ANNIVERSARY);
		EVENT_SERVER_LOCAL_MAP.put("TYPE_OTHER", Event.TYPE_OTHER);

		// ---------------------------------- website ---------------------------
		WEBSITE_SERVER_LOCAL_MAP = new HashMap<String, Integer>();
		// Website reverse pairs, eight names.
		WEBSITE_SERVER_LOCAL_MAP.put("TYPE_CUSTOM", Website.TYPE_CUSTOM);
		WEBSITE_SERVER_LOCAL_MAP.put("TYPE_HOMEPAGE", Website.TYPE_HOMEPAGE);
		WEBSITE_SERVER_LOCAL_MAP.put("TYPE_BLOG", Website.TYPE_BLOG);
		WEBSITE_SERVER_LOCAL_MAP.put("TYPE_PROFILE", Website.TYPE_PROFILE);
		WEBSITE_SERVER_LOCAL_MAP.put("TYPE_HOME", Website.TYPE_HOME);
		WEBSITE_SERVER_LOCAL_MAP.put("TYPE_WORK", Website.TYPE_WORK);
		WEBSITE_SERVER_LOCAL_MAP.put("TYPE_FTP", Website.TYPE_FTP);
		WEBSITE_SERVER_LOCAL_MAP.put("TYPE_OTHER", Website.TYPE_OTHER);

		// ---------------------------------- relation ---------------------------
		RELATION_SERVER_LOCAL_MAP = new HashMap<String, Integer>();
		// Relation reverse pairs, the last per-kind map. It must be assigned before the composite
		// maps below read RELATION_SERVER_LOCAL_MAP.
		RELATION_SERVER_LOCAL_MAP.put("TYPE_CUSTOM", Relation.TYPE_CUSTOM);

		RELATION_SERVER_LOCAL_MAP.put("TYPE_ASSISTANT", Relation.TYPE_ASSISTANT);
		RELATION_SERVER_LOCAL_MAP.put("TYPE_BROTHER", Relation.TYPE_BROTHER);
		RELATION_SERVER_LOCAL_MAP.put("TYPE_CHILD", Relation.TYPE_CHILD);
		RELATION_SERVER_LOCAL_MAP.put("TYPE_DOMESTIC_PARTNER", Relation.TYPE_DOMESTIC_PARTNER);
		RELATION_SERVER_LOCAL_MAP.put("TYPE_FATHER", Relation.TYPE_FATHER);
		RELATION_SERVER_LOCAL_MAP.put("TYPE_FRIEND", Relation.TYPE_FRIEND);

		RELATION_SERVER_LOCAL_MAP.put("TYPE_MANAGER", Relation.TYPE_MANAGER);
		RELATION_SERVER_LOCAL_MAP.put("TYPE_MOTHER", Relation.TYPE_MOTHER);
		RELATION_SERVER_LOCAL_MAP.put("TYPE_PARENT", Relation.TYPE_PARENT);
		RELATION_SERVER_LOCAL_MAP.put("TYPE_PARTNER", Relation.TYPE_PARTNER);
		RELATION_SERVER_LOCAL_MAP.put("TYPE_REFERRED_BY", Relation.TYPE_REFERRED_BY);

		RELATION_SERVER_LOCAL_MAP.put("TYPE_RELATIVE", Relation.TYPE_RELATIVE);
		RELATION_SERVER_LOCAL_MAP.put("TYPE_SISTER", Relation.TYPE_SISTER);
		RELATION_SERVER_LOCAL_MAP.put("TYPE_SPOUSE", Relation.TYPE_SPOUSE);
		// --------------------------end----------------------------------------

		// ---------------------------本地的kv映射------------------------------------------------

		LOCAL_MIME_KEY_VALUE_MAP = new TwoKeyHashMap<String, String, SparseArray<String>>();

		// ----电话---
		LOCAL_MIME_KEY_VALUE_MAP.put(Phone.CONTENT_ITEM_TYPE,
				Phone.TYPE, PHONE_LOCAL_SERVER_MAP);

		// ----SIP---
		LOCAL_MIME_KEY_VALUE_MAP.put(
				ContactsContractCompat.SipAddress.CONTENT_ITEM_TYPE,
				ContactsContractCompat.SipAddress.TYPE, SIPADDRESS_LOCAL_SERVER_MAP);

		// ----EMAIL---
		LOCAL_MIME_KEY_VALUE_MAP.put(Email.CONTENT_ITEM_TYPE,
				Email.TYPE, EMAIL_LOCAL_SERVER_MAP);

		// ---IM---
		LOCAL_MIME_KEY_VALUE_MAP.put(Im.CONTENT_ITEM_TYPE,
				Im.TYPE, IM_LOCAL_SERVER_MAP);
		// Same mimetype but a different second key, so this entry sits beside the Im.TYPE entry
		// rather than replacing it. Callers pick a map by both the mimetype and the column name.
		LOCAL_MIME_KEY_VALUE_MAP.put(Im.CONTENT_ITEM_TYPE,
				Im.PROTOCOL, IM_PROTOCOL_LOCAL_SERVER_MAP);

		// ---NickName---
		LOCAL_MIME_KEY_VALUE_MAP.put(
				Nickname.CONTENT_ITEM_TYPE,
				Nickname.TYPE, NICKNAME_LOCAL_SERVER_MAP);

		// ---Organization---
		LOCAL_MIME_KEY_VALUE_MAP.put(
				Organization.CONTENT_ITEM_TYPE,
				Organization.TYPE, ORGANIZATION_LOCAL_SERVER_MAP);

		// --Post address--
		LOCAL_MIME_KEY_VALUE_MAP.put(
				StructuredPostal.CONTENT_ITEM_TYPE,
				StructuredPostal.TYPE,
				STRUCTUREDPOSTAL_LOCAL_SERVER_MAP);

		// ---Event ---
		LOCAL_MIME_KEY_VALUE_MAP.put(
				Event.CONTENT_ITEM_TYPE,
				Event.TYPE,
				EVENT_LOCAL_SERVER_MAP);

		// ---- website ---
		LOCAL_MIME_KEY_VALUE_MAP.put(
				Website.CONTENT_ITEM_TYPE,
				Website.TYPE,
				WEBSITE_LOCAL_SERVER_MAP);

		// ---- relation ---
		LOCAL_MIME_KEY_VALUE_MAP.put(
				Relation.CONTENT_ITEM_TYPE,
				Relation.TYPE,
				RELATION_LOCAL_SERVER_MAP);
		// ---------------------end---------------------------------------------

		// ---------------------------服务器的kv映射------------------------------------------------
		SERVER_MIME_KEY_VALUE_MAP = new TwoKeyHashMap<String, String, HashMap<String, Integer>>();

		// ----电话---
		SERVER_MIME_KEY_VALUE_MAP.put("phone",
				"type", PHONE_SERVER_LOCAL_MAP);

		// ----SIP---
		SERVER_MIME_KEY_VALUE_MAP.put(
				"sip_address", "type",
				SIPADDRESS_SERVER_LOCAL_MAP);

		// ----EMAIL---
		SERVER_MIME_KEY_VALUE_MAP.put("email",
				"type", EMAIL_SERVER_LOCAL_MAP);

		// ---IM---
		SERVER_MIME_KEY_VALUE_MAP.put("im",
				"type", IM_SERVER_LOCAL_MAP);
		// Server IM entries use the keys "type" and "protocol" under "im"; both are needed to
		// convert a full IM row.
		SERVER_MIME_KEY_VALUE_MAP.put("im",
				"protocol", IM_PROTOCOL_SERVER_LOCAL_MAP);

		// ---NickName---
		SERVER_MIME_KEY_VALUE_MAP.put(
				"nickname", "type",
				NICKNAME_SERVER_LOCAL_MAP);

		// ---Organization---
		SERVER_MIME_KEY_VALUE_MAP.put(
				"organization", "type",
				ORGANIZATION_SERVER_LOCAL_MAP);

		// --Post address--
		SERVER_MIME_KEY_VALUE_MAP.put(
				"structured_postal",
				"type",
				STRUCTUREDPOSTAL_SERVER_LOCAL_MAP);

		// The server side uses short kind names such as "event" and a literal column "type", not
		// the Android mimetype and column constants the local map uses.
		SERVER_MIME_KEY_VALUE_MAP.put(
				"event", "type",
				EVENT_SERVER_LOCAL_MAP);

		SERVER_MIME_KEY_VALUE_MAP.put(
				"website", "type",
				WEBSITE_SERVER_LOCAL_MAP);

		// The last server composite entry; every per-kind server map is now reachable through it.
		SERVER_MIME_KEY_VALUE_MAP.put(
				"relation", "type",
				RELATION_SERVER_LOCAL_MAP);

		// ---------------------end---------------------------------------------
		// ---------------------------服务器的kv默认值------------------------------------------------
		SERVER_MIME_KEY_DEFAULT_VALUE_MAP = new TwoKeyHashMap<String, String, String>();

		// ----电话---
		SERVER_MIME_KEY_DEFAULT_VALUE_MAP.put(
				Phone.CONTENT_ITEM_TYPE, Phone.TYPE,
				"TYPE_OTHER");

		// ----SIP---
		SERVER_MIME_KEY_DEFAULT_VALUE_MAP.put(
				ContactsContractCompat.SipAddress.CONTENT_ITEM_TYPE,
				ContactsContractCompat.SipAddress.TYPE,
				"TYPE_OTHER");

		// ----EMAIL---
		SERVER_MIME_KEY_DEFAULT_VALUE_MAP.put(
				Email.CONTENT_ITEM_TYPE, Email.TYPE,
				"TYPE_OTHER");

		// ---IM---
		SERVER_MIME_KEY_DEFAULT_VALUE_MAP.put(
				Im.CONTENT_ITEM_TYPE, Im.TYPE, "TYPE_OTHER");
		// The server default maps are keyed by Android mimetype and column constants, not by the
		// short names used in SERVER_MIME_KEY_VALUE_MAP. The IM protocol default is
		// "PROTOCOL_CUSTOM", while the IM type default is "TYPE_OTHER".
		SERVER_MIME_KEY_DEFAULT_VALUE_MAP.put(
				Im.CONTENT_ITEM_TYPE, Im.PROTOCOL,
				"PROTOCOL_CUSTOM");

		// ---NickName---
		SERVER_MIME_KEY_DEFAULT_VALUE_MAP.put(
				Nickname.CONTENT_ITEM_TYPE, Nickname.TYPE,
				"TYPE_CUSTOM");

		// ---Organization---
		SERVER_MIME_KEY_DEFAULT_VALUE_MAP.put(
				Organization.CONTENT_ITEM_TYPE, Organization.TYPE,
				"TYPE_OTHER");

		// --Post address--
		SERVER_MIME_KEY_DEFAULT_VALUE_MAP.put(
				StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.TYPE,
				"TYPE_OTHER");

		// The event fallback name "TYPE_OTHER" is a key in EVENT_SERVER_LOCAL_MAP, so it converts
		// to Event.TYPE_OTHER.
		SERVER_MIME_KEY_DEFAULT_VALUE_MAP.put(
				Event.CONTENT_ITEM_TYPE, Event.TYPE,
				"TYPE_OTHER");

		// The last server default; no relation default is put, so relation has no fallback name.
		SERVER_MIME_KEY_DEFAULT_VALUE_MAP.put(
				Website.CONTENT_ITEM_TYPE, Website.TYPE,
				"TYPE_OTHER");
		// ---------------------end---------------------------------------------

		// ---------------------------本地的kv默认值------------------------------------------------
		LOCAL_MIME_KEY_DEFAULT_VALUE_MAP = new TwoKeyHashMap<String, String, Integer>();
		// Local defaults are the int counterparts of the server default names above. For example,
		// the phone default "TYPE_OTHER" maps through PHONE_SERVER_LOCAL_MAP to Phone.TYPE_OTHER,
		// the value stored here.
		LOCAL_MIME_KEY_DEFAULT_VALUE_MAP.put(
				Phone.CONTENT_ITEM_TYPE,
				Phone.TYPE, Phone.TYPE_OTHER);
		// The SIP fallback is SipAddress.TYPE_OTHER, not the literal 0 used for the custom type.
		LOCAL_MIME_KEY_DEFAULT_VALUE_MAP.put(
				ContactsContractCompat.SipAddress.CONTENT_ITEM_TYPE,
				ContactsContractCompat.SipAddress.TYPE, ContactsContractCompat.SipAddress.TYPE_OTHER);
		LOCAL_MIME_KEY_DEFAULT_VALUE_MAP.put(
				Email.CONTENT_ITEM_TYPE,
				Email.TYPE, Email.TYPE_OTHER);

		// The IM type default; the protocol column gets its own default on the next entry.
		LOCAL_MIME_KEY_DEFAULT_VALUE_MAP.put(Im.CONTENT_ITEM_TYPE,
				Im.TYPE, Im.TYPE_OTHER);
		// Im.PROTOCOL_CUSTOM pairs with the server default "PROTOCOL_CUSTOM" through
		// IM_PROTOCOL_SERVER_LOCAL_MAP.
		LOCAL_MIME_KEY_DEFAULT_VALUE_MAP.put(Im.CONTENT_ITEM_TYPE,
				Im.PROTOCOL, Im.PROTOCOL_CUSTOM);

		// The nickname fallback is TYPE_CUSTOM, matching the server default "TYPE_CUSTOM".
		LOCAL_MIME_KEY_DEFAULT_VALUE_MAP.put(
				Nickname.CONTENT_ITEM_TYPE,
				Nickname.TYPE, Nickname.TYPE_CUSTOM);

		// The organization fallback is TYPE_OTHER, in step with the server default above.
		LOCAL_MIME_KEY_DEFAULT_VALUE_MAP.put(
				Organization.CONTENT_ITEM_TYPE,
				Organization.TYPE, Organization.TYPE_OTHER);

		// The postal-address fallback is StructuredPostal.TYPE_OTHER.
		LOCAL_MIME_KEY_DEFAULT_VALUE_MAP.put(
				StructuredPostal.CONTENT_ITEM_TYPE,
				StructuredPostal.TYPE,
				StructuredPostal.TYPE_OTHER);

		// The event fallback matches the server default "TYPE_OTHER" through
		// EVENT_SERVER_LOCAL_MAP.
		LOCAL_MIME_KEY_DEFAULT_VALUE_MAP.put(
                Event.CONTENT_ITEM_TYPE,
                Event.TYPE, Event.TYPE_OTHER);

		// The last local default. As on the server side, relation has no entry, so the two default
		// maps cover the same ten (mimetype, column) pairs.
		LOCAL_MIME_KEY_DEFAULT_VALUE_MAP.put(
				Website.CONTENT_ITEM_TYPE,
				Website.TYPE, Website.TYPE_OTHER);
		// ---------------------end---------------------------------------------
	}
}

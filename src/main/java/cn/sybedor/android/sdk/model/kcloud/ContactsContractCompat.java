/*
 * Reads ContactsContract constants by reflection, so the code runs on platform versions where a
 * class or field is missing; each missing value falls back to a given default (null for strings).
 * The three typed readers share one lookup path: an optional class lookup by name, then
 * Class.getField, with any failure swallowed. Nested holders compute their constants when first
 * touched. The outer static block then builds the set of content item types that
 * isContentTypeSupport checks, asking SipAddress and Identity whether their platform class exists.
 */
package cn.sybedor.android.sdk.model.kcloud;

import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.BaseTypes;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;

import java.lang.reflect.Field;
import java.util.HashSet;

public class ContactsContractCompat {
	/**
	 * Looks up a class by its binary name, using $ for nested classes, and returns null instead of
	 * throwing when it can't be loaded; callers treat null as "absent on this platform".
	 */
	private static Class<?> getClass(String name) {
		Class<?> classs = null;
		try {
			classs = Class.forName(name);
		} catch (Throwable e) {
		}
		return classs;
	}

	/**
	 * Class.getField finds public fields only, inherited ones included; a missing field throws
	 * NoSuchFieldException, which each reader below swallows.
	 */
	private static Field getField(Class<?> cls, String fieldName)
			throws SecurityException, NoSuchFieldException {
		return cls.getField(fieldName);
	}

	/**
	 * The defValue argument is the object the field is read from; every caller passes null, which
	 * works because the fields read are static. A null class, a missing field, or a field that
	 * can't be read as an int all yield def.
	 */
	private static int getInteger(Class<?> cls, String fieldName,
			Object defValue, int def) {
		int result = def;
		if (cls == null) {
			return def;
		}
		try {
			Field field = getField(cls, fieldName);
			result = field.getInt(defValue);
		} catch (Throwable e) {
		}
		return result;
	}

	private static long getLong(Class<?> cls, String fieldName,
			Object defValue, long def) {
		long result = def;
		if (cls == null) {
			return def;
		}
		try {
			Field field = getField(cls, fieldName);
			result = field.getLong(defValue);
		} catch (Throwable e) {
		}
		return result;
	}

	/**
	 * Same lookup as getInteger, but returns the raw field value cast to T; with def null, a
	 * missing field leaves the constant null.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T getObject(Class<?> cls, String fieldName,
			Object defValue, T def) {
		T result = def;
		if (cls == null) {
			return def;
		}
		try {
			Field field = getField(cls, fieldName);
			result = (T) field.get(defValue);
		} catch (Throwable e) {
		}
		return result;
	}

	public static final String DIRECTORY_PARAM_KEY = getObject(
			ContactsContract.class, "DIRECTORY_PARAM_KEY", null, null);

	public static final class Contacts {
		/**
		 * ContactsContract.Contacts is referenced directly, so only the field may be absent, in
		 * which case the value is null; the same holds for RawContacts, Data and Groups below.
		 */
		public static final String NAME_RAW_CONTACT_ID = getObject(
				ContactsContract.Contacts.class, "NAME_RAW_CONTACT_ID", null,
				null);
	}

	public static final class Directory {
		/**
		 * Loaded by name, so on a platform without Directory the class is null, and DEFAULT and
		 * LOCAL_INVISIBLE take the fallbacks 0 and 1.
		 */
		private static final Class<?> DIRECTORY_CLASS = ContactsContractCompat.getClass("android.provider.ContactsContract$Directory");

		public static final long DEFAULT = getLong(DIRECTORY_CLASS, "DEFAULT",
				null, 0);
		public static final long LOCAL_INVISIBLE = getLong(DIRECTORY_CLASS,
				"LOCAL_INVISIBLE", null, 1);
	}

	public static final class RawContacts {
		public static final String RAW_CONTACT_IS_READ_ONLY = getObject(
				ContactsContract.RawContacts.class,
				"RAW_CONTACT_IS_READ_ONLY", null, null);

		public static final String DATA_SET = getObject(
				ContactsContract.RawContacts.class, "DATA_SET", null, null);

		public static final String ACCOUNT_TYPE_AND_DATA_SET = getObject(
				ContactsContract.RawContacts.class,
				"ACCOUNT_TYPE_AND_DATA_SET", null, null);
	}

	public static final class Data {
		public static final String IS_READ_ONLY = getObject(ContactsContract.Data.class,
				"IS_READ_ONLY", null, null);
	}

	public static final class Groups {
		public static final String GROUP_IS_READ_ONLY = getObject(ContactsContract.Groups.class,
				"GROUP_IS_READ_ONLY", null, null);
	}

	public static final class Identity {
		private static final Class<?> IDENTITY_CLASS = ContactsContractCompat.getClass("android.provider.ContactsContract$CommonDataKinds$Identity");
		/**
		 * Set before the fields below; false only when the class failed to load, and then every
		 * String here is null.
		 */
		private static final boolean supported = IDENTITY_CLASS != null;

		public static boolean isSupport() {
			return supported;
		}
		
		public static final String CONTENT_ITEM_TYPE = getObject(IDENTITY_CLASS, "CONTENT_ITEM_TYPE", null, null);
		public static final String IDENTITY = getObject(IDENTITY_CLASS, "IDENTITY", null, null);
		public static final String NAMESPACE = getObject(IDENTITY_CLASS, "NAMESPACE", null, null);
	}
	
	/**
	 * Implementing BaseTypes brings in the platform's TYPE_CUSTOM; the other type codes are read
	 * by reflection, with 1, 2 and 3 as fallbacks.
	 */
	public static final class SipAddress implements BaseTypes {
		private static final Class<?> SIP_ADDRESS_CLASS = ContactsContractCompat.getClass("android.provider.ContactsContract$CommonDataKinds$SipAddress");
		private static final boolean supported = SIP_ADDRESS_CLASS != null;

		public static boolean isSupport() {
			return supported;
		}
		
		public static final String CONTENT_ITEM_TYPE = getObject(SIP_ADDRESS_CLASS, "CONTENT_ITEM_TYPE", null, null);
		public static final String SIP_ADDRESS = getObject(SIP_ADDRESS_CLASS, "SIP_ADDRESS", null, null);
		public static final String TYPE = getObject(SIP_ADDRESS_CLASS, "TYPE", null, null);
		public static final String LABEL = getObject(SIP_ADDRESS_CLASS, "LABEL", null, null);
		
		public static final int TYPE_HOME = getInteger(SIP_ADDRESS_CLASS, "TYPE_HOME", null, 1);
		public static final int TYPE_WORK = getInteger(SIP_ADDRESS_CLASS, "TYPE_WORK", null, 2);
		public static final int TYPE_OTHER = getInteger(SIP_ADDRESS_CLASS, "TYPE_OTHER", null, 3);
	}
	
	/**
	 * Declared above the static block, so it exists when the block fills it; placed after the
	 * block, it would still be null while the block runs.
	 */
	private static final HashSet<String> sSupportedContentTypes = new HashSet<String>();

	static {
		sSupportedContentTypes.add(Email.CONTENT_ITEM_TYPE);
		sSupportedContentTypes.add(Event.CONTENT_ITEM_TYPE);
		sSupportedContentTypes.add(GroupMembership.CONTENT_ITEM_TYPE);
		sSupportedContentTypes.add(Im.CONTENT_ITEM_TYPE);
		sSupportedContentTypes.add(Nickname.CONTENT_ITEM_TYPE);
		sSupportedContentTypes.add(Note.CONTENT_ITEM_TYPE);
		sSupportedContentTypes.add(Organization.CONTENT_ITEM_TYPE);
		sSupportedContentTypes.add(Phone.CONTENT_ITEM_TYPE);
		sSupportedContentTypes.add(Photo.CONTENT_ITEM_TYPE);
		sSupportedContentTypes.add(Relation.CONTENT_ITEM_TYPE);
		sSupportedContentTypes.add(StructuredName.CONTENT_ITEM_TYPE);
		sSupportedContentTypes.add(StructuredPostal.CONTENT_ITEM_TYPE);
		sSupportedContentTypes.add(Website.CONTENT_ITEM_TYPE);
		// Guarded because an unsupported kind has a null CONTENT_ITEM_TYPE; adding that would put
		// null in the set and make isContentTypeSupport(null) return true.
		if (SipAddress.isSupport()) {
			sSupportedContentTypes.add(SipAddress.CONTENT_ITEM_TYPE);
		}
		if (Identity.isSupport()) {
			sSupportedContentTypes.add(Identity.CONTENT_ITEM_TYPE);
		}
	}

	/**
	 * Exact, case-sensitive match against the platform's full content item type strings; null or
	 * any unknown string returns false.
	 */
	public static boolean isContentTypeSupport(String type) {
		return sSupportedContentTypes.contains(type);
	}

}

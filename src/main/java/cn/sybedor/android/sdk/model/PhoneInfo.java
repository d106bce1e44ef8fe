/*
 * Serializable bag of client and device details, with a key-name constant for each public field.
 */
package cn.sybedor.android.sdk.model;

import java.io.Serializable;

public class PhoneInfo implements Serializable {
	
	/**
	 * Fixed so that serialized data stays readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 5878101796116639525L;
	/**
	 * Key names paired in order with the fields below, for example KPVER with mKPver.
	 */
	public static final String KPVER = "kpver";
	public static final String OSVER = "osver";
	public static final String IMEI = "imei";
	public static final String RESOLUTION = "resolution";
	public static final String CHANNEL = "channel";
	public static final String USERID = "userid";
	public static final String PACKAGE = "package";
	
	public String mKPver;
	
	public String mOSver;
	
	public String mImei;
	
	public String mResolution;
	
	public String mChannel;
	
	public String mUserID;
	
	public String mPackage;
}

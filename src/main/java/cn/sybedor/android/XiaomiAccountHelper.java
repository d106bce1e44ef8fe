package cn.sybedor.android;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;

import cn.sybedor.android.http.KscHttpResponse;
import cn.sybedor.android.json.MalformedJsonException;
import cn.sybedor.android.log.Log;
import cn.sybedor.android.openapi.ui.TextItemAdapter;
import cn.sybedor.android.openapi.ui.UsernameHelper;
import cn.sybedor.android.sdk.exception.ErrorHelper;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.KscRuntimeException;
import cn.sybedor.android.sdk.model.IKscData;
import cn.sybedor.android.utils.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.channels.ClosedByInterruptException;
import java.util.Map;
import java.util.zip.DataFormatException;

import org.json.JSONException;

public final class XiaomiAccountHelper {

	private static XiaomiAccountHelper sInstance = null;
	private AccountManager accountManager;
	private Context context;
	private String accountName;
	private String authToken;

	private XiaomiAccountHelper(Context context){
		this.context = context;
		this.accountManager = AccountManager.get(this.context);
	}

	/**
	 * The first Context passed is kept for the life of the process; contexts given on later calls
	 * are ignored.
	 */
	public static XiaomiAccountHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new XiaomiAccountHelper(context);
		}
		return sInstance;
	}
	
	 /**
	  * Looks up the public static field PARSER on the data class by reflection, with null passed
	  * as the instance. A missing field, a null value or an inaccessible field all end as
	  * KscRuntimeException: 500007 for the first two, 500006 for the access failure.
	  */
	 private static <T extends IKscData>  IKscData.Parser<T> getParser(Class<T> klass)
		{
			try
			{
				Field item = klass.getField("PARSER");
				Object obj = item.get(null);
				
				if(obj == null)
				{
					throw new KscRuntimeException(
						500007, 
						"IKscData protocol requires a IKscData.Creator object " +
						"called  PARSER on class " + klass);
				}
				// The cast is unchecked because of erasure, so a PARSER of the wrong generic type
				// is not caught here; a mismatch surfaces later as a ClassCastException in
				// parseResponse.
				@SuppressWarnings("unchecked")
				IKscData.Parser<T> p = (IKscData.Parser<T>)obj;
				return p;
				
			} 
			catch (IllegalAccessException e)
			{
				Log.e("ApiDataHelper", "Parser Class not found in " + klass, e);
				throw new KscRuntimeException(
					500006,
					"IllegalAccessException when parser: " + klass, e);
			} catch (ClassCastException e) {
				throw new KscRuntimeException(
					500007, 
					"IKscData protocol requires a IKscData.Creator object " +
					"called  PARSER on class " + klass);
			} catch (NoSuchFieldException e) {
				throw new KscRuntimeException(
					500007, 
					"IKscData protocol requires a IKscData.Creator object " +
					"called  PARSER on class " + klass);
			}
		}
	
	/**
	 * Parsing failures (format, cast, bad argument) become KscException 501003 with a dump of the
	 * response; any other runtime failure becomes the unchecked 403999.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends IKscData> T parseResponse(KscHttpResponse rsp, 
			Map<String, Object> map, Class<T> itemClass, String... statusFields)
			throws KscException
	{
		try {
			IKscData.Parser<T> parser = XiaomiAccountHelper.getParser(itemClass);
			return (T)parser.parserMap(map, statusFields);
			
		} catch (DataFormatException e) {
			throw new KscException(501003, rsp.dump(), e);
		} catch (ClassCastException e) {
			throw new KscException(501003, rsp.dump(), e);
		} catch (IllegalArgumentException e) {
			throw new KscException(501003, rsp.dump(), e);
		} catch (KscRuntimeException e) {
			throw e;
		} catch (RuntimeException e) {
			// 使用未知错误
			throw new KscRuntimeException(403999, rsp.dump(), e);
		}
	}
	
	/**
	 * Reads the whole response body as one JSON object. A missing body or malformed JSON gives
	 * 501001; an empty object, a non-object value or a null parse result gives 501003, so callers
	 * never get an empty map from a normal return.
	 */
	public static Map<String, Object> parseJsonMap(
			KscHttpResponse rsp) throws KscException, InterruptedException
	{
		InputStream ins = null;
		try {
			ins = rsp.getContent();
			if (ins == null) {
				throw new KscException(501001,
						rsp.dump());
			}
			
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>)JsonUtils.parse(ins);
			if (map == null || map.isEmpty()) {
				throw new KscException(501003, 
						rsp.dump());
			}
			return map;
			
		} catch (MalformedJsonException e) {
			throw new KscException(501001,
					rsp.dump(), e);
		} catch (JSONException e) {
			throw new KscException(501001,
					rsp.dump(), e);
		} catch (ClosedByInterruptException e) {
			// An interrupt while reading is handed to ErrorHelper instead of being wrapped as a
			// KscException; the null return is reached only if that call returns normally.
			ErrorHelper.handleInterruptException(e);
			return null;
		} catch (IOException e) {
			throw KscException.newInstance(e, rsp.dump());
		} catch (ClassCastException e) {
			throw new KscException(501003,
					rsp.dump(), e);
		} finally {
			try {
				// When getContent() threw or returned null, ins is still null here and close()
				// throws; the catch-all below swallows that, so the original exception still
				// propagates.
				ins.close();
			} catch (Throwable e) {
				// ignore
			}
		}
	}
	
	/**
	 * The stored history is one comma-joined string in which every name is followed by a comma,
	 * for example "bob,alice,". If any stored name fails validation, the whole store is cleared
	 * and rebuilt from the valid names only.
	 */
	public static void setupUsernameHistory(
			Activity activity, AutoCompleteTextView view){
		String val = activity.getSharedPreferences(
				"username_records", Context.MODE_PRIVATE)
					.getString("HISTORY_RECORD", "");
		if(!TextUtils.isEmpty(val)){
			boolean clearCache = false;
			String usernames[] = val.split(",");
			for(int i = 0 ; i < usernames.length ; i++ ){
				if(!UsernameHelper.getInstance(activity)
						.isValidUsername(usernames[i])){
					SharedPreferences settings = activity.getSharedPreferences(
							"username_records", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.clear();
					editor.commit();
					clearCache = true;
					break;
				}
			}
			
			//上面进行history username的检查，如果发现history username
			//无效，进行缓存数据清理,需要重新遍历usernames数组
			//从而把无效用户名从缓存中去掉
			if(clearCache){
				val = "";
				// The rebuild also drops duplicates by looking for ",name," in the growing string
				// with a leading comma, so "al" is not taken for the tail of "cal".
				for(int i = 0 ; i < usernames.length ; i++ ){
					if(UsernameHelper.getInstance(activity)
								.isValidUsername(usernames[i])){
						String adduName = usernames[i]+",";
						if(!(","+val).contains(","+adduName))
							val += adduName;
					}
				}
				
				//更新缓存数据
				activity.getSharedPreferences(
						"username_records", Context.MODE_PRIVATE)
							.edit().putString("HISTORY_RECORD", val).commit();
			}
				
			setHistoryAdapter(activity, view, val);
		}
		view.setDropDownHeight(UsernameHelper.getInstance(activity).getDropDownHeight());
		// A threshold of 1 opens the suggestion list after a single typed character.
		view.setThreshold(1);
	}
	
	/**
	 * split() drops trailing empty strings, so the final comma adds no empty entry. Only the first
	 * 20 names are shown, which are the most recent because saveUsername inserts at the front.
	 */
	private static void setHistoryAdapter(Activity activity, 
			AutoCompleteTextView view, String val){
		String usernames1[] = val.split(",");
		
		//本地记录的用户名最多显示20个
		TextItemAdapter adapter = new TextItemAdapter(activity, usernames1);
		if(usernames1.length > 20){
			String usernames[] = new String[20];
			System.arraycopy(usernames1, 0, usernames, 0, 20);
			adapter = new TextItemAdapter(activity, usernames);
		}
		view.setAdapter(adapter);
	}
	
	/**
	 * The new name goes to the front of the history unless it is stored already (",uname," within
	 * the history with a leading comma); an empty field is skipped.
	 */
	public static void saveUsername(Activity activity, 
			AutoCompleteTextView view){
		String uname = view.getText().toString();
		SharedPreferences settings = activity.getSharedPreferences(
				"username_records", Context.MODE_PRIVATE);
		String val = settings.getString("HISTORY_RECORD", "");
		if(!TextUtils.isEmpty(uname) && !(","+val).contains(","+uname+",")){
			StringBuilder historyUsernames = new StringBuilder(val);
			historyUsernames.insert(0, uname+",");
			settings.edit().putString("HISTORY_RECORD", historyUsernames.toString()).commit();
			setHistoryAdapter(activity, view, historyUsernames.toString());
		}
	}

	/**
	 * The token is expected as exactly two comma-separated parts, and the first part is taken as
	 * the user id; for "123,abc" this returns "123". Any other shape, or no token yet, gives null.
	 */
	public final String getUserId() {
		if (TextUtils.isEmpty(authToken)) {
			return null;
		}
		String[] split = authToken.split(",");
		if (split.length != 2) {
			return null;
		}
		return split[0];
	}


	/**
	 * Only the first account of type com.xiaomi is used. getResult() blocks until the
	 * authenticator answers, so this must not run on the main thread. On cancel, authenticator or
	 * I/O failure, the error is only logged and any earlier token is kept.
	 */
	public final void fetchAuthToken(Activity activity) {
		Account[] accounts = accountManager.getAccountsByType("com.xiaomi");
		if(accounts.length==0){
			return;
		}
		AccountManagerFuture<Bundle> authToken = accountManager.getAuthToken(accounts[0], "sybedor", null, activity, null, null);
		// accountName is set before the token request completes, so it is filled in even when
		// getting the token fails.
		accountName = accounts[0].name;
		try {
			Bundle bundle = authToken.getResult();
			this.authToken = bundle.getString("authtoken");
		} catch (OperationCanceledException e) {
			Log.e("XiaomiAccountHelper", "error", e);
		} catch (AuthenticatorException e) {
			Log.e("XiaomiAccountHelper", "error", e);
		} catch (IOException e) {
			Log.e("XiaomiAccountHelper", "error", e);
		}
	}

	public final String getAccountName() {
		return this.accountName;
	}

	/**
	 * Besides answering the question, this records the first account's name as a side effect, so
	 * getAccountName() can return a value without a token fetch.
	 */
	public final boolean hasXiaomiAccount0() {
		Account[] accounts = this.accountManager.getAccountsByType("com.xiaomi");
		boolean flag = accounts.length > 0;
		if (flag)
			this.accountName = accounts[0].name;
		return flag;
	}

	// Drawable resource ids
	public static final class DrawableIds {
		public static int drawable01 = 2130837517;
		public static int drawable02 = 2130837521;
		public static int drawable03 = 2130837518;
		public static int drawable04 = 2130837516;
		public static int drawable05 = 2130837520;
		public static int drawable06 = 2130837519;
		public static int drawable07 = 2130837515;
		public static int drawable08 = 2130837513;
		public static int drawable09 = 2130837609;
		public static int drawable10 = 2130837608;
		public static int drawable11 = 2130837610;
		public static int drawable12 = 2130837514;
		public static int drawable13 = 2130837511;
		public static int drawable14 = 2130837542;
		public static int drawable15 = 2130837548;
		public static int drawable16 = 2130837541;
		public static int drawable17 = 2130837544;
		public static int drawable18 = 2130837545;
		public static int drawable19 = 2130837543;
		public static int drawable20 = 2130837546;
		public static int drawable21 = 2130837547;
		public static int drawable22 = 2130837568;
		public static int drawable23 = 2130837550;
		public static int drawable24 = 2130837565;
		public static int drawable25 = 2130837549;
		public static int drawable26 = 2130837552;
		public static int drawable27 = 2130837554;
		public static int drawable28 = 2130837562;
		public static int drawable29 = 2130837567;
		public static int drawable30 = 2130837569;
		public static int drawable31 = 2130837557;
		public static int drawable32 = 2130837558;
		public static int drawable33 = 2130837560;
		public static int drawable34 = 2130837559;
		public static int drawable35 = 2130837563;
		public static int drawable36 = 2130837551;
		public static int drawable37 = 2130837566;
		public static int drawable38 = 2130837561;
		public static int drawable39 = 2130837564;
		public static int drawable40 = 2130837553;
		public static int drawable41 = 2130837574;
		public static int drawable42 = 2130837572;
		public static int drawable43 = 2130837570;
		public static int drawable44 = 2130837571;
		public static int drawable45 = 2130837586;
		public static int drawable46 = 2130837583;
		public static int drawable47 = 2130837588;
		public static int drawable48 = 2130837580;
		public static int drawable49 = 2130837581;
		public static int drawable50 = 2130837582;
		public static int drawable51 = 2130837584;
		public static int drawable52 = 2130837579;
		public static int drawable53 = 2130837577;
		public static int drawable54 = 2130837585;
		public static int drawable55 = 2130837587;
		public static int drawable56 = 2130837576;
		public static int drawable57 = 2130837578;
		public static int drawable58 = 2130837573;
		public static int drawable59 = 2130837575;
		public static int drawable60 = 2130837595;
		public static int drawable61 = 2130837593;
		public static int drawable62 = 2130837594;
		public static int drawable63 = 2130837598;
		public static int drawable64 = 2130837591;
		public static int drawable65 = 2130837589;
		public static int drawable66 = 2130837597;
		public static int drawable67 = 2130837596;
		public static int drawable68 = 2130837592;
		public static int drawable69 = 2130837590;
		public static int drawable70 = 2130837599;
		public static int drawable71 = 2130837600;
		public static int drawable72 = 2130837601;
		public static int drawable73 = 2130837602;
		public static int drawable74 = 2130837603;
		public static int drawable75 = 2130837604;
		public static int drawable76 = 2130837606;
		public static int drawable77 = 2130837605;
		public static int drawable78 = 2130837607;
		public static int drawable79 = 2130837536;
		public static int drawable80 = 2130837539;
		public static int drawable81 = 2130837540;
		public static int drawable82 = 2130837537;
		public static int drawable83 = 2130837533;
		public static int drawable84 = 2130837534;
		public static int drawable85 = 2130837535;
		public static int drawable86 = 2130837538;
		public static int drawable87 = 2130837512;
		public static int drawable88 = 2130837522;
		public static int drawable89 = 2130837523;
		public static int drawable90 = 2130837524;
		public static int drawable91 = 2130837525;
		public static int drawable92 = 2130837526;
		public static int drawable93 = 2130837527;
		public static int drawable94 = 2130837528;
		public static int drawable95 = 2130837529;
		public static int drawable96 = 2130837530;
		public static int drawable97 = 2130837531;
		public static int drawable98 = 2130837532;
		public static int drawable99 = 2130837510;
		public static int drawable100 = 2130837505;
		public static int drawable101 = 2130837509;
		public static int drawable102 = 2130837506;
		public static int drawable103 = 2130837504;
		public static int drawable104 = 2130837507;
		public static int drawable105 = 2130837508;
		public static int drawable106 = 2130837556;
		public static int drawable107 = 2130837611;
		public static int drawable108 = 2130837613;
		public static int drawable109 = 2130837612;
		public static int drawable110 = 2130837555;
	}
}

/*
 * Wraps the "msg" status string of a server reply; MSG_OK, MSG_SHARED and MSG_IGNORE are the
 * values named here.
 */
package cn.sybedor.android.sdk.model;

import java.util.Map;

public class ResultMsg implements IKscData {
	public static final String MSG_OK = "ok";
	
	public static final String MSG_SHARED = "shared";
	
	public static final String MSG_IGNORE = "ignore";
	
	private static final String KEY_MSG = "msg";
	
	public static final Parser<ResultMsg> PARSER = new Parser<ResultMsg>() {

		@Override
		public ResultMsg parserMap(Map<String, Object> rootMap,
				String... params) {
			// A null map yields a null result.
			if (rootMap == null) 
				return null;
			Object msg = rootMap.get(KEY_MSG);
			// A missing "msg" leaves msg null; a non-string value throws ClassCastException.
			return new ResultMsg((String)msg);
		}
		
	};

	public final String msg;
	
	ResultMsg(String msg) {
		this.msg = msg;
	}
}

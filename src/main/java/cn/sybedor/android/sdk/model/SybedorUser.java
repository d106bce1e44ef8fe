/*
 * Reads the account from a decoded JSON map: user_id is required and must parse as a long, the
 * name may stay null, and both quotas default to 0.
 */
package cn.sybedor.android.sdk.model;

import java.util.Map;

/**
 * The account: {"user_id","user_name","quota_total","quota_used"}; user_id is required.
 */
public class SybedorUser extends AbsKscData {
	public static final Parser<SybedorUser> PARSER = new Parser<SybedorUser>() {

		@Override
		public SybedorUser parserMap(Map<String, Object> message, String... params) {
			return new SybedorUser(message);
		}
	};

	public final long userId;
	public final String userName;
	public final long quotaTotal;
	public final long quotaUsed;

	SybedorUser(Map<String, Object> map) {
		// user_id goes through its string form, so 42 and "42" both give 42, while "4.2" or "abc"
		// throws NumberFormatException.
		userId = Long.parseLong(asStringOrThrow(map, "user_id"));
		userName = asString(map, "user_name");
		quotaTotal = asNumber(map.get("quota_total"), 0).longValue();
		quotaUsed = asNumber(map.get("quota_used"), 0).longValue();
	}
}

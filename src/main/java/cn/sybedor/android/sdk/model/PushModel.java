package cn.sybedor.android.sdk.model;

import java.util.Map;

public class PushModel {

	public String url;
	public String userName;
	public String deviceId;
	public String fileCursor;
	public String shareCursor;
	public SybedorFile sybedorFile;

	/**
	 * Throws NullPointerException if jsonMap is null.
	 */
	public PushModel(Map<String, Object> jsonMap) {
		parseFromMap(jsonMap);
	}

	public static class LongResponseModel {
		public String opVer;
		public String shareVer;
		public String deviceId;
	}

	/**
	 * Only url and device are read; userName, cursors and sybedorFile stay null after
	 * construction.
	 */
	private void parseFromMap(Map<String, Object> jsonMap) {
		url = (String) jsonMap.get("url");
		deviceId = (String) jsonMap.get("device");
	}
	
}

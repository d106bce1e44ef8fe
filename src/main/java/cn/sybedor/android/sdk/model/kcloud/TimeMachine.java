/*
 * Turns a parsed response map into a list of device history records. PARSER passes the map to the
 * constructor, which reads the "records" list and builds one History from each element map. String
 * fields are copied as they are, and beginTime becomes a long. If "records" is missing, the loop
 * throws NullPointerException, and PARSER reports that as DataFormatException.
 */
package cn.sybedor.android.sdk.model.kcloud;

import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;

public class TimeMachine extends AbsKscData {

	public static class History {
		public String deviceId;
		public String deviceName;
		public String beginOpVer;
		public long beginTime;
		public String addCount;
		public String deleteCount;
		public String updateCount;
		public String totalCount;
		
		/**
		 * Each field is read by its own key with the enclosing class's helpers; beginTime falls
		 * back to the default 0 passed to asNumber.
		 */
		History(Map<String, Object> source) {
			deviceId = asString(source, "deviceId");
			deviceName = asString(source, "deviceName");
			beginOpVer = asString(source, "beginOpVer");
			beginTime = asNumber(source.get("beginTime"), 0).longValue();
			addCount = asString(source, "addCount");
			deleteCount = asString(source, "deleteCount");
			updateCount = asString(source, "updateCount");
			totalCount = asString(source, "totalCount");
		}
		
		@Override
		public String toString() {
			StringBuffer result = new StringBuffer();
			if (deviceId != null) {
				result.append("deviceId:\"");
				result.append(deviceId);
				result.append("\"");
			}
			if (deviceName != null) {
				result.append(", deviceName:\"");
				result.append(deviceName);
				result.append("\"");
			}
			if (beginOpVer != null) {
				result.append(", beginOpVer:\"");
				result.append(beginOpVer);
				result.append("\"");
			}
			// A beginTime of 0 counts as unset, so it is skipped; otherwise it is shown as a Date,
			// read as milliseconds since the epoch.
			if (beginTime != 0) {
				result.append(", beginTime:\"");
				result.append(new Date(beginTime));
				result.append("\"");
			}
			if (addCount != null) {
				result.append(", addCount:\"");
				result.append(addCount);
				result.append("\"");
			}
			if (deleteCount != null) {
				result.append(", deleteCount:\"");
				result.append(deleteCount);
				result.append("\"");
			}
			if (updateCount != null) {
				result.append(", updateCount:\"");
				result.append(updateCount);
				result.append("\"");
			}
			if (totalCount != null) {
				result.append(", totalCount:\"");
				result.append(totalCount);
				result.append("\"");
			}
			return result.toString();
		}
	}
	
	public ArrayList<History> histories = new ArrayList<History>();
	
	/**
	 * The element maps are assumed to have String keys, and the unchecked cast relies on that.
	 */
	TimeMachine(Map<String, Object> source) {
		// If "records" is absent, hisArray is null and the for loop throws NullPointerException,
		// which PARSER catches.
		List<?> hisArray = (List<?>) source.get("records");
		for (Object item : hisArray) {
			Map<?, ?> h = (Map<?, ?>) item;
			History history = new History((Map<String, Object>) h);
			histories.add(history);
		}
	}
	
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		if (histories != null) {
			result.append("histories:{");
			// Arrays.toString adds its own brackets, so two records print as "histories:{[a, b]}".
			result.append(Arrays.toString(histories.toArray()));
			result.append("}");
		}
		return result.toString();
	}

	public static final IKscData.Parser<TimeMachine> PARSER = new IKscData.Parser<TimeMachine>() {

		@Override
		public final TimeMachine parserMap(Map<String, Object> map,
				String... paths) throws DataFormatException {
			try {
				return new TimeMachine(map);
			} catch (NullPointerException e) {
				throw new DataFormatException("Some required param is null");
			}
		}
		
	};
}

/*
 * Collects the distinct paths named in a decoded response's "files" list. Each entry's "path"
 * value is turned into a string, with a missing or empty one recorded as "/"; duplicates collapse
 * through a set before the list is built.
 */
package cn.sybedor.android.sdk.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;

public class FileArray extends AbsKscData {
	private static final String KEY_FILES = "files";
	private static final String KEY_PATH = "path";
	public static final Parser<FileArray> PARSER = new Parser<FileArray>() {

		@Override
		@SuppressWarnings("unchecked")
		public FileArray parserMap(Map<String, Object> rootMap,
				String... params) throws DataFormatException {
			// A null root map or a missing "files" entry makes the constructor throw
			// NullPointerException, rethrown here as DataFormatException.
			try {
				Object fileMap = rootMap.get(KEY_FILES);
				return new FileArray((List<Map<String, Object>>) fileMap);
			} catch (NullPointerException e) {
				throw new DataFormatException("Some required param is null");
			}
		}
	};
	
	private final List<String> mList;

	public FileArray (List<Map<String, Object>> fileMapList) {
		HashSet<String> set = new HashSet<String>();
		for (Map<String, Object> fileMap : fileMapList) {
			Object path = fileMap.get(KEY_PATH);
			// Non-string values are stringified, so a number 5 becomes "5".
			String str = path == null ? null : String.valueOf(path);
			// A missing or empty path stands for the root
			if (!TextUtils.isEmpty(str))
				set.add(str);
			else
				set.add("/");
		}
		// For example, entries with no path, an empty path and "/" all yield a single "/"; list
		// order follows the set, not the input.
		mList = new ArrayList<String>(set);
	}

	public List<String> getList() {
		return mList;
	}

}

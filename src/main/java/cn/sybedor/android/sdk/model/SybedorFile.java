/*
 * Builds a tree of disk entries from a decoded JSON map. The constructor reads each field with the
 * AbsKscData readers and recurses into "contents", so each child of a folder is itself a full
 * entry with its own children. The parser reports a NullPointerException raised while building as
 * DataFormatException.
 */
package cn.sybedor.android.sdk.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;

/**
 * A file or folder of the cloud disk: {"path","is_dir","bytes","modified","rev","hash",
 * "contents":[…]}. Only path is required; contents lists a folder's children.
 */
public class SybedorFile extends AbsKscData {
	public static final Parser<SybedorFile> PARSER = new Parser<SybedorFile>() {

		@Override
		public SybedorFile parserMap(Map<String, Object> message, String... params)
				throws DataFormatException {
			// A null element in "contents" makes the child's map.get throw NullPointerException,
			// which surfaces here.
			try {
				return new SybedorFile(message);
			} catch (NullPointerException e) {
				throw new DataFormatException("Some required param is null");
			}
		}
	};

	public final String path;
	public final boolean isDir;
	public final long size;
	public final long modified;
	public final String rev;
	public final String hash;
	public final List<SybedorFile> contents = new ArrayList<SybedorFile>();

	@SuppressWarnings("unchecked")
	SybedorFile(Map<String, Object> map) {
		path = asStringOrThrow(map, "path");
		isDir = asBoolean(map.get("is_dir"), false);
		// "bytes" may be a number or a numeric string: "1024" gives 1024, "1.5" gives 1 through
		// longValue, and anything else gives 0.
		size = asNumber(map.get("bytes"), 0).longValue();
		modified = asNumber(map.get("modified"), 0).longValue();
		rev = asString(map, "rev");
		hash = asString(map, "hash");
		Object children = map.get("contents");
		if (children instanceof List) {
			for (Object child : (List<Object>) children) {
				// Each child must be a map; any other element throws ClassCastException at this
				// cast.
				contents.add(new SybedorFile((Map<String, Object>) child));
			}
		}
	}
}

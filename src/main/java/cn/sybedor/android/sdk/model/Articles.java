/*
 * Builds a list of ArticleFile objects from a decoded response map whose "articles" entry is a
 * list of per-article maps. PARSER turns null-pointer failures into a DataFormatException, so
 * callers see one checked error for missing data.
 */
package cn.sybedor.android.sdk.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;

public class Articles extends AbsKscData {
	private static final String KEY_FILES = "articles";
	public static final Parser<Articles> PARSER = new Parser<Articles>() {

		@Override
		@SuppressWarnings("unchecked")
		public Articles parserMap(Map<String, Object> rootMap,
				String... params) throws DataFormatException {
			// A null root map, a missing "articles" entry, or a missing id or date (unboxing null)
			// all raise NullPointerException here and are rethrown as DataFormatException.
			try {
				Object fileMap = rootMap.get(KEY_FILES);
				return new Articles((List<Map<String, Object>>) fileMap);
			} catch (NullPointerException e) {
				throw new DataFormatException("Some required param is null");
			}
		}
	};
	
	private final ArrayList<ArticleFile> mList;

	public Articles (List<Map<String, Object>> fileMapList) {
		// Items pass through a HashSet, so the resulting list does not keep the response order.
		HashSet<ArticleFile> set = new HashSet<ArticleFile>();
		for (Map<String, Object> fileMap : fileMapList) {
			ArticleFile file = new ArticleFile();
			file.setArticleId((Integer)fileMap.get(ArticleFile.KEY_ARTICLE_ID));
			file.setAuthor((String)fileMap.get(ArticleFile.KEY_AUTHOR));
			file.setLink((String)fileMap.get(ArticleFile.KEY_LINK));
			file.setTitle((String)fileMap.get(ArticleFile.KEY_TITLE));
			file.setUpdateDate((Long)fileMap.get(ArticleFile.KEY_UPDATE_DATE));
			
			set.add(file);
		}
		mList = new ArrayList<ArticleFile>(set);
	}
	
	/**
	 * Empty list, for use when there are no articles.
	 */
	public Articles() {
		mList = new ArrayList<ArticleFile>();
	}

	public ArrayList<ArticleFile> getList() {
		return mList;
	}

}

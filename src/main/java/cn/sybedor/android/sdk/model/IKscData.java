/*
 * Marks response models that can be built from a decoded key-value map by a Parser.
 */
package cn.sybedor.android.sdk.model;

import cn.sybedor.android.sdk.exception.KscException;

import java.util.Map;
import java.util.zip.DataFormatException;

public interface IKscData {
	/**
	 * Same as the name of the static PARSER field declared by each model here.
	 */
	public static final String PARSER_NAME = "PARSER";
	
	public static interface Parser<T extends IKscData> {
		public T parserMap(Map<String, Object> message, String...params) 
				throws DataFormatException, KscException;
	}	
}

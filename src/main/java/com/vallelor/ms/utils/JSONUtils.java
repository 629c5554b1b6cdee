/*
 * Null-tolerant readers for JSONObject fields: a null object, a missing key or a JSON null gives
 * the caller's default, and so does a value that cannot be converted.
 */
package com.vallelor.ms.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取JSON字段，字段不存在或类型不符时返回默认值
 */
public class JSONUtils {

	public static int getInt(JSONObject json, String key, int defaultValue) {
		if (json == null || !json.has(key) || json.isNull(key)) {
			return defaultValue;
		}
		try {
			// Numeric strings are coerced, e.g. "12" gives 12, while "abc" throws and falls back
			// to the default.
			return json.getInt(key);
		} catch (JSONException e) {
			return defaultValue;
		}
	}

	public static String getString(JSONObject json, String key, String defaultValue) {
		if (json == null || !json.has(key) || json.isNull(key)) {
			return defaultValue;
		}
		try {
			// Non-string values come back as text, e.g. 5 gives "5".
			return json.getString(key);
		} catch (JSONException e) {
			return defaultValue;
		}
	}

	/**
	 * Text that fails to parse gives the default, as does a NullPointerException raised while
	 * parsing.
	 */
	public static String getString(String json, String key, String defaultValue) {
		try {
			return getString(new JSONObject(json), key, defaultValue);
		} catch (JSONException e) {
			return defaultValue;
		} catch (NullPointerException e) {
			return defaultValue;
		}
	}
}

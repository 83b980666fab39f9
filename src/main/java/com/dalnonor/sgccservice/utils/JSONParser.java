/*
 * Decodes JSON into typed objects with one shared Gson instance, and flattens the top level of a
 * JSON object into a map of strings.
 */
package com.dalnonor.sgccservice.utils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析
 */
public class JSONParser {

	private static final Gson gson = new Gson();

	public static <T> T getT(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/**
	 * 取出最外层的各个字段（JSON的null为null）
	 */
	public static HashMap<String, String> parseOne(String json) throws JSONException {
		// String.valueOf(null) gives "null", which JSONObject refuses with a JSONException.
		JSONObject obj = new JSONObject(String.valueOf(json));
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// isNull is true for JSON null, so a key holding null maps to null rather than the
			// text "null"; getString turns other values into text, e.g. 5 becomes "5".
			map.put(key, obj.isNull(key) ? null : obj.getString(key));
		}
		return map;
	}
}

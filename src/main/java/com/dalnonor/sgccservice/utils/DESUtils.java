/*
 * Des3 encoding and decoding helpers for plain strings and for SharedPreferences values; null or
 * empty input never reaches Des3, and failures are logged rather than thrown.
 */
package com.dalnonor.sgccservice.utils;

import android.content.SharedPreferences;

import com.velritix.accessafe.Des3;

public class DESUtils {
	public static String getDecodeText(String srcText) {
		String decode = "";
		if (srcText != null && !srcText.equals("")) {
			try {
				// Double quotes are stripped first; if decoding fails, the original text is
				// returned with its quotes.
				decode = Des3.decode(srcText.replace("\"", ""));
			} catch (Exception e) {
				MM.sysout(e.toString());
				decode = srcText;
				e.printStackTrace();
			}
		}
		return decode;
	}

	public static String getEecodeText(String srcText) {
		String ecode = "";
		if (srcText != null && !srcText.equals("")) {
			try {
				ecode = Des3.encode(srcText);
			} catch (Exception e) {
				MM.sysout(e.toString());
				ecode = srcText;
			}
		}
		return ecode;
	}
	
	public static void putStringToSP(SharedPreferences.Editor et, String key, String value) {
		if (value != null && !value.equals("")) {
			try {
				// If encoding throws, putString is never called, so this key keeps its previous
				// value.
				et.putString(key, Des3.encode(value));
			} catch (Exception e) {
				MM.sysout(e.toString());
			}
		} else {
			et.putString(key, "");
		}
	}
	
	public static String getStringFormSP(SharedPreferences sp, String key, String defValue) {
		String text = sp.getString(key, defValue);
		if (text != null && !text.equals("")) {
			try {
				// A value that fails to decode comes back as an empty string; a missing key with a
				// null default returns null.
				text = Des3.decode(text);
			} catch (Exception e) {
				MM.sysout(e.toString());
				text = "";
			}
		}
		return text;
	}
	
}

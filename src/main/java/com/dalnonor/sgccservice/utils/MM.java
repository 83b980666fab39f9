/*
 * Writes debug lines to the Android log; String.valueOf logs a null tag or message as the text
 * null.
 */
package com.dalnonor.sgccservice.utils;

import android.util.Log;

/**
 * 调试输出
 */
public final class MM {

	public static void sysout(String msg) {
		Log.d("MM", String.valueOf(msg));
	}

	public static void sysout(String tag, String msg) {
		Log.d(String.valueOf(tag), String.valueOf(msg));
	}
}

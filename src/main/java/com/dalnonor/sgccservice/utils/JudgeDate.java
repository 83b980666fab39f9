/*
 * Checks whether a string is a valid, complete value in a given SimpleDateFormat pattern.
 */
package com.dalnonor.sgccservice.utils;

import android.annotation.SuppressLint;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * 对日期是否合法进行验证
 */
public class JudgeDate {
	/**
	 * 对日期是否合法进行验证
	 * 
	 * @param str_input
	 * @param rDateFormat
	 * @return 日期是否合法
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isDate(String str_input, String rDateFormat) {
		// Null is rejected; non-lenient parsing throws on out-of-range fields, caught as false,
		// and the second parse rejects trailing text because its position stops before the
		// string's end.
		if (!isNull(str_input)) {
			SimpleDateFormat formatter = new SimpleDateFormat(rDateFormat);
			formatter.setLenient(false);
			try {
				formatter.format(formatter.parse(str_input));
				ParsePosition pos = new ParsePosition(0);
				formatter.parse(str_input, pos);
				if (pos.getIndex() != str_input.length()) {
					return false;
				}
			} catch (Exception e) {
				MM.sysout(e.toString());
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * 
	 * isNull
	 * 
	 * @param str
	 * @return 字符串是否null
	 */
	public static boolean isNull(String str) {
		if (str == null)
			return true;
		else
			return false;
	}

}

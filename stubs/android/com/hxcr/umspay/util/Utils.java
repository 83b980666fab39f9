// Stand-in for the UMS (全民付) pay SDK's Utils: holds the package name and the last pay result text.
package com.hxcr.umspay.util;

public class Utils {
	private static String packageName;
	private static String payResult;

	public static void setPackageName(String name) {
		packageName = name;
	}

	public static String getPayResult() {
		return payResult;
	}

	public static void setPayResult(String result) {
		payResult = result;
	}

	public static void initPayResult() {
		payResult = null;
	}
}

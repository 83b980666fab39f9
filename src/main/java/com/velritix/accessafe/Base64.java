package com.velritix.accessafe;

/** Base64 (standard alphabet, no line breaks). */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}

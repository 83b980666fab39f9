/*
 * Hashes strings with MD5 through one shared instance that holds no state; a missing MD5 or UTF-8
 * support surfaces as IllegalStateException.
 */
package com.velritix.accessafe;

import java.security.MessageDigest;

/** MD5 of the UTF-8 bytes as 32 lowercase hex characters. */
public class MD5Utils {

	private static final MD5Utils INSTANCE = new MD5Utils();

	public static MD5Utils getInstance() {
		return INSTANCE;
	}

	public String getEncryptStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0 to 255 gives exactly two digits per byte; for example, byte -1
				// gives ff rather than a sign-extended value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Encrypts and decrypts strings with triple DES in CBC mode, using the key and IV held in this
 * class. Each call builds a new Cipher, so the two methods share no mutable state. encode returns
 * Base64 text, and decode accepts that same form back.
 */
package com.velritix.accessafe;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/** 3DES (DESede/CBC/PKCS5Padding) with the fixed key and IV; text is UTF-8, cipher text Base64 without line breaks. */
public class Des3 {

	private static final String SECRET_KEY = "yw9cpEf3fEK1AoJC44McQZwb";
	private static final String IV = "azkRLnTx";

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		// DESedeKeySpec takes the first 24 bytes of the key as the three DES keys.
		cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes("UTF-8"))),
				new IvParameterSpec(IV.getBytes("UTF-8")));
		return cipher;
	}

	public static String encode(String plainText) throws Exception {
		return Base64.encode(cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes("UTF-8")));
	}

	public static String decode(String encryptText) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(java.util.Base64.getDecoder().decode(encryptText)), "UTF-8");
	}
}

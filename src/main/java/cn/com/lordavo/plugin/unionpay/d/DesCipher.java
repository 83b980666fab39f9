/*
 * Encrypts and decrypts UTF-8 text with a triple-DES key, carrying the ciphertext as Base64.
 */
package cn.com.lordavo.plugin.unionpay.d;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding) with the session key, UTF-8 text, Base64.
 */
public final class DesCipher {

	private static Cipher getCipher(int mode, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		// A fresh cipher is built for each call, so nothing is shared between calls; a key of a
		// length the provider rejects fails here.
		cipher.init(mode, new SecretKeySpec(key, "DESede"));
		return cipher;
	}

	public static String encrypt(byte[] key, String data) throws Exception {
		return Base64Codec.encode(getCipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")));
	}

	public static String decrypt(byte[] key, String data) throws Exception {
		// Reverses encrypt: text encrypted with the same key comes back unchanged, while a wrong
		// key or damaged text usually fails on the padding.
		return new String(getCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
	}
}

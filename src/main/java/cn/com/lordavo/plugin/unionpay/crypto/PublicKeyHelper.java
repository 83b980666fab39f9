/*
 * Parses a Base64 X.509 public key and RSA-encrypts bytes with it, returning Base64 text.
 */
package cn.com.lordavo.plugin.unionpay.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the plug-in server's public key (X.509, Base64).
 */
public class PublicKeyHelper {

	public static PublicKey getPublicKey(String key) throws Exception {
		// The input is the Base64 of a SubjectPublicKeyInfo; bad Base64 or a non-RSA key throws.
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
	}

	/** RSA/ECB/PKCS1Padding, Base64. */
	public static String encrypt(PublicKey key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 padding needs the data to be at least 11 bytes shorter than the key, e.g. at most
		// 117 bytes for a 1024-bit key.
		return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
	}
}

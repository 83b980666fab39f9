/*
 * Parses the embedded X.509 public key once per instance. encryptSubpackage encrypts data of any
 * length by splitting it into chunks, encrypting each separately, and joining the outputs before
 * Base64.
 */
package com.velritix.accessafe;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** Encrypts with the server's RSA public key (RSA/ECB/PKCS1Padding, block-wise, Base64 without line breaks). */
public class RSAEncrypt {

	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4np5FqPrroPa3wyRmtoaB7uqHMx5+j9hHHAQY6Ya4SuIEEcd/mllICZnvnpLz3uWsgiwRz4JoHtV0mENrtvruL4vtxVx8TwC+jv9pikZFSkFe7YIJHoF1poeYxoC+JarB0RQ2LrcTx3iemmRwuNmUT9yEy7JsOcHIiFrxpoIhRwIDAQAB";

	private final RSAPublicKey publicKey;

	public RSAEncrypt() throws Exception {
		publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(java.util.Base64.getDecoder().decode(PUBLIC_KEY)));
	}

	public String encryptSubpackage(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// PKCS#1 v1.5 padding takes 11 bytes of each block. A 1024-bit modulus gives 128 - 11 =
		// 117 plaintext bytes per chunk, so 300 bytes become chunks of 117, 117 and 66, each
		// producing 128 output bytes. Empty data yields an empty string.
		int block = (publicKey.getModulus().bitLength() + 7) / 8 - 11;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += block) {
			out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
		}
		return Base64.encode(out.toByteArray());
	}
}

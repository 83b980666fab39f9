package cn.com.lordavo.plugin.unionpay.d;

import java.security.MessageDigest;

public final class SignatureUtil {

	/** Base64 of the MD5 of the UTF-8 text; the server's replies carry the same. */
	public static String sign(String data) throws Exception {
		return Base64Codec.encode(MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8")));
	}
}

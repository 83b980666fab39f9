/*
 * Base64 helpers: encode gives one-line text, and decode turns Base64 back into UTF-8 text.
 */
package cn.com.lordavo.plugin.unionpay.d;

import android.util.Base64;

import java.nio.charset.Charset;

public final class Base64Codec {

	public static String encode(byte[] data) {
		// NO_WRAP leaves out line breaks, so the text fits in one field.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** The decoded bytes as UTF-8 text. */
	public static String decode(String data) {
		return new String(Base64.decode(data, Base64.DEFAULT), Charset.forName("UTF-8"));
	}
}

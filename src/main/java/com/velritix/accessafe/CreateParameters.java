/*
 * Builds the parameter map for a signed request instead of sending it. The result holds udid,
 * timestamp, the caller's pairs in order and, last, sign. Both methods join the pairs with '&',
 * URL-encode the whole string and hash it with MD5. getParametersDES then applies Des3 and Base64,
 * while getParameters signs with RSA, and failures reach the caller as exceptions.
 */
package com.velritix.accessafe;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class CreateParameters {
	
	/** 加密方式 DES + BASE64 时 进行签名**/
	public LinkedHashMap<String, String> getParametersDES(Context mContext, LinkedHashMap<String, String> paramers)
			throws Exception { 
		LinkedHashMap<String, String> restParamer = new LinkedHashMap<String, String>();

		StringBuffer buffer = new StringBuffer();
		String udid = Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		buffer.append("udid=" + udid + "&");
		restParamer.put("udid", udid);
		String timestamp = Long.toString(System.currentTimeMillis());
		// No '&' follows the timestamp; each caller pair adds its own leading '&' below. No
		// trimming is needed, and an empty map gives udid=U&timestamp=T.
		buffer.append("timestamp=" + timestamp);
		restParamer.put("timestamp", timestamp);

		if (paramers == null)
			paramers = new LinkedHashMap<String, String>();
		Iterator<String> ite = paramers.keySet().iterator();
		while (ite.hasNext()) {
			String key = ite.next();
			buffer.append("&");
			buffer.append(key);
			buffer.append("=");
			buffer.append(paramers.get(key));
			// A caller key named udid or timestamp replaces that value at its earlier place in the
			// map, while the signed string holds both pairs.
			restParamer.put(key, paramers.get(key));

		}

		String sign = URLEncoder.encode(buffer.toString());
		Log.d("", "加密前:" + sign);
		sign = MD5Utils.getInstance().getEncryptStr(sign);
		Log.d("", "base64加密:" + sign);
		// The MD5 result goes through Des3, then its bytes are Base64-encoded to form the sign.
		sign = Base64.encode(Des3.encode(sign).getBytes());
		Log.d("", "sign:" + sign);
		restParamer.put("sign", sign);
		
		return restParamer;
	}

	/** 加密方式 MD5 + RSA 时 进行签名**/
	public LinkedHashMap<String, String> getParameters(Context mContext,
			LinkedHashMap<String, String> paramers) throws Exception {
		LinkedHashMap<String, String> restParamer = new LinkedHashMap<String, String>();

		StringBuffer buffer = new StringBuffer();
		String udid = Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		buffer.append("udid=" + udid + "&");
		restParamer.put("udid", udid);

		String timestamp = Long.toString(System.currentTimeMillis());
		// The same joining rule as the DES variant applies, so the hashed input matches for equal
		// udid, timestamp and pairs.
		buffer.append("timestamp=" + timestamp);
		restParamer.put("timestamp", timestamp);

		if (paramers == null)
			paramers = new LinkedHashMap<String, String>();
		Iterator<String> ite = paramers.keySet().iterator();
		while (ite.hasNext()) {
			String key = ite.next();
			buffer.append("&");
			buffer.append(key);
			buffer.append("=");
			buffer.append(paramers.get(key));
			restParamer.put(key, paramers.get(key));

		}

		String sign = URLEncoder.encode(buffer.toString());
		Log.d("", "加密前:" + sign);
		sign = MD5Utils.getInstance().getEncryptStr(sign);
		Log.d("", "MD5加密:" + sign);
		RSAEncrypt rsaEncrypt = new RSAEncrypt();
		// Here the MD5 result is signed with RSA in place of the Des3 and Base64 steps.
		sign = rsaEncrypt.encryptSubpackage(sign.getBytes());
		Log.d("", "sign:" + sign);
		restParamer.put("sign", sign);
		return restParamer;
	}
}

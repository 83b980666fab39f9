/*
 * Builds and sends a signed POST from the device's Android ID, the current time in milliseconds
 * and the caller's pairs in map order. Both methods hash that string with MD5. sendReq then signs
 * the hash with RSA, while sendReqDES applies Des3 and then Base64. The sign is added last.
 */
package com.velritix.accessafe;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class App {
	
	public enum ReqType{GET,PSOT}
	
	//加密方式MD5 + RSA  进行签名
	public static String sendReq(Context context,ReqType reqType,String url,LinkedHashMap<String, String> param){
		try {
			StringBuffer buffer = new StringBuffer();
			String udid = Settings.Secure.getString(context
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			buffer.append("udid=" + udid + "&");
			String timestamp = Long.toString(System.currentTimeMillis());
			buffer.append("timestamp=" + timestamp + "&");
			
			if (param == null) {
				param = new LinkedHashMap<String, String>();
			}
			
			Iterator<String> ite = param.keySet().iterator();
			while (ite.hasNext()) {
				String key = ite.next();
				buffer.append(key);
				buffer.append("=");
				buffer.append(param.get(key));
				buffer.append("&");
			}
			// Each pair ends with '&', so cutting at the last one drops the trailing separator.
			// For udid U, timestamp T and {a=1} this gives udid=U&timestamp=T&a=1, while the
			// buffer keeps its '&', so the body becomes udid=U&timestamp=T&a=1&sign=S.
			String sourceStr = buffer.substring(0, buffer.lastIndexOf("&"));
			// The whole string is encoded, separators included, so the hashed input reads
			// udid%3DU%26timestamp%3DT and so on.
			sourceStr = URLEncoder.encode(sourceStr);
			Log.d("", "加密前:" + sourceStr);
			sourceStr = MD5Utils.getInstance().getEncryptStr(sourceStr);
			Log.d("", "MD5加密:" + sourceStr);
			RSAEncrypt encrypt = new RSAEncrypt();
			String sign = encrypt.encryptSubpackage(sourceStr.getBytes());
			Log.d("", "sign:" + sign);
			buffer.append("sign=");
			buffer.append(sign);
			
			// The body is posted with the UTF-8 charset and a timeout argument of 3000.
			return HttpUtil.sendPost(url, buffer.toString(), "UTF-8", 3000);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in reading the ID, hashing, signing or posting ends here, so callers
			// must treat null as a failed request.
			return null;
		}
	}
	
	//加密方式 DES + BASE64 进行签名
	public static String sendReqDES(Context context,ReqType reqType,String url,LinkedHashMap<String, String> param){
		try {
			StringBuffer buffer = new StringBuffer();
			String udid = Settings.Secure.getString(context
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			buffer.append("udid=" + udid + "&");
			String timestamp = Long.toString(System.currentTimeMillis());
			buffer.append("timestamp=" + timestamp + "&");
			
			if (param == null) {
				param = new LinkedHashMap<String, String>();
			}
			
			Iterator<String> ite = param.keySet().iterator();
			while (ite.hasNext()) {
				String key = ite.next();
				buffer.append(key);
				buffer.append("=");
				buffer.append(param.get(key));
				buffer.append("&");
			}
			String sourceStr = buffer.substring(0, buffer.lastIndexOf("&"));
			sourceStr = URLEncoder.encode(sourceStr);
			Log.d("", "加密前:" + sourceStr);
			sourceStr = MD5Utils.getInstance().getEncryptStr(sourceStr);
			Log.d("", "MD5加密:" + sourceStr);
			String sign = Des3.encode(sourceStr);
			Log.d("", "sign:" + sign);
			
			// The Des3 output is turned into bytes and Base64-encoded once more before it is
			// appended.
			sign = Base64.encode(sign.getBytes());
			Log.d("", "Base64:" + sign);
			buffer.append("sign=");
			buffer.append(sign);
			
			return HttpUtil.sendPost(url, buffer.toString(), "UTF-8", 3000);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
}

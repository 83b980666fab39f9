/*
 * Sends a signed and encrypted GET request. The parameters are joined into a query string prefixed
 * with a fixed udid and the current time, signed with the first certificate on the first key
 * device, then enveloped with the saved public key and sent as a single enString parameter.
 * Returns the UTF-8 body on status 200, a fixed JSON timeout message on socket timeout, a
 * not-found text when no device or certificate exists, and null otherwise.
 */
package com.dalnonor.sgccservice.certificate;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cfca.mobile.constant.CFCAPublicConstant;
import cfca.mobile.exception.CodeException;
import cfca.mobile.scap.CFCACertificate;
import cfca.mobile.scap.CFCAKeyDevice;
import cfca.mobile.scap.CfcaScap;

import com.cfca.util.pki.encoders.Base64;
import com.dalnonor.sgccservice.utils.MM;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class MyAppGet {

	@SuppressWarnings("deprecation")
	public static String sendReq(Context context,String url,LinkedHashMap<String, String> param,int timeOut) {
		String message = null;
		HttpGet get;
		DefaultHttpClient client = new DefaultHttpClient();
		// Circular redirects are refused.
		client.getParams().setParameter("http.protocol.allow-circular-redirects", false);
		
		String logParams = "";
		try {
			if(param!=null)
			{
				for(Iterator<Map.Entry<String, String>> it = param.entrySet().iterator(); it.hasNext(); ){
		            Map.Entry<String, String> entry = it.next();
		            // Each pair gets a trailing '&' that is removed later, and values are not
		            // URL-encoded; {a=1, b=2} gives "a=1&b=2&".
		            logParams += entry.getKey() + "=" + entry.getValue() + "&";
		        }
				
				String udid = "e3c76af1e9068d71";
				
				Date date = new Date();
				// The prefix is added only when param is non-null; with null the signed string is
				// empty.
				logParams ="udid="+udid+"&"+"timestamp=" + date.getTime() + "&" + logParams;
			}
				
			List<CFCAKeyDevice> keyList = CfcaScap.getActiveDevices(context);
			// Returns the not-found text before any network call.
			if(keyList.size() == 0)
				return "没有找到证书";
			List<CFCACertificate> certificateList = keyList.get(0).getCertificates();
			
			if(certificateList.size() == 0)
				return "没有找到证书";
			CFCACertificate Certificate = certificateList.get(0);
			// Drops the last '&': "udid=U&timestamp=T&a=1&" becomes "udid=U&timestamp=T&a=1"; on
			// an empty string the index is -1 and nothing changes.
			int index = logParams.lastIndexOf("&");
			if(index >= 0)
				logParams = logParams.subSequence(0, index).toString();

			// "222222" 是在证书申请时使用的密码
			// HashAlgorithm.SHA1_RSA是签名时使用的签名算法
			// SignatureType.SIGN_PKCS1是签名格式
			byte[] signatrue = Certificate.signMessage("222222", context,
					logParams.getBytes(),
					CFCAPublicConstant.HashAlgorithm.SHA1_RSA,
					CFCAPublicConstant.SignatureType.SIGN_PKCS1);
			String sign = new String(com.cfca.util.pki.encoders.Base64.encode(signatrue));
			sign = sign.replaceAll(" ", "+");
			logParams = logParams+"&sign="+sign;
			MM.sysout(MyAppGet.class.getSimpleName(),"logParams=>"+logParams);
			
			SharedPreferences mSharedPreferences = context.getSharedPreferences("certificate", Context.MODE_PRIVATE);
			String publickey = mSharedPreferences.getString("publickey", "");
			
			// PEM markers and newlines are removed so only the Base64 body is passed to
			// envelopeMessage.
			publickey = publickey.replace("-----BEGIN CERTIFICATE-----", "");
			publickey = publickey.replace("-----END CERTIFICATE-----", "");
			publickey = publickey.replaceAll("\n", "").trim();
			
			MM.sysout(MyAppGet.class.getSimpleName(),"publickey=>"+publickey);
			
			String enString = CfcaScap.envelopeMessage(context, logParams, publickey, 0);
			// '+' is swapped for a marker because a raw '+' in a query string is commonly decoded
			// as a space.
			enString = enString.replaceAll("\\+", "@plus@");
			url = url +"?"+"enString="+enString;
			get = new HttpGet(url);

			HttpParams httpParameters = new BasicHttpParams();  
	        // Connect timeout is fixed at 30 seconds; the read timeout is the caller's value in
	        // milliseconds.
	        HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);  
	        HttpConnectionParams.setSoTimeout(httpParameters, timeOut);  
	        get.setParams(httpParameters);  
	        
			MM.sysout(MyAppGet.class.getSimpleName(),url);
			HttpResponse response = client.execute(get);
			// Any other status leaves message null.
			if (response.getStatusLine().getStatusCode() == 200) {
				message = EntityUtils.toString(response.getEntity(), "UTF-8");
			}

		} catch (ClientProtocolException e) {
			MM.sysout(e.toString());
			Log.e(MyAppGet.class.getSimpleName(),
					e.getLocalizedMessage(), e);
		} catch (SocketTimeoutException e){
			MM.sysout(e.toString());
			Log.e(MyAppGet.class.getSimpleName(),
					e.getLocalizedMessage(), e);
			// Only the timeout case returns text; other exceptions fall through and return null.
			return "{'message':'响应超时!','code':'01'}";
		} catch (IOException e) {
			MM.sysout(e.toString());
			Log.e(MyAppGet.class.getSimpleName(),
					e.getLocalizedMessage(), e);
		} catch (CodeException e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		} catch (Exception e){
			MM.sysout(e.toString());
			Log.e(MyAppGet.class.getSimpleName(),
					e.getLocalizedMessage(), e);
		} finally {
			// Runs on every path, so each call uses and then shuts down its own client.
			client.getConnectionManager().shutdown();
		}

		return message;
	}
}

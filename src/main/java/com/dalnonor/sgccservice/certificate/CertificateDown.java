/*
 * Obtains a client certificate: it creates a key pair and PKCS#10 request on the first active key
 * device, sends the URL-encoded request to a server address as a GET query, and reads the reply.
 * connect must run before either read method, because both read from the stored connection.
 * downCert scrapes an HTML page for script lines holding the certificate and for a hidden error
 * field, while downCert_quickAddress keeps the whole body and turns known failure texts into flags
 * and codes. importCertificate then stores a certificate on the same device.
 */
package com.dalnonor.sgccservice.certificate;

import android.content.Context;
import android.content.SharedPreferences;

import cfca.mobile.constant.CFCAPublicConstant;
import cfca.mobile.exception.CodeException;
import cfca.mobile.scap.CFCAKeyDevice;
import cfca.mobile.scap.CfcaScap;

import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.PhoneInfoUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * 证书下载及导入
 * 
 */
public class CertificateDown  {
	/**
	 * Full page text built up by readContents, with lines joined by CRLF.
	 */
	private String errPage = null;
	/**
	 * Last line holding the hidden error field; getErrCode strips its markup to leave the code.
	 */
	private String errLine = null;
	private String p7B;
	private URLConnection connection;

	/**
	 * Only opens and configures the connection with a 20-second connect timeout; the request is
	 * sent when a read method calls getInputStream.
	 */
	public void connect(String urlString) throws MalformedURLException,
			IOException {
		URL url = new URL(urlString);
		connection = url.openConnection();
		connection.setConnectTimeout(20000);
		connection.addRequestProperty("User-Agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
	}

	private String getCert() {
		return p7B != null ? parseP7B(p7B) : null;
	}

	private String parseP7B(String p7B) {
		if (p7B == null)
			return null;
		// Strips the script wrapper and PEM markers; e.g. the line sPKCS7=sPKCS7 & "ABC" &
		// vbNewLine becomes ABC.
		String temp = p7B.replaceAll("sPKCS7=sPKCS7 & \"", "");
		temp = temp.replaceAll("\" & vbNewLine", "");
		temp = temp.replaceAll("-----BEGIN CERTIFICATE-----", "");
		temp = temp.replaceAll("-----END CERTIFICATE-----", "");
		return temp.trim();
	}

	private String getErrCode() {
		if (p7B != null || errLine != null) {
			// Removes the hidden input prefix and any remaining '>' characters, leaving the text
			// after value=.
			errLine = errLine.replaceAll(
					"<input type=\"hidden\" name=\"hiddenField\" value=>", "");
			errLine = errLine.replaceAll(">", "");
			errLine = errLine.trim();
			return errLine;
		}

		// downCert calls this only when p7B is null, so the branch above depends on errLine alone
		// there.
		return "-9999";
	}

	/**
	 * 读取html正文，若有错误码标签则存入错误码，若有信数字签名，则存入。
	 * 
	 * @throws IOException
	 */
	private String readContents() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				connection.getInputStream()));
		String temp = null;
		String temp2 = null;
		try {
		while ((temp = in.readLine()) != null) {
			if (errPage == null)
				errPage = temp;
			else
				errPage = errPage + "\r\n" + temp;
			// The test is > 0, so a marker at the very start of a line is not matched.
			if (temp.indexOf("sPKCS7=sPKCS7 & ") > 0) {

				// The first matching line is kept as read; later ones are trimmed and joined with
				// CRLF.
				if (temp2 == null)
					temp2 = temp;
				else
					temp2 = temp2 + "\r\n" + temp.trim();
			}
			if (temp.indexOf("input type=\"hidden\" name=\"hiddenField\"") > 0)
				errLine = temp;
		}
		} finally {
			in.close();
		}

		p7B = temp2;
		return temp2;
	}
	
	/**
	 * 读取证书数据流
	 */
	public String readContents_quickAddress() throws CodeException {
		BufferedReader in;
		String temp = null;
		String temp2 = "";
		// Opening the stream sends the request; on failure the fixed network-failure text is
		// returned instead of throwing, and downCert_quickAddress checks for that text.
		try {
			in = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
		} catch (IOException e) {
			MM.sysout(e.toString());
			return "网络连接失败";
		}
		try {
			while ((temp = in.readLine()) != null) {
				// Lines are joined with no separator, so line breaks in the body are dropped.
				temp2 = temp2 + temp;
			}
		} catch (IOException e) {
			MM.sysout(e.toString());
			// A read failure replaces any partial body with the IO-failure text.
			temp2 = "证书下载IO异常";
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				MM.sysout(e.toString());
			}
		}
		return temp2;
	}

	/**
	 * 证书下载
	 */
	public static ReturnResult downCert(Context context,String refNo, String authCode,
			String addr) throws MalformedURLException, IOException {
		ReturnResult result = new ReturnResult();
		// Fixed to RSA1024, so keys and request are 1024-bit.
		CFCAPublicConstant.CertificateType cerType = CFCAPublicConstant.CertificateType.RSA1024;
		String p10 = createP10(context,cerType);
		// A null request means key generation failed; code -9999 is returned without contacting
		// the server.
		if (p10 == null) {
			result.setErrCode("-9999");
			return result;
		}
		p10 = URLEncoder.encode(p10, "UTF-8");

		String url = addr + "?pkcs10=" + p10 + "&debug=1";

		CertificateDown certdown = new CertificateDown();
		certdown.connect(url);
		// The return value is not used; getCert reads the p7B field set by readContents.
		certdown.readContents();
		String cert = certdown.getCert();
		// On failure the code comes from the hidden field; setCert still runs, with null.
		if (cert == null) {
			String errCode = certdown.getErrCode();
			result.setErrCode(errCode);
		}
		
		result.setCert(cert);
		return result;
	}
	
	/**
	 * 申请并下载证书，生成证书请求失败时返回null
	 */
	public static ReturnResult downCert_quickAddress(Context context,String refNo, String authCode,
			String addr,String provinceNo) throws MalformedURLException, IOException {
		ReturnResult result = new ReturnResult();
		CFCAPublicConstant.CertificateType cerType = CFCAPublicConstant.CertificateType.RSA1024;
		String p10 = createP10(context,cerType);
		if (p10 == null) {
			// Unlike downCert, a failed key request yields null, which the caller turns into an
			// IOException.
			return null;
		}
		p10 = URLEncoder.encode(p10, "UTF-8");

		// User id and name come from saved login preferences, the name through DESUtils; both
		// default to empty.
		SharedPreferences mSharedPreferences = context.getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE);
		String userid =  mSharedPreferences.getString("loginId", "");
		String userName = DESUtils.getStringFormSP(mSharedPreferences, "loginName", "");
		PhoneInfoUtil phoneinfo = new PhoneInfoUtil(context);
		String deviceid = phoneinfo.getDeviceId();// 获取设备号
		// The key length sent follows cerType: 1024 for RSA1024, otherwise 2048.
		int RSAKeyLen = 2048;
		if(cerType == CFCAPublicConstant.CertificateType.RSA1024){
			RSAKeyLen = 1024;
		}
		String enName = "9559800x";
		
		// Only user id and name are URL-encoded; the device id, province and fixed name go in as
		// they are, and enName is sent as both enName and udid.
		String url = addr + "?pkcs10=" + p10 + "&RSAKeyLen="+RSAKeyLen+"&userId="+URLEncoder.encode(userid, "UTF-8")+"&userName="+URLEncoder.encode(userName, "UTF-8")+"&terminalNo="+deviceid+"&provinceNo="+provinceNo+"&enName="+enName+"&udid="+enName;
		MM.sysout("url = >"+url);
		CertificateDown certdown = new CertificateDown();
		certdown.connect(url);
		String cert = "";
		try {
			cert = certdown.readContents_quickAddress();
			result.setCert(cert);
		} catch (CodeException e) {
			MM.sysout(e.toString());
			MM.sysout("downCert", e.getMessage());
		}
		// A body containing the apply-failed text gets flag -1 and code -8; the two local failure
		// texts get flags -2 and -3; anything else keeps flag 0 with the raw body in cert.
		if(cert.contains("申请证书失败")){
			result.setErrMessage(cert);
			result.setReturnFlag(-1);
			result.setErrCode("-8");
		}else if(cert.equals("网络连接失败")){
			result.setErrMessage("网络连接失败");
			result.setCert(cert);
			result.setReturnFlag(-2);
		}else if(cert.equals("证书下载IO异常")){
			result.setErrMessage("证书下载IO异常");
			result.setCert(cert);
			result.setReturnFlag(-3);
		}
		return result;
	}

	/**
	 * 证书导入
	 *
	 *@throws CodeException
	 */
	public static void importCertificate(Context context, String cert)
			throws CodeException {
		// Uses the first active device, the one createP10 used, so the certificate lands beside
		// the key pair made there.
		CFCAKeyDevice keyDevice = CfcaScap.getActiveDevices(
				context).get(0);
		keyDevice.importX509Certificate(cert, context);
	}

	/**
	 * 生成公私钥对及证书请求，失败时返回null
	 */
	public static String createP10(Context context,CFCAPublicConstant.CertificateType len) {
		String p10 = null;
		try {
			CFCAKeyDevice keyDevice = CfcaScap
					.getActiveDevices(context).get(0);
			// MyAppGet signs with the same fixed password, so the two must match.
			p10 = keyDevice.createCertReq(len, "222222",
					context);

		} catch (CodeException e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		}
		return p10;
	}

}

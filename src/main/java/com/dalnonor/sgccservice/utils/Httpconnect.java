/*
 * Builds and sends requests to the service backend from a parameter map whose "action" entry
 * selects the endpoint. The constructor resolves provinceNo from stored preferences;
 * sendHttpandgetString and sendpayHttpandgetString add it to the map, pick a base URL from
 * preferences or a built-in default, turn the action into a path, send the other entries through
 * AppPost, AppGet or MyAppGet, and post-process the reply. Both return null when
 * isNetworkConnected reports no network. getpayxml is a separate direct POST.
 */
package com.dalnonor.sgccservice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalnonor.sgccservice.certificate.MyAppGet;
import com.dalnonor.sgccservice.entity.Result;
import com.dalnonor.sgccservice.net.AppGet;
import com.dalnonor.sgccservice.net.AppPost;

import java.net.URI;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Httpconnect {
	private Map<String, String> map;
	private Context context;
	private String provinceNo;
	/**
	 * Keeps a reference to the caller's map, so the send methods' additions and removals of
	 * "provinceNo" are visible to the caller.
	 */
	public Httpconnect(Context context, Map<String, String> map) {
		super();
		this.map = map;
		this.context = context;
		provinceNo="";
		try{
			// The stored "number" value is looked up through Consts.getCityinfos() to get
			// provinceNo; any exception leaves it as the empty string set above.
			SharedPreferences mPreferences = context.getSharedPreferences("area", Activity.MODE_PRIVATE);
			String cityName=mPreferences.getString("number","");
			provinceNo= Consts.getCityinfos().get(cityName);
			MM.sysout(provinceNo+"    其他");
		}catch (Exception e){
			MM.sysout(e.toString());
		}
	}
	public String sendHttpandgetString(int param) {
		// Stays null when there is no network or no "action" entry.
		String resString = null;
		if (!isNetworkConnected(context)) {
			
		} else {
			SharedPreferences mPreferences = context.getSharedPreferences(
					"distribution", Activity.MODE_PRIVATE);
			String tmpUrl = "";
			// The stored "url" wins; a missing or empty stored value falls back to the default for
			// the online or offline build.
			if (Utils.isOnlineVersion()) {// online
				tmpUrl = mPreferences.getString("url", "http://203.0.113.11:7012/CSUPS/95598/app/");
				if ("".equals(tmpUrl)) {
					tmpUrl = "http://203.0.113.11:7012/CSUPS/95598/app/";
				}
			} else {
				tmpUrl = mPreferences.getString("url", "http://203.0.113.14:7016/CSUPS/95598/app/");
				if ("".equals(tmpUrl)) {
					tmpUrl = "http://203.0.113.14:7016/CSUPS/95598/app/";
				}
			}
			if (map.get("action") != null) {
				// Overwrites any caller-supplied provinceNo; for "queryAreaInfo" the key is
				// removed again, so that request carries none.
				map.put("provinceNo", provinceNo);
				if (map.get("action").equals("queryAreaInfo")) {
					
					map.remove("provinceNo");

				}
				String url = "";
				// Some actions need a path segment before the action name, e.g. "addWuser" becomes
				// base + "useregist/addWuser"; any other action is appended directly to the base.
				if (map.get("action").equals("centerLogin")
						|| map.get("action").equals("updWusersPwd")) {
					url = tmpUrl + "userlogin/" + map.get("action").toString();
				} else if (map.get("action").equals("loginout")) {
					url = tmpUrl + "userloginout/" + map.get("action").toString();
				}else if (map.get("action").equals("setDefaultWuserTh")
						|| map.get("action").equals("setDefaultWuser")||map.get("action").equals("startService")||map.get("action").equals("startServiceTh")||map.get("action").equals("stopService")) {
					url = tmpUrl + "serviceOpen/" + map.get("action").toString();
					MM.sysout("Httpconnect:urlStr", tmpUrl);
				}else if(map.get("action").equals("addWuser")){
					url = tmpUrl + "useregist/" + map.get("action").toString();
				}
                else {
					url = tmpUrl + map.get("action").toString();
				}
				MM.sysout("Httpconnect:url", url);

				// MyAppGet with a 10000 timeout is used only for "createOrder" when
				// Consts.isOpenCA is set; otherwise the safe version posts and the other build
				// uses GET, with sendReq1 for "Input" and "userlogin/centerLoginTH".
				if ("createOrder".equals(map.get("action"))  && Consts.isOpenCA ) {
					resString = MyAppGet.sendReq(context, url,
							changeMap(map), 10000);
				} else if ("Input".equals(map.get("action")) ||
						"userlogin/centerLoginTH".equals(map.get("action"))) {
					if (Consts.isSafeVersion()) {
						resString = AppPost.sendReq(context, url,
								changeMap(map), 5000);
					} else {
						resString = AppGet.sendReq1(context, url,
								changeMap(map), 5000);
					}
				} else {
					if (Consts.isSafeVersion()) {
						System.out.println("---------");
						resString = AppPost.sendReq(context, url,
								changeMap(map), 5000);
					} else {
						resString = AppGet.sendReq(context, url,
								changeMap(map), 5000);
					}
				}
				// The safe-version reply is parsed into a Result and its string form decoded by
				// DESUtils; if parsing throws, the raw reply is decoded instead.
				if (Consts.isSafeVersion()) {
					Result mResult = null;
					try {
						mResult = JSONParser.getT(resString, Result.class);
						resString = mResult.toString();
					} catch (Exception e) {
						MM.sysout("e : ", e.toString());
						e.printStackTrace();
					}
					MM.sysout("Httpconnect:resString", resString);
					resString = DESUtils.getDecodeText(resString);
				} else {
					// A null reply becomes the empty string; any other reply has ": null"
					// sequences removed.
					if (resString == null && !"".equals(resString)) {
						MM.sysout("Httpconnect: no save resString",
								resString);
						resString = "";
					} else {
						MM.sysout("Httpconnect: no save resString",
								resString);
						resString = resString.replace(": null", ":");
					}
				}
			}
		}
		return resString;
	}

	public String sendpayHttpandgetString() {
		String resString = null;
		/**
		 * 无网络连接
		 */
		if (!isNetworkConnected(context)) {

		} else {
			if (map != null) {
				// Unlike sendHttpandgetString, a provinceNo the caller already set is kept.
				if (map.get("provinceNo")==null) {
					map.put("provinceNo", provinceNo);
				}
			}
			if (map.get("action") != null) {
				SharedPreferences mPreferences = context.getSharedPreferences(
						"distribution", Activity.MODE_PRIVATE);
				String tmpUrl = "";
				if (Utils.isOnlineVersion()) {// online
					tmpUrl = mPreferences.getString("url",
							"http://203.0.113.11:7012/CSUPS/95598/app/");
					if ("".equals(tmpUrl)) {
						tmpUrl = "http://203.0.113.11:7012/CSUPS/95598/app/";
					}
				} else {
					tmpUrl = mPreferences.getString("url",
							"http://203.0.113.14:7016/CSUPS/95598/app/");
					if ("".equals(tmpUrl)) {
						tmpUrl = "http://203.0.113.14:7016/CSUPS/95598/app/";
					}
				}

				String url = "";
				// Routes fewer actions than sendHttpandgetString: "loginout" and the "Th" variants
				// get no prefix here and are appended directly.
				if (map.get("action").equals("centerLogin")
						|| map.get("action").equals("updWusersPwd")) {
					url = tmpUrl + "userlogin/" + map.get("action").toString();
					MM.sysout("Httpconnect:url", url);
				} else if (map.get("action").equals("setDefaultWuser")||map.get("action").equals("startService")||map.get("action").equals("stopService")) {
					url = tmpUrl + "serviceOpen/" + map.get("action").toString();
					MM.sysout("Httpconnect:url", url);
				}else if(map.get("action").equals("addWuser")){
					url = tmpUrl + "useregist/" + map.get("action").toString();
					MM.sysout("Httpconnect:url", url);
				}	else {
					url = tmpUrl + map.get("action").toString();
					MM.sysout("Httpconnect:url", url);
				}
				if (Consts.isSafeVersion()) {
					resString = AppPost.sendReq(context, url, changeMap(map),
							5000);
					MM.sysout("Httpconnect:resString", resString);
					// 回调接口返回的数据，做相应处理。
					Result mResult = null;
					try {
						mResult = JSONParser.getT(resString, Result.class);
					} catch (Exception e) {
						MM.sysout(e.toString());
						e.printStackTrace();
					}
					// A reply that fails to parse as a Result yields the empty string rather than
					// null.
					resString = mResult == null ? "" : DESUtils.getDecodeText(mResult.toString());
				} else {
					resString = AppGet.sendReq(context, url, changeMap(map),
							5000);
					// GET replies are normalised before parsing: null becomes empty and ": null"
					// is stripped, then only the Result's string form is returned, or empty if
					// parsing fails.
					if (resString == null) {
						resString = "";
					}
					MM.sysout("Httpconnect:resString",
							resString.replace(":null", ":"));
					resString = resString.replace(": null", ":");
					Result mResult = null;
					try {
						mResult = JSONParser.getT(resString, Result.class);
					} catch (Exception e) {
						MM.sysout(e.toString());
						e.printStackTrace();
					}
					resString = mResult == null ? "" : mResult.toString();
				}
			}
		}
		return resString;
	}

	/**
	 * Sends a bodiless POST with a text/xml content type and 5000 ms connect and read timeouts,
	 * returning the response body; errors propagate to the caller.
	 */
	public String getpayxml(String url) throws Exception {
		HttpParams mHttpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(mHttpParams, 5000);
		HttpConnectionParams.setSoTimeout(mHttpParams, 5000);
		HttpClient mClient = new DefaultHttpClient(mHttpParams);
		try {
			HttpPost mHttpPost = new HttpPost(new URI(url));
			mHttpPost.addHeader("content-type", "text/xml");

			String mReturn = EntityUtils.toString(mClient.execute(mHttpPost).getEntity());
			MM.sysout("return", mReturn);
			return mReturn;
		} finally {
			// Shuts the client down whether or not the request succeeded, releasing its
			// connections.
			mClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Copies every entry except "action", which only builds the URL, keeping the source map's
	 * iteration order.
	 */
	private static LinkedHashMap<String, String> changeMap(
			Map<String, String> params) {
		Map.Entry<String, String> entry;
		LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
		for (Iterator<Map.Entry<String, String>> iterator = params.entrySet()
				.iterator(); iterator.hasNext();) {
			entry = iterator.next();
			if (!entry.getKey().equals("action")) {
				result.put(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @return 网络是可用，返回true
	 */
	public boolean isNetworkConnected(Context context) {
		// A null context or no active network counts as disconnected.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
}

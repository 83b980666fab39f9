/*
 * Sends one HTTP request per call and returns the response body as text in the given charset. A
 * null body means GET, and any other body, even an empty one, is written as a form POST. Any
 * exception or a non-200 status yields null, and the connection is disconnected in every case.
 */
package com.velritix.accessafe;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain HTTP GET/POST; returns the body, or null on an error or a status other than 200. */
public class HttpUtil {

	public static String sendGet(String url, String charset, int timeOut) {
		return send(url, null, charset, timeOut);
	}

	public static String sendPost(String url, String body, String charset, int timeOut) {
		return send(url, body, charset, timeOut);
	}

	private static String send(String url, String body, String charset, int timeOut) {
		HttpURLConnection conn = null;
		try {
			// The same charset is used to escape the URL, to encode the request body and to decode
			// the response.
			conn = (HttpURLConnection) new URL(escape(url, charset)).openConnection();
			// timeOut is in milliseconds and bounds the connect and each read separately; 0 means
			// no limit.
			conn.setConnectTimeout(timeOut);
			conn.setReadTimeout(timeOut);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes(charset));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString(charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Percent-encodes what may not stand in a URL (spaces, quotes, '#', non-ASCII ...), keeping & = + % and the rest. */
	private static String escape(String url, String charset) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(charset)) {
			int c = b & 0xff;
			// A space (0x20) becomes %20, and a byte 0xE4 from a multibyte character becomes %E4.
			// '%' passes through unchanged, so input that is already escaped is not escaped twice.
			if (c <= 0x20 || c >= 0x7f || "\"#<>\\^`{|}".indexOf(c) >= 0) {
				sb.append('%').append(String.format("%02X", c));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}

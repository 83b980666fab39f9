/*
 * Streams an HTTP GET into a file in 4 KB chunks and reports the running byte count to a progress
 * dialog. A non-200 status or any exception gives null instead of the file.
 */
package com.dalnonor.sgccservice.utils;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadUtil {

	/**
	 * 下载文件到path，进度显示在pd上；失败返回null
	 */
	public static File download(ProgressDialog pd, String url, String path, int contentLength) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			int max = conn.getContentLength();
			// When the server sends no length, getContentLength returns -1 and the caller's
			// contentLength becomes the dialog maximum.
			pd.setMax(max > 0 ? max : contentLength);
			File file = new File(path);
			is = conn.getInputStream();
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len, total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
			}
			fos.close();
			is.close();
			return file;
		} catch (Exception e) {
			MM.sysout(e.toString());
			return null;
		} finally {
			// The finally block closes both streams on every path, including early failures;
			// closing a stream that is already closed does nothing.
			try { if (fos != null) fos.close(); } catch (Exception ignored) { }
			try { if (is != null) is.close(); } catch (Exception ignored) { }
		}
	}
}

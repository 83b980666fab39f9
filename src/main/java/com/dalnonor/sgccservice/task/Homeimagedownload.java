/*
 * Loads images by URL with an in-memory cache: a cached bitmap is returned at once, otherwise null
 * is returned while a new thread downloads, decodes and stores a copy on external storage, then
 * hands the result to the callback on the activity's UI thread.
 */
package com.dalnonor.sgccservice.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.dalnonor.sgccservice.utils.MM;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 首页轮播图下载：内存中有则直接返回，否则后台下载，存入/DLExing/cache后在主线程回调
 */
public class Homeimagedownload {
	private HashMap<String, Bitmap> imageCache = new HashMap<String, Bitmap>();

	public Bitmap loadDrawable(final Activity activity, final String imageUrl, final ImageCallback imageCallback) {
		if (imageCache.containsKey(imageUrl)) {
			return imageCache.get(imageUrl);
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = download(imageUrl);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							// Only successful decodes are cached, and the cache is written on the
							// UI thread.
							imageCache.put(imageUrl, bitmap);
						}
						// Called even on failure, with a null bitmap.
						imageCallback.imageLoaded(bitmap, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	private Bitmap download(String imageUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[4096];
				// Reads the whole body into memory before decoding.
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
				conn.disconnect();
			}
			byte[] data = out.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/DLExing/cache");
				dir.mkdirs();
				try {
					// The file name is the URL text after its last slash, e.g. ".../img/a.png" is
					// saved as "a.png".
					FileOutputStream fos = new FileOutputStream(new File(dir, imageUrl.substring(imageUrl.lastIndexOf("/") + 1)));
					try {
						fos.write(data);
					} finally {
						fos.close();
					}
				} catch (Exception e) {
					// A failed file write is logged, but the decoded bitmap is still returned.
					MM.sysout(e.toString());
				}
			}
			return bitmap;
		} catch (Exception e) {
			MM.sysout(e.toString());
			// Any network or read failure ends as null.
			return null;
		}
	}

	public interface ImageCallback {
		void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}
}

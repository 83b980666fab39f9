/*
 * Reads the device's ANDROID_ID from secure settings through the stored context, and returns an
 * empty string when the setting has no value.
 */
package com.dalnonor.sgccservice.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 手机信息
 */
public class PhoneInfoUtil {

	private Context context;

	public PhoneInfoUtil(Context context) {
		this.context = context;
	}

	/**
	 * 设备标识（ANDROID_ID）
	 */
	public String getDeviceId() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}

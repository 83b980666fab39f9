/*
 * Wraps one private SharedPreferences file per server type. Each getInstance call makes a new
 * wrapper, and values written under one server type are not seen under another.
 */
package cn.com.lordavo.plugin.unionpay.system;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept per server type (0 UAT, 1 production, 2 test, 3 development), one preferences
 * file each: "plugin_unionpay_" + server type.
 */
public final class PreferenceStore {
	public static final String PUB_VERSION_KEY = "pubVersion";
	public static final String PUB_KEY_KEY = "publicKey";
	public static final String UPOP_PUB_VERSION_KEY = "upopPubVersion";
	public static final String UPOP_PUB_KEY_KEY = "upopPublicKey";

	private final SharedPreferences preferences;

	private PreferenceStore(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public static PreferenceStore getInstance(Context context, int serverType) {
		return new PreferenceStore(context.getSharedPreferences("plugin_unionpay_" + serverType, Context.MODE_PRIVATE));
	}

	public void put(String key, String value) {
		// commit writes synchronously before it returns, so a get straight afterwards sees the
		// value; its boolean result is not checked.
		preferences.edit().putString(key, value).commit();
	}

	public String get(String key) {
		// Null when the key was never stored.
		return preferences.getString(key, null);
	}

	public String getOrDefault(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}
}

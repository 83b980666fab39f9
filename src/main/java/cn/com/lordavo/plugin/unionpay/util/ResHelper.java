/*
 * Each typed lookup passes its resource type to getId, which asks Resources.getIdentifier in the
 * context's own package.
 */
package cn.com.lordavo.plugin.unionpay.util;

import android.content.Context;

/**
 * Looks resources up by name in the host app's package, so the plug-in needs no R class.
 */
public class ResHelper {

	private static int getId(String name, String type, Context context) {
		// getIdentifier returns 0 when no such resource exists, so callers get 0 rather than an
		// exception.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(String name, Context context) {
		return getId(name, "layout", context);
	}

	public static int getViewId(String name, Context context) {
		return getId(name, "id", context);
	}

	public static int getStringId(String name, Context context) {
		return getId(name, "string", context);
	}

	public static String getString(String name, Context context) {
		// A missing name gives id 0, and getString then throws Resources.NotFoundException.
		return context.getResources().getString(getStringId(name, context));
	}

	public static int getDrawableId(String name, Context context) {
		return getId(name, "drawable", context);
	}

	public static int getColorId(String name, Context context) {
		return getId(name, "color", context);
	}
}

/*
 * Small UI helpers for the plug-in pages. They cover toasts, an OK dialog whose button text is
 * looked up by name through ResHelper, a foreground check, grouping of typed card numbers and the
 * host package's version name.
 */
package cn.com.lordavo.plugin.unionpay.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.lordavo.plugin.unionpay.system.StringKeys;

import java.util.List;

public class AppUtil {

	public static void showToast(String message, Context context) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId, Context context) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** A message the user confirms with OK. */
	public static void showMessage(String message, Context context) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(ResHelper.getStringId(StringKeys.confirmText, context), null).show();
	}

	/** Whether the top activity of the top task is this page. */
	public static boolean isForeground(Context context) {
		// Compares class names, so any activity of the same class on top counts as this page; a
		// null or empty task list gives false.
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& context.getClass().getName().equals(tasks.get(0).topActivity.getClassName());
	}

	/** Groups typed card digits 4 by 4 while the user types. */
	public static void formatCardNumberInput(EditText editText) {
		// Each call adds another watcher, so call it once per field.
		editText.addTextChangedListener(new CardNumberWatcher());
	}

	public static String getVersionName(Context context) {
		try {
			// The catch gives an empty string instead of throwing.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}

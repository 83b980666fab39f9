/*
 * Shows a single-choice dialog of each item's "name" entry. Tapping a row writes its name as the
 * target's text and its value as the target's tag, then closes the dialog.
 */
package com.dalnonor.sgccservice.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/** 单选列表弹框：选中项的 name 显示在 target 上，value 存为 target 的 tag */
public class Alert {

	public static void showAlert(Context ctx, final List<HashMap<String, String>> items, final TextView target,
			String x, String title) {
		String[] names = new String[items.size()];
		// The row whose value equals the current tag starts checked, and the last match wins. -1
		// leaves no row checked when the tag is null or matches nothing.
		int checked = -1;
		for (int i = 0; i < names.length; i++) {
			names[i] = items.get(i).get("name");
			if (target.getTag() != null && target.getTag().toString().equals(items.get(i).get("value"))) {
				checked = i;
			}
		}
		new AlertDialog.Builder(ctx).setTitle(title)
				.setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						target.setText(items.get(which).get("name"));
						target.setTag(items.get(which).get("value"));
						dialog.dismiss();
					}
				}).show();
	}
}

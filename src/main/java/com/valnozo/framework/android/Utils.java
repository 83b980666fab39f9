package com.valnozo.framework.android;

import android.content.Context;

import com.valnozo.framework.widget.CustomProgressDialog;

public class Utils {

	/** A loading dialog with the given message, not yet shown. */
	public static CustomProgressDialog startProgressDialog(Context ctx, String message) {
		CustomProgressDialog dialog = CustomProgressDialog.createDialog(ctx);
		dialog.setMessage(message);
		return dialog;
	}
}

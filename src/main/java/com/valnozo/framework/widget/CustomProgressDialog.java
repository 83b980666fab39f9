/*
 * Shows a centred, themed loading dialog whose image spins while it has focus. createDialog builds
 * an instance and stores it in a static field. onStart also sets that field and onStop clears it,
 * so the animation hook acts on whichever instance last started.
 */
package com.valnozo.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnozo.framework.R;

public class CustomProgressDialog extends Dialog {

	/**
	 * Shared by all instances; it is null once the last started dialog stops, and
	 * onWindowFocusChanged then does nothing.
	 */
	private static CustomProgressDialog customProgressDialog = null;

	private Context mContext = null;

	public CustomProgressDialog(Context context) {
		super(context);
		mContext = context;
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public static CustomProgressDialog createDialog(Context context) {
		customProgressDialog = new CustomProgressDialog(context,
				R.style.CustomProgressDialog);
		View view = View.inflate(context,
				R.layout.progress_dailog, null);
		customProgressDialog.setContentView(view);
		// Writing gravity into the window's attributes centres the dialog on screen.
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (customProgressDialog == null) {
			return;
		}
		  // Runs on every focus change, gained or lost, and restarts the animation on the shared
		  // instance's image rather than on this one's.
		  Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
		  ImageView loading = (ImageView) customProgressDialog
					.findViewById(R.id.loading_lv);
		  loading.startAnimation(hyperspaceJumpAnimation);
	}

	@Override
	protected void onStart() {
		super.onStart();
		customProgressDialog = this;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// This check keeps an older dialog's stop from clearing a newer instance that has already
		// started.
		if (customProgressDialog == this) {
			customProgressDialog = null;
		}
	}

	public CustomProgressDialog setTitile(String strTitle) {
		return this;
	}

	public CustomProgressDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.textView);

		// If the layout has no view with this id, the message is dropped without error.
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return this;
	}
}

/*
 * Closes the secure keyboard popup when its close key is tapped.
 */
package cn.com.lordavo.plugin.unionpay.adapter;

import android.view.View;

final class CloseListener implements View.OnClickListener {
	final SecureKeyboard keyboard;

	CloseListener(SecureKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onClick(View v) {
		// Dismissing also runs the popup's dismiss listener, if one is set.
		keyboard.keyboardPopup.dismiss();
	}
}

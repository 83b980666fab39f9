/*
 * Flips the secure keyboard between upper and lower case and redraws its letter keys.
 */
package cn.com.lordavo.plugin.unionpay.adapter;

import android.view.View;

final class ChangeCaseListener implements View.OnClickListener {
	final SecureKeyboard keyboard;

	ChangeCaseListener(SecureKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onClick(View v) {
		keyboard.upperCaseMode = !keyboard.upperCaseMode;
		// Redraws after the flag changes so the keys show the new case.
		keyboard.refreshCharKeys();
	}
}

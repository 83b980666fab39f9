/*
 * Lets the hardware back key close the keyboard popup.
 */
package cn.com.lordavo.plugin.unionpay.adapter;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back closes the keyboard.
 */
final class KeyListener implements View.OnKeyListener {
	final SecureKeyboard keyboard;

	KeyListener(SecureKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			keyboard.keyboardPopup.dismiss();
			// Returning true consumes the back event; any other key returns false and gets normal
			// handling.
			return true;
		}
		return false;
	}
}

/*
 * Switches to the letter page from the digit layout.
 */
package cn.com.lordavo.plugin.unionpay.adapter;

import android.view.View;

/**
 * Switches the keyboard from digits to letters.
 */
final class ToCharListener implements View.OnClickListener {
	final SecureKeyboard keyboard;

	ToCharListener(SecureKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onClick(View v) {
		// Uses the same index, 1, that SignToCharListener picks for letters.
		keyboard.viewFlipper.setDisplayedChild(1);
	}
}

/*
 * Switches to the digit page from the letter layout.
 */
package cn.com.lordavo.plugin.unionpay.adapter;

import android.view.View;

/**
 * Switches the keyboard from letters to digits.
 */
final class ToNumListener implements View.OnClickListener {
	final SecureKeyboard keyboard;

	ToNumListener(SecureKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onClick(View v) {
		// Index 0 matches SignToNumListener, so both land on the same digit page.
		keyboard.viewFlipper.setDisplayedChild(0);
	}
}

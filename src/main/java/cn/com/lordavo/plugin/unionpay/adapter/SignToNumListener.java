/*
 * Button listener that shows the digit page of the keyboard's flipper.
 */
package cn.com.lordavo.plugin.unionpay.adapter;

import android.view.View;

/**
 * Switches the keyboard from symbols to digits.
 */
final class SignToNumListener implements View.OnClickListener {
	final SecureKeyboard keyboard;

	SignToNumListener(SecureKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onClick(View v) {
		// Child 0 is the digit page, the same one ToNumListener shows.
		keyboard.viewFlipper.setDisplayedChild(0);
	}
}

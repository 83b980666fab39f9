/*
 * Button listener that shows the letter page of the keyboard's view flipper.
 */
package cn.com.lordavo.plugin.unionpay.adapter;

import android.view.View;

/**
 * Switches the keyboard from symbols to letters.
 */
final class SignToCharListener implements View.OnClickListener {
	final SecureKeyboard keyboard;

	SignToCharListener(SecureKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onClick(View v) {
		// Child 1 is the letter page; child 0 is digits and child 2 is symbols.
		keyboard.viewFlipper.setDisplayedChild(1);
	}
}

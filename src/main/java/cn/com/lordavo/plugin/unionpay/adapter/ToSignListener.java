/*
 * Switches to the symbol page from the digit layout.
 */
package cn.com.lordavo.plugin.unionpay.adapter;

import android.view.View;

/**
 * Switches the keyboard from digits to symbols.
 */
final class ToSignListener implements View.OnClickListener {
	final SecureKeyboard keyboard;

	ToSignListener(SecureKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onClick(View v) {
		// Index 2 is the symbol page, the same one ToSignFromCharListener shows.
		keyboard.viewFlipper.setDisplayedChild(2);
	}
}

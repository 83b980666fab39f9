/*
 * Switches to the symbol page from the letter layout.
 */
package cn.com.lordavo.plugin.unionpay.adapter;

import android.view.View;

/**
 * Switches the keyboard from letters to symbols.
 */
final class ToSignFromCharListener implements View.OnClickListener {
	final SecureKeyboard keyboard;

	ToSignFromCharListener(SecureKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onClick(View v) {
		// Index 2, shared with ToSignListener, is the symbol page.
		keyboard.viewFlipper.setDisplayedChild(2);
	}
}

/*
 * Handles the keyboard's delete key by trimming both the hidden input and the text shown in the
 * field.
 */
package cn.com.lordavo.plugin.unionpay.adapter;

import android.view.View;

/**
 * Removes the last typed character and its '*'.
 */
final class DeleteListener implements View.OnClickListener {
	final SecureKeyboard keyboard;

	DeleteListener(SecureKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onClick(View v) {
		// On empty input the key does nothing.
		if (keyboard.inputBuffer.length() > 0) {
			keyboard.inputBuffer.deleteCharAt(keyboard.inputBuffer.length() - 1);
			String shown = keyboard.inputField.getText().toString();
			// The shown text is cut by one character, separately from the buffer, and never below
			// empty.
			keyboard.inputField.setText(shown.substring(0, Math.max(0, shown.length() - 1)));
			// Puts the cursor back at the end of the shortened text.
			keyboard.inputField.setSelection(keyboard.inputField.getText().length());
		}
	}
}

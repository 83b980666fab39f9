package cn.com.lordavo.plugin.unionpay.adapter;

import android.widget.PopupWindow;

/**
 * However the keyboard closes, what was typed goes to the caller's array.
 */
final class DismissListener implements PopupWindow.OnDismissListener {
	final SecureKeyboard keyboard;

	DismissListener(SecureKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onDismiss() {
		SecureKeyboard.finishInput(keyboard);
	}
}

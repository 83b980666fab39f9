package cn.com.lordavo.plugin.unionpay.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * On the UI thread: hides the key preview bubble.
 */
final class UiHandler extends Handler {
	final SecureKeyboard keyboard;

	UiHandler(SecureKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (keyboard.previewPopup != null && keyboard.previewPopup.isShowing()) {
			keyboard.previewPopup.dismiss();
		}
	}
}

package cn.com.lordavo.plugin.unionpay.adapter;

final class KeyboardInputHelper {
	final SecureKeyboard keyboard;

	KeyboardInputHelper(SecureKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	/** Drops pending keyboard work (preview hiding) when input ends. */
	final void stop() {
		keyboard.uiHandler.removeCallbacksAndMessages(null);
	}
}

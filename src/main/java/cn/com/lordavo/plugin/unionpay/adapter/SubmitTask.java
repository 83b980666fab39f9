package cn.com.lordavo.plugin.unionpay.adapter;

/**
 * After a key is released, hides the preview bubble unless another key was pressed meanwhile.
 */
final class SubmitTask implements Runnable {
	final SecureKeyboard keyboard;
	private final int pressCount;

	SubmitTask(SecureKeyboard keyboard) {
		this.keyboard = keyboard;
		pressCount = keyboard.pressCount;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
		}
		if (pressCount == keyboard.pressCount) {
			keyboard.uiHandler.sendEmptyMessage(0);
		}
	}
}

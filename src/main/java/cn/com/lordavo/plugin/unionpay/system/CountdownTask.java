package cn.com.lordavo.plugin.unionpay.system;

/**
 * Counts the owner's seconds down once a second, posting each to its handler, until zero or until
 * countdownActive is cleared; then posts 0, which gives the button back.
 */
final class CountdownTask implements Runnable {

	final SmsCountdownTimer owner;

	CountdownTask(SmsCountdownTimer timer) {
		owner = timer;
	}

	@Override
	public final void run() {
		try {
			while (SmsCountdownTimer.countdownActive && owner.remainingSeconds > 0) {
				SmsCountdownTimer.countdownSeconds3 = owner.remainingSeconds;
				owner.handler.sendMessage(owner.handler.obtainMessage(0, owner.remainingSeconds, 0));
				Thread.sleep(1000);
				owner.remainingSeconds--;
			}
		} catch (InterruptedException e) {
		}
		SmsCountdownTimer.countdownSeconds3 = 60;
		owner.handler.sendMessage(owner.handler.obtainMessage(0, 0, 0));
	}
}

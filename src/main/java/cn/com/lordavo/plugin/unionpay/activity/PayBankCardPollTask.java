/*
 * Runs on a background thread until activity.alive turns false. Every 200 ms (200,000,000 ns) it
 * checks whether the app is in the foreground with the resumed flag set; if so it posts 901 and
 * clears the flag, so each resume produces one message.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import cn.com.lordavo.plugin.unionpay.util.AppUtil;

final class PayBankCardPollTask implements Runnable {

	final PayBankCardActivity activity;
	PayBankCardPollTask(PayBankCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		while (activity.alive) {
			if (AppUtil.isForeground(activity)) {
				if (activity.resumed) {
					activity.handler.sendEmptyMessage(901);
					activity.resumed = false;
				}
			}
			java.util.concurrent.locks.LockSupport.parkNanos(200000000L);
		}
	}
}

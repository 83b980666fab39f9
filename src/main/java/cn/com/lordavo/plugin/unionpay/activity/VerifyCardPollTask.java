/*
 * The same polling loop as PayBankCardPollTask, for the verify screen. While the activity is
 * alive, it checks every 200 ms and posts 102 once for each time the resumed flag is set while in
 * the foreground, then clears the flag.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import cn.com.lordavo.plugin.unionpay.util.AppUtil;

final class VerifyCardPollTask implements Runnable {
	
	final VerifyBankCardActivity activity;
	VerifyCardPollTask(VerifyBankCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		while (activity.alive) {
			if (AppUtil.isForeground(activity)) {
				if (activity.resumed) {
					activity.handler.sendEmptyMessage(102);
					activity.resumed = false;
				}
			}
			java.util.concurrent.locks.LockSupport.parkNanos(200000000L);
		}
	}
}

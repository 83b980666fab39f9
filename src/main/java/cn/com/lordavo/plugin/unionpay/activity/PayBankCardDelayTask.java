/*
 * Meant to run off the UI thread: it waits about 100 ms, then posts message 902, which
 * PayBankCardHandler treats as a request to hide the soft keyboard.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.util.Log;

final class PayBankCardDelayTask implements Runnable {

	final PayBankCardActivity activity;
	PayBankCardDelayTask(PayBankCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			Thread.sleep(100);
		} catch (Exception e) {
			// An interrupted sleep is only logged, and the message is still sent.
			Log.e("error", String.valueOf(e.getMessage()));
		}
		
		activity.handler.sendEmptyMessage(902);
	}
}

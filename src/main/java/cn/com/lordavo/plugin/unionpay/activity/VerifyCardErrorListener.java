/*
 * Whichever error-dialog button is pressed, the activity ends through finishWithResult with the
 * code "9001".
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.content.DialogInterface;

final class VerifyCardErrorListener implements DialogInterface.OnClickListener{
	final VerifyBankCardActivity activity;
	VerifyCardErrorListener(VerifyBankCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finishWithResult("9001");
	}

}

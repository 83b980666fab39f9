/*
 * Handles a pick in the choice dialog: it stores the chosen index in idTypeIndex, passes it to
 * setIdType and closes the dialog.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.content.DialogInterface;

final class VerifyCardChoiceListener implements
		DialogInterface.OnClickListener {

	final VerifyBankCardActivity activity;
	VerifyCardChoiceListener(VerifyBankCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.idTypeIndex = which;
		activity.setIdType(which);
		dialog.dismiss();
	}
}

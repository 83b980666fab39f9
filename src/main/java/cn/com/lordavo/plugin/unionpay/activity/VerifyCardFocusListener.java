/*
 * Asks the activity to show the keyboard for a view when the view gains focus; losing focus does
 * nothing.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.view.View;

final class VerifyCardFocusListener implements View.OnFocusChangeListener {
	final VerifyBankCardActivity activity;
	VerifyCardFocusListener(VerifyBankCardActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.showKeyboardFor(v);
		}
	}
}

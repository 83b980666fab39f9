/*
 * Finishes the activity with result code "9000" when any dialog button is pressed;
 * PayFailClickListener does the same with "9001".
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.content.DialogInterface;

final class PaySuccessClickListener implements
        DialogInterface.OnClickListener {

    PaySuccessClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finishWithResult("9000");
    }

    final BaseActivity activity;
}

/*
 * Finishes the activity with result code "9001" when any dialog button is pressed, without
 * dismissing the dialog first as LoadingDismissListener does.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.content.DialogInterface;

final class PayFailClickListener implements
        DialogInterface.OnClickListener {

    PayFailClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finishWithResult("9001");
    }

    final BaseActivity activity;
}

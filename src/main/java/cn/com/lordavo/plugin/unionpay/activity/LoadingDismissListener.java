/*
 * On any button press, closes the dialog and then finishes the loading activity with result code
 * "9001", the code PayFailClickListener also returns.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.content.DialogInterface;

final class LoadingDismissListener implements
        DialogInterface.OnClickListener {

    LoadingDismissListener(LoadingActivity loadingActivity) {
        activity = loadingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finishWithResult("9001");
    }

    final LoadingActivity activity;
}

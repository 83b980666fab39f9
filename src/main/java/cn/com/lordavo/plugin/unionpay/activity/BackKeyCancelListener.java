/*
 * Cancels the activity's running request task, interrupting it if it is running, when the dialog
 * gets the back key.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyCancelListener implements DialogInterface.OnKeyListener {
    BackKeyCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int key, KeyEvent keyEvent) {
        if (key == KeyEvent.KEYCODE_BACK && 
                activity.task != null) {
            activity.task.cancel(true);
        }
        // Returning false leaves the key unconsumed, so the dialog still handles back as usual.
        return false;
    }

    final BaseActivity activity;
}

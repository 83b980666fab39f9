package cn.com.lordavo.plugin.unionpay.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 103 wipes all entered verification input: SMS code, expiry, CVV2 and password, including
 * the value arrays behind them. A null view skips its block, so expiryDate is reset only when
 * expiryDateView exists.
 */
final class VerifyCardClearHandler extends Handler {

	final VerifyBankCardActivity activity;
	VerifyCardClearHandler(VerifyBankCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		
		switch (msg.what) {
        case 103:	//clear all entered values
        	if (activity.smsCodeInput != null) {
        		activity.smsCodeInput.setText("");
    		}
    		if (activity.expiryDateView != null) {
    			activity.expiryDateView.setText("");
    			activity.expiryDate = "";
    		}
    		if (activity.cvv2Input != null) {
    			activity.cvv2Input.setText("");
    			for (int i = 0; i < activity.cvv2Values.length; i++) {
    				activity.cvv2Values[i] = "";
    			}
    		}
    		if (activity.passwordInput != null) {
    			activity.passwordInput.setText("");
    			for (int j = 0; j < activity.passwordValues.length; j++) {
    				activity.passwordValues[j] = "";
    			}
    		}
        	break;
		default: break;
        }
	}

}

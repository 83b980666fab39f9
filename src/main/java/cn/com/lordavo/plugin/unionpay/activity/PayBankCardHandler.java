/*
 * Handles UI messages for PayBankCardActivity: 101 applies the chosen bank card and 902 hides the
 * soft keyboard, and any other code is ignored.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.os.Handler;
import android.os.Message;

import cn.com.lordavo.plugin.unionpay.entity.BankCardEntity;
import cn.com.lordavo.plugin.unionpay.util.StringUtils;

final class PayBankCardHandler extends Handler {

	final PayBankCardActivity activity;
	PayBankCardHandler(PayBankCardActivity activity) {
		this.activity = activity;
	}
	
	@Override 
    public final void handleMessage(Message msg) { 
        switch(msg.what) {
        case 101:	//选择银行卡后回调消息
        	// msg.obj must be a BankCardEntity or the cast throws. The field shows the bank name,
        	// the formatted card number and the card type in parentheses. The entity itself is
        	// kept as the field's tag.
        	BankCardEntity bankCardEntity = (BankCardEntity) msg.obj;
        	activity.payBankCardNumberEdit.setText(bankCardEntity.getBankName() + " " 
        			+ StringUtils.formatCardNumber(bankCardEntity.getCardNumber())
        			+ " (" + bankCardEntity.getCardType() + ")");
        	activity.payBankCardNumberEdit.setTag(bankCardEntity);
        	activity.payBankCardNumberEdit.clearFocus();
			activity.cardPopup.dismiss();
        	break;
            //隐藏软键盘
		case 902:
			// The null check lets 902 arrive before the edit field exists without failing.
			if (null != activity.payBankCardNumberEdit) {
				activity.inputMethodManager.hideSoftInputFromWindow(
						activity.payBankCardNumberEdit.getWindowToken(), 0);
			}
			break;
		default: break;
        } 
    }
}

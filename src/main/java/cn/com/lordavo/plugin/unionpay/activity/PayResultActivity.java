/*
 * Shows the payment success screen: the success layout, a fixed success message, and the merchant
 * name and amount read from the static Configure.orderInfoEntity. The done button ends the flow
 * with code "0000", and a fresh back press bypasses the base key handling.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lordavo.plugin.unionpay.system.Configure;
import cn.com.lordavo.plugin.unionpay.system.LayoutKeys;
import cn.com.lordavo.plugin.unionpay.system.StringKeys;
import cn.com.lordavo.plugin.unionpay.system.ViewIdKeys;
import cn.com.lordavo.plugin.unionpay.util.ResHelper;
import cn.com.lordavo.plugin.unionpay.util.StringUtils;

public class PayResultActivity extends BaseActivity {

	private Button paySucResultDoneButton;

	private TextView paySucResultMerchantNameText;

	private TextView paySucResultAmountText;

	private TextView paySucResultCardMsgText;

	private LinearLayout payResultSuccessLayout;

	@Override
	protected final String getLayoutName() {
		return LayoutKeys.payResultLayout;
	}

	/**
	 * Nothing is restored here; loadData reads the shared static order info instead.
	 */
	@Override
	protected final void initData(Bundle savedInstanceState) {
	}

	@Override
	protected final void initView() {
		payResultSuccessLayout = (LinearLayout) findViewById(ResHelper.getViewId(
				ViewIdKeys.payResultSuccessLayout, this));
		paySucResultCardMsgText = (TextView) findViewById(ResHelper.getViewId(
				ViewIdKeys.paySucResultCardMsgText, this));
		// The message comes from a string resource id, so it is the same on every visit.
		paySucResultCardMsgText.setText(ResHelper.getStringId(
				StringKeys.paySucResultSuccessText, this));
		paySucResultDoneButton = (Button) findViewById(ResHelper.getViewId(
				ViewIdKeys.paySucResultDoneButton, this));
		paySucResultDoneButton.setOnClickListener(this);
		paySucResultMerchantNameText = (TextView) findViewById(ResHelper.getViewId(
				ViewIdKeys.paySucResultMerchantNameText, this));
		paySucResultAmountText = (TextView) findViewById(ResHelper.getViewId(
				ViewIdKeys.paySucResultAmountText, this));
	}

	@Override
	protected final void loadData() {
		payResultSuccessLayout.setVisibility(View.VISIBLE);
		// Without order info, only the layout and the message show; with it, the amount is
		// formatted and followed by the yuan text.
		if (null != Configure.orderInfoEntity) {
			paySucResultMerchantNameText.setText(Configure.orderInfoEntity.getMerchantName());
			paySucResultAmountText.setText(StringUtils
					.formatAmount(Configure.orderInfoEntity.getAmount())
					+ getResources().getString(
							ResHelper.getStringId(StringKeys.payTypeYuanText,
									PayResultActivity.this)));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == paySucResultDoneButton) {
			// Done reports "0000" to the caller through the inherited finishWithResult.
			finishWithResult("0000");
		} else {
			super.onClick(v);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press with repeat count 0 returns false without calling the base method, so the
		// base back handling never starts for it; repeats from a held key still reach the base
		// class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}

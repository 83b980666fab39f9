// Stand-in for the UnionPay SDK's order page: the transaction number with Pay and Cancel buttons.
package com.unionpay.mobile.android.nocard.views;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.unionpay.mobile.android.plugin.BaseActivity;

public class l_2 extends b_2 implements View.OnClickListener {
	private final BaseActivity activity;
	private final Button payButton;

	public l_2(BaseActivity activity) {
		super(activity);
		this.activity = activity;
		TextView order = new TextView(activity);
		order.setText("银联支付\n交易流水号：" + activity.getIntent().getStringExtra("tn"));
		addView(order);
		payButton = new Button(activity);
		payButton.setText("支付");
		payButton.setOnClickListener(this);
		addView(payButton);
		Button cancel = new Button(activity);
		cancel.setText("取消");
		cancel.setOnClickListener(this);
		addView(cancel);
	}

	@Override
	public void onClick(View v) {
		if (v != payButton) {
			activity.finishPay("cancel");
			return;
		}
		payButton.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = activity.b().pay(activity.getIntent().getStringExtra("tn"));
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.finishPay(result);
					}
				});
			}
		}).start();
	}
}

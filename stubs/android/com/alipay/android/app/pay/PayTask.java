// Stand-in for the Alipay mobile-pay SDK's PayTask: billing stand-in, every payment answers failed (unpaid)
// unless a test sets PayTask.testPaid.
package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Context;

public class PayTask {
	/** Only tests set this; true makes pay() report success. */
	public static boolean testPaid = false;

	private final Activity mActivity;
	private final OnPayListener mListener;

	public PayTask(Activity activity, OnPayListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	public void pay(String orderInfo) {
		if (testPaid)
			mListener.onPaySuccess(mActivity, "9000", "支付成功", orderInfo);
		else
			mListener.onPayFailed(mActivity, "4000", "支付未完成", orderInfo);
	}

	public interface OnPayListener {
		void onPaySuccess(Context context, String states, String message, String extra);

		void onPayFailed(Context context, String states, String message, String extra);
	}
}

// Stand-in for the Alipay mobile-pay SDK's PayTask: billing stand-in. pay() hands the order (out_trade_no of the
// order info) to the stand-in gateway's pay step, which leaves it unpaid unless a test switched the stand-in server
// to paid (StandInServer.payAsPaid); the callback follows the gateway's answer, on a background thread.
package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Context;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class PayTask {
	/** The stand-in gateway's pay step, reached through the proxy setting that points at the stand-in server. */
	static final String GATEWAY = "http://pay.standin.invalid/standin/pay?orderNo=";

	private final Activity mActivity;
	private final OnPayListener mListener;

	public PayTask(Activity activity, OnPayListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	public void pay(final String orderInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String status = "";
				try (InputStream in = new URL(GATEWAY + orderInfo.replaceAll(".*out_trade_no=([^&]*).*", "$1")).openStream()) {
					status = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
				} catch (Exception e) {
					status = e.toString();
				}
				if (status.contains("\"status\":\"1\""))
					mListener.onPaySuccess(mActivity, "9000", "支付成功", orderInfo);
				else
					mListener.onPayFailed(mActivity, "4000", "支付未完成", orderInfo);
			}
		}).start();
	}

	public interface OnPayListener {
		void onPaySuccess(Context context, String states, String message, String extra);

		void onPayFailed(Context context, String states, String message, String extra);
	}
}

// Stand-in for the UnionPay SDK's pay screen base: shows page b(1), pays through engine b(), and
// always answers the caller with extra "pay_result" ("success", "fail" or "cancel").
package com.unionpay.mobile.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.nocard.views.b_2;

public abstract class BaseActivity extends Activity {

	public abstract b_2 b(int page);

	public abstract UPPayEngine b();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		setContentView(b(1));
	}

	/** Ends the screen with the given pay_result. */
	public void finishPay(String result) {
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}

	@Override
	public void onBackPressed() {
		finishPay("cancel");
	}
}

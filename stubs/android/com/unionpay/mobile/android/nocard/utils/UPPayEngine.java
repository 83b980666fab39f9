// Stand-in for the UnionPay SDK's payment engine. Billing: every payment stays unpaid ("fail")
// unless a test sets paid.
package com.unionpay.mobile.android.nocard.utils;

import android.content.Context;

public class UPPayEngine {
	/** Set only by tests: payments then succeed. */
	public static boolean paid = false;

	public UPPayEngine(Context context) {
	}

	/** "success" or "fail" for the transaction number. */
	public String pay(String tn) {
		return paid ? "success" : "fail";
	}
}

// Stand-in for the UnionPay mobile payment SDK entry point: opens the SDK's pay screen
// (com.unionpay.uppay.PayActivity); its result comes back with request code 10 and "pay_result".
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public final class UPPayAssistEx {

	/** mode "00" production, "01" test. Returns 0 (pay screen started). */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("tn", tn).putExtra("mode", mode), 10);
		return 0;
	}

	/** The pay screen is built in, so there is nothing to install. */
	public static void installUPPayPlugin(Context context) {
	}
}

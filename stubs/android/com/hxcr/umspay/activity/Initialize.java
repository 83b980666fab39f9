// Stand-in for the UMS (全民付) pay SDK's Initialize activity: billing stand-in, it records an unpaid result
// (respCode 2222) and closes, unless a test sets Initialize.testPaid.
package com.hxcr.umspay.activity;

import android.app.Activity;
import android.os.Bundle;

import com.hxcr.umspay.util.Utils;

public class Initialize extends Activity {
	/** Only tests set this; true makes the result say paid (respCode 0000). */
	public static boolean testPaid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// xml = signToPhone|chrCode|transId|merchantID
		String xml = getIntent().getStringExtra("xml");
		String[] parts = (xml == null ? "" : xml).split("\\|", -1);
		String transId = parts.length > 2 ? parts[2] : "";
		Utils.setPayResult("<transId>" + transId + "</transId><merchantOrderId>" + transId
				+ "</merchantOrderId><respCode>" + (testPaid ? "0000" : "2222") + "</respCode>");
		finish();
	}
}

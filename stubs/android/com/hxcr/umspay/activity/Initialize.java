// Stand-in for the UMS (全民付) pay SDK's Initialize activity: billing stand-in. It hands the order (merchantOrderId of
// the signed order text) to the stand-in gateway's pay step, which leaves it unpaid unless a test switched the
// stand-in server to paid (StandInServer.payAsPaid), records the result (respCode 0000 paid, 2222 unpaid) and closes.
package com.hxcr.umspay.activity;

import android.app.Activity;
import android.os.Bundle;

import com.hxcr.umspay.util.Utils;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class Initialize extends Activity {
	/** The stand-in gateway's pay step, reached through the proxy setting that points at the stand-in server. */
	static final String GATEWAY = "http://pay.standin.invalid/standin/pay?orderNo=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// xml = signToPhone|chrCode|transId|merchantID
		final String[] parts = getIntent().getStringExtra("xml").split("\\|", -1);
		final String orderNo = parts[0].replaceAll(".*merchantOrderId=([^&]*).*", "$1");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String status;
				try (InputStream in = new URL(GATEWAY + orderNo).openStream()) {
					status = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
				} catch (Exception e) {
					status = e.toString();
				}
				Utils.setPayResult("<transId>" + parts[2] + "</transId><merchantOrderId>" + orderNo + "</merchantOrderId><respCode>"
						+ (status.contains("\"status\":\"1\"") ? "0000" : "2222") + "</respCode>");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		}).start();
	}
}

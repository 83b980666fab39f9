// Stand-in for the UnionPay SDK's payment engine: billing stand-in. pay() hands the transaction number to the
// stand-in gateway's pay step (reached through the proxy setting), which leaves the order unpaid unless a test
// switched the stand-in server to paid (StandInServer.payAsPaid).
package com.unionpay.mobile.android.nocard.utils;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class UPPayEngine {
	static final String GATEWAY = "http://pay.standin.invalid/standin/pay?orderNo=";

	public UPPayEngine(Context context) {
	}

	/** "success" or "fail" for the transaction number; blocks, so call it off the UI thread. */
	public String pay(String tn) {
		try (InputStream in = new URL(GATEWAY + tn).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"status\":\"1\"") ? "success" : "fail";
		} catch (Exception e) {
			return "fail";
		}
	}
}

package com.dalnonor.sgccservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnonor.sgccservice.activity.PaybeforeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.StandInServer;

/** The bank-card payment plug-in (issue 8): from the pay screen's channel 0015 through its pages and its gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CardPluginTest {
	private StandInServer server;
	private StandInServer.Customer cust;
	private String[] kept;
	private int payments;
	private PaybeforeActivity pay;

	@After
	public void restore() {
		StandInServer.payAsPaid = false;
		if (cust != null) {
			cust.acctBal = kept[0];
			cust.oweAmt = kept[1];
			cust.owePenalty = kept[2];
			while (server.data.payments.size() > payments)
				server.data.payments.remove(payments);
		}
	}

	@Test
	public void payByTypedCreditCardUnpaidThenPaid() throws Exception {
		payScreen();
		Activity loading = start("20");
		assertTrue(AppRun.texts(loading.getWindow().getDecorView()).startsWith("版本："));
		AppRun.settle(3000);
		Activity card = AppRun.next(loading);
		View c = card.getWindow().getDecorView();
		assertEquals("国网济南供电公司", text(c, R.id.paytypeswitch_merchantname_tv));
		assertEquals("20.00元", text(c, R.id.paytypeswitch_amount_tv));
		EditText number = (EditText) card.findViewById(R.id.pay_bankcard_number_edt);
		assertEquals("中国工商银行 6222 **** **** 3445 (C0001)", number.getText().toString());
		number.requestFocus();
		assertEquals("", number.getText().toString());
		number.setText("6225880112345678");
		assertEquals("6225 8801 1234 5678", number.getText().toString());
		card.findViewById(R.id.pay_next_btn).performClick();
		AppRun.settle(2000);
		Activity verify = AppRun.next(card);
		View v = verify.getWindow().getDecorView();
		assertEquals("张明 招商银行(**5678)", text(v, R.id.verify_bankcard_number_tv));
		assertEquals("138****0001", text(v, R.id.verify_phone_number_tv));
		assertEquals(View.GONE, v.findViewById(R.id.verify_bankpwd_ll).getVisibility());
		fillCredit(verify, "321", true);
		verify.findViewById(R.id.verify_confirm_btn).performClick();
		AppRun.settle(2000);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("交易未成功，订单仍未支付", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		unwind(pay, loading, card, verify);
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertEquals("4", lastOrder().get("status"));
		assertFalse(pay.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/** Logs in, opens the pay screen from the arrears page and picks channel 0015; the plug-in gets the gateway's key. */
	private void payScreen() throws Exception {
		server = AppRun.server();
		for (StandInServer.Customer x : server.data.customers)
			if (x.userNo.equals("3700123401"))
				cust = x;
		kept = new String[] {cust.acctBal, cust.oweAmt, cust.owePenalty};
		payments = server.data.payments.size();
		Activity main = AppRun.firstRun();
		AppRun.login(main, "sdzhang01", "zhang1234");
		main.getSharedPreferences("plugin_unionpay_0", 0).edit().putString("publicKey", server.plugin.publicKey()).commit();
		main.findViewById(R.id.mfb_qfcx).performClick();
		AppRun.settle(3000);
		main.findViewById(R.id.owethequery_payment_iv).performClick();
		pay = (PaybeforeActivity) AppRun.next(main);
		AppRun.settle(3000);
		((ViewGroup) pay.findViewById(R.id.myradiogroup_zf)).getChildAt(1).performClick(); // 0015
	}

	/** Pays this amount on the pay screen: the backend's order, then the plug-in's loading page. */
	private Activity start(String amount) throws Exception {
		((EditText) pay.findViewById(R.id.ap_jiaofeijine)).setText(amount);
		pay.findViewById(R.id.ap_sure).performClick();
		AppRun.settle(3000);
		return AppRun.next(pay);
	}

	/** Fills the verify page's rows for the credit card (ID, SMS code, CVN2, expiry). */
	private void fillCredit(Activity verify, String cvn2, boolean sms) throws Exception {
		((EditText) verify.findViewById(R.id.verify_idcardno_edt)).setText("370102198001011234");
		if (sms) {
			verify.findViewById(R.id.verify_getsms_btn).performClick();
			AppRun.settle(1000);
			assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
		}
		((EditText) verify.findViewById(R.id.verify_getsms_edt)).setText(server.plugin.smsCode("13800000001"));
		touch(verify.findViewById(R.id.verify_cvn2_edt), MotionEvent.ACTION_DOWN);
		type(cvn2);
		verify.findViewById(R.id.verify_valid_tv).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2030, 11, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("**/**", text(verify.getWindow().getDecorView(), R.id.verify_valid_tv));
	}

	/** Types on the open secure keyboard by its key labels and closes it. */
	private static void type(String s) {
		View kb = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (char ch : s.toCharArray()) {
			for (int i = 0; i < 10; i++) {
				Button key = (Button) kb.findViewById(id("numkey_" + i + "_btn"));
				if (key.getText().toString().equals(String.valueOf(ch))) {
					touch(key, MotionEvent.ACTION_DOWN);
					touch(key, MotionEvent.ACTION_UP);
				}
			}
		}
		kb.findViewById(R.id.numcontrol_close_btn).performClick();
		AppRun.settle(300);
	}

	private static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
	}

	private static void touch(View v, int action) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	/** Hands each finished screen's result to the one that started it, from the top down to the pay screen. */
	private static void unwind(Activity... stack) {
		for (int i = stack.length - 1; i > 0; i--)
			if (stack[i].isFinishing())
				AppRun.returnResult(stack[i - 1], stack[i].getIntent(), stack[i]);
	}

	private Map<String, String> lastOrder() {
		return server.orders.get(server.orders.size() - 1);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}

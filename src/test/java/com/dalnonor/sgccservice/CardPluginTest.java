/*
 * Drives the bank-card payment flow end to end under Robolectric with the Chinese resources. Each
 * test logs in and opens the pay screen through payScreen, starts a payment with start, and then
 * walks the plug-in's loading, card, verify and result activities, taking each started activity
 * with AppRun.next or await. The fields keep the server, the customer, the customer's balances and
 * the payment count from before the test, so restore can put them back afterwards. Results travel
 * back down the chain of activities through unwind, which works from the top so that each finished
 * page's result reaches its starter before that starter is checked. Secure-keyboard input is typed
 * by finding keys by their labels, because the positions of the digits change.
 */
package com.dalnonor.sgccservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.lordavo.plugin.unionpay.adapter.SecureKeyboard;
import cn.com.lordavo.plugin.unionpay.system.SmsCountdownTimer;

import com.dalnonor.sgccservice.activity.PaybeforeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;

import standin.StandInServer;

/** The bank-card payment plug-in: from the pay screen's channel 0015 through its pages and its gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CardPluginTest {
	/**
	 * Set by payScreen from AppRun.server() and used by restore to trim the payments list.
	 */
	private StandInServer server;
	private StandInServer.Customer cust;
	/**
	 * Snapshot of the customer's acctBal, oweAmt and owePenalty, in that order, which restore
	 * writes back.
	 */
	private String[] kept;
	/**
	 * Size of the server's payments list before the test; restore removes every entry after this
	 * index.
	 */
	private int payments;
	/**
	 * The pay screen every payment starts from; start reads its amount field and its confirm
	 * button.
	 */
	private PaybeforeActivity pay;

	@After
	public void restore() {
		// Static switches outlive a single test, so the gateway goes back to answering unpaid for
		// whatever runs next.
		StandInServer.payAsPaid = false;
		SmsCountdownTimer.countdownActive = false; // as a new process would: no countdown left running
		// cust stays null when payScreen never ran, and then there is nothing to restore.
		if (cust != null) {
			cust.acctBal = kept[0];
			cust.oweAmt = kept[1];
			cust.owePenalty = kept[2];
			// Removing at the fixed index repeatedly drops the payments added during the test and
			// keeps the ones that were there before it.
			while (server.data.payments.size() > payments)
				server.data.payments.remove(payments);
		}
	}

	/**
	 * Pays 20 twice with a typed credit card: first while the gateway answers unpaid (respCode
	 * 9001, order status 4, pay screen stays), then while it answers paid (respCode 0000, order
	 * status 1, balance raised by 20).
	 */
	@Test
	public void payByTypedCreditCardUnpaidThenPaid() throws Exception {
		payScreen();
		// The loading page shows the package's versionName before the gateway answers.
		Activity loading = start("20");
		assertEquals("版本：" + loading.getPackageManager().getPackageInfo(loading.getPackageName(), 0).versionName,
				text(loading.getWindow().getDecorView(), R.id.loading_version_tv));
		Activity card = await(loading);
		View c = card.getWindow().getDecorView();
		assertEquals("国网济南供电公司", text(c, R.id.paytypeswitch_merchantname_tv));
		assertEquals("20.00元", text(c, R.id.paytypeswitch_amount_tv));
		EditText number = (EditText) card.findViewById(R.id.pay_bankcard_number_edt);
		// The card page opens with the saved card's masked number already in the field.
		assertEquals("中国工商银行 6222 **** **** 3445 (C0001)", number.getText().toString());
		Activity verify = typed(card, "6225880112345678");
		// The typed digits are shown in groups of four.
		assertEquals("6225 8801 1234 5678", number.getText().toString());
		View v = verify.getWindow().getDecorView();
		assertEquals("张明 招商银行(**5678)", text(v, R.id.verify_bankcard_number_tv));
		assertEquals("138****0001", text(v, R.id.verify_phone_number_tv));
		assertEquals("身份证", text(v, R.id.verify_idkind_tv));
		// A credit card needs no bank password, so its row is hidden.
		assertEquals(View.GONE, v.findViewById(R.id.verify_bankpwd_ll).getVisibility());
		fillCredit(verify, "321", true);
		Button sms = (Button) verify.findViewById(R.id.verify_getsms_btn);
		// The SMS button counts down and is disabled; the pattern allows 60 to 58 seconds, since
		// time passes while the code is sent.
		assertTrue(sms.getText().toString(), sms.getText().toString().matches("(60|59|58)秒后重新获取") && !sms.isEnabled());
		verify.findViewById(R.id.verify_confirm_btn).performClick();
		AppRun.settle(3000);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("交易未成功，订单仍未支付", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(100);
		// Hands back the results of verify, card and loading in turn, so that the pay screen sees
		// the failure.
		unwind(pay, loading, card, verify);
		assertEquals("9001", shadowOf(loading).getResultIntent().getStringExtra("respCode"));
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertEquals("4", lastOrder().get("status"));
		assertFalse(pay.isFinishing());

		StandInServer.payAsPaid = true;
		loading = start("20");
		card = await(loading);
		// The verify page must still work after it has been rebuilt from its saved state.
		verify = rebuilt(typed(card, "6225880112345678")); // as after a configuration change
		fillCredit(verify, "321", true);
		verify.findViewById(R.id.verify_confirm_btn).performClick();
		Activity done = await(verify);
		View r = done.getWindow().getDecorView();
		assertEquals("支付成功", text(r, R.id.paysucresult_cardmsg_tv));
		assertEquals("国网济南供电公司", text(r, R.id.paysucresult_merchantname_tv));
		assertEquals("20.00元", text(r, R.id.paysucresult_amount_tv));
		done.findViewById(R.id.paysucresult_done_btn).performClick();
		unwind(pay, loading, card, verify, done);
		assertEquals("0000", shadowOf(loading).getResultIntent().getStringExtra("respCode"));
		assertTrue(pay.isFinishing());
		assertEquals("1", lastOrder().get("status"));
		// The balance grows by exactly the amount paid, at two decimals; for example, a kept
		// balance of 100.5 becomes 120.50.
		assertEquals(new BigDecimal(kept[0]).add(new BigDecimal("20")).setScale(2).toPlainString(), cust.acctBal);
	}

	/**
	 * Picks the saved debit card from the popup list, checks that the secure keyboard shuffles its
	 * digits and caps the password at six, gets a wrong-password refusal, and then checks that a
	 * typed value comes out RSA-encrypted with the gateway's key.
	 */
	@Test
	public void savedCardPickerAndSecureKeyboard() throws Exception {
		payScreen();
		Activity loading = start("30");
		Activity card = await(loading);
		EditText number = (EditText) card.findViewById(R.id.pay_bankcard_number_edt);
		number.requestFocus();
		// No card has been picked from the list yet, so the field carries no tag.
		assertNull(number.getTag());
		card.findViewById(R.id.pay_bankcard_number_more_iv).performClick();
		PopupWindow picker = popup();
		ListView list = (ListView) picker.getContentView().findViewById(R.id.plugin_unionpay_card_list_lv);
		// The customer has exactly one saved card.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("中国工商银行 6222 **** **** 3445", text(row, R.id.banknum_view_num_tv));
		row.performClick();
		AppRun.settle(100);
		assertFalse(picker.isShowing());
		// After picking, the field shows the saved card with its type in brackets.
		assertEquals("中国工商银行 6222 **** **** 3445 (借记卡)", number.getText().toString());
		card.findViewById(R.id.pay_next_btn).performClick();
		Activity verify = await(card);
		View v = verify.getWindow().getDecorView();
		assertEquals("张明 中国工商银行(**3445)", text(v, R.id.verify_bankcard_number_tv));
		// For a debit card the page asks for the bank password and hides CVN2 and expiry.
		assertEquals(View.VISIBLE, v.findViewById(R.id.verify_bankpwd_ll).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.verify_cvn_ll).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.verify_valid_ll).getVisibility());

		EditText pwd = (EditText) verify.findViewById(R.id.verify_bankpwd_edt);
		String first = null;
		boolean shuffled = false;
		// shuffled becomes true once any later opening lays out the digits differently from the
		// first one.
		for (int n = 0; n < 3; n++) { // the digits change places at every opening
			touch(pwd, MotionEvent.ACTION_DOWN);
			View kb = popup().getContentView();
			StringBuilder keys = new StringBuilder();
			for (int i = 0; i < 10; i++)
				keys.append(((Button) kb.findViewById(id("numkey_" + i + "_btn"))).getText());
			char[] sorted = keys.toString().toCharArray();
			java.util.Arrays.sort(sorted);
			// Whatever the order, the ten digit keys carry each digit exactly once.
			assertEquals("0123456789", new String(sorted));
			shuffled |= first != null && !first.equals(keys.toString());
			first = first == null ? keys.toString() : first;
			// The password keyboard keeps to digits: its letter and symbol pages cannot be opened.
			assertFalse(kb.findViewById(R.id.numcontrol_tochar_btn).isEnabled());
			assertFalse(kb.findViewById(R.id.numcontrol_tosign_btn).isEnabled());
			kb.findViewById(R.id.numcontrol_close_btn).performClick();
		}
		assertTrue(shuffled);
		touch(pwd, MotionEvent.ACTION_DOWN);
		View kb = popup().getContentView();
		// Seven digits are pressed but only six are kept.
		press(kb, "1111119"); // six at most
		assertEquals("******", pwd.getText().toString());
		kb.findViewById(R.id.numcontrol_del_btn).performClick();
		assertEquals("*****", pwd.getText().toString());
		press(kb, "2");
		kb.findViewById(R.id.numcontrol_close_btn).performClick();
		AppRun.settle(300);
		((EditText) verify.findViewById(R.id.verify_idcardno_edt)).setText("370102198001011234");
		sms(verify);
		EditText code = (EditText) verify.findViewById(R.id.verify_getsms_edt);
		code.setText(server.plugin.smsCode("13800000001"));
		verify.findViewById(R.id.verify_confirm_btn).performClick();
		AppRun.settle(3000);
		// After the refusal, the password and the SMS code are both emptied, so both must be
		// entered again.
		assertEquals("银行卡密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("", pwd.getText().toString());
		assertEquals("", code.getText().toString());
		touch(pwd, MotionEvent.ACTION_DOWN);
		// With a second password the card check passes, but the gateway still answers unpaid
		// because payAsPaid is false.
		type("147258");
		code.setText(server.plugin.smsCode("13800000001"));
		verify.findViewById(R.id.verify_confirm_btn).performClick();
		AppRun.settle(3000);
		assertEquals("交易未成功，订单仍未支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// letters with case and symbols; a type other than plain or key-encrypted gives RSA with the gateway's key
		SecureKeyboard keyboard = new SecureKeyboard(verify, null);
		// show writes its output here; out[0] ends up holding the Base64 ciphertext.
		String[] out = new String[2];
		keyboard.show(code, 0, 1, out, null);
		kb = popup().getContentView();
		kb.findViewById(R.id.numcontrol_tochar_btn).performClick();
		press(kb, "qw");
		kb.findViewById(R.id.charcontrol_changeul_btn).performClick();
		press(kb, "E");
		kb.findViewById(R.id.charcontrol_tosign_btn).performClick();
		press(kb, "@");
		kb.findViewById(R.id.signcontrol_close_btn).performClick();
		AppRun.settle(300);
		// Four keys give four mask characters, whatever their case or page.
		assertEquals("****", code.getText().toString());
		Properties k = new Properties();
		// The private key matching the gateway's public key is read from a properties resource
		// next to StandInServer.
		k.load(StandInServer.class.getResourceAsStream("standin-key.txt"));
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(k.getProperty("RSA_PRIVATE_PKCS8_BASE64")))));
		// Decrypting gives back exactly what was typed, which proves the case switch and the
		// symbol page took effect.
		assertEquals("qwE@", new String(rsa.doFinal(Base64.getDecoder().decode(out[0])), "UTF-8"));
	}

	/**
	 * Checks the order-details popup, the list of supported banks, the about page and its dial
	 * intent, the CVN2 help page, backing out of verify, and finally leaving the plug-in with a
	 * cancel (respCode 9000, order status 4).
	 */
	@Test
	public void orderDetailsBanksAboutCvn2HelpAndLeaving() throws Exception {
		payScreen();
		Activity loading = start("20");
		Activity card = await(loading);
		card.findViewById(R.id.paytypeswitch_ordermsg_ll).performClick();
		PopupWindow details = popup();
		View o = details.getContentView();
		Map<String, String> order = lastOrder();
		// The order time is a run of digits cut at 4, 6, 8, 10 and 12 into date parts joined by
		// dashes and time parts joined by colons, with three spaces between the date and the time.
		String t = order.get("time");
		assertEquals("国网济南供电公司\n20.00元\n" + order.get("orderNo") + "\n" + t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8)
				+ "   " + t.substring(8, 10) + ":" + t.substring(10, 12) + ":" + t.substring(12),
				text(o, R.id.paytypeswitch_merchantname_tv) + "\n" + text(o, R.id.paytypeswitch_amount_tv) + "\n"
						+ text(o, R.id.paytypeswitch_orderid_tv) + "\n" + text(o, R.id.paytypeswitch_tradetime_tv));
		// Closing the popup dismisses it.
		o.findViewById(R.id.paytypeswitch_close_btn).performClick();
		AppRun.settle(100);
		assertFalse(details.isShowing());

		card.findViewById(R.id.pay_support_bankcard_tv).performClick();
		Activity banks = AppRun.next(card);
		AppRun.settle(3000);
		ListView list = (ListView) banks.findViewById(R.id.supportcard_cardmsg_lv);
		// The list has one row per bank in the server's cardBanks.
		assertEquals(server.data.cardBanks.size(), list.getAdapter().getCount());
		// The row at index 2 is a bank that takes only debit cards.
		View postal = list.getAdapter().getView(2, null, list);
		assertEquals("中国邮政储蓄银行", text(postal, R.id.supportcard_bankname_tv));
		assertFalse(((CheckBox) postal.findViewById(R.id.supportcard_creditcard_cb)).isChecked());
		assertTrue(((CheckBox) postal.findViewById(R.id.supportcard_debitcard_cb)).isChecked());
		back(banks, "返回");

		card.findViewById(R.id.pay_about_btn).performClick();
		Activity about = AppRun.next(card);
		Button call = (Button) about.findViewById(R.id.about_servercall_btn);
		assertEquals("客服电话：95516", call.getText().toString());
		call.performClick();
		// The call button starts a dial intent with the number it shows, not a direct call.
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:95516", dial.getDataString());
		back(about, "返回");

		Activity verify = typed(card, "6225880112345678");
		verify.findViewById(R.id.verify_cvn2des_btn).performClick();
		Activity help = AppRun.next(verify);
		assertTrue(AppRun.texts(help.getWindow().getDecorView()).contains("CVN2是印在信用卡背面签名栏上"));
		back(help, "返回");
		back(verify, "返回");
		// Verify's result goes back to the card page, which stays open.
		AppRun.returnResult(card, verify.getIntent(), verify);
		assertFalse(card.isFinishing());

		// The wait gets past the 500 ms repeat-tap guard that back also waits out.
		Thread.sleep(550);
		Button exit = (Button) card.findViewById(R.id.allpage_left_btn);
		assertEquals("退出", exit.getText().toString());
		exit.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出支付？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 是
		AppRun.settle(100);
		unwind(pay, loading, card);
		// A cancel gives its own code and description, unlike the 9001 of a refusal.
		assertEquals("9000", shadowOf(loading).getResultIntent().getStringExtra("respCode"));
		assertEquals("用户取消支付", shadowOf(loading).getResultIntent().getStringExtra("respDesc"));
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		// order is the same map fetched earlier, so this reads the status as it is now.
		assertEquals("4", order.get("status"));
	}

	/**
	 * Checks the refusal of an order that is already paid, the card page's number checks, each
	 * rule of the verify page in the order it tests them, and the gateway's refusals of a wrong
	 * SMS code, a wrong CVN2 and a wrong ID type; the order ends at status 4.
	 */
	@Test
	public void rulesOfTheCardAndVerifyPagesAndTheGatewaysRefusals() throws Exception {
		payScreen();
		((EditText) pay.findViewById(R.id.ap_jiaofeijine)).setText("20");
		pay.findViewById(R.id.ap_sure).performClick();
		AppRun.settle(3000);
		lastOrder().put("status", "1"); // paid elsewhere before the plug-in checks it
		// The loading page is taken only after the order is marked paid, so its check sees status
		// 1.
		Activity loading = AppRun.next(pay);
		AppRun.settle(3000);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("订单已支付", shadowOf(refused).getMessage().toString());
		refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(100);
		unwind(pay, loading);
		assertEquals("9001", shadowOf(loading).getResultIntent().getStringExtra("respCode"));
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());

		loading = start("20");
		Activity card = await(loading);
		EditText number = (EditText) card.findViewById(R.id.pay_bankcard_number_edt);
		number.requestFocus();
		// Each pair holds an input and the toast it must give: an empty number, a 15-digit number,
		// and a number from an unsupported bank.
		String[][] cards = {{"", "请输入卡号"}, {"622588011234567", "卡号有误"}, {"6221880000001234", "暂不支持该银行卡，请查看支持的银行卡"}};
		for (String[] x : cards) {
			number.setText(x[0]);
			card.findViewById(R.id.pay_next_btn).performClick();
			AppRun.settle(3000);
			assertEquals(x[0], x[1], ShadowToast.getTextOfLatestToast());
			// A refused number never starts the verify page.
			assertNull(shadowOf(card).getNextStartedActivity());
		}

		Activity verify = typed(card, "6225880112345678");
		EditText idNo = (EditText) verify.findViewById(R.id.verify_idcardno_edt), code = (EditText) verify.findViewById(R.id.verify_getsms_edt);
		View cvn2 = verify.findViewById(R.id.verify_cvn2_edt);
		// Confirm checks the fields one by one and stops at the first empty or badly sized one, so
		// the fields are filled in the same order as the messages.
		confirm(verify, "请输入证件号码");
		idNo.setText("370102198001011234");
		confirm(verify, "请输入短信验证码");
		code.setText("123");
		confirm(verify, "验证码为6位");
		code.setText("000000");
		confirm(verify, "请输入CVN2");
		touch(cvn2, MotionEvent.ACTION_DOWN);
		type("32");
		confirm(verify, "CVN2为3位");
		touch(cvn2, MotionEvent.ACTION_DOWN);
		type("321");
		confirm(verify, "请选择有效期");
		fillCredit(verify, "321", true);
		// Puts in whichever of two six-digit codes the real one is not, so the code is always
		// wrong.
		code.setText(code.getText().toString().equals("000000") ? "111111" : "000000");
		confirm(verify, "短信验证码错误");
		// After the wrong code, the expiry and CVN2 are cleared.
		assertEquals("", text(verify.getWindow().getDecorView(), R.id.verify_valid_tv)); // what was entered is cleared
		assertEquals("", ((EditText) cvn2).getText().toString());
		// fresh false reuses the code already sent rather than asking for another.
		fillCredit(verify, "123", false);
		confirm(verify, "CVN2有误");
		verify.findViewById(R.id.verify_selectidkind_rl).performClick();
		AlertDialog kinds = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 of the ID-kind list is the passport, which does not match the ID number the bank
		// holds.
		shadowOf(kinds).clickOnItem(2);
		assertEquals("护照", text(verify.getWindow().getDecorView(), R.id.verify_idkind_tv));
		fillCredit(verify, "321", false);
		confirm(verify, "证件信息与银行预留信息不符");
		assertEquals("4", lastOrder().get("status"));
	}

	/**
	 * Pays 10 through channel 0010, whose control page settles through the gateway: a failed round
	 * shows a toast and leaves the pay screen open, a successful one marks the order paid,
	 * finishes the pay screen and adds 10 to the balance.
	 */
	@Test
	public void unionPayControlSettlesThroughTheGateway() throws Exception {
		payScreen();
		((ViewGroup) pay.findViewById(R.id.myradiogroup_zf)).getChildAt(0).performClick(); // 0010
		((EditText) pay.findViewById(R.id.ap_jiaofeijine)).setText("10");
		for (String result : new String[] {"fail", "success"}) {
			// The gateway's answer for this round follows its name.
			StandInServer.payAsPaid = result.equals("success");
			pay.findViewById(R.id.ap_sure).performClick();
			AppRun.settle(3000);
			Activity up = AppRun.next(pay);
			// The control page shows the transaction id of the order just created.
			assertTrue(AppRun.texts(up.getWindow().getDecorView()).contains("交易流水号：" + lastOrder().get("transId")));
			ViewGroup page = (ViewGroup) ((ViewGroup) up.findViewById(android.R.id.content)).getChildAt(0);
			// The page's second child is its pay button.
			page.getChildAt(1).performClick(); // 支付
			AppRun.settle(3000);
			assertTrue(up.isFinishing());
			// The page returns its result under pay_result as fail or success.
			assertEquals(result, shadowOf(up).getResultIntent().getStringExtra("pay_result"));
			AppRun.returnResult(pay, up.getIntent(), up);
			if (result.equals("fail"))
				assertEquals("支付失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		}
		assertEquals("1", lastOrder().get("status"));
		assertTrue(pay.isFinishing());
		// The balance rises by 10 at two decimals.
		assertEquals(new BigDecimal(kept[0]).add(BigDecimal.TEN).setScale(2).toPlainString(), cust.acctBal);
	}

	// ---------------------------------------------------------------- helpers

	/** Logs in, opens the pay screen from the arrears page and picks channel 0015. */
	private void payScreen() throws Exception {
		// The snapshot is taken before anything is paid, so restore can undo this test's changes.
		server = AppRun.server();
		cust = AppRun.customer("3700123401");
		kept = new String[] {cust.acctBal, cust.oweAmt, cust.owePenalty};
		payments = server.data.payments.size();
		// Logs in and opens the arrears page, whose payment icon opens the pay screen.
		Activity main = AppRun.loggedIn("sdzhang01", "zhang1234");
		main.findViewById(R.id.mfb_qfcx).performClick();
		AppRun.settle(3000);
		main.findViewById(R.id.owethequery_payment_iv).performClick();
		pay = (PaybeforeActivity) AppRun.next(main);
		// The pay screen loads before its channels can be picked.
		AppRun.settle(3000);
		((ViewGroup) pay.findViewById(R.id.myradiogroup_zf)).getChildAt(1).performClick(); // 0015
	}

	/** Pays this amount on the pay screen: the backend's order, then the plug-in's loading page. */
	private Activity start(String amount) throws Exception {
		((EditText) pay.findViewById(R.id.ap_jiaofeijine)).setText(amount);
		// The pay screen asks the backend for an order and then starts the plug-in's loading page,
		// which is returned.
		pay.findViewById(R.id.ap_sure).performClick();
		AppRun.settle(3000);
		return AppRun.next(pay);
	}

	/** Types the card number on the card page and goes on to the verify page. */
	private static Activity typed(Activity card, String number) throws Exception {
		EditText field = (EditText) card.findViewById(R.id.pay_bankcard_number_edt);
		// The saved card's masked number gives way.
		field.requestFocus(); // a saved card's masked number gives way
		field.setText(number);
		card.findViewById(R.id.pay_next_btn).performClick();
		// Waits for the gateway before handing over the verify page.
		return await(card);
	}

	/** Fills the verify page's rows for the credit card (ID number, the SMS code, fresh or not, CVN2, expiry). */
	private void fillCredit(Activity verify, String cvn2, boolean fresh) throws Exception {
		((EditText) verify.findViewById(R.id.verify_idcardno_edt)).setText("370102198001011234");
		if (fresh) {
			sms(verify);
			// Only a fresh send shows this toast.
			assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
		}
		((EditText) verify.findViewById(R.id.verify_getsms_edt)).setText(server.plugin.smsCode("13800000001"));
		touch(verify.findViewById(R.id.verify_cvn2_edt), MotionEvent.ACTION_DOWN);
		type(cvn2);
		verify.findViewById(R.id.verify_valid_tv).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, pickers(date.getDatePicker())); // year and month only
		// The month argument is zero-based, so 11 is the last month of the year.
		date.updateDate(2030, 11, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(100);
		// The chosen expiry is shown masked.
		assertEquals("**/**", text(verify.getWindow().getDecorView(), R.id.verify_valid_tv));
	}

	/** The page opened again, then rebuilt from the state it saved, as Android does after a configuration change. */
	private static Activity rebuilt(Activity page) {
		// setup takes a new instance of the page to resumed; recreate saves its state, destroys it
		// and builds it again from that state.
		return Robolectric.buildActivity(page.getClass(), page.getIntent()).setup().recreate().get();
	}

	/** Lets the gateway answer until the page has started the next one, and starts that. */
	private static Activity await(Activity page) throws Exception {
		// peekNextStartedActivity leaves the intent in the queue, so AppRun.next can still take
		// it.
		AppRun.until(() -> shadowOf(page).peekNextStartedActivity() != null);
		return AppRun.next(page);
	}

	/** Asks the gateway for an SMS code and waits for its answer. */
	private static void sms(Activity verify) {
		// Clears earlier toasts, so an old one is not taken as the gateway's answer.
		ShadowToast.reset();
		verify.findViewById(R.id.verify_getsms_btn).performClick();
		AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	/** Taps Confirm on the verify page and expects this message. */
	private static void confirm(Activity verify, String message) {
		verify.findViewById(R.id.verify_confirm_btn).performClick();
		// The wait lets the gateway's refusal arrive as a dialog.
		AppRun.settle(3000);
		assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Leaves a plug-in page by its title button. */
	private static void back(Activity page, String label) throws Exception {
		Thread.sleep(550); // the plug-in ignores a second tap within 500 ms
		Button b = (Button) page.findViewById(R.id.allpage_left_btn);
		assertEquals(label, b.getText().toString());
		b.performClick();
		// The button finishes the page rather than leaving it open.
		assertTrue(page.isFinishing());
	}

	/** The number columns shown in a view tree. */
	private static int pickers(View v) {
		// Counts visible NumberPickers and does not look inside hidden groups; a date picker with
		// its day column hidden counts 2.
		int n = v instanceof NumberPicker && v.getVisibility() == View.VISIBLE ? 1 : 0;
		for (int i = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && i < ((ViewGroup) v).getChildCount(); i++)
			n += pickers(((ViewGroup) v).getChildAt(i));
		return n;
	}

	private static PopupWindow popup() {
		// The latest popup window shown in the application, which is the keyboard or list opened
		// last.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Types on the digit keys of the open secure keyboard, by their labels, and closes it. */
	private static void type(String s) {
		// Closing waits 300 ms so the keyboard is gone before the next step.
		View kb = popup().getContentView();
		press(kb, s);
		kb.findViewById(R.id.numcontrol_close_btn).performClick();
		AppRun.settle(300);
	}

	/** Presses the keys of the keyboard's shown page that carry these labels. */
	private static void press(View kb, String s) {
		// The flipper's shown child, 0, 1 or 2, chooses the id prefix of the digit, letter or
		// symbol page.
		String page = new String[] {"numkey_", "charkey_", "signkey_"}[((ViewFlipper) kb.findViewById(R.id.keyborad_main_vf)).getDisplayedChild()];
		for (char ch : s.toCharArray()) {
			// Ids 0 to 31 are tried; a name with no id, or a key not on the page, gives null and
			// is skipped, and every key whose label matches is tapped.
			for (int i = 0; i < 32; i++) {
				Button key = (Button) kb.findViewById(id(page + i + "_btn"));
				if (key != null && key.getText().toString().equals(String.valueOf(ch))) {
					// Down then up makes one tap, which is how the keyboard takes a key.
					touch(key, MotionEvent.ACTION_DOWN);
					touch(key, MotionEvent.ACTION_UP);
				}
			}
		}
	}

	private static int id(String name) {
		// getIdentifier returns 0 when there is no id with that name.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
	}

	private static void touch(View v, int action) {
		// The event is placed at the origin with time 0; only its action matters here.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	/** Hands each finished screen's result to the one that started it, from the top down to the pay screen. */
	private static void unwind(Activity... stack) {
		// Works from the top down; a page that is not finishing hands nothing back, so for (pay,
		// loading, card) with card finishing, card's result reaches loading first, and then
		// loading's result reaches pay.
		for (int i = stack.length - 1; i > 0; i--)
			if (stack[i].isFinishing())
				AppRun.returnResult(stack[i - 1], stack[i].getIntent(), stack[i]);
	}

	private Map<String, String> lastOrder() {
		// The order created last; an empty list throws.
		return server.orders.get(server.orders.size() - 1);
	}

	private static String text(View root, int id) {
		// The view must be a TextView, or the cast throws.
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}

/*
 * Tests the bill and payment screens reached from the main screen's menu, checking shown text
 * against values worked out from StandInServer's customer and province data. Tests that change
 * shared server data queue undo actions. After each test, restoreServer runs those actions in
 * reverse and clears payAsPaid, so later tests see the seeded values. Payment tests start
 * PaybeforeActivity from the intent the arrears screen issued, choose a channel, confirm, and read
 * the server's latest order. The ums helper and AppRun.returnResult carry results back between
 * screens.
 */
package com.dalnonor.sgccservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnonor.sgccservice.activity.BeijingElcebillactivity;
import com.dalnonor.sgccservice.activity.ElceBillActivity;
import com.dalnonor.sgccservice.activity.PaybeforeActivity;
import com.dalnonor.sgccservice.city.AbstractWheel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** Bills and payments, driven from the main screen's menu against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BillPayTest {
	/**
	 * Holds actions that put back server data changed by the current test. It is filled by keep
	 * and by tests that add bindings or payments.
	 */
	private final List<Runnable> undo = new ArrayList<>();

	@After
	public void restoreServer() {
		// Clears the flag that the paid-order tests set, so the next test starts with it false.
		StandInServer.payAsPaid = false;
		// Undo runs the last-added action first, so each restore sees the list as the earlier
		// change left it, and indexes captured by keep stay valid.
		for (int i = undo.size() - 1; i >= 0; i--)
			undo.get(i).run();
	}

	@Test
	public void monthlyUseAndChargesStepsWithinTheLastYearAndCalls95598() throws Exception {
		Activity main = AppRun.loggedIn("sdzhang01", "zhang1234");
		StandInServer.Customer c = AppRun.customer("3700123401");
		View f = open(main, R.id.mfb_dfdl);
		TextView date = (TextView) f.findViewById(R.id.dateText);
		YearMonth now = YearMonth.now();
		// The header shows the year and a zero-padded month, so month 3 appears as 03.
		assertEquals(now.getYear() + "年" + String.format("%02d", now.getMonthValue()) + "月", date.getText().toString());
		assertEquals("用户编号：3700123401", text(f, R.id.power_userAccountNo));
		// Index 0 of kwh is the current month and index i is i months back, as the twelve-step
		// check below relies on.
		assertEquals("月电量" + c.kwh.get(0) + "Kwh", text(f, R.id.dldf_elcquantity));
		assertEquals("月电费" + fee(c, 0) + "元", text(f, R.id.dldf_totalelcfee));
		ViewGroup bars = (ViewGroup) f.findViewById(R.id.table_container);
		assertEquals(12, bars.getChildCount());
		// Drawing the window runs layout, so the bar positions below are real measured values.
		AppRun.draw(main.getWindow().getDecorView());
		for (int i = 0; i < 12; i++)
			for (int id : new int[] { R.id.greentable, R.id.yellowtable }) {
				View bar = bars.getChildAt(i).findViewById(id);
				// Both the green and the yellow bar of each of the twelve months must end at its
				// parent's bottom edge.
				assertEquals(((View) bar.getParent()).getHeight(), bar.getBottom()); // stands on the axis
			}
		ListView list = (ListView) f.findViewById(R.id.dfdl_listview);
		assertEquals(12, list.getAdapter().getCount());

		f.findViewById(R.id.nextDate).performClick(); // already the current month
		AppRun.settle(500);
		assertEquals("对不起，只能查询一年内的数据", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		f.findViewById(R.id.dateText).performClick(); // the picker opens on the shown month (S1)
		ShadowDialog.getLatestDialog().findViewById(R.id.ib_ok).performClick();
		AppRun.settle(3000);
		// Confirming the unchanged month must not raise the one-year toast; toasts were cleared
		// just before.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("月电量" + c.kwh.get(0) + "Kwh", text(f, R.id.dldf_elcquantity));

		// Twelve steps back reach the oldest allowed month, which shows kwh index 12 with no
		// toast.
		for (int i = 1; i <= 12; i++) {
			f.findViewById(R.id.preDate).performClick();
			AppRun.settle(1500);
		}
		YearMonth back = now.minusMonths(12);
		assertEquals(back.getYear() + "年" + String.format("%02d", back.getMonthValue()) + "月", date.getText().toString());
		assertEquals("月电量" + c.kwh.get(12) + "Kwh", text(f, R.id.dldf_elcquantity));
		assertNull(ShadowToast.getTextOfLatestToast());
		// A thirteenth step back is refused with the one-year toast.
		f.findViewById(R.id.preDate).performClick();
		AppRun.settle(300);
		assertEquals("对不起，只能查询一年内的数据", ShadowToast.getTextOfLatestToast());
		// One step forward from the oldest month is eleven months back, so index 11 is shown.
		f.findViewById(R.id.nextDate).performClick();
		AppRun.settle(3000);
		assertEquals("月电量" + c.kwh.get(11) + "Kwh", text(f, R.id.dldf_elcquantity));

		// The call button asks for confirmation first, and only the positive button starts a dial
		// intent for that number.
		f.findViewById(R.id.btnCall).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("95598", shadowOf(call).getMessage().toString());
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(100);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:95598", dial.getDataString());
	}

	@Test
	public void residentBillOpensFromTheMonthList() throws Exception {
		Activity main = AppRun.loggedIn("sdzhang01", "zhang1234");
		StandInServer.Customer c = AppRun.customer("3700123401");
		View f = open(main, R.id.mfb_dfdl);
		ListView list = (ListView) f.findViewById(R.id.dfdl_listview);
		list.performItemClick(list.getChildAt(11), 11, 11); // the current month, last in the list
		Activity bill = AppRun.next(main);
		assertTrue(bill instanceof ElceBillActivity);
		AppRun.settle(3000);
		YearMonth now = YearMonth.now();
		View b = bill.getWindow().getDecorView();
		assertEquals(now.getYear() + "年" + String.format("%02d", now.getMonthValue()) + "月电费清单", text(b, R.id.textViewTitle));
		assertEquals("总电量：" + c.kwh.get(0) + "Kwh", text(b, R.id.elcebill_dl_text));
		// The total passes through Float, so a fee of 12.50 reads 12.5 here, while the row below
		// keeps both decimals.
		assertEquals("总电费：" + Float.parseFloat(fee(c, 0)) + "元", text(b, R.id.elcebill_df_text));
		assertEquals(c.meters.get(0), text(b, R.id.ele_table_number_text));
		assertEquals("本次示数：" + c.meterRead + "Kwh", text(b, R.id.ele_bcss));
		LinearLayout rows = (LinearLayout) bill.findViewById(R.id.elcebill_table_lie_layout);
		// A resident account shows a single row for its one meter and month.
		assertEquals(1, rows.getChildCount());
		assertEquals("电量：" + c.kwh.get(0) + "Kwh", text(rows, R.id.ele_dl));
		assertEquals("电费：" + fee(c, 0) + "元", text(rows, R.id.ele_df));

		// the Beijing form of the bill screen lays out its fifteen rows
		Intent beijing = new Intent(main, BeijingElcebillactivity.class).putExtra("Title", bill.getIntent().getStringExtra("Title"));
		// Built directly from an intent carrying the bill screen's Title extra; it must lay out
		// fifteen rows.
		Activity bj = Robolectric.buildActivity(BeijingElcebillactivity.class, beijing).setup().get();
		AppRun.settle(2000);
		assertEquals(15, ((ViewGroup) bj.findViewById(R.id.elcebill_dbbh_container)).getChildCount());
		// This draw has no assertion after it; it only must finish without throwing.
		AppRun.draw(bj.getWindow().getDecorView());
	}

	@Test
	public void nonResidentBillShowsEveryTariffRowOfEveryMeter() throws Exception {
		StandInServer server = AppRun.server();
		// Finds account sdzhang02 among the seeded accounts by login name.
		StandInServer.Account a = null;
		for (StandInServer.Account x : server.data.accounts)
			if (x.loginName.equals("sdzhang02"))
				a = x;
		final List<Map<String, String>> bindings = a.bindings;
		// Binds customer 3700123403 to that account as the default binding, and queues removal of
		// the last binding.
		bindings.add(new java.util.HashMap<>(Map.of("userNo", "3700123403", "defaultFlag", "1", "bindTime", "2015-06-01")));
		undo.add(() -> bindings.remove(bindings.size() - 1));
		StandInServer.Customer c = AppRun.customer("3700123403");
		// Logging in only after the binding is added makes the new customer the one the menu pages
		// use.
		Activity main = AppRun.loggedIn("sdzhang02", "zhang5678");
		View f = open(main, R.id.mfb_dfdl);
		ListView list = (ListView) f.findViewById(R.id.dfdl_listview);
		list.performItemClick(list.getChildAt(11), 11, 11);
		Activity bill = AppRun.next(main);
		AppRun.settle(3000);
		LinearLayout rows = (LinearLayout) bill.findViewById(R.id.elcebill_table_lie_layout);
		assertEquals(3 * c.meters.size(), rows.getChildCount()); // peak, flat, valley per meter
		assertEquals(View.GONE, bill.findViewById(R.id.elce_bill_activity_smail_item_tou).getVisibility());
		int q = c.kwh.get(0);
		String[] tariff = {"(峰)", "(平)", "(谷)"};
		// Splits q with integer division into 30% peak, 40% flat and the rest valley. For example,
		// q=101 gives 30, 40 and 31, and the three parts always add up to q.
		int[] pq = {q * 3 / 10, q * 4 / 10, q - q * 3 / 10 - q * 4 / 10};
		for (int i = 0; i < 3; i++) {
			View row = rows.getChildAt(i);
			assertEquals(c.meters.get(0), text(row, R.id.ele_table_number_text));
			assertEquals("电价名称：" + c.elecTypeCode + tariff[i], text(row, R.id.elcebill_djmc));
			assertEquals("结算电量：" + pq[i] + "Kwh", text(row, R.id.elcebill_jsdl));
		}
		// Row 3 starts the rows of the second meter.
		assertEquals(c.meters.get(1), text(rows.getChildAt(3), R.id.ele_table_number_text));
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0; i < rows.getChildCount(); i++)
			sum = sum.add(new BigDecimal(text(rows.getChildAt(i), R.id.elcebill_dfhj).replaceAll("[^0-9.]", "")));
		// The sum is compared in float form, matching how the screen formats its total.
		assertEquals("总电费：" + sum.floatValue() + "元", text(bill.getWindow().getDecorView(), R.id.elcebill_df_text));
	}

	@Test
	public void arrearsAndRechargeThroughUmsUnpaidThenPaid() throws Exception {
		Activity main = AppRun.loggedIn("sdzhang01", "zhang1234");
		// The customer's amounts and payment records are captured here so the payments below can
		// be rolled back.
		StandInServer.Customer c = keep(AppRun.customer("3700123401"));
		View f = open(main, R.id.mfb_qfcx);
		// This customer owes nothing, so the amount due reads 0.00.
		assertEquals("0.00元", text(f, R.id.owethequery_price_tv));
		assertEquals(c.acctBal + " 元", text(f, R.id.owethequery_payment_tv));
		assertEquals("截止到" + LocalDate.now(), text(f, R.id.owethequery_date_tv));

		f.findViewById(R.id.owethequery_payment_iv).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		// The controller is kept because ums needs it to pause and resume the pay screen.
		ActivityController<PaybeforeActivity> pc = Robolectric.buildActivity(PaybeforeActivity.class, request).setup();
		PaybeforeActivity pay = pc.get();
		AppRun.settle(3000);
		assertEquals("0.00", text(pay.getWindow().getDecorView(), R.id.ap_qianfeijine));
		assertEquals(c.acctBal, text(pay.getWindow().getDecorView(), R.id.ap_yue));
		ViewGroup channels = (ViewGroup) pay.findViewById(R.id.myradiogroup_zf);
		assertEquals(4, channels.getChildCount());
		channels.getChildAt(2).performClick(); // 0016
		((EditText) pay.findViewById(R.id.ap_jiaofeijine)).setText("20");

		// The first confirm creates an order; with payAsPaid false, the server reports it as
		// unpaid.
		pay.findViewById(R.id.ap_sure).performClick();
		AppRun.settle(3000);
		Map<String, String> order = lastOrder();
		assertEquals("0016", order.get("bankNo"));
		// The order number is saved under "orderNo" in the "data" preferences, tying the later
		// result to this order.
		assertEquals(order.get("orderNo"), pay.getSharedPreferences("data", 0).getString("orderNo", ""));
		ums(pc);
		assertEquals("您还未支付哦!", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
		// Status 4 is what an unpaid order shows: the screen stays open with the not-yet-paid
		// toast.
		assertEquals("4", order.get("status"));

		// With the flag set, the next confirm's order comes back paid (status 1) and the pay
		// screen finishes.
		StandInServer.payAsPaid = true;
		pay.findViewById(R.id.ap_sure).performClick();
		AppRun.settle(3000);
		order = lastOrder();
		ums(pc);
		assertTrue(pay.isFinishing());
		assertEquals("1", order.get("status"));
		// Only after the result returns to the main screen does the arrears page show the new
		// balance.
		AppRun.returnResult(main, request, pay);
		AppRun.settle(3000);
		assertEquals("55.60", c.acctBal);
		assertEquals("55.60 元", text(f, R.id.owethequery_payment_tv));
	}

	@Test
	public void payChannelsHandOverAndTakeTheirResultsBack() throws Exception {
		Activity main = AppRun.loggedIn("sdzhang01", "zhang1234");
		StandInServer.Customer c = keep(AppRun.customer("3700123401"));
		View f = open(main, R.id.mfb_qfcx);
		f.findViewById(R.id.owethequery_payment_iv).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		PaybeforeActivity pay = Robolectric.buildActivity(PaybeforeActivity.class, request).setup().get();
		AppRun.settle(3000);
		ViewGroup channels = (ViewGroup) pay.findViewById(R.id.myradiogroup_zf);
		((EditText) pay.findViewById(R.id.ap_jiaofeijine)).setText("10");

		channels.getChildAt(0).performClick(); // 0010: the UnionPay control, answer in request 10
		pay.findViewById(R.id.ap_sure).performClick();
		AppRun.settle(3000);
		// The first channel starts its payment screen for result code 10, passing the order's
		// transId as tn.
		ShadowActivity.IntentForResult up = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals("com.unionpay.uppay.PayActivity", up.intent.getComponent().getClassName());
		assertEquals(10, up.requestCode);
		assertEquals(lastOrder().get("transId"), up.intent.getStringExtra("tn"));
		// A fail result and a cancel result each give their own toast, and neither closes the
		// screen.
		shadowOf(pay).receiveResult(up.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		assertEquals("支付失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		shadowOf(pay).receiveResult(up.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		assertEquals("您已取消本次订单的支付", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());

		channels.getChildAt(1).performClick(); // 0015: the bank-card plug-in, answer in request 1
		pay.findViewById(R.id.ap_sure).performClick();
		AppRun.settle(3000);
		ShadowActivity.IntentForResult plug = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals("cn.com.lordavo.plugin.unionpay.activity.LoadingActivity", plug.intent.getComponent().getClassName());
		assertEquals(1, plug.requestCode);
		// The second channel passes an XML request in the bundle stored under "bundler"; the
		// request must carry the new order's number.
		String xml = plug.intent.getBundleExtra("bundler").getString("xml");
		assertTrue(xml, xml.startsWith("<upomp application=\"LanchPay.Req\">"));
		assertTrue(xml, xml.contains("<merchantOrderId>" + lastOrder().get("orderNo") + "</merchantOrderId>"));
		shadowOf(pay).receiveResult(plug.intent, Activity.RESULT_CANCELED, null); // backed out of the plug-in
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		// An unknown result code with a respCode gives the same failure toast as backing out.
		shadowOf(pay).receiveResult(plug.intent, 514, new Intent().putExtra("respCode", "9999"));
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());

		channels.getChildAt(3).performClick(); // 1010: Alipay's PayTask; an unpaid answer shows nothing
		// Clearing toasts before confirming lets the null check below prove the unpaid answer
		// stayed silent.
		ShadowToast.reset();
		pay.findViewById(R.id.ap_sure).performClick();
		AppRun.settle(3000);
		assertEquals("1010", lastOrder().get("bankNo"));
		assertEquals("4", lastOrder().get("status"));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
		StandInServer.payAsPaid = true;
		pay.findViewById(R.id.ap_sure).performClick();
		AppRun.settle(2000);
		// Once payAsPaid is set, this channel's order is paid and the pay screen closes.
		assertEquals("1", lastOrder().get("status"));
		assertTrue(pay.isFinishing());
		// The balance reflects the paid 10; keep restores it after the test.
		assertEquals("45.60", c.acctBal);
	}

	@Test
	public void payAmountRulesAndTheAreasChannels() throws Exception {
		// This account's customer owes money, and its area offers only two channels.
		Activity main = AppRun.loggedIn("sxwang001", "wang123456");
		StandInServer.Customer c = AppRun.customer("1400567801");
		View f = open(main, R.id.mfb_qfcx);
		assertEquals(c.oweAmt + "元", text(f, R.id.owethequery_price_tv));
		f.findViewById(R.id.owethequery_payment_iv).performClick();
		PaybeforeActivity pay = (PaybeforeActivity) AppRun.next(main);
		AppRun.settle(3000);
		assertEquals(c.oweAmt, text(pay.getWindow().getDecorView(), R.id.ap_qianfeijine));
		assertEquals(2, ((ViewGroup) pay.findViewById(R.id.myradiogroup_zf)).getChildCount()); // 0010 and 1010 only
		EditText amount = (EditText) pay.findViewById(R.id.ap_jiaofeijine);
		// The rules are listed in the order the checks fire. For them to hold, 20 must be below
		// c.oweAmt and 30 must not be, so the last rule fails only for the missing channel.
		String[][] rules = {{"", "请输入缴费金额"}, {"abc", "缴费金额应当为数字"}, {"30.123", "缴费金额最多只能到分"},
				{"20", "缴费金额必须不少于欠费金额"}, {"30", "请选择缴费方式"}};
		// Counting orders beforehand proves that no rejected attempt created one.
		int orders = AppRun.server().orders.size();
		for (String[] r : rules) {
			amount.setText(r[0]);
			pay.findViewById(R.id.ap_sure).performClick();
			assertEquals(r[0], r[1], ShadowToast.getTextOfLatestToast());
		}
		AppRun.settle(500);
		assertEquals(orders, AppRun.server().orders.size());
	}

	@Test
	public void tieredElectricityShowsEachTierForTheYear() throws Exception {
		Activity main = AppRun.loggedIn("sdzhang01", "zhang1234");
		StandInServer.Customer c = AppRun.customer("3700123401");
		int use = 0, year = LocalDate.now().getYear();
		// Adds up kwh only for months in the current calendar year: in month 3, indices 0 to 2
		// count.
		for (int i = 0; i < c.kwh.size(); i++)
			if (YearMonth.now().minusMonths(i).getYear() == year)
				use += c.kwh.get(i);
		int t1 = Integer.parseInt(prov(c).tierOne), t2 = Integer.parseInt(prov(c).tierTwo);
		View f = open(main, R.id.mfb_jtyd);
		assertTrue(text(f, R.id.dialog).startsWith("截止到" + year + "年,您在本阶梯"));
		// The message ends with the tier that the year's use falls in, comparing against the
		// province's two limits.
		assertTrue(text(f, R.id.dialog), text(f, R.id.dialog).endsWith(use < t1 ? "处于一阶内:" : use < t2 ? "处于二阶内:" : "处于三阶内:"));
		// With t1=2000, t2=4000 and use=3000: tier one shows 2000 used and 0 left, tier two 1000
		// used and 1000 left, tier three 0 used.
		assertEquals("已用" + Math.min(use, t1) + "Kwh", text(f, R.id.ladder_one_ydl));
		assertEquals("剩余 " + Math.max(0, t1 - use) + "Kwh", text(f, R.id.ladder_one_sydl));
		assertEquals("已用" + Math.max(0, Math.min(use, t2) - t1) + "Kwh", text(f, R.id.ladder_two_ydl));
		assertEquals("剩余 " + Math.max(0, t2 - Math.max(use, t1)) + "Kwh", text(f, R.id.ladder_two_sydl));
		assertEquals("已用" + Math.max(0, use - t2) + "Kwh", text(f, R.id.ladder_three_ydl));
		assertEquals("", text(f, R.id.ladder_three_sydl));
		assertEquals(use + "Kwh", text(f, R.id.tubiao));
	}

	@Test
	public void paymentHistoryRefreshesAndLoadsMoreWithoutZeroOrNegativeRows() throws Exception {
		Activity main = AppRun.loggedIn("sdzhang01", "zhang1234");
		View f = open(main, R.id.mfb_lsjf);
		LocalDate today = LocalDate.now();
		// The half-year window starts on the first day of the month five months back and ends
		// today.
		assertEquals("您近半年的缴费记录(" + today.minusMonths(5).withDayOfMonth(1) + "至" + today + ")", text(f, R.id.payhistory_dialog));
		ListView list = (ListView) f.findViewById(R.id.history_listview);
		assertEquals(2, rows(list));
		assertTrue(AppRun.texts(list), AppRun.texts(list).contains("金额: 100.00元"));

		List<Map<String, String>> pays = AppRun.server().data.payments;
		// Adds a zero, a negative and a 66.00 payment two days ago; the undo action clears the
		// last three entries.
		for (String amt : new String[] {"0.00", "-5.00", "66.00"})
			pays.add(new java.util.HashMap<>(Map.of("userNo", "3700123401", "chargeDate", today.minusDays(2).toString(), "payMode", "支付宝",
					"rcvAmt", amt, "chargeEmpName", "网上缴费")));
		undo.add(() -> pays.subList(pays.size() - 3, pays.size()).clear());
		drag(list, 600); // pull down to refresh
		AppRun.until(() -> AppRun.texts(list).contains("金额: 66.00元"));
		AppRun.settle(500);
		// Three rows, not five: the zero and the negative payments are left out.
		assertEquals(3, rows(list));
		assertTrue(AppRun.texts(list).contains("金额: 66.00元"));
		assertTrue(AppRun.texts(list).contains("下拉刷新"));

		// Swapping the 66.00 entry for a 77.00 one keeps three added entries, so the queued undo
		// still clears exactly these.
		pays.remove(pays.size() - 1);
		pays.add(new java.util.HashMap<>(Map.of("userNo", "3700123401", "chargeDate", today.minusDays(1).toString(), "payMode", "银联",
				"rcvAmt", "77.00", "chargeEmpName", "网上缴费")));
		list.setSelection(list.getCount() - 1); // scrolled to the end, then pulled up to load more
		AppRun.settle(200);
		drag(list, -600);
		AppRun.until(() -> AppRun.texts(list).contains("金额: 77.00元"));
		AppRun.settle(500);
		// Load-more brings in the 77.00 payment, and the row count stays at three.
		assertEquals(3, rows(list));
		assertTrue(AppRun.texts(list).contains("金额: 77.00元"));
	}

	@Test
	public void paymentHistoryByDateRangeFollowsTheDateRules() throws Exception {
		Activity main = AppRun.loggedIn("sdzhang01", "zhang1234");
		View f = open(main, R.id.mfb_lsjf);
		f.findViewById(R.id.imageViewSearch).performClick();
		AppRun.settle(500);
		// The search form's root view, from which its date fields and button are found.
		View s = main.findViewById(R.id.history_search_button).getRootView();
		LocalDate today = LocalDate.now();
		// The form opens with today as the end date and the date five months back as the start.
		assertEquals(today.toString(), text(s, R.id.history_search_endtime));
		assertEquals(today.minusMonths(5).toString(), text(s, R.id.history_search_starttime));
		// Each row gives a start, an end and the expected toast: end after today, span over a
		// year, start after end.
		Object[][] rules = {{today, today.plusDays(1), "结束日期大于当前日期，请重新选择"}, {today.minusDays(400), today, "日期范围超过一年，请重新选择"},
				{today.minusDays(3), today.minusDays(4), "开始日期大于结束日期，请重新选择"}};
		for (Object[] r : rules) {
			pick(s, R.id.history_search_starttime, (LocalDate) r[0]);
			pick(s, R.id.history_search_endtime, (LocalDate) r[1]);
			s.findViewById(R.id.history_search_button).performClick();
			assertEquals(r[2], ShadowToast.getTextOfLatestToast());
		}
		pick(s, R.id.history_search_starttime, today.minusDays(10)); // no payment in this range
		pick(s, R.id.history_search_endtime, today.minusDays(5));
		s.findViewById(R.id.history_search_button).performClick();
		AppRun.settle(3000);
		assertEquals("您暂无缴费记录", ShadowToast.getTextOfLatestToast());
		// Back leaves the empty answer and returns to the search form used below.
		main.onBackPressed();
		AppRun.settle(300);
		LocalDate paid = today.minusDays(75); // the seed's counter payment
		pick(s, R.id.history_search_starttime, paid);
		pick(s, R.id.history_search_endtime, paid); // a one-day range
		ShadowToast.reset();
		s.findViewById(R.id.history_search_button).performClick();
		AppRun.settle(3000);
		assertNull(ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) main.findViewById(R.id.history_result_listview);
		// The result screen repeats the queried start date and lists the one counter payment of
		// 150.00.
		assertEquals(paid.toString(), text(main.getWindow().getDecorView(), R.id.pay_history_result_starttime));
		assertEquals(1, rows(list));
		assertTrue(AppRun.texts(list).contains("金额: 150.00元"));
	}

	// --- helpers ---

	private static View open(Activity main, int menu) {
		// Taps a menu entry and waits, then returns the frame that hosts the opened page, which
		// the callers search for their views.
		main.findViewById(menu).performClick();
		AppRun.settle(3000);
		return main.findViewById(R.id.msl_framelayout);
	}

	private static String text(View root, int id) {
		// Assumes the view with that id is a TextView; throws if the id is not found.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Puts the customer's amounts and the payment records back after the test. */
	private StandInServer.Customer keep(StandInServer.Customer c) throws Exception {
		// Takes a snapshot of the three amount strings and the payment list size now. Undo puts
		// the amounts back and removes every payment added after that point.
		String bal = c.acctBal, owe = c.oweAmt, pen = c.owePenalty;
		List<Map<String, String>> pays = AppRun.server().data.payments;
		int n = pays.size();
		undo.add(() -> {
			c.acctBal = bal;
			c.oweAmt = owe;
			c.owePenalty = pen;
			pays.subList(n, pays.size()).clear();
		});
		return c;
	}

	/**
	 * Finds the customer's province by number, returning null when none matches.
	 */
	private static StandInServer.Province prov(StandInServer.Customer c) throws Exception {
		for (StandInServer.Province p : AppRun.server().data.provinces)
			if (p.provinceNo.equals(c.provinceNo))
				return p;
		return null;
	}

	private static String fee(StandInServer.Customer c, int month) throws Exception {
		// Multiplies the price by the month's kwh and rounds half-up to two decimals, so 0.5 × 101
		// gives 50.50.
		return new BigDecimal(prov(c).price).multiply(BigDecimal.valueOf(c.kwh.get(month))).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	private static Map<String, String> lastOrder() throws Exception {
		// The newest order is the last one in the server's list, so it is read right after a
		// confirm.
		List<Map<String, String>> o = AppRun.server().orders;
		return o.get(o.size() - 1);
	}

	/** Runs the UMS screen the pay screen started, then brings the pay screen back to the front. */
	private static void ums(ActivityController<PaybeforeActivity> pc) throws Exception {
		// Pause and resume bracket the UMS screen like a switch away and back; the caller's checks
		// after this show how the pay screen handled its return.
		pc.pause();
		Activity ums = AppRun.next(pc.get());
		assertEquals("com.hxcr.umspay.activity.Initialize", ums.getClass().getName());
		AppRun.settle(3000);
		// The UMS screen must finish on its own within the settle.
		assertTrue(ums.isFinishing());
		pc.resume();
		AppRun.settle(300);
	}

	private static int rows(ListView l) {
		// Removes header and footer counts so only data rows are counted; the list's adapter must
		// be a HeaderViewListAdapter.
		return l.getAdapter().getCount() - ((android.widget.HeaderViewListAdapter) l.getAdapter()).getHeadersCount()
				- ((android.widget.HeaderViewListAdapter) l.getAdapter()).getFootersCount();
	}

	/** A finger drag over the list by dy pixels (down > 0), with a pause for layout mid-way. */
	private static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		// A downward drag starts at y=100 and an upward one at y=700, so a 600-pixel move stays
		// within the 100 to 700 band.
		float y = dy > 0 ? 100 : 700;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		// The pause between the two moves lets the list lay out its pull header before the finger
		// goes on.
		AppRun.settle(200);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		AppRun.settle(200);
		// Lifting the finger at the end of the drag triggers the refresh or load-more.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	/** Sets a date in the year-month-day picker that the given text opens. */
	private static void pick(View root, int field, LocalDate d) {
		root.findViewById(field).performClick();
		android.app.Dialog dlg = ShadowDialog.getLatestDialog();
		((AbstractWheel) dlg.findViewById(R.id.year)).setCurrentItem(d.getYear() - 1990);
		((AbstractWheel) dlg.findViewById(R.id.month)).setCurrentItem(d.getMonthValue() - 1);
		((AbstractWheel) dlg.findViewById(R.id.day)).setCurrentItem(d.getDayOfMonth() - 1);
		dlg.findViewById(R.id.ib_ok).performClick();
	}
}

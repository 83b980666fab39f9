/*
 * Drives the customer-service screens of the main activity under Robolectric. Each test starts
 * with AppRun.firstRun or AppRun.loggedIn and reaches a screen through hub, which taps the bottom
 * tab and then one of the hub's buttons and returns the view of the fragment then on top. Expected
 * values come from the lists in AppRun.server().data, and some tests add to or change them while
 * they run. Where a test changes shared data it puts it back in a finally block: the subscription
 * test resets the account's default bindings, and the refused-query test puts the customer back at
 * its old index.
 */
package com.dalnonor.sgccservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnonor.sgccservice.activity.LoginActivity;
import com.dalnonor.sgccservice.activity.MessageDetail;
import com.dalnonor.sgccservice.activity.Subscribedetail;
import com.dalnonor.sgccservice.db.DBProvider;
import com.dalnonor.sgccservice.db.Pushinfo;
import com.dalnonor.sgccservice.fragment.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** Customer service: the hub, service support, FAQ, handling progress, subscriptions, messages and the online chat. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

	private static Fragment top(Activity main) {
		// The fragment on top is whichever one is shown in msl_framelayout.
		return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.msl_framelayout);
	}

	/** Bottom tab 客服, then one of the hub's buttons; returns the screen on top. */
	private static View hub(Activity main, int button) {
		main.findViewById(R.id.ms_buttom_message).performClick();
		AppRun.settle(200);
		top(main).getView().findViewById(button).performClick();
		// The wait lets the chosen screen load its data before its view is read.
		AppRun.settle(2000);
		return top(main).getView();
	}

	/** The service support page at this place of its pager. */
	private static Fragment page(Activity main, int i) {
		// The tag follows the "android:switcher:<pager id>:<position>" form that
		// FragmentPagerAdapter gives its pages.
		return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.fragment_item + ":" + i);
	}

	private static View row(ListView lv, int i) {
		// Builds a new row view from the adapter, so rows off screen can be read too.
		return lv.getAdapter().getView(i, null, lv);
	}

	@Test
	public void hubOpensEachScreenAndAsksForLoginFirst() throws Exception {
		Activity main = AppRun.firstRun();
		hub(main, R.id.hf_banlijindu);
		assertTrue(top(main) instanceof MainFragmentsidea);
		Intent request = shadowOf(main).peekNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), request.getComponent().getClassName());
		assertTrue(AppRun.loginAt(main, "sdzhang01", "zhang1234").isFinishing());
		assertTrue(top(main) instanceof HandleProgressFragment);

		// buttons and screens are paired by index.
		int[] buttons = { R.id.hf_fuwuzhichi, R.id.hf_countsearch, R.id.hf_banlijindu, R.id.hf_xinxidingyue, R.id.hf_yongdiandangan,
				R.id.hf_chongzhijiaofei, R.id.hf_tingdianxinxi, R.id.hf_yingyewangdian };
		Class<?>[] screens = { ServiceFragment.class, ProgramFragment.class, HandleProgressFragment.class, SubScriptionFragment.class,
				PersonalCenterFragment.class, OnlineServiceFragment.class, OutageInformationFragment.class, YingyewangdianFragment.class };
		for (int i = 0; i < buttons.length; i++) {
			// Back returns to the hub before each button is pressed.
			main.onBackPressed();
			AppRun.settle(300);
			hub(main, buttons[i]);
			assertEquals(screens[i], top(main).getClass());
		}
	}

	@Test
	public void serviceSupportTabsFaqAndDetails() throws Exception {
		Activity main = AppRun.firstRun();
		StandInServer.Info done = AppRun.server().data.serviceInfo.get(2);
		View v = hub(main, R.id.hf_fuwuzhichi);
		// t takes the values 1 and 3, one per button, and each opens the pager page at that index.
		for (int t = 1; t <= 3; t += 2) { // 用电常识 and 收费标准, each its own page
			v.findViewById(t == 1 ? R.id.serviceElcBtn : R.id.serviceChargeBtn).performClick();
			AppRun.settle(3000);
			String shown = AppRun.texts(page(main, t).getView());
			for (Map<String, String> it : AppRun.server().data.serviceInfo.get(t).items)
				assertTrue(shown, shown.contains(it.get("title")));
		}
		assertEquals(done.name, ((TextView) v.findViewById(R.id.serviceDoneBtn)).getText().toString());
		v.findViewById(R.id.serviceDoneBtn).performClick();
		AppRun.settle(1500);
		Fragment page = page(main, 2);
		ListView lv = (ListView) page.getView().findViewById(R.id.serviceRullListView);
		assertEquals(done.items.size(), lv.getAdapter().getCount());
		row(lv, 0).performClick();
		Activity detail = AppRun.next(main);
		String content = done.items.get(0).get("content");
		assertEquals("详细内容", ((TextView) detail.findViewById(R.id.textViewTitle)).getText().toString());
		assertEquals(done.items.get(0).get("title"), ((TextView) detail.findViewById(R.id.pd_tvServiceTitle)).getText().toString());
		// The detail page starts with a newline and two tabs, puts a newline and two tabs after
		// each "。", and replaces one place name with another.
		assertEquals("\n\t\t" + content.replace("重庆", "山西省").replace("。", "。\n\t\t"), ((TextView) detail.findViewById(R.id.pd_tvDetail)).getText().toString());

		// a second visit shows the first page's list again
		main.onBackPressed();
		AppRun.settle(300);
		v = hub(main, R.id.hf_fuwuzhichi);
		page = page(main, 0);
		assertTrue(page.getView().isShown());
		assertEquals(AppRun.server().data.serviceInfo.get(0).items.size(), ((ListView) page.getView().findViewById(R.id.serviceRullListView)).getAdapter().getCount());

		main.onBackPressed();
		AppRun.settle(300);
		v = hub(main, R.id.hf_countsearch);
		lv = (ListView) v.findViewById(R.id.pg_listview);
		// The FAQ list has seven entries.
		assertEquals(7, lv.getAdapter().getCount());
		String question = ((TextView) row(lv, 1).findViewById(R.id.tvserviceitem)).getText().toString();
		// The row's own click is not used; the list's item click opens the detail.
		lv.performItemClick(row(lv, 1), 1, 1);
		detail = AppRun.next(main);
		assertEquals("常见问题", ((TextView) detail.findViewById(R.id.textViewTitle)).getText().toString());
		assertEquals(question, ((TextView) detail.findViewById(R.id.pd_tvServiceTitle)).getText().toString());
		assertEquals("2015-03-10", ((TextView) detail.findViewById(R.id.pd_tvTime)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.pd_tvDetail)).getText().length() > 0);
	}

	@Test
	public void handlingProgressByTypeAndDatesWithPullToRefresh() throws Exception {
		Activity main = AppRun.loggedIn("sdzhang01", "zhang1234");
		View v = hub(main, R.id.hf_banlijindu);
		TextView start = (TextView) v.findViewById(R.id.startTimeTxt), end = (TextView) v.findViewById(R.id.endTimeTxt);
		// The end field starts at today's date, which is used for the records added below.
		String today = end.getText().toString(), userNo = main.getSharedPreferences("loginresultdbentity_local", 0).getString("userNo", "");

		// Month 13 is refused as a bad date.
		start.setText("2015-13-01");
		v.findViewById(R.id.queryBtn).performClick();
		assertEquals("日期格式错误!", ShadowToast.getTextOfLatestToast());
		// A start date after the end date is refused.
		start.setText("2099-01-01");
		v.findViewById(R.id.queryBtn).performClick();
		assertEquals("起始时间应早于结束时间!", ShadowToast.getTextOfLatestToast());
		start.setText("2015-01-01");

		// 投诉: none on record, then one by its type's name
		v.findViewById(R.id.areaTxt).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = (ListView) pop.getContentView().findViewById(R.id.busiTypeListView);
		// Row 3 of the type list is the complaint type, stored on the server under busiType "005".
		types.performItemClick(row(types, 3), 3, 3);
		assertEquals("投诉", ((TextView) v.findViewById(R.id.areaTxt)).getText().toString());
		v.findViewById(R.id.queryBtn).performClick();
		AppRun.settle(1500);
		assertEquals("您没有办理当前业务", ShadowToast.getTextOfLatestToast());
		// The record added is read on the next query, so no new login is needed.
		AppRun.server().data.progress.add(Map.of("userNo", userNo, "busiType", "005", "reqDate", today, "handleStatus", "已受理", "appNo", ""));
		v.findViewById(R.id.queryBtn).performClick();
		AppRun.settle(1500);
		assertTrue(AppRun.texts(v.findViewById(R.id.listView)).contains("业务类型: \n投诉\n"));

		// 故障报修
		v.findViewById(R.id.areaTxt).performClick();
		pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		types = (ListView) pop.getContentView().findViewById(R.id.busiTypeListView);
		// Row 0 is the fault-repair type, busiType "001", and choosing it closes the popup.
		types.performItemClick(row(types, 0), 0, 0);
		assertFalse(pop.isShowing());
		v.findViewById(R.id.queryBtn).performClick();
		AppRun.settle(1500);
		// Once results are shown, the query panel is hidden.
		assertEquals(View.GONE, v.findViewById(R.id.progressquery_layput).getVisibility());
		View results = v.findViewById(R.id.listView);
		Map<String, String> repair = null;
		// When several records match, the last one is kept.
		for (Map<String, String> g : AppRun.server().data.progress)
			if (g.get("userNo").equals(userNo) && g.get("busiType").equals("001"))
				repair = g;
		String shown = AppRun.texts(results);
		// An empty appNo is shown as 无.
		assertTrue(shown, shown.contains("申请时间: \n" + repair.get("reqDate") + "\n业务类型: \n故障报修\n办理进度: \n" + repair.get("handleStatus")
				+ "\n工单编号: \n" + (repair.get("appNo").isEmpty() ? "无" : repair.get("appNo"))));

		// a new order appears after pulling down
		AppRun.server().data.progress.add(Map.of("userNo", userNo, "busiType", "001", "reqDate", today, "handleStatus", "抢修中", "appNo", "1512160099"));
		long t = SystemClock.uptimeMillis(); // pulled down, then back above the start: no refresh
		int[][] moves = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 610 }, { MotionEvent.ACTION_MOVE, 610 },
				{ MotionEvent.ACTION_MOVE, -590 }, { MotionEvent.ACTION_UP, -590 } };
		for (int i = 0; i < moves.length; i++)
			results.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, moves[i][0], results.getWidth() / 2, moves[i][1], 0));
		AppRun.settle(2000);
		assertFalse(AppRun.texts(results).contains("1512160099"));
		// A full pull of 600 does refresh, and the new record appears.
		AppRun.pull(results, 600);
		shown = AppRun.texts(results);
		assertTrue(shown, shown.contains("抢修中") && shown.contains("1512160099"));
	}

	private static int subscriptions(String userNo) throws Exception {
		// Counts this user's subscriptions in the server's list.
		int n = 0;
		for (Map<String, String> x : AppRun.server().data.subscriptions)
			n += x.get("userNo").equals(userNo) ? 1 : 0;
		return n;
	}

	@Test
	public void subscribeUnsubscribeAndSwitchCustomer() throws Exception {
		Activity main = AppRun.loggedIn("sdzhang01", "zhang1234");
		View v = hub(main, R.id.hf_xinxidingyue);
		StandInServer.Customer c = AppRun.customer("3700123401");
		assertTrue(AppRun.texts(v).startsWith("信息订阅\n用户编号：3700123401\n" + c.userName + "\n用电地址：" + c.userAdd + "\n"));
		ViewGroup list = (ViewGroup) v.findViewById(R.id.ll_dingyuelist);
		// before is the number of subscriptions at the start, which is also the index where a new
		// subscription is expected to appear.
		int items = AppRun.server().data.subscribeItems.size(), before = subscriptions("3700123401");
		assertEquals(items, list.getChildCount());
		// The first item starts subscribed and the last starts free.
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.login_remPwd)).isChecked());
		assertFalse(((CheckBox) list.getChildAt(items - 1).findViewById(R.id.login_remPwd)).isChecked());

		// subscribe the last free item for 12时-16时
		String name = ((TextView) list.getChildAt(items - 1).findViewById(R.id.tv_dingyue_name)).getText().toString();
		list.getChildAt(items - 1).findViewById(R.id.login_remPwd).performClick();
		ShadowAlertDialog slots = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("发送时间段范围", slots.getTitle());
		// Item 2 of the time-slot dialog is stored as sendTS "12-16" and sent to the customer's
		// phone.
		slots.clickOnItem(2);
		AppRun.settle(2000);
		assertEquals("您已经成功订阅：" + name, ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, subscriptions("3700123401"));
		Map<String, String> added = AppRun.server().data.subscriptions.get(AppRun.server().data.subscriptions.size() - 1);
		assertEquals("12-16", added.get("sendTS"));
		assertEquals("13800000001", added.get("rcvObj"));
		// Subscribed items are listed first, so the new one moves to index before.
		assertTrue(((CheckBox) list.getChildAt(before).findViewById(R.id.login_remPwd)).isChecked());
		assertEquals(name, ((TextView) list.getChildAt(before).findViewById(R.id.tv_dingyue_name)).getText().toString());

		// the first one's detail, then unsubscribe it
		list.getChildAt(0).findViewById(R.id.tv_dingyue_name).performClick();
		Activity detail = AppRun.next(main);
		assertTrue(detail instanceof Subscribedetail);
		String first = ((TextView) list.getChildAt(0).findViewById(R.id.tv_dingyue_name)).getText().toString();
		assertEquals(first, ((TextView) detail.findViewById(R.id.subscribe_name)).getText().toString());
		assertEquals("短信", ((TextView) detail.findViewById(R.id.receive_mode)).getText().toString());
		assertEquals("2089-1-23", ((TextView) detail.findViewById(R.id.endtime)).getText().toString());
		// Unchecking unsubscribes at once, without a time-slot dialog.
		list.getChildAt(0).findViewById(R.id.login_remPwd).performClick();
		AppRun.settle(2000);
		assertEquals("您已经成功退订：" + first, ShadowToast.getTextOfLatestToast());
		assertEquals(before, subscriptions("3700123401"));
		// With the first item gone, the item at the end is free again.
		assertFalse(((CheckBox) list.getChildAt(items - 1).findViewById(R.id.login_remPwd)).isChecked());

		// switch to the second customer: the screen shows its data when it comes back
		try {
			switchTo(main, v, "3700123402");
		} finally {
			// Makes 3700123401 the default binding again, so later tests log in to the same
			// customer.
			for (StandInServer.Account a : AppRun.server().data.accounts)
				if (a.loginName.equals("sdzhang01"))
					for (Map<String, String> b : a.bindings)
						b.put("defaultFlag", b.get("userNo").equals("3700123401") ? "1" : "0");
		}
	}

	@Test
	public void aRefusedSubscriptionQueryIsNotSentAgain() throws Exception {
		Activity main = AppRun.loggedIn("sdzhang01", "zhang1234");
		List<StandInServer.Customer> customers = AppRun.server().data.customers;
		int at = customers.indexOf(AppRun.customer("3700123401"));
		StandInServer.Customer c = customers.remove(at);
		try {
			ShadowToast.reset();
			hub(main, R.id.hf_xinxidingyue);
			assertEquals("用户编号不存在", ShadowToast.getTextOfLatestToast());
			assertEquals(1, ShadowToast.shownToastCount());
		} finally {
			// The customer goes back at its old index, where other tests may rely on its order.
			customers.add(at, c);
		}
	}

	private static void switchTo(Activity main, View v, String userNo) throws Exception {
		ViewGroup list = (ViewGroup) v.findViewById(R.id.ll_dingyuelist);
		int items = list.getChildCount();
		v.findViewById(R.id.iv_qiehuan).performClick();
		Activity sw = AppRun.next(main);
		ViewGroup users = (ViewGroup) sw.findViewById(R.id.swu_layout);
		// Taps the row whose text shows the wanted user number.
		for (int i = 0; i < users.getChildCount(); i++)
			if (AppRun.texts(users.getChildAt(i)).contains(userNo))
				users.getChildAt(i).findViewById(R.id.scau_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(2000);
		assertTrue(sw.isFinishing());
		// Pausing and resuming the main activity makes the subscription screen reload for the new
		// customer.
		android.app.Instrumentation in = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		in.callActivityOnPause(main);
		in.callActivityOnResume(main);
		AppRun.settle(2000);
		assertTrue(AppRun.texts(v), AppRun.texts(v).contains("用户编号：" + userNo + "\n" + AppRun.customer(userNo).userName));
		assertEquals(items, list.getChildCount());
		int checked = 0;
		for (int i = 0; i < items; i++)
			checked += ((CheckBox) list.getChildAt(i).findViewById(R.id.login_remPwd)).isChecked() ? 1 : 0;
		// The boxes checked equal the new customer's subscriptions on the server.
		assertEquals(subscriptions(userNo), checked);
	}

	@Test
	public void pushedMessagesAndTheirDetail() throws Exception {
		Activity main = AppRun.loggedIn("sdzhang01", "zhang1234");
		AppRun.until(() -> !new DBProvider(main).getObjects("*", null, null, Pushinfo.class).isEmpty()); // the push client's fetch
		main.findViewById(R.id.mfb_mymessage).performClick();
		AppRun.settle(500);
		View v = top(main).getView();
		assertTrue(top(main) instanceof MessageFragment);
		ListView lv = (ListView) v.findViewById(R.id.mf_listview);
		int mine = 0;
		for (Map<String, String> m : AppRun.server().data.messages)
			if (m.get("loginName").equals("sdzhang01")) {
				assertTrue(AppRun.texts(row(lv, mine)).contains(m.get("title")));
				mine++;
			}
		assertEquals(mine, lv.getAdapter().getCount());
		// The first stored message is expected to be the first row.
		Map<String, String> m = AppRun.server().data.messages.get(0);
		lv.performItemClick(row(lv, 0), 0, 0);
		Activity detail = AppRun.next(main);
		assertTrue(detail instanceof MessageDetail);
		assertEquals(m.get("title"), ((TextView) detail.findViewById(R.id.titleText)).getText().toString());
		assertEquals(m.get("content"), ((TextView) detail.findViewById(R.id.contentText)).getText().toString());
	}

	private static String ask(View chat, String menu, String item) {
		// Menu "1" opens the first menu; any other value opens the second.
		chat.findViewById(menu.equals("1") ? R.id.tv_item1 : R.id.tv_item2).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ViewGroup items = (ViewGroup) pop.findViewById(R.id.ll_pop);
		for (int i = 0; i < items.getChildCount(); i++)
			if (items.getChildAt(i) instanceof TextView && ((TextView) items.getChildAt(i)).getText().toString().equals(item))
				items.getChildAt(i).performClick();
		// The wait lets the chat's answer arrive before the last row is read.
		AppRun.settle(2500);
		return lastReply(chat);
	}

	private static String lastReply(View chat) {
		ListView lv = (ListView) chat.findViewById(R.id.lvMessages);
		// The last row holds the newest reply.
		return AppRun.texts(row(lv, lv.getAdapter().getCount() - 1));
	}

	@Test
	public void onlineChatAnswersQuestionsAndMenuQueries() throws Exception {
		Activity main = AppRun.loggedIn("sdzhang01", "zhang1234");
		View v = hub(main, R.id.hf_chongzhijiaofei);
		StandInServer.Customer c = AppRun.customer(main.getSharedPreferences("loginresultdbentity_local", 0).getString("userNo", ""));
		v.findViewById(R.id.iv_toinput).performClick();
		// The input button shows the input row.
		assertEquals(View.VISIBLE, v.findViewById(R.id.ll_input).getVisibility());
		EditText edt = (EditText) v.findViewById(R.id.edt);
		edt.setText("忘记密码怎么办");
		v.findViewById(R.id.enter).performClick();
		AppRun.settle(2000);
		String answer = null;
		// Takes the first answer whose keyword appears inside the question.
		for (Map<String, String> a : AppRun.server().data.answers)
			if (answer == null && "忘记密码怎么办".contains(a.get("keyword")))
				answer = a.get("answer");
		assertTrue(lastReply(v), lastReply(v).endsWith("\n" + answer + "\n"));
		assertTrue(AppRun.texts(v.findViewById(R.id.lvMessages)).contains("忘记密码怎么办"));

		edt.setText("");
		v.findViewById(R.id.enter).performClick();
		assertEquals("发送内容不能为空 !", ShadowToast.getTextOfLatestToast());
		// 200 characters are already too many: the limit refuses a length of 200.
		edt.setText(new String(new char[200]).replace('\0', '电'));
		v.findViewById(R.id.enter).performClick();
		assertEquals("输入内容长度不能大于200个字符", ShadowToast.getTextOfLatestToast());
		v.findViewById(R.id.iv_tomenu).performClick();

		String bal = ask(v, "1", "账户余额");
		assertTrue(bal, bal.contains("您的账户余额为" + c.acctBal + "元"));
		assertTrue(ask(v, "2", "本月电量").contains("您本月的用电量为" + c.kwh.get(0) + "千瓦时"));
		assertTrue(ask(v, "2", "本月电费").contains("您本月的电费为"));
		String paid = ask(v, "1", "缴费记录");
		// ISO dates compare as strings, so this picks the payments of the last six months and each
		// must be listed.
		for (Map<String, String> p : AppRun.server().data.payments)
			if (p.get("userNo").equals(c.userNo) && p.get("chargeDate").compareTo(java.time.LocalDate.now().minusMonths(6).toString()) >= 0)
				assertTrue(paid, paid.contains("缴费时间：" + p.get("chargeDate") + " \n缴费方式：" + p.get("payMode") + " \n缴费金额：" + p.get("rcvAmt") + "元"));
		StandInServer.Province sd = AppRun.server().data.provinces.get(0);
		for (StandInServer.Province p : AppRun.server().data.provinces)
			sd = p.provinceNo.equals(c.provinceNo) ? p : sd;
		String tiers = ask(v, "2", "阶梯电量");
		assertTrue(tiers, tiers.contains("一阶电量额度：" + sd.tierOne + "Kwh \n一阶已用电量：") && tiers.contains("二阶电量额度：" + sd.tierTwo + "Kwh"));
		String archive = ask(v, "1", "用户档案");
		assertTrue(archive, archive.contains("用电地址：" + c.userAdd) && archive.contains("电能表编号" + c.meters.get(0)));
		String halls = ask(v, "2", "附近网点");
		assertTrue(halls, halls.contains("具体的营业网点信息请到网点搜索地图功能查看"));
		// Splitting with -1 keeps trailing empty parts, so the count of parts minus 1 is the
		// number of halls listed: three.
		assertEquals(3, halls.split("网点名称：", -1).length - 1);

		// With the property empty, the nearby-halls query fails to locate and offers to try again.
		System.setProperty("amap.location", "");
		try {
			ask(v, "2", "附近网点");
			assertEquals("10秒内定位失败，需要重新定位吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		} finally {
			// Clearing the property lets later tests locate again.
			System.clearProperty("amap.location");
		}

		v.findViewById(R.id.tv_hotline).performClick();
		// Confirming the hotline dialog starts a dial intent, not a call.
		assertEquals("您需要拨打95598热线吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(100);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:95598", dial.getDataString());
	}
}

/*
 * Tests the settings screens of a logged-in account: login password change, binding and unbinding
 * customers, switching the default customer, query password change, the about page, and the
 * archive opened from the service tab. Most tests create a fresh account with the statically
 * imported account() and unique(), so server-side changes made by one test do not reach another.
 * Each test asserts both the toasts and the server's own objects, such as bindings, accType and
 * queryPwd.
 */
package com.dalnonor.sgccservice;

import static com.dalnonor.sgccservice.AccountLoginTest.*;
import static com.dalnonor.sgccservice.AccountRegisterTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.dalnonor.sgccservice.activity.AboutoutActivity;
import com.dalnonor.sgccservice.activity.BindUserActivity;
import com.dalnonor.sgccservice.activity.ChangeLoginPasswordActivity;
import com.dalnonor.sgccservice.activity.LoginActivity;
import com.dalnonor.sgccservice.activity.OpenServiceHaveUserActivity;
import com.dalnonor.sgccservice.activity.SwitchingUserActivity;
import com.dalnonor.sgccservice.activity.UpdateElcPwdActivity;
import com.dalnonor.sgccservice.activity.UserfirstregeistActivity;
import com.dalnonor.sgccservice.db.Loginresultdbentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** The logged-in account: its passwords, its bound customers, the default one, and the archive. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageTest {

	/** Logs in as a fresh account bound to the given customers and opens the settings tab. */
	static Activity settings(StandInServer.Account a) throws Exception {
		// Asserting that the login screen finishes makes a failed login stop the test here, not at
		// a later screen.
		Activity main = AppRun.firstRun();
		assertTrue(AppRun.login(main, a.loginName, a.password).isFinishing());
		main.findViewById(R.id.ms_buttom_sitting).performClick();
		AppRun.settle(500);
		return main;
	}

	static Activity open(Activity main, int id) throws Exception {
		main.findViewById(id).performClick();
		// Returns the activity that the click started, as reported by AppRun.next.
		return AppRun.next(main);
	}

	static void confirm() {
		// Presses the positive button of the newest dialog, then waits for the request it starts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(2000);
	}

	static void row(Activity a, int i) {
		((ViewGroup) a.findViewById(R.id.swu_layout)).getChildAt(i).performClick();
	}

	@Test
	public void changeTheLoginPasswordThenTheNewOneLogsIn() throws Exception {
		StandInServer.Account a = account("cp" + unique(), "old12345", "", "3700123401");
		Activity main = settings(a);
		Activity change = open(main, R.id.sf_changepasswordlayout);
		assertTrue(String.valueOf(change), change instanceof ChangeLoginPasswordActivity);
		// Each row is old, new, again and the expected toast. All rows run on the same screen, so
		// every case overwrites the fields of the one before. The last case passes all local
		// checks, so only the server can reject it.
		String[][] cases = { { "", "", "", "请输入原来密码" }, { "old12345", "", "", "请输入新密码" }, { "old12345", "new12345", "", "请再次输入新密码" },
				{ "old12345", "old12345", "old12345", "新密码和原始密码一致" }, { "old12345", "new12345", "new12346", "两次输入密码不一致" },
				{ "old12345", "new123", "new123", "您输入的密码少于8位数，请重新输入" },
				{ "old12345", "new12345678901234", "new12345678901234", "密码必须是8-16个字母和数字组合" },
				{ "bad12345", "new12345", "new12345", "原密码错误" } };
		for (String[] c : cases) {
			type(change, R.id.clpa_oldpasswordtext, c[0]);
			type(change, R.id.clpa_newpasswordtext, c[1]);
			type(change, R.id.clpa_againpasswordtext, c[2]);
			click(change, R.id.clpa_surebutton, 2000);
			assertEquals(c[3], toast());
		}
		assertFalse(change.isFinishing());
		// Only the old password is retyped; new and again still hold new12345 from the last case,
		// which is the password the login below expects.
		type(change, R.id.clpa_oldpasswordtext, "old12345");
		click(change, R.id.clpa_surebutton, 2000);
		assertEquals("密码修改成功", toast());
		assertTrue(change.isFinishing());

		Activity login = submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), a.loginName, "old12345");
		assertEquals("用户名或密码错误", toast());
		submit(login, a.loginName, "new12345");
		assertTrue(login.isFinishing());
	}

	@Test
	public void boundCustomersAddUnbindAndTheLastOneLeadsToTheIntro() throws Exception {
		// Row 0 is the default customer, so unbinding it is refused while another customer
		// remains.
		StandInServer.Account a = account("bc" + unique(), "bc123456", "13300000003", "3700123401", "3700123402");
		Activity main = settings(a);
		Activity have = open(main, R.id.sf_openservice);
		assertTrue(String.valueOf(have), have instanceof OpenServiceHaveUserActivity);
		assertEquals(2, ((ViewGroup) have.findViewById(R.id.swu_layout)).getChildCount());
		click(have, R.id.swu_backhome, 0);
		assertEquals("您还没有选择解绑用户！", toast());
		row(have, 0);
		click(have, R.id.swu_backhome, 0);
		assertEquals("默认用户暂不能解绑！", toast());
		row(have, 1);
		click(have, R.id.swu_backhome, 0);
		// Unbinding row 1 removes it locally, leaving one row, and on the server, leaving one
		// binding.
		confirm();
		assertEquals("解绑成功", toast());
		assertEquals(1, rows(have).size());
		assertEquals(1, a.bindings.size());
		// The selection is cleared after a successful unbind, so the next press asks for a choice
		// again.
		click(have, R.id.swu_backhome, 0);
		assertEquals("您还没有选择解绑用户！", toast());

		have.findViewById(R.id.swu_kaitongfuwu).performClick();
		Intent request = shadowOf(have).peekNextStartedActivity();
		Activity bind = AppRun.next(have);
		assertTrue(bind instanceof BindUserActivity);
		type(bind, R.id.bind_bianhao, "3700123403");
		type(bind, R.id.bind_mima, "654321");
		click(bind, R.id.bind_shengqingbangding, 2000);
		assertTrue(bind.isFinishing());
		// Binding from this path opens no new screen; its result goes back to the list through
		// returnResult.
		assertNull(AppRun.next(bind));
		AppRun.returnResult(have, request, bind);
		String list = AppRun.texts(have.findViewById(R.id.swu_layout));
		assertTrue(list, list.contains("张明(3700123401)") && list.contains("李华(3700123403)"));
		// Every stored row keeps the account's phone, which is decrypted with Des3 to compare it.
		for (Loginresultdbentity r : rows(have))
			assertEquals("13300000003", com.velritix.accessafe.Des3.decode(r.phoneNo));

		// First the newly bound customer is unbound, then row 0, which is allowed now because it
		// is the only one left.
		row(have, 1);
		click(have, R.id.swu_backhome, 0);
		confirm();
		row(have, 0);
		click(have, R.id.swu_backhome, 0);
		confirm();
		assertEquals("当前没有用户，请绑定用户", toast());
		assertTrue(have.isFinishing());
		// With no customer left, the app sets the no-user flag to "0", clears userNo, and opens
		// the intro.
		assertEquals("0", App.getinstance().getNouser());
		assertEquals("", lr(have, "userNo"));
		assertTrue(a.bindings.isEmpty());
		Activity intro = AppRun.next(have);
		assertTrue(String.valueOf(intro), intro instanceof UserfirstregeistActivity);
		click(intro, R.id.imageViewBack, 0);
		assertTrue(intro.isFinishing());
	}

	@Test
	public void switchTheDefaultCustomerAndTheHomePageFollows() throws Exception {
		StandInServer.Account a = account("sw" + unique(), "sw123456", "", "3700123401", "3700123402");
		Activity main = AppRun.loggedIn(a.loginName, a.password);
		main.findViewById(R.id.mfb_exchange).performClick();
		Intent request = shadowOf(main).peekNextStartedActivity();
		Activity sw = AppRun.next(main);
		assertTrue(String.valueOf(sw), sw instanceof SwitchingUserActivity);
		// The row is found by tag 1, the second customer, rather than by child index.
		sw.findViewById(R.id.swu_layout).findViewWithTag(1).performClick();
		confirm();
		assertTrue(sw.isFinishing());
		// The server now marks binding 1 as default with defaultFlag "1".
		assertEquals("1", a.bindings.get(1).get("defaultFlag"));
		assertEquals("3700123402", lr(sw, "userNo"));
		AppRun.returnResult(main, request, sw);
		AppRun.settle(2000);
		String home = AppRun.texts(main.getWindow().getDecorView());
		assertTrue(home, home.contains("3700123402") && !home.contains("3700123401"));
	}

	@Test
	public void changeTheQueryPasswordAndReadAboutUs() throws Exception {
		// c is the server's own customer object: the app's request changes its queryPwd in place,
		// and finally restores it to "123456" for later tests.
		StandInServer.Customer c = AppRun.customer("3700123402");
		StandInServer.Account a = account("qp" + unique(), "qp123456", "", "3700123402");
		Activity main = settings(a);
		try {
			Activity upd = open(main, R.id.sf_changesearchpasswordlayout);
			assertTrue(String.valueOf(upd), upd instanceof UpdateElcPwdActivity);
			// The customer number is filled in from the account's only bound customer.
			assertEquals("3700123402", ((android.widget.TextView) upd.findViewById(R.id.ausp_etUserNum)).getText().toString());
			// Each row is old, new, sure and the expected toast; the fields carry over from one
			// case to the next.
			String[][] cases = { { "12345", "", "", "原始密码必须在8-20个字符之间" }, { "123456", "", "", "登录密码不能为空" },
					{ "123456", "abc", "abc", "密码必须是8-16个字母和数字组合" }, { "123456", "query123", "query124", "两次密码输入不一致" },
					{ "999999", "query123", "query123", "原查询密码错误" } };
			for (String[] x : cases) {
				type(upd, R.id.ausp_etOldPwd, x[0]);
				type(upd, R.id.ausp_etNewPwd, x[1]);
				type(upd, R.id.ausp_etSurePwd, x[2]);
				click(upd, R.id.ausp_imgSureBtn, 2000);
				assertEquals(x[3], toast());
			}
			// The new and sure fields still hold query123 from the last case, so only the correct
			// old password is retyped.
			type(upd, R.id.ausp_etOldPwd, "123456");
			click(upd, R.id.ausp_imgSureBtn, 2000);
			assertEquals("修改查询密码成功", toast());
			assertTrue(upd.isFinishing());
			assertEquals("query123", c.queryPwd);
		} finally {
			c.queryPwd = "123456";
		}
		Activity about = open(main, R.id.sf_aboutour);
		assertTrue(about instanceof AboutoutActivity);
		assertTrue(AppRun.texts(about.getWindow().getDecorView()).contains("关于我们"));
		click(about, R.id.imageViewBack, 0);
		assertTrue(about.isFinishing());
	}

	@Test
	public void archiveFromTheServiceHubAsksForLoginThenShowsTheCustomer() throws Exception {
		Activity main = AppRun.firstRun();
		main.findViewById(R.id.ms_buttom_message).performClick();
		AppRun.settle(500);
		main.findViewById(R.id.hf_yongdiandangan).performClick();
		// Opening the archive while logged out goes through login first; loginAt fills in the
		// credentials and returns the login screen.
		Activity login = AppRun.loginAt(main, "sdzhang01", "zhang1234");
		assertTrue(String.valueOf(login), login instanceof LoginActivity);
		AppRun.settle(2000);
		String s = AppRun.texts(main.findViewById(R.id.archivesin_body));
		for (String want : new String[] { "国网济南供电公司", "居民", "城镇居民生活用电", "交流220V", "用户编号：3700123401", "张明", "用电地址：济南市历下区泉城路18号3单元201" })
			assertTrue(want + " in " + s, s.contains(want));
		android.widget.ListView meters = (android.widget.ListView) main.findViewById(R.id.madeNoListView);
		assertEquals(1, meters.getAdapter().getCount());
		assertTrue(meters.getAdapter().getItem(0).toString().contains("3701000012345678"));
		android.widget.RadioGroup tabs = (android.widget.RadioGroup) main.findViewById(R.id.geren_radio_group);
		tabs.getChildAt(0).performClick(); // 账户信息
		AppRun.settle(500);
		// The account tab's exact text is name, phone and address, each ending in a newline, while
		// the archive body stays empty.
		assertEquals("张明\n13800000001\n济南市历下区泉城路18号3单元201\n", AppRun.texts(main.findViewById(R.id.accountin_body)));
		assertEquals("", AppRun.texts(main.findViewById(R.id.archivesin_body)));
		tabs.getChildAt(1).performClick(); // 用电档案
		AppRun.settle(2000);
		assertEquals("", AppRun.texts(main.findViewById(R.id.accountin_body)));
		assertTrue(AppRun.texts(main.findViewById(R.id.archivesin_body)).contains("用户编号：3700123401"));
		// Back returns to the service hub, whose archive button is still in the view tree.
		main.onBackPressed();
		AppRun.settle(500);
		assertNotNull(main.findViewById(R.id.hf_yongdiandangan));
	}
}

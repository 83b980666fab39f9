/*
 * Drives account registration, activation by SMS code, binding of the first customer and password
 * reset through the app's real screens against the in-process server, and checks each screen's
 * validation toasts along the way. Each test starts from AppRun.firstRun, or builds one screen
 * directly, and moves between screens with AppRun.next. The server's sent SMS codes are read back
 * through smsCode. Accounts that a test needs beforehand go straight into the server's data
 * through account, and unique keeps names and phone numbers from colliding with earlier runs
 * against the same server.
 */
package com.dalnonor.sgccservice;

import static com.dalnonor.sgccservice.AccountLoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalnonor.sgccservice.activity.BindUserActivity;
import com.dalnonor.sgccservice.activity.FindPasswordActivity;
import com.dalnonor.sgccservice.activity.LoginActivity;
import com.dalnonor.sgccservice.activity.OpenServiceHaveUserActivity;
import com.dalnonor.sgccservice.activity.RegistrationOneActivity;
import com.dalnonor.sgccservice.activity.RegistrationTwoActivity;
import com.dalnonor.sgccservice.activity.Setnewpassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Registering, activating by SMS code, binding the first customer, and resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {

	/**
	 * Casts the found view to TextView, so an id that is missing or is not a text view fails here
	 * rather than in the assertion.
	 */
	static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	/** An activated account put straight into the server's data (unique per run). */
	static StandInServer.Account account(String name, String password, String phone, String... userNos) throws Exception {
		// The account is activated and already carries its area codes, so it can log in or reset
		// its password without going through registration.
		StandInServer.Account a = new StandInServer.Account();
		a.loginName = name;
		a.password = password;
		a.accType = "01";
		a.phoneNo = phone;
		a.emailAdd = "";
		a.activated = "1";
		a.loginId = name;
		a.areaNo = "370000";
		a.cityNo = "370100";
		a.countyNo = "370102";
		// The first number passed becomes the default binding ("1") and every later one gets "0",
		// so account(n, p, ph, "A", "B") binds A as default and B as a second customer.
		for (int i = 0; i < userNos.length; i++) {
			java.util.Map<String, String> b = new java.util.HashMap<String, String>();
			b.put("userNo", userNos[i]);
			b.put("defaultFlag", i == 0 ? "1" : "0");
			b.put("bindTime", "2015-06-0" + (i + 1));
			a.bindings.add(b);
		}
		// Added under the server object's monitor, the lock that code synchronizing on the server
		// also takes while it reads or changes this list.
		synchronized (AppRun.server()) {
			AppRun.server().data.accounts.add(a);
		}
		return a;
	}

	static String unique() {
		// Adding 10^8 before cutting off the first digit pads the remainder to eight digits: for a
		// nanoTime ending in 01234567 the sum is 101234567 and the result is "01234567".
		return Long.toString(System.nanoTime() % 100000000L + 100000000L).substring(1);
	}

	@Test
	public void registerActivateAndBindTheFirstCustomer() throws Exception {
		// Yields a five-digit name suffix and, with "135", an eleven-digit phone number; each call
		// reads the clock anew, so the two parts need not share digits.
		String name = "reg" + unique().substring(3), phone = "135" + unique();
		Activity main = AppRun.firstRun();
		main.findViewById(R.id.home_login_btn).performClick();
		Activity login = AppRun.next(main);
		click(login, R.id.login_registBtn, 0);
		Activity reg = AppRun.next(login);
		// Types the name in upper case one character at a time; the next assertion only passes if
		// the field turns each letter to lower case as it arrives.
		for (char c : name.toUpperCase().toCharArray())
			((EditText) reg.findViewById(R.id.ate_loginaAcount)).append(String.valueOf(c));
		assertEquals(name, text(reg, R.id.ate_loginaAcount));
		type(reg, R.id.ate_loginPwd, "abc12345");
		type(reg, R.id.ate_confirmPwd, "abc12345");
		// Opens the account-type list and takes its first entry, since submitting without a type
		// is rejected.
		click(reg, R.id.ate_accountlist, 100);
		pick(0);
		click(reg, R.id.ate_commit_btn, 2000);
		assertEquals("注册成功，请激活账号", toast());
		assertTrue(reg.isFinishing());
		Activity one = AppRun.next(reg);
		assertTrue(String.valueOf(one), one instanceof RegistrationOneActivity);

		type(one, R.id.acaa_etPhoneNum, phone);
		click(one, R.id.acaa_imgNum, 2000);
		assertEquals("验证码已发送", toast());
		// After six seconds of looper time the resend button must still be disabled, and its
		// countdown text must read 5 followed by one digit.
		AppRun.settle(6000);
		Button send = (Button) one.findViewById(R.id.acaa_imgNum);
		assertFalse(send.isEnabled());
		assertTrue(send.getText().toString(), send.getText().toString().matches("5\\d秒后重新获取"));
		String code = AppRun.server().smsCode(phone);
		// Sends a code that is sure to differ from the real one, so that the wrong-code toast
		// appears before the real code is entered.
		type(one, R.id.acaa_etGetNum, code.equals("000000") ? "000001" : "000000");
		click(one, R.id.acaa_imgSure, 2000);
		assertEquals("验证码错误", toast());
		type(one, R.id.acaa_etGetNum, code);
		click(one, R.id.acaa_imgSure, 2000);
		Activity bind = AppRun.next(one);
		assertTrue(String.valueOf(bind), bind instanceof BindUserActivity);

		assertEquals(name, text(bind, R.id.bind_account));
		click(bind, R.id.deletecertifity, 0);
		// Each submit reveals the next missing input in order: the customer number, then the query
		// password, then a wrong query password.
		click(bind, R.id.bind_shengqingbangding, 0);
		assertEquals("请输入用户编号", toast());
		type(bind, R.id.bind_bianhao, "3700123403");
		click(bind, R.id.bind_shengqingbangding, 0);
		assertEquals("请输入查询密码", toast());
		type(bind, R.id.bind_mima, "111111");
		click(bind, R.id.bind_shengqingbangding, 2000);
		assertEquals("查询密码错误", toast());
		type(bind, R.id.bind_mima, "654321");
		click(bind, R.id.bind_shengqingbangding, 2000);
		assertEquals("绑定成功", toast());
		assertTrue(bind.isFinishing());
		assertEquals(1, rows(bind).size());
		assertEquals("3700123403", lr(bind, "userNo"));
		// A successful bind also leaves the new account logged in, and the bind screen hands over
		// to the customer list, which shows the name with the number in parentheses.
		assertTrue(App.getinstance().isLogin(bind));
		Activity have = AppRun.next(bind);
		assertTrue(String.valueOf(have), have instanceof OpenServiceHaveUserActivity);
		assertTrue(AppRun.texts(have.findViewById(R.id.swu_layout)).contains("李华(3700123403)"));
	}

	@Test
	public void registrationAndActivationRules() throws Exception {
		AppRun.firstRun();
		// Built directly, without navigating; the firstRun just before it has already chosen the
		// area that this screen reads.
		Activity reg = Robolectric.buildActivity(RegistrationTwoActivity.class).setup().get();
		// A leading digit is refused and the field is emptied; "a-" then keeps only the letter,
		// because the field rejects the dash.
		type(reg, R.id.ate_loginaAcount, "1");
		assertEquals("用戶名必須以首字母开头", toast());
		assertEquals("", text(reg, R.id.ate_loginaAcount));
		((EditText) reg.findViewById(R.id.ate_loginaAcount)).append("a-");
		assertEquals("用户名只能为字母和数字", toast());
		assertEquals("a", text(reg, R.id.ate_loginaAcount));
		// Each row holds account, password, confirmation and the expected toast; the rows follow
		// the order in which the screen checks its inputs, so each row breaks only the first check
		// not yet met.
		String[][] cases = { { "", "", "", "登录账号不能为空" }, { "abcdefgh", "", "", "登录密码不能为空" },
				{ "abcdefghijklm", "abc12345", "abc12345", "账号长度必须在8-12个字符之间" },
				{ "abcdefgh", "abcd12345678x", "abcd12345678x", "密码必须是8-12个字母和数字组合" },
				{ "abcdefgh", "abc12345", "abc12346", "两次密码输入不一致" }, { "abcdefgh", "abc12345", "abc12345", "请选择账户分类" } };
		for (String[] c : cases) {
			type(reg, R.id.ate_loginaAcount, c[0]);
			type(reg, R.id.ate_loginPwd, c[1]);
			type(reg, R.id.ate_confirmPwd, c[2]);
			click(reg, R.id.ate_commit_btn, 0);
			assertEquals(c[3], toast());
		}
		// An already existing account name with the second type passes local checks, and the
		// server refuses it; the screen stays open.
		type(reg, R.id.ate_loginaAcount, "sdzhang01");
		click(reg, R.id.ate_accountlist, 100);
		pick(1);
		click(reg, R.id.ate_commit_btn, 2000);
		assertEquals("该账号已被注册", toast());
		assertFalse(reg.isFinishing());

		// With the province set, a screen built afterwards allows account names of up to 16
		// characters instead of 12.
		reg.getSharedPreferences("area_local", 0).edit().putString("province", "山东省").commit();
		reg = Robolectric.buildActivity(RegistrationTwoActivity.class).setup().get();
		type(reg, R.id.ate_loginaAcount, "abcdefghijklmnopq");
		type(reg, R.id.ate_loginPwd, "abc12345");
		click(reg, R.id.ate_commit_btn, 0);
		assertEquals("账号长度必须在8-16个字符之间", toast());

		// These checks run before any request: an empty phone, a ten-digit number that does not
		// start with 1, and an empty code.
		Activity one = Robolectric.buildActivity(RegistrationOneActivity.class).setup().get();
		click(one, R.id.acaa_imgNum, 0);
		assertEquals("请输入手机号码", toast());
		type(one, R.id.acaa_etPhoneNum, "2380000000");
		click(one, R.id.acaa_imgNum, 0);
		assertEquals("您输入的手机号有误，请重新输入", toast());
		click(one, R.id.acaa_imgSure, 0);
		assertEquals("请输入验证码", toast());
	}

	@Test
	public void forgottenPasswordResetByNameThenTheNewOneLogsIn() throws Exception {
		String u = unique(), phone = "136" + u;
		StandInServer.Account a = account("fp" + u, "old12345", phone, "3700123401");
		// A second account on the same phone makes the server ask for a user name before it sends
		// a code.
		account("fq" + u, "old12345", phone);
		Activity main = AppRun.firstRun();
		main.findViewById(R.id.home_login_btn).performClick();
		Activity login = AppRun.next(main);
		click(login, R.id.forget_pwd, 0);
		Activity find = AppRun.next(login);
		assertTrue(String.valueOf(find), find instanceof FindPasswordActivity);
		type(find, R.id.afv_phone_Num, phone);
		click(find, R.id.afv_imgSendCode, 2000);
		assertEquals("该手机号对应多个账号，请输入用户名", toast());
		assertEquals(View.VISIBLE, find.findViewById(R.id.ll_username).getVisibility());
		click(find, R.id.afv_imgNext, 0);
		assertEquals("请输入用户名", toast());
		type(find, R.id.et_username, a.loginName);
		click(find, R.id.afv_imgSendCode, 2000);
		assertEquals("验证码已发送", toast());
		type(find, R.id.afv_checkCode, AppRun.server().smsCode(phone));
		click(find, R.id.afv_imgNext, 2000);
		// Taken before next consumes the started intent, so that returnResult can match the result
		// to this request.
		Intent request = shadowOf(find).peekNextStartedActivity();
		Activity set = AppRun.next(find);
		assertTrue(String.valueOf(set), set instanceof Setnewpassword);
		type(set, R.id.snpw_edone, "new12345");
		type(set, R.id.snpw_edtwo, "new12345");
		click(set, R.id.snpw_surebutton, 2000);
		assertEquals("密码重置成功", toast());
		assertTrue(set.isFinishing());
		// Handing the reset screen's result back closes the find-password screen as well.
		AppRun.returnResult(find, request, set);
		assertTrue(find.isFinishing());

		// The old password must now fail and the new one must log in, landing on the default
		// customer bound first.
		submit(login, a.loginName, "old12345");
		assertEquals("用户名或密码错误", toast());
		submit(login, a.loginName, "new12345");
		assertTrue(login.isFinishing());
		assertEquals("3700123401", lr(login, "userNo"));
	}

	@Test
	public void resetByPhoneAndTheRulesOfTheNewPassword() throws Exception {
		String u = unique(), phone = "137" + u;
		account("fr" + u, "old12345", phone, "3700123401");
		AppRun.firstRun();
		Activity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(find, R.id.afv_phone_Num, "2380000000");
		// A malformed phone is refused locally, and the send button stays enabled for another try.
		click(find, R.id.afv_imgSendCode, 3000);
		assertEquals("您输入的手机号有误，请重新输入", toast());
		assertTrue(find.findViewById(R.id.afv_imgSendCode).isEnabled());
		type(find, R.id.afv_phone_Num, phone);
		click(find, R.id.afv_imgNext, 0);
		assertEquals("请输入验证码", toast());
		click(find, R.id.afv_imgSendCode, 2000);
		// With only one account on the phone, no user-name row appears.
		assertEquals(View.GONE, find.findViewById(R.id.ll_username).getVisibility());
		type(find, R.id.afv_checkCode, "x");
		click(find, R.id.afv_imgNext, 2000);
		// Expects no toast in the unlikely case that the real code really is "x".
		assertEquals(AppRun.server().smsCode(phone).equals("x") ? "" : "验证码错误", toast());
		type(find, R.id.afv_checkCode, AppRun.server().smsCode(phone));
		click(find, R.id.afv_imgNext, 2000);
		Activity set = AppRun.next(find);
		// The default of true means that this passes only if the extra is present and false, which
		// marks a reset by phone.
		assertFalse(set.getIntent().getBooleanExtra("isusername", true));
		String[][] cases = { { "", "", "请输入新密码!" }, { "abc12345", "", "请再次输入新密码!" }, { "abc12345", "abc12346", "两次输入密码不一致!" },
				{ "abc123", "abc123", "您输入的密码少于8位数，请重新输入" }, { "abcd12345678x", "abcd12345678x", "密码必须是8-12个字母和数字组合" } };
		for (String[] c : cases) {
			type(set, R.id.snpw_edone, c[0]);
			type(set, R.id.snpw_edtwo, c[1]);
			click(set, R.id.snpw_surebutton, 0);
			assertEquals(c[2], toast());
		}
		type(set, R.id.snpw_edone, "phone123");
		type(set, R.id.snpw_edtwo, "phone123");
		click(set, R.id.snpw_surebutton, 2000);
		// Result code 1 is what the screen reports back to its caller after a successful reset.
		assertEquals(1, shadowOf(set).getResultCode());

		// Logs in with the phone number instead of the account name, using the new password.
		Activity login = submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "phone123");
		assertTrue(login.isFinishing());
		assertEquals("3700123401", lr(login, "userNo"));
	}
}

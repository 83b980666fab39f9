/*
 * Drives the login screens under Robolectric against AppRun's server. Each test checks the toasts
 * shown, which screen opens next, and what ends up in the database and shared preferences. The
 * static helpers here are reused by other test classes through static import. Every click waits
 * through AppRun.settle for the given milliseconds before assertions read toasts or state. Each
 * test starts from AppRun.firstRun and uses accounts that the server data already holds.
 */
package com.dalnonor.sgccservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnonor.sgccservice.activity.AccountActiveActivity;
import com.dalnonor.sgccservice.activity.BindUserActivity;
import com.dalnonor.sgccservice.activity.LoginActivity;
import com.dalnonor.sgccservice.activity.OpenServiceHaveUserActivity;
import com.dalnonor.sgccservice.activity.RegistrationOneActivity;
import com.dalnonor.sgccservice.activity.UserfirstregeistActivity;
import com.dalnonor.sgccservice.db.DBProvider;
import com.dalnonor.sgccservice.db.Loginresultdbentity;
import com.dalnonor.sgccservice.db.TableDetail;
import com.dalnonor.sgccservice.utils.DESUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Logging in by account or phone and through QQ/Weibo (the safe transport mode: ShellSettingsTest). */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Screens that answer with a server call are clicked with 2000 ms, and local input checks with
	 * 0 or 100.
	 */
	static void click(Activity a, int id, long ms) {
		a.findViewById(id).performClick();
		AppRun.settle(ms);
	}

	static String toast() {
		// String.valueOf gives "null" when no toast has been shown, so the comparison still
		// reports the difference.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Picks a row of the list popup the screen opened last. */
	static void pick(int position) {
		// Assumes the latest popup holds R.id.busiTypeListView; position is passed as both the
		// position and the row id.
		ListView l = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.busiTypeListView);
		l.performItemClick(null, position, position);
	}

	@SuppressWarnings("unchecked")
	static List<Loginresultdbentity> rows(Activity a) {
		// Reads every row of the Loginresultdbentity table through the app's own DBProvider.
		return (List<Loginresultdbentity>) new DBProvider(a).getObjects("*", null, null, Loginresultdbentity.class);
	}

	static String lr(Activity a, String key) {
		// A missing key comes back as an empty string, which tests compare against.
		return a.getSharedPreferences("loginresultdbentity_local", 0).getString(key, "");
	}

	/**
	 * Returns the same activity so a fresh LoginActivity can be built and submitted in one
	 * expression.
	 */
	static Activity submit(Activity login, String name, String password) {
		type(login, R.id.login_Acc, name);
		type(login, R.id.login_Pwd, password);
		click(login, R.id.login_Btn, 2000);
		return login;
	}

	@Test
	public void phoneSharedByTwoAccountsNeedsTheTypeThenLogsInAndRemembers() throws Exception {
		// an older version's database, with every table but loginresult: the upgrade adds it
		Context app = RuntimeEnvironment.getApplication();
		// mkdirs is needed because the databases directory does not exist yet in a fresh
		// environment.
		app.getDatabasePath("sgcc.db").getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("sgcc.db"), null);
		old.execSQL(TableDetail.area.getCreateSQL());
		old.execSQL(TableDetail.pushinfo.getCreateSQL());
		old.setVersion(1);
		old.close();
		Activity main = AppRun.firstRun();
		main.findViewById(R.id.home_login_btn).performClick();
		// The intent is captured before next() so that returnResult can hand the login result back
		// to main.
		Intent request = shadowOf(main).peekNextStartedActivity();
		Activity login = AppRun.next(main);
		submit(login, "sdzhang01", "wrong1234");
		assertEquals("用户名或密码错误", toast());
		assertFalse(login.isFinishing());

		// This phone is bound to more than one account, so the first submit stops and shows the
		// account type choice.
		submit(login, "13800000001", "zhang1234");
		assertEquals("你的账号与其他账号绑定的手机号相同，请选择账号类型", toast());
		assertEquals(View.VISIBLE, login.findViewById(R.id.codeType_layout).getVisibility());
		click(login, R.id.ate_accountlist, 100);
		// Row 2 of the type popup picks the account that then logs in, checked below as sdzhang01.
		pick(2);
		click(login, R.id.login_Btn, 2000);
		assertTrue(login.isFinishing());
		AppRun.returnResult(main, request, login);
		AppRun.settle(2000);

		List<Loginresultdbentity> rows = rows(main);
		// loginName is stored encrypted, so it is read back through DESUtils.
		assertEquals(2, rows.size());
		assertEquals("sdzhang01", DESUtils.getDecodeText(rows.get(0).loginName));
		assertEquals("3700123401", lr(main, "userNo"));
		assertEquals("3700123401", App.getinstance().getDefaultUserNo());
		assertEquals("370000", main.getSharedPreferences("area_local", 0).getString("provinceCode", ""));
		String home = AppRun.texts(main.getWindow().getDecorView());
		assertTrue(home, home.contains("3700123401") && home.contains("35.60"));

		// A fresh LoginActivity must show the phone and password entered last, because this login
		// remembered them.
		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000001", ((EditText) again.findViewById(R.id.login_Acc)).getText().toString());
		assertEquals("zhang1234", ((EditText) again.findViewById(R.id.login_Pwd)).getText().toString());
	}

	@Test
	public void qqSignInActivatesThenMeetsTheIntroThenLogsInOnceBound() throws Exception {
		// uid is unique per run, and the phone ends with its last seven digits. That gives an
		// 11-digit number that no earlier run used.
		String uid = "qq" + System.nanoTime(), phone = "1370" + uid.substring(uid.length() - 7);
		System.setProperty("sharesdk.QZone.user", uid + ",小 明/Q,m");
		Activity main = AppRun.firstRun();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_qq_Btn, 2000);
		// The nickname set in the property above must reach the newest server account unchanged,
		// space and slash included.
		assertEquals("小 明/Q", AppRun.server().data.accounts.get(AppRun.server().data.accounts.size() - 1).nickName);
		Activity active = AppRun.next(login);
		assertTrue(String.valueOf(active), active instanceof AccountActiveActivity);

		type(active, R.id.acaa_etPhoneNum, phone);
		click(active, R.id.acaa_imgNum, 2000);
		click(active, R.id.ate_accountlist, 100);
		// Row 1 chooses the account type in the activation screen's popup.
		pick(1);
		type(active, R.id.acaa_etGetNum, AppRun.server().smsCode(phone));
		click(active, R.id.acaa_imgSure, 2000);
		assertTrue(active.isFinishing());
		assertTrue(AppRun.next(active) instanceof BindUserActivity);

		// Signing in with QQ again after activation still finds no bound customer, so the intro
		// screen opens instead of home.
		click(login, R.id.login_qq_Btn, 2000);
		assertEquals("您当前未绑定账户", toast());
		assertTrue(login.isFinishing());
		Activity intro = AppRun.next(login);
		assertTrue(String.valueOf(intro), intro instanceof UserfirstregeistActivity);
		click(intro, R.id.ufra_openservice, 100);
		Activity bind = AppRun.next(intro);
		assertEquals("小 明/Q", ((TextView) bind.findViewById(R.id.bind_account)).getText().toString());
		type(bind, R.id.bind_bianhao, "3700123403");
		type(bind, R.id.bind_mima, "654321");
		click(bind, R.id.bind_shengqingbangding, 2000);
		assertEquals("02", AppRun.server().data.accounts.get(AppRun.server().data.accounts.size() - 1).accType);
		assertTrue(AppRun.next(bind) instanceof OpenServiceHaveUserActivity);

		// A third QQ sign-in, now with a bound customer, finishes login directly and stores
		// exactly one row.
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_qq_Btn, 2000);
		assertTrue(login.isFinishing());
		assertEquals(1, rows(login).size());
		assertEquals("3700123403", lr(login, "userNo"));
		assertEquals("01", lr(login, "loginTypeTh"));
		assertTrue(App.getinstance().isLogin(main));
	}

	@Test
	public void loginRulesAndBranches() throws Exception {
		AppRun.firstRun();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Empty fields are rejected before any request is made, hence the 0 ms wait.
		click(login, R.id.login_Btn, 0);
		assertEquals("请输入登录帐号/手机号码", toast());
		type(login, R.id.login_Acc, "sdzhang01");
		click(login, R.id.login_Btn, 0);
		assertEquals("请输入密码", toast());
		assertEquals("140000", login.getSharedPreferences("area", 0).getString("number", ""));
		submit(login, "sdzhang01", "zhang1");
		assertEquals("密码错误,请重新输入", toast());

		submit(login, "sdli0001", "li123456");
		assertEquals("您的帐号未被激活，请问是否现在激活！", toast());
		assertTrue(AppRun.next(login) instanceof RegistrationOneActivity);

		// Submitted twice: the second submit, with the type choice open but nothing picked, gives
		// the choose-type toast.
		submit(login, "13800000001", "zhang5678");
		submit(login, "13800000001", "zhang5678");
		assertEquals("请选择账户类型", toast());
		// After this click, the last check expects no saved password under loginflag.
		click(login, R.id.login_remember, 0);
		click(login, R.id.ate_accountlist, 100);
		pick(2);
		click(login, R.id.login_Btn, 2000);
		assertEquals("您当前未绑定账户", toast());
		assertTrue(login.isFinishing());
		assertEquals(1, shadowOf(login).getResultCode());
		assertTrue(AppRun.next(login) instanceof UserfirstregeistActivity);
		// loginName is read through DESUtils.getStringFormSP because it is kept in encoded form.
		assertEquals("sdzhang02", DESUtils.getStringFormSP(login.getSharedPreferences("loginresultdbentity_local", 0), "loginName", ""));
		assertEquals("", login.getSharedPreferences("loginflag", 0).getString("password", ""));
	}
}

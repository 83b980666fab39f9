/*
 * Drives the settings tab of the main screen under Robolectric and checks row texts, which screen
 * or toast each row gives, the area dialogs, and the update and logout flows. Each test starts
 * from a fresh first run, either through settings() or AppRun.firstRun(). Alert dialogs are
 * answered through answer(), which clicks a button of the latest alert dialog and then settles
 * before the next assertion. Tests that change the server's app answers (version, masseges) write
 * the old value back in a finally block, so later tests see the usual answers. click, text,
 * loginAt, started and shown come from ShellMainTest by static import.
 */
package com.dalnonor.sgccservice;

import static com.dalnonor.sgccservice.ShellMainTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.dalnonor.sgccservice.city.WheelView;
import com.dalnonor.sgccservice.utils.Consts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The settings tab: its rows logged out and in, area switching, update check and logout. */
@RunWith(RobolectricTestRunner.class)
public class ShellSettingsTest {

	/**
	 * Returns the main activity itself, so the tab's views are looked up through main.
	 */
	private static Activity settings() throws Exception {
		Activity main = AppRun.firstRun();
		click(main, R.id.ms_buttom_sitting);
		return main;
	}

	/**
	 * The settle after the click gives the answer's handler time to run, so the asserts that
	 * follow see the state after the answer and not before it.
	 */
	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		AppRun.settle(1000);
	}

	@Test
	public void rowsGoThroughLoginWhenLoggedOutThenOpenTheirScreensAndLogoutReturnsHome() throws Exception {
		Activity main = settings();
		// The logged-out state after a first run: the placeholder user name, the version text and
		// the default city. The sf_logout and sf_shoushimima rows stay hidden until login.
		assertEquals("未登录", text(main, R.id.cb_username));
		assertEquals("V 2.0.5", text(main, R.id.cb_versionname));
		assertEquals("太原市", text(main, R.id.cb_citychange));
		assertEquals(View.GONE, main.findViewById(R.id.sf_logout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.sf_shoushimima).getVisibility());
		// A row that needs a user first goes through login. After loginAt, that row's own screen
		// opens and the logout row appears.
		click(main, R.id.sf_changesearchpasswordlayout);
		loginAt(main, "sdzhang01", "zhang1234");
		assertEquals("UpdateElcPwdActivity", started(main));
		assertEquals(View.VISIBLE, main.findViewById(R.id.sf_logout).getVisibility());

		// rows[i] must open screens[i]. The two arrays are read in step, so a row added to one
		// needs its screen at the same index in the other.
		int[] rows = { R.id.sf_openservice, R.id.sf_changepasswordlayout, R.id.sf_changesearchpasswordlayout, R.id.sf_changeuser, R.id.sf_aboutour };
		String[] screens = { "OpenServiceHaveUserActivity", "ChangeLoginPasswordActivity", "UpdateElcPwdActivity", "SwitchingUserActivity",
				"AboutoutActivity" };
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			assertEquals(screens[i], started(main));
		}
		// Setting is3login straight in the preferences makes the change-password row refuse with a
		// toast. started() then gives null because nothing was launched.
		main.getSharedPreferences("loginresultdbentity_local", 0).edit().putBoolean("is3login", true).commit();
		click(main, R.id.sf_changepasswordlayout);
		assertEquals("您好,第三方登陆不能修改登录密码", ShadowToast.getTextOfLatestToast());
		assertNull(started(main));

		click(main, R.id.sf_notifyfirend);
		// Sharing goes through a chooser that carries the real share intent as EXTRA_INTENT, so
		// the subject and text are read from the inner intent.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Consts.strTitle, share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Consts.strShareContent, share.getStringExtra(Intent.EXTRA_TEXT));
		click(main, R.id.ll_goodprice);
		// Rating opens the market page for this app's own package name.
		assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
		click(main, R.id.ll_yijianfankui);
		assertEquals("完善中，敬请期待！", ShadowToast.getTextOfLatestToast());

		// Logout asks for confirmation. The positive answer clears the login and puts the home
		// fragment with its login prompt back into the frame.
		click(main, R.id.sf_logout);
		assertEquals("您确定要退出登录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(App.getinstance().isLogin(main));
		assertEquals("HomeFragment", shown(main, R.id.mb_framelayout));
		assertEquals("进入" + Consts.appNameWen + "，请点我登录", text(main, R.id.home_login_text));
	}

	@Test
	public void switchingCityKeepsTheProvinceAndSwitchingProvinceLogsOutFirst() throws Exception {
		Activity main = settings();
		click(main, R.id.sf_areasitting);
		// The area row first offers a level choice. At city level the province wheel is hidden and
		// the province stays as it was.
		answer(DialogInterface.BUTTON_NEUTRAL); // 市级
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, d.findViewById(R.id.id_province).getVisibility());
		((WheelView) d.findViewById(R.id.id_city)).setCurrentItem(1);
		// Settling lets the wheel change reach the dialog before OK is pressed.
		AppRun.settle(100);
		d.findViewById(R.id.ib_ok).performClick();
		AppRun.settle(2000);
		// City index 1 under the default province gives 大同市. provinceCode stays 140000, the area
		// city becomes 140200, and the url becomes the server base plus the service path.
		assertEquals("大同市", text(main, R.id.cb_citychange));
		assertEquals("140000", main.getSharedPreferences("area_local", 0).getString("provinceCode", ""));
		assertEquals("140200", main.getSharedPreferences("area", 0).getString("city", ""));
		assertEquals(AppRun.server().base() + "/CSUPS/95598/app/", main.getSharedPreferences("distribution", 0).getString("url", ""));

		click(main, R.id.ms_buttom_home);
		// Once logged in, the province level cannot be changed directly. It first asks to log out,
		// and only a positive answer to that opens the picker, this time with the province wheel
		// shown.
		AppRun.login(main, "sxwang001", "wang123456");
		click(main, R.id.ms_buttom_sitting);
		click(main, R.id.sf_areasitting);
		answer(DialogInterface.BUTTON_POSITIVE); // 省级
		assertEquals("请先退出登录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(App.getinstance().isLogin(main));
		assertEquals("未登录", text(main, R.id.cb_username));
		d = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, d.findViewById(R.id.id_province).getVisibility());
		((WheelView) d.findViewById(R.id.id_province)).setCurrentItem(4); // 上海市: not opened by the server
		AppRun.settle(100);
		d.findViewById(R.id.ib_ok).performClick();
		AppRun.settle(2000);
		// With only the province wheel moved, the city shown is 上海市辖区. The guide test, which also
		// moves the city wheel to 1, gets 上海市辖县 instead.
		assertEquals("上海市辖区", text(main, R.id.cb_citychange));
		assertEquals("310000", main.getSharedPreferences("area", 0).getString("number", ""));
		// The default "x" shows that the key is stored with an empty value rather than missing.
		assertEquals("", main.getSharedPreferences("distribution", 0).getString("url", "x"));
	}

	@Test
	public void checkUpdateSaysUpToDateOrOffersTheDownload() throws Exception {
		// Mounted external storage gives the download below a place to write the package.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity main = settings();
		// The reset keeps a toast left over from startup from ending the wait below.
		ShadowToast.reset();
		main.findViewById(R.id.update).performClick();
		AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您当前已是最新版本！", ShadowToast.getTextOfLatestToast());
		// put returns the old value, which finally writes back. With 2.0.6 the check finds a
		// release newer than the installed 2.0.5.
		String was = AppRun.server().data.app.put("version", "2.0.6");
		try {
			main.findViewById(R.id.update).performClick();
			// The wait is on the title view, so it ends only once the latest dialog is the update
			// dialog.
			AppRun.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_title) != null);
			Dialog d = ShadowDialog.getLatestDialog();
			assertEquals("有新版本  V2.0.6升级:", ((android.widget.TextView) d.findViewById(R.id.update_dialog_title)).getText().toString());
			assertEquals(AppRun.server().data.app.get("appDesc"), ((android.widget.TextView) d.findViewById(R.id.update_dialog_content)).getText().toString());
			ShadowToast.reset();
			d.findViewById(R.id.update_dialog_ok).performClick();
			AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null);
			// The stand-in package lacks the app's signature, so it is downloaded but not installed.
			assertTrue(new File(Environment.getExternalStorageDirectory(), AppRun.server().data.app.get("appname")).length() > 0);
			assertEquals("下载失败！", ShadowToast.getTextOfLatestToast());
			// Nothing is started after the failed download.
			assertNull(shadowOf(main).getNextStartedActivity());
		} finally {
			AppRun.server().data.app.put("version", was);
		}
	}

	@Test
	public void safeVersionFromTheUpdateCheckLogsInAndOutThroughTheServer() throws Exception {
		// A masseges answer of "save" makes Consts.isSafeVersion() true for this run.
		String was = AppRun.server().data.app.put("masseges", "save");
		try {
			Activity main = AppRun.firstRun();
			assertTrue(Consts.isSafeVersion());
			// The login screen finishing shows that the login went through. The user number and
			// name then come from the server's account data.
			assertTrue(AppRun.login(main, "sxwang001", "wang123456").isFinishing());
			assertEquals("1400567801", main.getSharedPreferences("loginresultdbentity_local", 0).getString("userNo", ""));
			assertTrue(AppRun.texts(main.getWindow().getDecorView()).contains("王强"));
			click(main, R.id.ms_buttom_sitting);
			click(main, R.id.sf_logout);
			answer(DialogInterface.BUTTON_POSITIVE); // loginout answers "00", then the plain logout
			// This logout goes through the server, so the test waits for the login flag to drop
			// rather than asserting straight after the click.
			AppRun.until(() -> !App.getinstance().isLogin(main));
			assertFalse(App.getinstance().isLogin(main));
			assertEquals("HomeFragment", shown(main, R.id.mb_framelayout));
			assertEquals("进入" + Consts.appNameWen + "，请点我登录", text(main, R.id.home_login_text));
		} finally {
			AppRun.server().data.app.put("masseges", was);
		}
	}
}

/*
 * Drives the main screen from a first run: the sliding menu, the bottom tabs and the home page,
 * each logged out, logged in with a customer, and logged in without one. Helpers name the fragment
 * in a container by its simple class name, read a label, click then settle, and name the activity
 * started next. Gated entries are checked twice: they leave the root in place before login and
 * open their screen after loginAt. Layout checks draw the window first, then ask whether each row
 * shows whole on one line.
 */
package com.dalnonor.sgccservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.activity.LoginActivity;
import com.dalnonor.sgccservice.activity.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.Permission;
import java.time.YearMonth;

import standin.StandInServer;

/** The main screen: sliding menu, bottom tabs and the home page, driven from a first run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellMainTest {

	/**
	 * Returns the simple class name of the fragment in that container, or null when the container
	 * holds none.
	 */
	static String shown(Activity a, int container) {
		Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(container);
		return f == null ? null : f.getClass().getSimpleName();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Each click is followed by AppRun.settle(1000) before the caller asserts anything.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		AppRun.settle(1000);
	}

	/** Logs in on the login screen that caller has just started and hands its result back. */
	static void loginAt(Activity caller, String name, String password) throws Exception {
		// A login screen that is finishing has handed its result back to the caller.
		Activity login = AppRun.loginAt(caller, name, password);
		assertTrue(login instanceof LoginActivity && login.isFinishing());
		AppRun.settle(1000);
	}

	/** Scrolls a view into sight as a finger would; whether it then shows whole, its text on one line. */
	static boolean readsOnOneLine(View v) {
		// The second argument asks for an immediate scroll. The text checked is the view itself,
		// or the first child when the row is a layout.
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		TextView t = (TextView) (v instanceof TextView ? v : ((ViewGroup) v).getChildAt(0));
		return AppRun.shownWhole(v) && t.getLineCount() == 1;
	}

	static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// The greedy pattern strips everything up to the last dot, so
		// "com.dalnonor.sgccservice.activity.LoginActivity" and ".activity.LoginActivity" both
		// give "LoginActivity".
		return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	@Test
	public void menuRowsOpenTheirScreensGatedOnesAfterLoginAndBackTwiceLeaves() throws Exception {
		MainFragmentActivity main = (MainFragmentActivity) AppRun.firstRun();
		click(main, R.id.imageViewMenu);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		// The window is drawn once so every row has a size before readsOnOneLine; the resource
		// entry name labels any failing row.
		AppRun.draw(main.getWindow().getDecorView());
		int[] all = { R.id.mfb_exchange, R.id.mfb_mymessage, R.id.mfb_dfdl, R.id.mfb_qfcx, R.id.mfb_jtyd, R.id.mfb_lsjf, R.id.mfb_yywd,
				R.id.mfb_tdxx, R.id.mfb_xxdy, R.id.mfb_setting };
		for (int id : all)
			assertTrue(main.getResources().getResourceEntryName(id), readsOnOneLine(main.findViewById(id)));
		assertEquals("未登录", text(main, R.id.mfb_username));
		click(main, R.id.mfb_tdxx); // not gated
		assertEquals("OutageInformationFragment", shown(main, R.id.msl_framelayout));
		assertFalse(main.getSlidingMenu().isMenuShowing());
		main.onBackPressed();
		AppRun.settle(500);
		// Back from an ungated screen returns to the root fragment.
		assertEquals("MainFragmentsidea", shown(main, R.id.msl_framelayout));

		main.getSlidingMenu().showMenu();
		click(main, R.id.mfb_dfdl); // gated: login first, then its screen
		// A gated row leaves the root in place until login; the screen it asked for opens only
		// after loginAt.
		assertEquals("MainFragmentsidea", shown(main, R.id.msl_framelayout));
		loginAt(main, "sdzhang01", "zhang1234");
		assertEquals("PowerChargeFragment", shown(main, R.id.msl_framelayout));
		main.open();
		// Once logged in, the menu header shows the customer's name instead of the logged-out
		// label.
		assertEquals("张明", text(main, R.id.mfb_username));

		int[] rows = { R.id.mfb_qfcx, R.id.mfb_jtyd, R.id.mfb_lsjf, R.id.mfb_xxdy, R.id.mfb_mymessage, R.id.mfb_yywd, R.id.mfb_setting };
		String[] screens = { "OweTheQueryFragment", "LadderElectricityFragment", "PaymentHistoryFragment", "SubScriptionFragment",
				"MessageFragment", "YingyewangdianFragment", "SittingFragment" };
		for (int i = 0; i < rows.length; i++) {
			main.open();
			click(main, rows[i]);
			// Some rows replace the root in the outer container, while others switch the tab
			// container under the root, so the inner container is read whenever the root is still
			// shown.
			String s = shown(main, R.id.msl_framelayout);
			if ("MainFragmentsidea".equals(s))
				s = shown(main, R.id.mb_framelayout);
			assertEquals(screens[i], s);
		}
		click(main, R.id.mfb_exchange);
		// Switching user starts an activity instead of showing a fragment.
		assertEquals("SwitchingUserActivity", started(main));

		main.onBackPressed(); // back to the root
		AppRun.settle(500);
		// The reset lets the assert see only the toast from this first back press at the root.
		ShadowToast.reset();
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// A second back press calls System.exit. This manager allows every permission but turns
		// exit into an exception that carries the status, so the JVM survives and the test can
		// check for status 0. The previous manager is put back in finally.
		SecurityManager sm = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkPermission(Permission p, Object c) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onBackPressed();
			fail("stayed");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(sm);
		}
		assertTrue(main.isFinishing());
	}

	@Test
	public void tabsAndTheEntriesOfSettingsAndBusinessHalls() throws Exception {
		Activity main = AppRun.firstRun(); // 山西省 140000: halls as a list without map
		int[] tabs = { R.id.ms_buttom_wangdian, R.id.ms_buttom_message, R.id.ms_buttom_sitting, R.id.ms_buttom_home };
		String[] screens = { "YywdSearchFragment", "CustomerServiceFragment", "SittingFragment", "HomeFragment" };
		// The selected tab's text takes the login text colour, and every other tab takes the white
		// text colour.
		int on = main.getResources().getColor(R.color.home_login_text_color), off = main.getResources().getColor(R.color.public_bg_white_text_color);
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			assertEquals(screens[i], shown(main, R.id.mb_framelayout));
			for (int t : tabs)
				assertEquals(t == tabs[i] ? on : off, ((TextView) main.findViewById(t)).getCurrentTextColor());
		}
		// The extra thisflag "0" opens the main screen on its settings tab.
		ActivityController<MainFragmentActivity> set = Robolectric.buildActivity(MainFragmentActivity.class, new Intent().putExtra("thisflag", "0")).setup();
		AppRun.settle(500);
		assertEquals("SittingFragment", shown(set.get(), R.id.mb_framelayout));
		set.recreate(); // a rotation: the restored root stays the only back stack entry
		AppRun.settle(500);
		ShadowToast.reset();
		set.get().onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// The extra thisflag "2" opens the main screen on business halls.
		Activity halls = Robolectric.buildActivity(MainFragmentActivity.class, new Intent().putExtra("thisflag", "2")).setup().get();
		AppRun.settle(1000);
		ViewGroup box = (ViewGroup) halls.findViewById(R.id.mb_framelayout);
		assertEquals(1, box.getChildCount()); // the search the tab puts in place of the list without map
		assertEquals("YywdSearchFragment", shown(halls, R.id.mb_framelayout));
	}

	@Test
	public void homePageLoggedOutThenWithTheDefaultCustomer() throws Exception {
		// External storage is mounted so that the banner pictures can be written to its cache
		// folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity main = AppRun.firstRun();
		assertEquals("进入" + Consts.appNameWen + "，请点我登录", text(main, R.id.home_login_text));
		assertEquals(View.GONE, main.findViewById(R.id.logined_stateshow).getVisibility());
		// Logged out, the banner pager and its indicator group each hold two entries.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager_home)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.viewGroup_home)).getChildCount());

		click(main, R.id.home_lsjf_bt); // gated shortcut
		loginAt(main, "sdzhang01", "zhang1234");
		assertEquals("PaymentHistoryFragment", shown(main, R.id.msl_framelayout));
		main.onBackPressed();
		// The settle here is longer than elsewhere before the logged-in labels of the home page
		// are read.
		AppRun.settle(3000);
		assertEquals(View.VISIBLE, main.findViewById(R.id.logined_stateshow).getVisibility());
		AppRun.draw(main.getWindow().getDecorView());
		for (int id : new int[] { R.id.home_khbh_text, R.id.home_dfdl_bt, R.id.home_qfcx_bt, R.id.home_jtyd_bt, R.id.home_lsjf_bt })
			assertTrue(main.getResources().getResourceEntryName(id), readsOnOneLine(main.findViewById(id)));
		StandInServer.Customer c = AppRun.customer("3700123401");
		// The year total sums kwh[0] up to kwh[months-1], where months is the current month
		// number: in March that is kwh[0]+kwh[1]+kwh[2].
		int months = YearMonth.now().getMonthValue(), year = 0;
		for (int i = 0; i < months; i++)
			year += c.kwh.get(i);
		String price = AppRun.server().data.provinces.get(0).price;
		assertEquals(c.userName, text(main, R.id.home_name_text));
		assertEquals(c.userNo, text(main, R.id.home_khbh_text));
		assertEquals("" + year, text(main, R.id.home_nydl_text));
		assertEquals("" + c.kwh.get(0), text(main, R.id.home_ydl_text));
		// The monthly fee is the first province's price times kwh[0], rounded half-up to two
		// places: a price of 0.5 with 123 kWh gives "61.50".
		assertEquals(new BigDecimal(price).multiply(BigDecimal.valueOf(c.kwh.get(0))).setScale(2, RoundingMode.HALF_UP).toPlainString(),
				text(main, R.id.home_ydf_text));
		assertEquals(c.acctBal, text(main, R.id.home_dfye_text));
		// Banners from pictureUrl, downloaded into the card's cache folder.
		assertEquals(AppRun.server().data.pictures.size(), ((ViewPager) main.findViewById(R.id.viewPager_home)).getAdapter().getCount());
		File cache = new File(Environment.getExternalStorageDirectory(), "DLExing/cache");
		assertTrue(new File(cache, AppRun.server().data.pictures.get(0).get("name")).length() > 0);
		assertNotEquals("", main.getSharedPreferences("picture", 0).getString("url", ""));

		int[] buttons = { R.id.home_dfdl_bt, R.id.home_qfcx_bt, R.id.home_jtyd_bt };
		String[] screens = { "PowerChargeFragment", "OweTheQueryFragment", "LadderElectricityFragment" };
		// Each home shortcut, now past login, opens in the outer container; back returns home
		// before the next one.
		for (int i = 0; i < buttons.length; i++) {
			click(main, buttons[i]);
			assertEquals(screens[i], shown(main, R.id.msl_framelayout));
			main.onBackPressed();
			AppRun.settle(1000);
		}
	}

	@Test
	public void loggedInWithoutCustomerAsksToOpenTheService() throws Exception {
		MainFragmentActivity main = (MainFragmentActivity) AppRun.firstRun();
		Activity login = AppRun.login(main, "sdzhang02", "zhang5678");
		AppRun.next(login); // the login screen's own next screen
		AppRun.settle(500);
		// A user logged in without a customer gets the prompt to open the service instead of
		// account figures.
		assertEquals("查询用电信息,请开通用电服务", text(main, R.id.home_login_text));
		main.open();
		assertEquals("无用户", text(main, R.id.mfb_username));
		// The home button, the home shortcut and the menu row each start UserfirstregeistActivity,
		// and the root fragment stays in place.
		click(main, R.id.home_login_btn);
		assertEquals("UserfirstregeistActivity", started(main));
		click(main, R.id.home_qfcx_bt);
		assertEquals("UserfirstregeistActivity", started(main));
		click(main, R.id.mfb_qfcx);
		assertEquals("UserfirstregeistActivity", started(main));
		assertEquals("MainFragmentsidea", shown(main, R.id.msl_framelayout));
	}
}

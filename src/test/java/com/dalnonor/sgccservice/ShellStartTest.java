/*
 * Launches the app under Robolectric against the server's app answers and checks what the splash
 * does with them. The version answer leads to an optional or a forced update dialog, a statusCode
 * of 1 or 2 leads to a notice about the new app, and a first run leads to the guide and its area
 * picker. keep() copies the server's app map before each test and restore() writes it back
 * afterwards, so start() can change one answer per launch. Each flow is followed from activity to
 * activity with AppRun.next, with AppRun.settle or AppRun.until before each assertion.
 */
package com.dalnonor.sgccservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalnonor.sgccservice.activity.MainFragmentActivity;
import com.dalnonor.sgccservice.city.WheelView;
import com.dalnonor.sgccservice.utils.Consts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The splash's update check against the stand-in's version answer, and the area choice of a first run. */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {
	/**
	 * restore() puts these back with putAll, which overwrites the saved keys but leaves any key
	 * that a test added and that was not there before.
	 */
	private Map<String, String> saved;

	@Before
	public void keep() throws Exception {
		saved = new HashMap<String, String>(AppRun.server().data.app);
	}

	@After
	public void restore() throws Exception {
		AppRun.server().data.app.putAll(saved);
	}

	/** A later start while the server answers key=value; returns the splash after its check. */
	private static Activity start(String key, String value) throws Exception {
		// The answer is set before launch so the splash's check reads it. The 2500 ms settle lets
		// that check and its dialog or hand-off finish.
		AppRun.server().data.app.put(key, value);
		Activity w = AppRun.launch();
		AppRun.settle(2500);
		return w;
	}

	private static void pick(Dialog d, int wheel, int item) {
		((WheelView) d.findViewById(wheel)).setCurrentItem(item);
		// Settling lets the wheel change reach the dialog before OK is pressed.
		AppRun.settle(100);
	}

	@Test
	public void newerVersionOffersUpgradeLaterOrDownloadsToTheInstaller() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Running firstRun first makes the launch below a later start, with an area already
		// chosen.
		AppRun.firstRun();
		Activity w = start("version", "2.0.6");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The title joins the version's digits: "2.0.6" shows as 206.0, "2.1" as 21.0 and "3.0.0"
		// as 300.0.
		assertEquals("发现最新206.0版", shadowOf(d).getTitle().toString());
		assertEquals(saved.get("appDesc"), shadowOf(d).getMessage().toString());
		// Declining an optional update still moves on to the main screen.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 暂不升级
		AppRun.settle(2500);
		assertTrue(AppRun.next(w) instanceof MainFragmentActivity);

		start("version", "2.1"); // newer than 2.0.5 part by part
		assertEquals("发现最新21.0版", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		w = start("version", "3.0.0"); // x00: forced
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现最新300.0版", shadowOf(d).getTitle().toString());
		// A forced update leaves no way past the dialog: the negative button is not visible, the
		// dialog cannot be cancelled, and the splash starts nothing while it shows.
		assertNotEquals(View.VISIBLE, d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertFalse(shadowOf(d).isCancelable());
		assertNull(AppRun.next(w));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 立刻升级
		AppRun.settle(50);
		// The positive answer shows a ProgressDialog that follows the download.
		ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
		org.robolectric.shadows.ShadowActivity sw = shadowOf(w);
		AppRun.until(() -> sw.peekNextStartedActivity() != null); // the download
		Intent install = sw.getNextStartedActivity();
		// The download ends by starting the installer on the saved file, named appname. The
		// progress dialog ends full, with progress and max both equal to the file length, and
		// closed.
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(saved.get("appname"), apk.getName());
		assertEquals(apk.length(), pd.getProgress());
		assertTrue(apk.length() > 0 && pd.getMax() == apk.length());
		assertFalse(pd.isShowing());
		// The update path leaves isfirstenter out of config.
		assertFalse(w.getSharedPreferences("config", 0).contains("isfirstenter"));
	}

	@Test
	public void statusCodesOneAndTwoPointToTheNewAppOnceAnAreaIsKnown() throws Exception {
		Activity w = start("statusCode", "1"); // first start: no province yet, so the guide as usual
		Activity guide = AppRun.next(w);
		// statusCode goes back to 0 before the guide finishes, so the next launch is the first to
		// see statusCode 1 with a province known.
		AppRun.server().data.app.put("statusCode", "0");
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(4);
		AppRun.settle(100);
		// Page 4 is the last of the five guide pages. Pressing OK with the wheels as they are
		// picks the default area.
		guide.findViewById(R.id.last_guidebutton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ib_ok).performClick();
		AppRun.settle(3000);
		assertTrue(AppRun.next(guide) instanceof MainFragmentActivity);

		w = start("statusCode", "1");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// With an area known, statusCode 1 shows a notice that can be neither cancelled nor
		// declined.
		assertEquals("亲,我们已正式升级为" + Consts.appNameWen + "啦！", shadowOf(d).getMessage().toString());
		assertFalse(shadowOf(d).isCancelable());
		assertNotEquals(View.VISIBLE, d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 下载
		AppRun.settle(50);
		// Its positive answer opens the download page in the com.android.browser package and
		// finishes the splash.
		Intent browser = shadowOf(w).getNextStartedActivity();
		assertEquals("http://203.0.113.20:8100/filesys/app/getapp", browser.getDataString());
		assertEquals("com.android.browser", browser.getComponent().getPackageName());
		assertTrue(w.isFinishing());

		w = start("statusCode", "2");
		d = ShadowAlertDialog.getLatestAlertDialog();
		// statusCode 2 gives a cancel button, and cancelling goes on to the main screen.
		assertEquals("取消", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.settle(2500);
		assertTrue(AppRun.next(w) instanceof MainFragmentActivity);
	}

	@Test
	public void guidePickerSavesTheChosenAreaAndAProvinceWithoutServiceKeepsNoAddress() throws Exception {
		// A launch with no earlier run goes to the guide.
		Activity welcome = AppRun.launch();
		AppRun.settle(3000);
		Activity guide = AppRun.next(welcome);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(4);
		AppRun.settle(100);
		guide.findViewById(R.id.last_guidebutton).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The guide's picker cannot be cancelled, so an area must be chosen.
		assertFalse(shadowOf(d).isCancelable());
		pick(d, R.id.id_province, 4); // 上海市: the stand-in has not opened it
		pick(d, R.id.id_city, 1);
		d.findViewById(R.id.ib_ok).performClick();
		AppRun.settle(3000);
		assertTrue(AppRun.next(guide) instanceof MainFragmentActivity);
		// Province index 4 with city index 1 stores provinceCode 310000 and the city 上海市辖县. The
		// area number is set to the province code, and the url is stored empty.
		assertEquals("310000", guide.getSharedPreferences("area_local", 0).getString("provinceCode", ""));
		assertEquals("上海市辖县", guide.getSharedPreferences("area_local", 0).getString("city", ""));
		assertEquals("310000", guide.getSharedPreferences("area", 0).getString("number", ""));
		assertEquals("", guide.getSharedPreferences("distribution", 0).getString("url", "x"));

		// With no area saved, the home page asks for one itself; a refusal there falls back to the built-in table.
		guide.getSharedPreferences("area_local", 0).edit().clear().commit();
		welcome = AppRun.launch();
		AppRun.settle(3000);
		Activity main = AppRun.next(welcome);
		// The home page's own picker is the latest dialog. Picking province index 4 and pressing
		// OK stores 上海市.
		d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		pick(d, R.id.id_province, 4);
		d.findViewById(R.id.ib_ok).performClick();
		AppRun.settle(2000);
		assertEquals("上海市", main.getSharedPreferences("area_local", 0).getString("province", ""));
		assertEquals(Consts.get_urlList(true).get("310000"), main.getSharedPreferences("distribution", 0).getString("url", ""));
	}
}

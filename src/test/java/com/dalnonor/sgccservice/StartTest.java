package com.dalnonor.sgccservice;

import static org.junit.Assert.*;

import android.app.Activity;

import com.dalnonor.sgccservice.activity.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts from its launcher: a first run through the guide and the area picker, a later run straight in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunGoesThroughGuideAndAreaPickerThenLaterRunsSkipIt() throws Exception {
		Activity main = AppRun.firstRun();
		assertTrue(String.valueOf(main), main instanceof MainFragmentActivity);
		assertNotEquals("", main.getSharedPreferences("area_local", 0).getString("province", ""));
		assertTrue(main.getSharedPreferences("distribution", 0).getString("url", "").startsWith(AppRun.server().base()));

		Activity welcome = AppRun.launch();
		AppRun.settle(3000);
		assertTrue(AppRun.next(welcome) instanceof MainFragmentActivity);
	}
}

/*
 * Checks three building blocks under Robolectric: background tasks that hand results back through
 * an activity, flat JSON parsing, and the wheel pickers for date and city. The task check goes
 * through Screen, which records each result and the thread it came on, and through waitFor, which
 * pumps the main looper until enough results are in. The picker check drives real dialogs by
 * clicks and made-up touch events, and reads the choice back through their callbacks.
 */
package com.dalnonor.sgccservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalnonor.sgccservice.city.OnWheelChangedListener;
import com.dalnonor.sgccservice.city.WheelView;
import com.dalnonor.sgccservice.db.Area;
import com.dalnonor.sgccservice.utils.DialogSelectCity;
import com.dalnonor.sgccservice.utils.DialogSelectDate;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.android.Task;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The rules the screens rest on: tasks, the JSON parser and the wheel pickers. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	/**
	 * Keeps every result passed to onPostExecute, after the base handling has run, together with
	 * the thread it ran on; the task test asserts on both.
	 */
	public static class Screen extends BaseActivity {
		final List<Object[]> results = new ArrayList<Object[]>();
		Thread resultThread;

		@Override
		public void onPostExecute(Task<?, ?> task, Object[] result) {
			super.onPostExecute(task, result);
			resultThread = Thread.currentThread();
			results.add(result);
		}

		@Override
		public void loadSkin(Resources res) {
		}
	}

	/**
	 * Sleeps 100 ms, then returns its first parameter followed by the name of the thread it ran
	 * on, so the test can tell where the work happened.
	 */
	static class Work extends Task<String, Void> {
		Work(TaskListener l) {
			super(l);
		}

		@Override
		protected Object[] doInBackground(String... params) {
			SystemClock.sleep(100);
			return new Object[] { params[0] + Thread.currentThread().getName() };
		}
	}

	/**
	 * Polls for up to 5 seconds, idling the main looper every 20 ms so that posted results get
	 * delivered, and stops once n results are in; on timeout it returns quietly and leaves the
	 * failure to the caller's assert.
	 */
	private static void waitFor(Screen s, int n) {
		long end = System.currentTimeMillis() + 5000;
		while (s.results.size() < n && System.currentTimeMillis() < end) {
			SystemClock.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void taskResultArrivesOnTheUiThreadAndNotAfterCancel() {
		Screen s = Robolectric.buildActivity(Screen.class).setup().get();
		Work w = new Work(s);
		s.addTask(w);
		w.execute("done on ");
		waitFor(s, 1);
		assertEquals(1, s.results.size());
		assertSame(Looper.getMainLooper().getThread(), s.resultThread);
		// The result ends with the worker thread's name, so it must not end with the main thread's
		// name: that shows doInBackground ran off the UI thread.
		assertFalse(((String) s.results.get(0)[0]).endsWith(Looper.getMainLooper().getThread().getName()));

		Work late = new Work(s);
		s.addTask(late);
		late.execute("late");
		// The late task is cancelled right after execute, and the 300 ms wait outlasts its 100 ms
		// of work, so the count must still be one: a cancelled task's result is never delivered.
		s.cancelAllTasks();
		SystemClock.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, s.results.size());
	}

	@Test
	public void parseOneReadsFlatObjectsAndRefusesBadText() throws Exception {
		HashMap<String, String> m = JSONParser.parseOne("{\"code\":\"00\",\"message\":\"ok\",\"n\":1}");
		assertEquals("00", m.get("code"));
		// Numbers come back as strings, so the number 1 reads as "1".
		assertEquals("1", m.get("n"));
		// Null, empty text and markup must each raise JSONException rather than return a map.
		for (String bad : new String[] { null, "", "<html>" }) {
			try {
				JSONParser.parseOne(bad);
				fail("parsed " + bad);
			} catch (JSONException expected) {
			}
		}
	}

	@Test
	public void wheelsReportChangesAndPickersReturnTheChoice() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] date = new String[1];
		// Arguments 2016, 1, 29 must come back as 2016-2-29, so the month argument counts from
		// zero; 2016 is a leap year, which keeps the 29th valid.
		DialogSelectDate d = new DialogSelectDate(a, android.R.style.Theme_Dialog, 3, true, 2016, 1, 29);
		d.setOnOKCallBack(new DialogSelectDate.OnOKCallBack() {
			public void onSave(String t) {
				date[0] = t;
			}
		});
		d.showBottom();
		shadowOf(Looper.getMainLooper()).idle();
		d.findViewById(R.id.ib_ok).performClick();
		assertEquals("2016-2-29", date[0]);

		final List<String> picked = new ArrayList<String>();
		DialogSelectCity c = new DialogSelectCity(a, android.R.style.Theme_Dialog, new boolean[] { true, true, true }, true, null);
		c.setOnEnsureCallBack(new DialogSelectCity.OnEnsureCallBack() {
			public void onSave(Area ar, String name, String id) {
				picked.add(ar.provinceCode + "/" + name);
			}
		});
		c.showBottom();
		shadowOf(Looper.getMainLooper()).idle();
		WheelView province = (WheelView) c.findViewById(R.id.id_province);
		final int[] changes = new int[1];
		province.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes[0]++;
			}
		});
		long t0 = SystemClock.uptimeMillis();
		// A 120 px upward drag from mid-height, made in ten 12 px steps 100 ms apart, must fire
		// the change listener and leave the wheel past item 0.
		float x = 50, y = province.getHeight() / 2f;
		province.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int k = 1; k <= 10; k++)
			province.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + k * 100, MotionEvent.ACTION_MOVE, x, y - k * 12, 0));
		province.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 1100, MotionEvent.ACTION_UP, x, y - 120, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(changes[0] > 0);
		int chosen = province.getCurrentItem();
		assertTrue(chosen > 0);
		// OK must call the ensure callback exactly once.
		c.findViewById(R.id.ib_ok).performClick();
		assertEquals(1, picked.size());
	}
}

package com.dalnonor.sgccservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Runs the app as Android does, against the in-process stand-in server reached through the JVM proxy setting. */
public final class AppRun {
	private static StandInServer server;

	private AppRun() {
	}

	public static synchronized StandInServer server() throws Exception {
		if (server == null)
			server = StandInServer.start(0);
		// Each Robolectric sandbox (one per graphics mode) has its own server; the JVM's proxy points at the caller's.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Lets background work answer while the main looper runs for ms of app time. */
	public static void settle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Starts the launcher activity with the manifest's Application. */
	public static Activity launch() throws Exception {
		// The bank-card plug-in takes the gateway stand-in's key from its publicKey setting.
		RuntimeEnvironment.getApplication().getSharedPreferences("plugin_unionpay_0", 0).edit().putString("publicKey", server().plugin.publicKey()).commit();
		// A new process: support-v4 keeps its broadcast manager (with old screens' receivers) in a static field.
		Field lbm = LocalBroadcastManager.class.getDeclaredField("mInstance");
		lbm.setAccessible(true);
		lbm.set(null, null);
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	/** A first run: Welcome, the guide pages, the area picker on the last page (its first choice), the main screen. */
	public static Activity firstRun() throws Exception {
		Activity welcome = launch();
		settle(3000);
		Activity guide = next(welcome);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		settle(100);
		guide.findViewById(R.id.last_guidebutton).performClick();
		settle(100);
		draw(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		ShadowDialog.getLatestDialog().findViewById(R.id.ib_ok).performClick();
		settle(3000);
		return next(guide);
	}

	/** Starts the activity that a last started, as Android would, or returns null. */
	public static Activity next(Activity a) throws Exception {
		Intent i = shadowOf(a).getNextStartedActivity();
		if (i == null)
			return null;
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Hands the result of a finished screen back to the screen that started it, as Android does. */
	public static void returnResult(Activity caller, Intent request, Activity done) {
		shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		settle(200);
	}

	/** Logs in from the home page's login row of the main screen; returns the login screen, finished or not. */
	public static Activity login(Activity main, String name, String password) throws Exception {
		main.findViewById(R.id.home_login_btn).performClick();
		return loginAt(main, name, password);
	}

	/** Logs in on the login screen that caller has just started; a finished one hands its result back. */
	public static Activity loginAt(Activity caller, String name, String password) throws Exception {
		Intent request = shadowOf(caller).peekNextStartedActivity();
		Activity login = next(caller);
		((EditText) login.findViewById(R.id.login_Acc)).setText(name);
		((EditText) login.findViewById(R.id.login_Pwd)).setText(password);
		login.findViewById(R.id.login_Btn).performClick();
		settle(2000);
		if (login.isFinishing())
			returnResult(caller, request, login);
		return login;
	}

	/** A first run, then a login from the home page; returns the main screen. */
	public static Activity loggedIn(String name, String password) throws Exception {
		Activity main = firstRun();
		login(main, name, password);
		return main;
	}

	/** Lets background work answer until done holds (at most 10 s). */
	public static void until(BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;)
			settle(100);
	}

	/** The stand-in server's customer with this number. */
	public static StandInServer.Customer customer(String userNo) throws Exception {
		for (StandInServer.Customer c : server().data.customers)
			if (c.userNo.equals(userNo))
				return c;
		return null;
	}

	/** Drags a view by dy pixels (down > 0) and lets go, as a finger pull does. */
	public static void pull(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		int x = v.getWidth() / 2, y = dy < 0 ? v.getHeight() - 10 : 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
			settle(50);
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
		settle(2000);
	}

	/** Draws a view as the screen does (pixels only under GraphicsMode NATIVE), so that a fault at draw time shows. */
	public static Bitmap draw(View v) {
		Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** Whether all of a view lies on the screen, clipped by none of its parents. */
	public static boolean shownWhole(View v) {
		Rect r = new Rect();
		return v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight();
	}

	/** The visible texts of a view tree, one per line. */
	public static String texts(View v) {
		StringBuilder b = new StringBuilder();
		collect(v, b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			b.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), b);
	}
}

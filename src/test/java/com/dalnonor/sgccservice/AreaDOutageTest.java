/*
 * Drives the outage-information screen from the main menu through Robolectric. A guest picks a
 * supply unit and a date range, pages the pull-to-refresh list and opens one outage. The form's
 * error messages are checked in the order they appear, and a bound user gets a list on opening.
 * The helpers read list titles, build ISO dates relative to today, work the unit picker dialog and
 * submit the form, returning the toast it raised.
 */
package com.dalnonor.sgccservice;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnonor.sgccservice.activity.PowerCutDetail;
import com.dalnonor.sgccservice.city.WheelView;
import com.dalnonor.sgccservice.date.DateWheelView;
import com.dalnonor.sgccservice.entity.PowerCutInfo;
import com.valnozo.framework.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Outage information: the query form with the supply-unit picker and dates, the paged list, an outage's detail. */
@RunWith(RobolectricTestRunner.class)
public class AreaDOutageTest {

	/**
	 * Reads titles from the adapter but skips its first and last positions, so those rows are
	 * never cast to PowerCutInfo. For example, a count of 7 visits positions 1 to 5 and gives five
	 * titles. A null adapter, or fewer than three entries, gives an empty list.
	 */
	private static List<String> titles(Activity main) {
		ListAdapter a = ((PullToRefreshListView) main.findViewById(R.id.listView)).getRefreshableView().getAdapter();
		List<String> l = new ArrayList<String>();
		for (int i = 1; a != null && i < a.getCount() - 1; i++)
			l.add(((PowerCutInfo) a.getItem(i)).getTitle());
		return l;
	}

	/**
	 * Gives yyyy-MM-dd text for today moved by the given number of days: day(7) is a week ahead
	 * and day(-1) is yesterday.
	 */
	private static String day(int plus) {
		return LocalDate.now().plusDays(plus).toString();
	}

	/** Picks the supply unit at the given place of the picker's second wheel. */
	private static void pickUnit(Activity main, int unit) throws InterruptedException {
		Thread.sleep(600); // the field ignores a tap within 500 ms of the one before
		// Tapping the area text opens the unit picker dialog, and OK copies the chosen unit into
		// that text.
		main.findViewById(R.id.areaTxtg).performClick();
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.id_city)).setCurrentItem(unit);
		ShadowDialog.getLatestDialog().findViewById(R.id.ib_ok).performClick();
	}

	private static String query(Activity main, String start, String end) {
		// Clearing toasts first means a null return proves this query raised no toast, instead of
		// passing on an earlier one.
		ShadowToast.reset();
		((TextView) main.findViewById(R.id.startTimeTxt)).setText(start);
		((TextView) main.findViewById(R.id.endTimeTxt)).setText(end);
		main.findViewById(R.id.queryBtng).performClick();
		// The settle must cover the server round trip before the latest toast is read.
		AppRun.settle(1500);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void guestPicksUnitAndDatesPagesTheListAndOpensAnOutage() throws Exception {
		Activity main = AppRun.firstRun();
		main.findViewById(R.id.mfb_tdxx).performClick();
		AppRun.settle(500);
		// Opening as a guest shows the query form with a default range of today to a week ahead.
		assertEquals(View.VISIBLE, main.findViewById(R.id.cutquery_layput).getVisibility());
		assertEquals(day(0), ((TextView) main.findViewById(R.id.startTimeTxt)).getText().toString());
		assertEquals(day(7), ((TextView) main.findViewById(R.id.endTimeTxt)).getText().toString());
		pickUnit(main, 0);
		assertEquals("太原供电公司", ((TextView) main.findViewById(R.id.areaTxtg)).getText().toString());
		main.findViewById(R.id.queryBtng).performClick();
		AppRun.settle(2000);

		// A successful query swaps the form out for the result list.
		assertEquals(View.VISIBLE, main.findViewById(R.id.cut_layput).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.cutquery_layput).getVisibility());
		assertEquals(List.of("小店区平阳路停电", "太原小店区计划停电", "小店区学府街停电", "小店区亲贤街停电", "清徐县城区停电"), titles(main));
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.listView);
		assertTrue(AppRun.texts(list).contains("停电范围 : 平阳路南段\n停电原因 : 线路改造"));
		ListView rows = list.getRefreshableView();
		// Scrolling to the last-but-one row lets the upward pull below act as load-more at the
		// bottom of the list.
		rows.setSelection(rows.getCount() - 2);
		AppRun.settle(200);
		AppRun.pull(list, -600);
		assertEquals(6, titles(main).size());
		assertEquals("清徐县徐沟镇停电", titles(main).get(5));

		// Position 6 is the sixth outage, because position 0 is not an outage row (titles skips it
		// too).
		rows.performItemClick(null, 6, 6);
		Activity detail = AppRun.next(main);
		assertTrue(detail instanceof PowerCutDetail);
		// The regex drops everything up to and including the heading line, so only the detail's
		// own fields are compared.
		assertEquals("清徐县徐沟镇停电\n停电时间\n" + day(7) + " 08:00:00\n恢复时间\n" + day(7) + " 12:00:00\n停电范围\n徐沟镇\n停电原因\n变压器增容\n",
				AppRun.texts(detail.findViewById(R.id.title).getRootView()).replaceFirst("(?s)^.*?停电信息\n", ""));
		detail.findViewById(R.id.imageViewBack).performClick();
		assertTrue(detail.isFinishing());

		// Pulling down reloads the first page, so the list drops back to five titles.
		AppRun.pull(list, 600);
		assertEquals(5, titles(main).size());
	}

	@Test
	public void formChecksDatesAndUnitInOrderAndShowsTheServersEmptyAnswer() throws Exception {
		Activity main = AppRun.firstRun();
		main.findViewById(R.id.mfb_tdxx).performClick();
		AppRun.settle(500);
		TextView start = (TextView) main.findViewById(R.id.startTimeTxt), end = (TextView) main.findViewById(R.id.endTimeTxt);
		// Each call returns its toast, and the order shows which check wins: date format, then the
		// one-year span, then end before start, then start before today.
		assertEquals("日期格式错误", query(main, "2026/01/01", day(3)));
		assertEquals("日期范围超过一年，请重新选择", query(main, day(1), day(400)));
		assertEquals("终止时间不小于起始时间", query(main, day(5), day(2)));
		// After the end-before-start error, the end field is put back to its default of a week
		// ahead.
		assertEquals(day(7), end.getText().toString());
		assertEquals("起始日期不小于当前日期", query(main, day(-1), day(2)));
		// After the start-before-today error, the start field is put back to today.
		assertEquals(day(0), start.getText().toString());
		start.performClick(); // a start date picked in last year is put back to today, not to today's day of last year
		DateWheelView year = (DateWheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year);
		year.setCurrentItem(year.getCurrentItem() - 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.ib_ok).performClick();
		assertEquals("起始日期不小于当前日期", query(main, start.getText().toString(), day(-1)));
		assertEquals(day(0), start.getText().toString());
		// With the dates now valid, the missing unit is the problem that gets reported.
		assertEquals("请先选择所属供电单位", query(main, day(0), day(2)));

		pickUnit(main, 2);
		assertEquals("长治供电公司", ((TextView) main.findViewById(R.id.areaTxtg)).getText().toString());
		// This unit has no outages, so the server's empty answer comes as a toast and the form
		// stays on screen.
		assertEquals("所查询地区没有停电信息", query(main, day(0), day(7)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.cutquery_layput).getVisibility());

		pickUnit(main, 0);
		// A null toast means success: a two-day range gives only the first two outages.
		assertNull(query(main, day(0), day(2)));
		assertEquals(List.of("小店区平阳路停电", "太原小店区计划停电"), titles(main));
		// The search icon brings the query form back over the list.
		main.findViewById(R.id.imageViewSearch).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.cutquery_layput).getVisibility());
	}

	@Test
	public void boundUserSeesTheWeekForOwnUnitAndMayQueryOtherDates() throws Exception {
		// A user with a bound account gets the list for their own unit straight away, without
		// filling the form.
		Activity main = AppRun.loggedIn("sdzhang01", "zhang1234");
		main.findViewById(R.id.mfb_tdxx).performClick();
		AppRun.settle(1500);
		assertEquals(View.VISIBLE, main.findViewById(R.id.cut_layput).getVisibility());
		assertEquals(List.of("济南历下区计划停电", "济南历下区临时停电"), titles(main));

		main.findViewById(R.id.imageViewSearch).performClick();
		pickUnit(main, 0);
		assertEquals("济南供电公司", ((TextView) main.findViewById(R.id.areaTxtg)).getText().toString());
		// A narrower range leaves one outage in the list.
		assertNull(query(main, day(2), day(5)));
		assertEquals(List.of("济南历下区临时停电"), titles(main));
		// Pulling down to refresh keeps the queried range rather than going back to the week.
		AppRun.pull(main.findViewById(R.id.listView), 600);
		assertEquals(List.of("济南历下区临时停电"), titles(main));
	}
}

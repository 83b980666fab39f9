/*
 * Exercises the business-hall tab: a location fix from the amap.location system property, nearby
 * halls as map markers and as a paged list, the type filter, a marker's popup with detail,
 * dialing, navigation and route planning, plus the search form used when no map is shown.
 * jinanHalls sets the location before logging in and opening the tab, so the map starts from that
 * fix; resetLocation clears it after each test so that no later test inherits it. The helpers read
 * markers through the map's screen markers and rows through the list's wrapped adapter, and they
 * simulate taps and pulls with AppRun.settle, giving background answers time to arrive.
 */
package com.dalnonor.sgccservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.dalnonor.sgccservice.activity.DH_NaviActivity;
import com.dalnonor.sgccservice.city.WheelView;
import com.dalnonor.sgccservice.entity.Serviceaddrlist;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Business halls on the map: the position, nearby halls as markers and list, the type filter, a marker's popup. */
@RunWith(RobolectricTestRunner.class)
public class AreaDHallsTest {
	/**
	 * Read by the app through the amap.location property; an empty value makes the fix fail.
	 */
	static final String JINAN = "36.6660,117.0250,0531";

	@After
	public void resetLocation() {
		// Cleared after every test so that a later test or run starts without a forced location.
		System.clearProperty("amap.location");
	}

	/** First run, then log in as the Shandong user (the area becomes Jinan) and open the 营业网点 tab. */
	static Activity jinanHalls() throws Exception {
		// Set before the login so that the map tab gets this fix when it first locates.
		System.setProperty("amap.location", JINAN);
		Activity main = AppRun.loggedIn("sdzhang01", "zhang1234");
		main.findViewById(R.id.ms_buttom_wangdian).performClick();
		AppRun.settle(2500);
		return main;
	}

	static AMap map(Activity main) {
		return ((MapView) main.findViewById(R.id.wangdian_map)).getMap();
	}

	/** The names on the map's markers; the user's own marker is "当前定位". */
	static List<String> markers(Activity main) {
		// Lists the markers in the map's order; a marker without a hall object is the user's own.
		List<String> l = new ArrayList<String>();
		for (Marker m : map(main).getMapScreenMarkers())
			l.add(m.getObject() == null ? "当前定位" : ((Serviceaddrlist) m.getObject()).branchName);
		return l;
	}

	/** Taps the map where a marker stands, as a finger does. */
	static void tap(Activity main, Marker m) {
		// Projects the marker's position to screen pixels and sends a down and an up at the same
		// point 50 ms apart, which the map reads as a tap and not as a drag.
		MapView v = (MapView) main.findViewById(R.id.wangdian_map);
		Point p = v.getMap().getProjection().toScreenLocation(m.getPosition());
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
		AppRun.settle(200);
	}

	static Marker marker(Activity main, String name) {
		// Returns null when no hall marker carries that name, and tap would then fail on the null
		// marker.
		for (Marker m : map(main).getMapScreenMarkers())
			if (m.getObject() != null && ((Serviceaddrlist) m.getObject()).branchName.equals(name))
				return m;
		return null;
	}

	static PopupWindow popup() {
		// The latest popup window of the application, which here is the marker popup the map
		// showed last.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The hall names of a halls list, in order. */
	static List<String> rows(ListView list) {
		// The list carries header or footer views, so its adapter is a HeaderViewListAdapter; the
		// halls come from the wrapped adapter, and each row is built fresh to read its name.
		ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++)
			l.add(((TextView) a.getView(i, null, list).findViewById(R.id.svai_name)).getText().toString());
		return l;
	}

	@Test
	public void nearbyHallsShowAsMarkersAndListWithPopupAndTypeFilter() throws Exception {
		Activity main = jinanHalls();
		// The user's own marker comes last, at index 5, which the tap on the sixth marker below
		// relies on.
		assertEquals(List.of("历下区泉城路营业厅", "泉城广场自助营业厅", "历山路充电站", "解放路电费代收点", "文化东路电费代收点", "当前定位"), markers(main));
		tap(main, marker(main, "历下区泉城路营业厅"));
		assertTrue(popup().isShowing());
		assertEquals("历下区泉城路营业厅\n营业厅\n业扩报装、电费缴纳、咨询\n济南市历下区泉城路100号\n", AppRun.texts(popup().getContentView()));
		// Tapping the own position closes the hall popup and only shows a toast.
		tap(main, map(main).getMapScreenMarkers().get(5));
		assertFalse(popup().isShowing());
		assertEquals("这个是您当前的位置", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.map_lie_imageButton).performClick(); // a first look at the list, before a reload
		main.findViewById(R.id.map_dian_imageButton).performClick();

		// The second radio button leaves one hall; the fifth matches none, and then even the own
		// marker is gone.
		main.findViewById(R.id.wangdian_shaixuan_image).performClick();
		RadioGroup types = (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.myradiogroup);
		types.getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dw_sx_ok_bt).performClick();
		AppRun.settle(200);
		assertEquals(List.of("历下区泉城路营业厅"), markers(main));
		main.findViewById(R.id.wangdian_shaixuan_image).performClick();
		((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.myradiogroup)).getChildAt(4).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dw_sx_ok_bt).performClick();
		AppRun.settle(200);
		assertEquals("没有当前筛选的营业类型", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), markers(main));

		// A new fix followed by a reload must reorder the halls, so the nearest one is first.
		System.setProperty("amap.location", "36.6560,116.9910,0531");
		main.findViewById(R.id.wangdian_reload_image).performClick();
		AppRun.settle(2500);
		assertEquals("历下区经十路营业厅", markers(main).get(0));
		assertEquals(6, markers(main).size());
		List<String> near = markers(main);
		main.findViewById(R.id.map_lie_imageButton).performClick();
		AppRun.settle(200);
		ListView list = (ListView) main.findViewById(R.id.svaa_listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		// The list shows the first five markers as one page; pulling up at the end adds the sixth.
		assertEquals(markers(main).subList(0, 5), rows(list));
		loadMore(list);
		assertEquals(6, rows(list).size());
		list.setSelection(0);
		// Pulling down from the top reloads the list and drops back to the first page of five.
		AppRun.pull(list, 600);
		assertEquals(near.subList(0, 5), rows(list));
		loadMore(list);
		main.findViewById(R.id.map_dian_imageButton).performClick();
		main.findViewById(R.id.wangdian_reload_image).performClick();
		AppRun.settle(2500);
		// Another reload from the same fix must give back the same markers in the same order.
		assertEquals(near, markers(main));
	}

	@Test
	public void hallDetailCallsShowsOnMapAndNavigatesOnce() throws Exception {
		Activity main = jinanHalls();
		// Tapping a second marker replaces the popup's hall, so the detail opened below is for the
		// second one.
		tap(main, marker(main, "文化东路电费代收点"));
		tap(main, marker(main, "历下区泉城路营业厅"));
		popup().getContentView().findViewById(R.id.dw_xingqing_bt).performClick();
		AppRun.settle(300);
		View detail = main.findViewById(R.id.svad_name_text).getRootView();
		// The detail's texts in order, from the hall name to the navigation button label.
		assertTrue(AppRun.texts(detail), AppRun.texts(detail).contains("网点明细\n网点名称\n历下区泉城路营业厅\n网点类型\n营业厅\n服务类型\n现金、刷卡、业务办理\n"
				+ "业务范围\n业扩报装、电费缴纳、咨询\n营业时间\n8:30-17:30\n联系电话\n0531-95598\n网点地址\n济南市历下区泉城路100号\n开始导航\n"));

		main.findViewById(R.id.svad_phone_image).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("0531-95598", shadowOf(call).getMessage().toString());
		// Confirming the call dialog starts a dial intent with the hall's number; it does not
		// place the call.
		call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.settle(100);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0531-95598", dial.getDataString());

		main.findViewById(R.id.svad_dh_text).performClick();
		assertEquals("开始导航", ShadowToast.getTextOfLatestToast());
		AppRun.settle(300);
		Intent navi = shadowOf(main).getNextStartedActivity();
		assertEquals(DH_NaviActivity.class.getName(), navi.getComponent().getClassName());
		// The navigation screen is started exactly once, with activityindex 2; the null check on
		// the next started activity proves that no second start follows.
		assertEquals(2, navi.getIntExtra("activityindex", 0));
		assertNull(shadowOf(main).getNextStartedActivity());

		// Showing the hall on the map opens its popup, and that popup's navigation button starts
		// the guidance screen, again only once.
		main.findViewById(R.id.svad_map_image).performClick();
		AppRun.settle(500);
		assertTrue(popup().isShowing());
		assertEquals("历下区泉城路营业厅", ((TextView) popup().getContentView().findViewById(R.id.dw_location_text)).getText().toString());
		popup().getContentView().findViewById(R.id.dw_daohang_bt).performClick();
		AppRun.settle(300);
		assertFalse(popup().isShowing());
		Activity guide = AppRun.next(main);
		assertNull(shadowOf(main).getNextStartedActivity());
		TextView say = (TextView) guide.findViewById(R.id.dh_navi_text);
		assertTrue(say.getText().toString(), say.getText().toString().matches("开始导航，全程\\d+米"));
		// Eleven seconds of app time are enough for the guidance to report arrival with nothing
		// left to go.
		AppRun.settle(11000);
		assertEquals("已到达目的地", say.getText().toString());
		assertEquals("剩余 0米  约1分钟", ((TextView) guide.findViewById(R.id.dh_navi_info)).getText().toString());
		guide.findViewById(R.id.dh_navi_exit).performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void routeFromPopupPlansDriveWalkAndBusOnMapAndAsList() throws Exception {
		Activity main = jinanHalls();
		tap(main, marker(main, "历山路充电站"));
		popup().getContentView().findViewById(R.id.dw_luxian_bt).performClick();
		Activity route = AppRun.next(main);
		// The route screen starts from the user's position towards the tapped hall.
		TextView from = (TextView) route.findViewById(R.id.route_from_text), to = (TextView) route.findViewById(R.id.route_to_text);
		assertEquals("我的位置", from.getText().toString());
		assertEquals("历山路充电站", to.getText().toString());
		ListView steps = (ListView) route.findViewById(R.id.route_lie_listView);
		View mapView = route.findViewById(R.id.route_map);

		route.findViewById(R.id.route_search_image).performClick();
		AppRun.settle(300);
		assertEquals(View.VISIBLE, mapView.getVisibility());
		// The map must carry two markers after a drive search.
		assertEquals(3, ((MapView) mapView).getMap().getMapScreenMarkers().size() + 1);
		// The list view and the map view replace each other; a drive gives one step heading
		// northeast.
		route.findViewById(R.id.route_lie_image).performClick();
		AppRun.settle(100);
		assertEquals(View.VISIBLE, steps.getVisibility());
		assertEquals(View.GONE, mapView.getVisibility());
		assertTrue(AppRun.texts(steps), AppRun.texts(steps).matches("1\\. 向东北行驶\\d+米到达终点\n"));
		route.findViewById(R.id.route_map_image).performClick();
		assertEquals(View.VISIBLE, mapView.getVisibility());

		((RadioButton) route.findViewById(R.id.route_select_type_walk_radio)).performClick();
		assertEquals(View.GONE, mapView.getVisibility());
		route.findViewById(R.id.route_search_image).performClick();
		route.findViewById(R.id.route_lie_image).performClick();
		AppRun.settle(300);
		assertTrue(AppRun.texts(steps), AppRun.texts(steps).matches("1\\. 向东北步行\\d+米到达终点\n"));

		((RadioButton) route.findViewById(R.id.route_select_type_transit_radio)).performClick();
		// Swapping the ends puts the hall first and the user's position last before the transit
		// search.
		route.findViewById(R.id.route_change_image).performClick();
		assertEquals("历山路充电站", from.getText().toString());
		assertEquals("我的位置", to.getText().toString());
		route.findViewById(R.id.route_search_image).performClick();
		AppRun.settle(300);
		assertEquals(View.VISIBLE, mapView.getVisibility());
		assertTrue(AppRun.texts(steps), AppRun.texts(steps).matches("1\\. 0531直达线路（向西南乘车\\d+米到达终点），从起点上车，到终点下车\n"));
		route.findViewById(R.id.route_back_image).performClick();
		assertTrue(route.isFinishing());
	}

	/** Scrolls a halls list to its end and pulls it up for the next page. */
	static void loadMore(ListView list) {
		// Selecting the last row puts the list at its end, where an upward pull asks for the next
		// page.
		list.setSelection(list.getCount() - 1);
		AppRun.settle(200);
		AppRun.pull(list, -600);
	}

	/** Taps the list row at the adapter position (the header is position 0). */
	static void click(ListView list, int position) {
		// Position counts the header as 0, so the visible child is found by subtracting the first
		// visible position; click(list, 6) taps the sixth hall.
		list.setSelection(position);
		AppRun.settle(200);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		AppRun.settle(300);
	}

	static void search(Activity main) {
		main.findViewById(R.id.yywd_search_search_bt).performClick();
		AppRun.settle(1500);
	}

	/** Picks a hall type in the type field's list dialog. */
	static void pickType(Activity main, int which) {
		// Opens the type field's list dialog and taps the item at that index, which writes the
		// type into the field.
		main.findViewById(R.id.yywd_search_dianlx_edt).performClick();
		ListView l = ShadowAlertDialog.getLatestAlertDialog().getListView();
		l.performItemClick(l.getChildAt(which), which, which);
		AppRun.settle(100);
	}

	@Test
	public void searchFromTheMapsListPagesResultsAndOpensDetail() throws Exception {
		Activity main = jinanHalls();
		// Opening the search from the list view fills the address from the logged-in area, sets
		// the type to all, and shows a back button.
		main.findViewById(R.id.map_lie_imageButton).performClick();
		main.findViewById(R.id.imageViewSearch_s).performClick();
		AppRun.settle(300);
		assertEquals("济南市历下区", ((TextView) main.findViewById(R.id.yywd_search_address_edt)).getText().toString());
		assertEquals("全部", ((TextView) main.findViewById(R.id.yywd_search_dianlx_edt)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewBack).getVisibility());
		search(main);
		ListView list = (ListView) main.findViewById(R.id.svaa_listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Search results come in a different order from the map's markers, five to a page.
		assertEquals(List.of("历下区泉城路营业厅", "文化东路电费代收点", "历山路充电站", "泉城广场自助营业厅", "解放路电费代收点"), rows(list));
		loadMore(list);
		assertEquals(6, rows(list).size());
		assertEquals("历下区经十路营业厅", rows(list).get(5));

		click(list, 6);
		AppRun.settle(300);
		// The detail opened from a search row can still jump to the map and open that hall's
		// popup.
		assertEquals("历下区经十路营业厅", ((TextView) main.findViewById(R.id.svad_name_text)).getText().toString());
		main.findViewById(R.id.svad_map_image).performClick();
		AppRun.settle(500);
		assertEquals(View.VISIBLE, main.findViewById(R.id.wangdian_map).getVisibility());
		assertEquals("历下区经十路营业厅", ((TextView) popup().getContentView().findViewById(R.id.dw_location_text)).getText().toString());
	}

	@Test
	public void withoutMapShanxiSearchesByTypeKeywordAndAreaAndPagesTheList() throws Exception {
		// Without a login the area is the first picker choice from firstRun, and the tab opens on
		// the search form with a menu button instead of the map.
		Activity main = AppRun.firstRun();
		main.findViewById(R.id.ms_buttom_wangdian).performClick();
		AppRun.settle(300);
		assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewMenu).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.imageViewBack).getVisibility());
		assertEquals("太原市小店区", ((TextView) main.findViewById(R.id.yywd_search_address_edt)).getText().toString());
		search(main);
		assertEquals("网点列表", ((TextView) main.findViewById(R.id.textViewTitle)).getText().toString());
		ListView list = (ListView) main.findViewById(R.id.svaa_listview);
		assertEquals(5, rows(list).size());
		loadMore(list);
		assertEquals(List.of("小店区长风街营业厅", "小店区自助营业厅", "亲贤街电费代收点", "学府街电费代收点", "小店区平阳路营业厅", "长治路充电站"), rows(list));

		click(list, 2);
		AppRun.settle(300);
		assertEquals("小店区自助营业厅", ((TextView) main.findViewById(R.id.svad_name_text)).getText().toString());
		// Without a map, the detail hides both the map button and navigation.
		assertEquals(View.GONE, main.findViewById(R.id.svad_map_image).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.svad_dh_text).getVisibility());
		main.onBackPressed();
		AppRun.settle(300);
		main.findViewById(R.id.imageViewSearch).performClick();
		AppRun.settle(300);

		pickType(main, 1);
		assertEquals("营业厅", ((TextView) main.findViewById(R.id.yywd_search_dianlx_edt)).getText().toString());
		search(main);
		list = (ListView) main.findViewById(R.id.svaa_listview);
		assertEquals(List.of("小店区长风街营业厅", "小店区平阳路营业厅"), rows(list));
		// The type filter leaves only two halls, and a pull-down reload keeps the same two.
		AppRun.pull(list, 600);
		assertEquals(List.of("小店区长风街营业厅", "小店区平阳路营业厅"), rows(list));
		main.onBackPressed();
		AppRun.settle(300);

		// Index 0 is the type that shows all halls; the keyword alone narrows the list to one
		// hall.
		pickType(main, 0);
		((TextView) main.findViewById(R.id.yywd_search_keyword_edt)).setText("充电");
		search(main);
		assertEquals(List.of("长治路充电站"), rows((ListView) main.findViewById(R.id.svaa_listview)));
		main.onBackPressed();
		AppRun.settle(300);

		((TextView) main.findViewById(R.id.yywd_search_keyword_edt)).setText("");
		main.findViewById(R.id.yywd_search_address_edt).performClick();
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.id_area)).setCurrentItem(2);
		ShadowDialog.getLatestDialog().findViewById(R.id.ib_ok).performClick();
		assertEquals("太原市杏花岭区", ((TextView) main.findViewById(R.id.yywd_search_address_edt)).getText().toString());
		search(main);
		assertEquals("没有查询到数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedFixOffersToLocateAgain() throws Exception {
		// An empty location makes the fix fail, which asks whether to locate again, shows no
		// markers and blocks the list button.
		System.setProperty("amap.location", "");
		Activity main = AppRun.loggedIn("sdzhang01", "zhang1234");
		main.findViewById(R.id.ms_buttom_wangdian).performClick();
		AppRun.settle(2500);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("定位失败，需要重新定位吗？", shadowOf(ask).getTitle().toString());
		assertFalse(main.findViewById(R.id.map_lie_imageButton).isClickable());
		assertEquals(List.of(), markers(main));

		// The new location is set before the retry is confirmed, so the second fix succeeds and
		// all six markers appear.
		System.setProperty("amap.location", JINAN);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.settle(2500);
		assertEquals(6, markers(main).size());
		assertTrue(main.findViewById(R.id.map_lie_imageButton).isClickable());
	}
}

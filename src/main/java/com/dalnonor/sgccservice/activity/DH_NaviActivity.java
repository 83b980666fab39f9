/*
 * Shows a navigation session already prepared on the AMapNavi instance. onCreate draws its current
 * path with an end marker and a car marker, then starts emulated or GPS navigation according to
 * the isemulator extra. From then on the AMapNavi callbacks drive the page: location updates move
 * the car marker, info updates rewrite the remaining distance and time, and text updates show
 * guidance. The MapView follows the activity lifecycle, and onDestroy stops navigation and
 * detaches the listener.
 */
package com.dalnonor.sgccservice.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.valnozo.framework.android.BaseActivity;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;

/**
 * 导航页面：地图上画出算好的驾车路线，车辆标记沿路线移动，显示剩余距离、时间和导航提示。
 * 由营业网点（activityindex=2）在算路成功后打开；isemulator 为 true 时模拟导航，否则实时导航。
 */
public class DH_NaviActivity extends BaseActivity implements AMapNaviListener {
	private thisElements mElements;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dh_navi);
		mElements = new thisElements();
		mElements.isEmulator = getIntent().getBooleanExtra("isemulator", false);
		mElements.dh_navi_text = (TextView) findViewById(R.id.dh_navi_text);
		mElements.dh_navi_info = (TextView) findViewById(R.id.dh_navi_info);
		mElements.dh_navi_map = (MapView) findViewById(R.id.dh_navi_map);
		// MapView needs onCreate with the saved state before getMap is used below.
		mElements.dh_navi_map.onCreate(savedInstanceState);
		findViewById(R.id.dh_navi_exit).setOnClickListener(this);
		mElements.aMap = mElements.dh_navi_map.getMap();
		mElements.aMapNavi = AMapNavi.getInstance(this);
		mElements.aMapNavi.setAMapNaviListener(this);
		// The listener and the drawn path with its carMarker are set up before startNavi, so the
		// first callbacks reach this page and find the marker.
		showPath(mElements.aMapNavi.getNaviPath());
		mElements.aMapNavi.startNavi(mElements.isEmulator ? AMapNavi.EmulatorNaviMode : AMapNavi.GPSNaviMode);
		App.getinstance().addActivity(this);
	}

	// 画出路线、终点和车辆
	private void showPath(AMapNaviPath path) {
		// With no path the car marker stays null, and onLocationChange then ignores updates.
		if (path == null) {
			mElements.dh_navi_text.setText("没有可用的导航路线");
			return;
		}
		LatLng start = toLatLng(path.getStartPoint());
		LatLng end = toLatLng(path.getEndPoint());
		PolylineOptions line = new PolylineOptions().color(0xFF1565C0);
		for (NaviLatLng p : path.getCoordList()) {
			line.add(toLatLng(p));
		}
		mElements.aMap.addPolyline(line);
		mElements.aMap.addMarker(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_nav_end)));
		mElements.carMarker = mElements.aMap.addMarker(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_push)));
		// Frames only the start and end points, not every route point, with padding 60.
		mElements.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(start).include(end).build(), 60));
		showInfo(path.getAllLength(), path.getAllTime());
	}

	private LatLng toLatLng(NaviLatLng p) {
		return new LatLng(p.getLatitude(), p.getLongitude());
	}

	private void showInfo(int meters, int seconds) {
		// Distances from 1000 m show in kilometres with one decimal (12500 gives 12.5); shorter
		// ones show in whole metres. Minutes round up and are at least 1: 61 s gives 2, and 0 s
		// gives 1.
		String distance = meters >= 1000 ? String.format("%.1f公里", meters / 1000f) : meters + "米";
		mElements.dh_navi_info.setText("剩余 " + distance + "  约" + Math.max(1, (seconds + 59) / 60) + "分钟");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dh_navi_exit) {
			finish();
		}
	}

	@Override
	public void loadSkin(Resources res) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwarded so the map resumes and pauses along with the page.
		mElements.dh_navi_map.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mElements.dh_navi_map.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping navigation and removing the listener keep the navigation instance from calling
		// back into the destroyed page.
		mElements.aMapNavi.stopNavi();
		mElements.aMapNavi.removeAMapNaviListener(this);
		mElements.dh_navi_map.onDestroy();
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
		if (mElements.carMarker != null) {
			// Only the marker moves; the camera stays where showPath put it.
			mElements.carMarker.setPosition(toLatLng(location.getCoord()));
			mElements.dh_navi_map.invalidate();
		}
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo info) {
		showInfo(info.getPathRetainDistance(), info.getPathRetainTime());
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		mElements.dh_navi_text.setText(text);
	}

	@Override
	public void onArriveDestination() {
		mElements.dh_navi_text.setText("已到达目的地");
	}

	/**
	 * These callbacks are required by AMapNaviListener and have no effect on this page.
	 */
	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onArrivedWayPoint(int index) {
	}

	@Override
	public void onCalculateRouteFailure(int errorCode) {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	/**
	 * Holds the page's views and navigation objects; carMarker is set only when showPath draws a
	 * path.
	 */
	private class thisElements {
		private TextView dh_navi_text, dh_navi_info;
		private MapView dh_navi_map;
		private AMap aMap;
		private AMapNavi aMapNavi;
		private Marker carMarker;
		private boolean isEmulator;
	}
}

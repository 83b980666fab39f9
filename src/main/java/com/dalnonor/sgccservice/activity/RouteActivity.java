/*
 * Plans a route from the device's current location to a destination given in the Intent extras
 * "to", "endX" and "endY", and shows it on an AMap map or as a list of step texts. The radio group
 * picks transit, driving or walking by setting routeType and a mode value. The search button
 * passes the current start and end points to searchRouteResult, which starts an asynchronous
 * RouteSearch query. The answer arrives in onBusRouteSearched, onDriveRouteSearched or
 * onWalkRouteSearched, which take the first path, fill the RouteAdapter and draw an overlay. All
 * screen state lives in the inner thisElements holder, and the MapView receives every lifecycle
 * call forwarded from the activity.
 */
package com.dalnonor.sgccservice.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.valnozo.framework.android.BaseActivity;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.adatper.RouteAdapter;
import com.dalnonor.sgccservice.db.Area;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.MayMapUtil;
import com.dalnonor.sgccservice.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/** 路径规划功能使用单独的路径规划页面*/
public class RouteActivity extends BaseActivity implements AMap.OnMarkerClickListener,
		AMap.OnMapClickListener, RouteSearch.OnRouteSearchListener{
	/**
	 * Holds every view, map object, search setting and result for the screen; it is created in
	 * onCreate before initView fills it, so all other methods assume it is non-null.
	 */
	private thisElements mElements;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancelAllTasks();
		setContentView(R.layout.activity_route_layout);
		mElements=new thisElements();
		// initView needs mElements already created and the layout already set, because it looks up
		// views and forwards savedInstanceState to the MapView.
		initView(savedInstanceState);
		
		
		App.getinstance().addActivity(this);
	}
	//初始化控件
	private void initView(Bundle savedInstanceState) {
		// The saved province code, city and district are only used later by the bus search, to
		// look up a city code through MayMapUtil.
		Area area=SPUtils.getAreaFromSP(this);
		mElements.privicenumber=area.provinceCode;
		mElements.cityName=area.city;
		mElements.areaName=area.area;
		mElements.route_back_image=(ImageView)findViewById(R.id.route_back_image);
		mElements.route_search_image=(ImageView)findViewById(R.id.route_search_image);
		mElements.route_change_image=(ImageView)findViewById(R.id.route_change_image);
		mElements.route_map_image=(ImageView)findViewById(R.id.route_map_image);
		mElements.route_lie_image=(ImageView)findViewById(R.id.route_lie_image);
		mElements.route_lie_listView=(ListView)findViewById(R.id.route_lie_listView);
		mElements.route_select_type_group=(RadioGroup)findViewById(R.id.route_select_type_group);
		mElements.route_to_text=(TextView)findViewById(R.id.route_to_text);
		mElements.route_from_text=(TextView)findViewById(R.id.route_from_text);
		mElements.route_map=(MapView)findViewById(R.id.route_map);
		//加载地图
		mElements.route_map.onCreate(savedInstanceState);
		if(mElements.route_map!=null){
			// The AMap instance is taken from the MapView after its onCreate, and both map click
			// listeners point back to this activity.
			mElements.aMap = mElements.route_map.getMap();
			registerMapListener();
		}
		//初始化地图路线
		mElements.routeSearch=new RouteSearch(this);
		//设置路径规划回调数据
		mElements.routeSearch.setRouteSearchListener(this);
		//设置监听
		setMyListener();
	}
	//监听地图点击
	private void registerMapListener() {
		mElements.aMap.setOnMapClickListener(this);
		mElements.aMap.setOnMarkerClickListener(this);
	}
	//设置监听
	private void setMyListener() {
		mElements.route_back_image.setOnClickListener(this);
		mElements.route_search_image.setOnClickListener(this);
		mElements.route_change_image.setOnClickListener(this);
		mElements.route_map_image.setOnClickListener(this);
		mElements.route_lie_image.setOnClickListener(this);
		// The button is checked before the change listener is attached, so this check does not
		// fire it; routeType and drivingMode are therefore set by hand to match the driving
		// button.
		mElements.route_select_type_group.check(R.id.route_select_type_driving_radio);
		mElements.routeType=2;
		//驾车
		mElements.drivingMode=1;
		// Each change hides the map and resets the mode for the chosen type; the new type takes
		// effect only at the next search, and an unknown id leaves routeType as it was.
		mElements.route_select_type_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//隐藏地图
				mElements.route_map.setVisibility(View.GONE);
				if(checkedId==R.id.route_select_type_transit_radio){
					mElements.routeType=1;
					mElements.busMode=0;
				}else if(checkedId==R.id.route_select_type_driving_radio){
					mElements.routeType=2;
					mElements.drivingMode=1;
				}else if(checkedId==R.id.route_select_type_walk_radio){
					mElements.routeType=3;
					mElements.walkMode=1;
				}
			}
		});
		// The adapter's step list is replaced by each successful search callback; initData is
		// called last here, so it runs only after the text views have been found.
		mElements.routeAdapter=new RouteAdapter(this);
		mElements.route_lie_listView.setAdapter(mElements.routeAdapter);
		/** 初始化数据*/
		initData();
	}
	//初始化数据
	private void initData() {
		Intent mIntent=getIntent();
		String to=mIntent.getStringExtra("to");
		// Both coordinates arrive as strings, so a missing or non-numeric extra makes parseDouble
		// throw and onCreate fail.
		double endX=Double.parseDouble(mIntent.getStringExtra("endX"));
		double endY=Double.parseDouble(mIntent.getStringExtra("endY"));
		// The start is the location held by the App singleton when the screen is created, read as
		// latitude then longitude; this assumes that value is not null.
		LatLng latLng= App.getinstance().getNowLatLng();
		double startX=latLng.latitude;
		double startY=latLng.longitude;
		// The start label is fixed text; exchangePoint later swaps it with the destination name
		// together with the points.
		mElements.fromString="我的位置";
		mElements.toString=to;
		mElements.route_from_text.setText(mElements.fromString);
		mElements.route_to_text.setText(mElements.toString);
		MM.sysout("startX : "+startX);
		MM.sysout("startY : "+startY);
		MM.sysout("endX : "+endX);
		MM.sysout("endY : "+endY);
		//设置起点和终点
		mElements.startPoint=new LatLonPoint(startX, startY);
		mElements.endPoint=new LatLonPoint(endY, endX);
		
	}


	@Override
	public void onClick(View v) {
		// Handles the five header images registered in setMyListener; any other id falls to
		// default and does nothing.
		switch(v.getId()){
		case R.id.route_back_image:
			finish();
			break;
		// Searches with whatever startPoint and endPoint hold now, so after a swap the route runs
		// from the destination back to the current location.
		case R.id.route_search_image:
			//隐藏地图
			mElements.route_map.setVisibility(View.GONE);
			searchRouteResult(mElements.startPoint, mElements.endPoint);
			break;
		case R.id.route_change_image:
			//隐藏地图
			mElements.route_map.setVisibility(View.GONE);
			exchangePoint();
			break;
		//地图或分段列表
		case R.id.route_map_image:
		case R.id.route_lie_image:
			// The two toggle images share one branch: the list image shows the list and hides the
			// map, the map image does the reverse, so exactly one of the two is visible
			// afterwards.
			mElements.route_lie_listView.setVisibility(v.getId()==R.id.route_lie_image ? View.VISIBLE : View.GONE);
			mElements.route_map.setVisibility(v.getId()==R.id.route_lie_image ? View.GONE : View.VISIBLE);
			break;
		default:
			break;
		}
	}
	//交换起点和终点
	private void exchangePoint() {
		// Swapping the labels and the points together keeps each text matched to its coordinates;
		// calling this twice restores the first order. It only changes state, so the user must tap
		// search again.
		String temString=mElements.fromString;
		mElements.fromString=mElements.toString;
		mElements.toString=temString;
		mElements.route_from_text.setText(mElements.fromString);
		mElements.route_to_text.setText(mElements.toString);
		changeStringItem();
	}
	//交换数据
	private void changeStringItem(){
		LatLonPoint temPoint=mElements.startPoint;
		mElements.startPoint=mElements.endPoint;
		mElements.endPoint=temPoint;
	}
	/**
	 * 开始搜索路径规划方案
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		// The dialog is shown first for every type; the bus branch that finds no city code
		// dismisses it at once, because no callback will follow.
		showProgressDialog();
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		// 公交路径规划
		if (mElements.routeType == 1) { 
			MM.sysout("公交路径规划");
			// The province code, city and district are turned into the city code the bus query
			// needs; the value "0000" is handled as a city with no bus data.
			String myCityAPINo=MayMapUtil.getMyCityAPINo(mElements.privicenumber,mElements.cityName,mElements.areaName);
			if("0000".equals(myCityAPINo)){
				Toast.makeText(this, "对不起，没有您所在城市的公交路线", Toast.LENGTH_SHORT).show();
				dissmissProgressDialog();
			}else{
				RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, mElements.busMode,
						myCityAPINo, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
				// All three searches are asynchronous, and each result arrives in the matching
				// callback registered in initView.
				mElements.routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
			}
		} else if (mElements.routeType == 2) {// 驾车路径规划
			MM.sysout("驾车路径规划");
			// The two nulls and the empty string leave the query's optional extra arguments unset.
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mElements.drivingMode, null, null, "");
			mElements.routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		} else if (mElements.routeType == 3) {// 步行路径规划
			MM.sysout("步行路径规划");
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mElements.walkMode);
			mElements.routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}

	}
	//显示进度条
	private void showProgressDialog() {
		// One dialog is created on first use and reused for later searches; because it is
		// cancelable the user can hide it, and the pending callback still runs and dismisses it
		// again.
		if (mElements.progDialog == null)
			mElements.progDialog= new ProgressDialog(this);
		mElements.progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mElements.progDialog.setIndeterminate(false);
		mElements.progDialog.setCancelable(true);
		mElements.progDialog.setMessage("正在搜索，并进行路径规划");
		mElements.progDialog.show();
	}
	//关闭进度条
	private void dissmissProgressDialog() {
		if (mElements.progDialog != null) {
			mElements.progDialog.dismiss();
		}
	}
	/**加载皮肤*/
	@Override
	public void loadSkin(Resources resource) {
		
	}
	//生命周期
	@Override
	protected void onResume() {
		// The MapView needs each activity lifecycle call forwarded to it, including saved state in
		// onSaveInstanceState and release in onDestroy.
		super.onResume();
		mElements.route_map.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mElements.route_map.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mElements.route_map.onSaveInstanceState(outState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mElements.route_map.onDestroy();
	}
	
	/**
	 * 公交路径规划结果的回调函数
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// If rCode is 0 but no paths come back, a toast is still shown; codes 27 and 32 get their
		// own messages, and any other code shows the distance message.
		if (rCode == 0) {// 返回成功
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				//加载可见
				mElements.route_map.setVisibility(View.VISIBLE);
				mElements.busRouteResult = result;
				List<BusPath> paths=mElements.busRouteResult.getPaths();
				MM.sysout("paths.size() : "+paths.size());
				// Only the first returned path is drawn and listed, even when paths.size() is
				// larger.
				BusPath busPath = mElements.busRouteResult.getPaths().get(0);
				// Clearing the map first removes overlays and markers left by the previous search
				// of any type.
				mElements.aMap.clear();// 清理地图上的所有覆盖物
				List<String> steps=new ArrayList<String>();
				for(BusStep step : busPath.getSteps()){
					// Steps without a bus line are skipped, so the list holds only ride segments.
					// For example, walk, bus, walk, bus gives two entries, each built from the bus
					// line's string form plus the boarding and alighting station names.
					if(step.getBusLine()==null) continue;
					steps.add(step.getBusLine()+"，从"+step.getBusLine().getDepartureBusStation().getBusStationName()
							+"上车，到"+step.getBusLine().getArrivalBusStation().getBusStationName()+"下车");
				}
				mElements.routeAdapter.setSteps(steps);
				BusRouteOverlay routeOverlay = new BusRouteOverlay(this,
						mElements.aMap, busPath, mElements.busRouteResult.getStartPos(),
						mElements.busRouteResult.getTargetPos());
				// removeFromMap before addToMap clears this overlay's own items; zoomToSpan then
				// moves the camera to fit the drawn route.
				routeOverlay.removeFromMap();
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();
			} else {
				Toast.makeText(this,"没有搜索到数据，请选择其他交通方式！", Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this,"搜索失败,请检查网络连接！", Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(this,"key验证无效！请反馈", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this,"两点之间距离太远或太近，请稍后重试", Toast.LENGTH_SHORT).show();
		}
		// The progress dialog is dismissed on every branch, success or failure.
		dissmissProgressDialog();
	}

	/**
	 * 驾车路径规划结果的回调函数
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// rCode 返回结果0表示成功
		if (rCode == 0) {
			// Same flow as the bus callback, except every step adds its instruction text, so the
			// list has one line per drive step.
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				//加载可见
				mElements.route_map.setVisibility(View.VISIBLE);
				mElements.driveRouteResult = result;
				DrivePath drivePath = mElements.driveRouteResult.getPaths()
						.get(0);
				mElements.aMap.clear();// 清理地图上的所有覆盖物
				List<String> steps=new ArrayList<String>();
				for(DriveStep step : drivePath.getSteps()) steps.add(step.getInstruction());
				mElements.routeAdapter.setSteps(steps);
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, mElements.aMap, drivePath,
						mElements.driveRouteResult.getStartPos(),
						mElements.driveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			} else {
				Toast.makeText(this,"没有搜索到数据，请选择其他交通方式！", Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this,"搜索失败,请检查网络连接！", Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(this,"key验证无效！请反馈", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this,"两点之间距离太远或太近，请稍后重试", Toast.LENGTH_SHORT).show();
		}
		dissmissProgressDialog();
	}
	
	/**
	 * 步行路径规划结果的回调函数
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		// rCode 返回结果0表示成功
		if (rCode == 0) {
			// Walking follows the same pattern: first path only, one instruction per step, then
			// the overlay is drawn and zoomed.
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				//加载可见
				mElements.route_map.setVisibility(View.VISIBLE);
				mElements.walkRouteResult = result;
				WalkPath walkPath = mElements.walkRouteResult.getPaths()
						.get(0);
				mElements.aMap.clear();// 清理地图上的所有覆盖物
				List<String> steps=new ArrayList<String>();
				for(WalkStep step : walkPath.getSteps()) steps.add(step.getInstruction());
				mElements.routeAdapter.setSteps(steps);
				WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
						this, mElements.aMap, walkPath, mElements.walkRouteResult.getStartPos(),
						mElements.walkRouteResult.getTargetPos());
				walkRouteOverlay.removeFromMap();
				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();
			} else {
				Toast.makeText(this,"没有搜索到数据，请选择其他交通方式！", Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this,"搜索失败,请检查网络连接！", Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(this,"key验证无效！请反馈", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this,"两点之间距离太远或太近，请稍后重试", Toast.LENGTH_SHORT).show();
		}
		dissmissProgressDialog();
	}
	
	
	/** 地图被点击的方法*/
	@Override
	public void onMapClick(LatLng latLng) {
		
	}

	/** 地图标记点被点击的方法*/
	@Override
	public boolean onMarkerClick(Marker marker) {
		
		// Returning false leaves marker clicks unconsumed; neither click callback changes any
		// state.
		return false;
	}
	
	
	//UI元素
	private class thisElements{
		//返回
		private ImageView route_back_image;
		//进行搜索
		private ImageView route_search_image;
		//调换位置
		private ImageView route_change_image;
		//地图
		private MapView route_map;
		private ImageView route_map_image;
		private ImageView route_lie_image;
		private ListView route_lie_listView;
		private RouteAdapter routeAdapter;
		//交通方式
		private RadioGroup route_select_type_group;
		
		/** 出发点*/
		private TextView route_from_text;
		private String fromString;
		/** 终点*/
		private TextView route_to_text;
		private String toString;
		
		//高德地图
		private AMap aMap;
		
		
		//公交路线查询结果
		private BusRouteResult busRouteResult;
		//驾车路线查询结果
		private DriveRouteResult driveRouteResult;
		//步行路线查询结果
		private WalkRouteResult walkRouteResult;
		/** 当前的省份编码，城市，区县*/
		private String privicenumber;
		private String cityName;
		private String areaName;
		/** 路径规划查询*/
		private RouteSearch routeSearch;
		/**
		 * The mode values are set by the radio listener and passed unchanged into the queries; the
		 * routeType default of 1 is overwritten with 2 in setMyListener before any search.
		 */
		private int busMode=0;
		private int drivingMode=0;
		private int walkMode=0;
		/** 路径可选模式 1代表公交模式,2代表驾车模式,3代表步行模式*/
		private int routeType=1;
		/** 路径规划的起点和终点*/
		private LatLonPoint startPoint=null;
		/**
		 * Both points stay null until initData runs; exchangePoint swaps them.
		 */
		private LatLonPoint endPoint=null;
		/**
		 * Kept here so showProgressDialog can reuse one dialog and every callback can dismiss it.
		 */
		private ProgressDialog progDialog = null;// 搜索时进度条
		
	}
	
}

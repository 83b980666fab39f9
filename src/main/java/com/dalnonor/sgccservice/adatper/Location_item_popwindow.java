/*
 * Shows one service branch in a popup with its name, type, business content and address, plus
 * three image buttons. The constructor fills the text views and prepares a one-point start list
 * (the app's current position) and a one-point end list (the branch). It also prepares a
 * cancellable progress dialog. Details hands a detail fragment with a bundle to the Infointerface,
 * route opens RouteActivity with the branch coordinates, and navigate asks the shared AMapNavi for
 * a driving route. For navigate, only onCalculateRouteSuccess and onCalculateRouteFailure act on
 * the result; every other listener callback is empty.
 */
package com.dalnonor.sgccservice.adatper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.activity.DH_NaviActivity;
import com.dalnonor.sgccservice.activity.RouteActivity;
import com.dalnonor.sgccservice.entity.Serviceaddrlist;
import com.dalnonor.sgccservice.fragment.YingyewangdianFragment;
import com.dalnonor.sgccservice.fragment.YywdDetailFragment;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.utils.TTSController;

import java.util.ArrayList;

/**
 * 营业网点信息的弹出窗口
 */
public class Location_item_popwindow extends PopupWindow implements View.OnClickListener,AMapNaviListener {
	private TextView dw_location_text;
	private TextView dw_wdlx_text;
	private TextView dw_jflx_text;
	private TextView dw_address_text;
	private ImageView dw_xingqing_bt, dw_daohang_bt, dw_luxian_bt;
	private Context context;
	private Infointerface mInfointerface;
	/**
	 * 当前营业网点的信息
	 */
	private Serviceaddrlist serviceaddrlist;
	/**
	 * 标识码，标记当前页面是否是从查询页面跳转过来
	 */
	private int ComeMode, page;
	/**
	 * 查询条件，从查询页面跳转过来时传给详情页
	 */
	private String s_citycode, s_countycode, s_branchType, s_provinceNo,
			s_search;

	/**
	 * 判断当前定位是哪个城市的定位
	 */
	private String cityCode;
	//导航
	private ProgressDialog mRouteCalculatorProgressDialog;
	/**
	 * Holds a single point, the position read when the popup was built; it is not refreshed, so
	 * navigation starts from where the user was at that moment.
	 */
	private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
	public Location_item_popwindow(Context contexts,
			YingyewangdianFragment yFragment, Serviceaddrlist serviceaddrlist,
			int ComeMode, int page, String s_branchType, String s_citycode,
			String s_countycode, String s_search, String s_provinceNo,
			Infointerface mInfointerface,String cityCode) {
		super(contexts);
		context = contexts;
		this.ComeMode = ComeMode;
		this.page = page;
		this.s_citycode = s_citycode;
		this.s_countycode = s_countycode;
		this.s_branchType = s_branchType;
		this.s_provinceNo = s_provinceNo;
		this.s_search = s_search;
		this.cityCode=cityCode;
		this.serviceaddrlist = serviceaddrlist;
		this.mInfointerface = mInfointerface;
		RelativeLayout mLayout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.dingwei_one_popwindow, null);
		dw_location_text = (TextView) mLayout
				.findViewById(R.id.dw_location_text);
		dw_wdlx_text = (TextView) mLayout.findViewById(R.id.dw_wdlx_text);
		dw_jflx_text = (TextView) mLayout.findViewById(R.id.dw_jflx_text);
		dw_address_text = (TextView) mLayout
				.findViewById(R.id.dw_address_text);

		dw_location_text.setText(serviceaddrlist.branchName);
		dw_wdlx_text.setText(serviceaddrlist.barnchType);
		dw_jflx_text.setText(serviceaddrlist.businessContent);
		dw_address_text.setText(serviceaddrlist.branchAddr);

		dw_xingqing_bt = (ImageView) mLayout.findViewById(R.id.dw_xingqing_bt);
		dw_daohang_bt = (ImageView) mLayout.findViewById(R.id.dw_daohang_bt);
		dw_luxian_bt = (ImageView) mLayout.findViewById(R.id.dw_luxian_bt);
		dw_xingqing_bt.setOnClickListener(this);
		dw_daohang_bt.setOnClickListener(this);
		dw_luxian_bt.setOnClickListener(this);
		
		
		//导航所需数据
		TTSController.getInstance(context).startSpeaking();
		// getNowLatLng is read twice, once for each coordinate.
		NaviLatLng mNaviStart = new NaviLatLng(App
				.getinstance().getNowLatLng().latitude,App
				.getinstance().getNowLatLng().longitude);
		// posY is parsed as latitude and posX as longitude; a missing or non-numeric value makes
		// the constructor throw before the popup is ever shown.
		NaviLatLng mNaviEnd = new NaviLatLng(Double.parseDouble(serviceaddrlist.posY),
				Double.parseDouble(serviceaddrlist.posX));
		mStartPoints.add(mNaviStart);
		mEndPoints.add(mNaviEnd);
		mRouteCalculatorProgressDialog=new ProgressDialog(context);
		mRouteCalculatorProgressDialog.setCancelable(true);
		// Cancelling the dialog unregisters the popup, so the result of a route the user abandoned
		// no longer reaches onCalculateRouteSuccess and cannot open the navigation screen.
		mRouteCalculatorProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				AMapNavi.getInstance(context).removeAMapNaviListener(Location_item_popwindow.this);
			}
		});
		this.setContentView(mLayout);
		// 设置弹出窗体的宽和高
		
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dw_xingqing_bt:// 详情
			this.dismiss();
			Bundle bundle = new Bundle();
			bundle.putParcelable("type_detial", serviceaddrlist);
			bundle.putInt("ComeMode", ComeMode);
			bundle.putInt("page", page);
			// Only mode 2 carries the search criteria; other modes send just the branch, the mode
			// and the page.
			if (ComeMode == 2) {
				bundle.putString("citycode", s_citycode);
				bundle.putString("countycode", s_countycode);
				bundle.putString("branchType", s_branchType);
				bundle.putString("provinceNo", s_provinceNo);
				bundle.putString("search", s_search);
			}
			YywdDetailFragment getinstance = YywdDetailFragment.getinstance();
			getinstance.setArguments(bundle);
			// The popup is already dismissed, so swapping in the detail fragment is the last step
			// of this branch.
			mInfointerface.repalace(getinstance);
			break;
		case R.id.dw_daohang_bt:
			//导航
			Toast.makeText(context, "开始导航", Toast.LENGTH_SHORT).show();
			// Registers this popup on the shared navigator for its own calculation only. The
			// result comes back through the callbacks below, which unregister it, after dismiss.
			AMapNavi.getInstance(context).setAMapNaviListener(this);
			// Start and end come from the lists built in the constructor, with no waypoints and
			// the default driving strategy; the return value tells whether a calculation was
			// started.
			boolean started = AMapNavi.getInstance(context).calculateDriveRoute(mStartPoints, mEndPoints,
					null, AMapNavi.DrivingDefault);
			// When nothing was started no result callback can arrive, so the listener is removed
			// at once instead of waiting for onCalculateRouteFailure.
			if (started) {
				mRouteCalculatorProgressDialog.show();
			} else {
				AMapNavi.getInstance(context).removeAMapNaviListener(this);
			}
			// The popup closes in both cases, while the progress dialog, a separate window, stays
			// up until a result or a cancel.
			this.dismiss();
			
			break;
		case R.id.dw_luxian_bt:
			//line
			Intent intent = new Intent();
			intent.setClass(context, RouteActivity.class);
			// The raw coordinate strings are passed on unparsed, posX as endX and posY as endY,
			// together with the city code from the constructor.
			intent.putExtra("endX",serviceaddrlist.posX);
			intent.putExtra("endY",serviceaddrlist.posY);
			intent.putExtra("cityCode",cityCode);
			intent.putExtra("to",serviceaddrlist.branchName);
			context.startActivity(intent);
			this.dismiss();
			break;
		}
	}

	/**
	 * The popup is unregistered as soon as a route result arrives, so these navigation-progress
	 * callbacks have nothing to do.
	 */
	@Override
	public void onLocationChange(AMapNaviLocation location) {

	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {

	}

	@Override
	public void onGetNavigationText(int type, String text) {

	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onArrivedWayPoint(int index) {

	}

	@Override
	public void onCalculateRouteFailure(int errorCode) {
		// A failed calculation only unregisters and hides the dialog; the user gets no message.
		AMapNavi.getInstance(context).removeAMapNaviListener(this);
		mRouteCalculatorProgressDialog.dismiss();
	}

	@Override
	public void onCalculateRouteSuccess() {
		// Unregistering first keeps later navigation events from the shared navigator away from
		// this already dismissed popup.
		AMapNavi.getInstance(context).removeAMapNaviListener(this);
		mRouteCalculatorProgressDialog.dismiss();
		Intent intent = new Intent(context, DH_NaviActivity.class);
		// With this flag an existing DH_NaviActivity in the task is brought forward instead of a
		// second one being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		final Bundle bundle = new Bundle();
		bundle.putInt("activityindex", 2);
		bundle.putBoolean("isemulator", false);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo info) {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onStartNavi(int type) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}
}

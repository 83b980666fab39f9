/*
 * Shows one service branch's details, taken from the fragment arguments, and lets the user phone
 * it, see it on a map or get driving navigation to it. onAttach creates the holder for views and
 * state and takes the host activity as an Infointerface. onCreateView copies the arguments into
 * that holder, and initView fills the text views. Unless the saved province code matches a fixed
 * value, initView also prepares one start point from the app's current position and one end point
 * from the branch coordinates. The navigation button registers this fragment with AMapNavi and
 * asks for a driving route; the success or failure callback unregisters it, and success opens
 * DH_NaviActivity. The map button replaces this fragment with YingyewangdianFragment, passing on
 * the branch together with the search fields and page it received.
 */
package com.dalnonor.sgccservice.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.valnozo.framework.android.BaseFragment;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.activity.DH_NaviActivity;
import com.dalnonor.sgccservice.entity.Serviceaddrlist;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;
import com.dalnonor.sgccservice.utils.TTSController;
import com.dalnonor.sgccservice.utils.Utils;

import java.util.ArrayList;

/**
 * 网点明细
 */
public class YywdDetailFragment extends BaseFragment implements Handler.Callback,View.OnClickListener,AMapNaviListener {
	private Handler handler = new Handler();
	private static YywdDetailFragment fragment = null;

	/**
	 * Each call builds a fresh instance and overwrites the static reference, so the reference
	 * holds only the most recently created fragment.
	 */
	public static YywdDetailFragment getinstance() {
		fragment = new YywdDetailFragment();
		return fragment;
	}

	/**
	 * Holds every view reference and argument value for one attachment; a new holder is created in
	 * each onAttach, so none of this state survives a re-attach.
	 */
	private class thisElements {
		private LinearLayout mLayout;
		private Infointerface mInfointerface;
		private Serviceaddrlist serviceaddrlist;
		private String name,addr,type,fwlx,fuwu,time,phone;
		private String X,Y;
		/**
		 * A value of 2 means the arguments also carry the city, county, branch type, province,
		 * search text and page; any other value carries only the page.
		 */
		private int ComeMode;
		private String s_citycode;
		private String s_countycode;
		private String s_branchType;
		private String s_provinceNo;
		private String s_search;
		/**
		 * Both are read from the same "page" key, but only mode 2 fills s_page, and the map click
		 * sends whichever one matches the mode.
		 */
		private int s_page,page;
		//抬头
		private TextView textViewTitle;
		private ImageView imageViewMenu;
		private ImageView imageViewBack;
		//页面参数
		private TextView svad_name_text;
		private TextView svad_wdlx_text;
		private TextView svad_fwlx_text;
		private TextView svad_ywfw_text;
		private TextView svad_time_text;
		private TextView svad_phone_text;
		private TextView svad_addr_text;
		//地图、电话
		private ImageView svad_map_image;
		private ImageView svad_phone_image;
		//导航
		private LinearLayout svad_dh_text;
		//导航参数
		private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
		private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
		// 路径计算的对话框
		private ProgressDialog mRouteCalculatorProgressDialog;
		
	}

	private thisElements mElements;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mElements = new thisElements();
		// The host activity must implement Infointerface or this cast throws ClassCastException;
		// the menu and map clicks call it.
		mElements.mInfointerface = (Infointerface) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.cancelAllTasks();
		// The inflated layout is kept and reused when the view is recreated while the holder
		// survives. Android will not add a view that already has a parent, so the old parent must
		// let go of it first.
		if (mElements.mLayout == null) {
			mElements.mLayout = (LinearLayout) inflater.inflate(R.layout.serviceaddrdetail, container, false);
		} else {
			if (mElements.mLayout.getParent() != null) {
				ViewGroup parent = (ViewGroup) mElements.mLayout.getParent();
				parent.removeView(mElements.mLayout);
			}
		}
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			mElements.serviceaddrlist=(Serviceaddrlist) bundle.getParcelable("type_detial");
			mElements.ComeMode=bundle.getInt("ComeMode");
			// In mode 2 the page is read twice, into s_page here and into page just below.
			if(mElements.ComeMode==2){
				mElements.s_citycode=bundle.getString("citycode");
				mElements.s_countycode=bundle.getString("countycode");
				mElements.s_branchType=bundle.getString("branchType");
				mElements.s_provinceNo=bundle.getString("provinceNo");
				mElements.s_search=bundle.getString("search");
				mElements.s_page=bundle.getInt("page");
			}
			mElements.page=bundle.getInt("page");
			// The arguments must include the "type_detial" parcelable whenever a bundle is
			// present, because its fields are read here without a null check.
			mElements.name=mElements.serviceaddrlist.branchName;
			mElements.addr=mElements.serviceaddrlist.branchAddr;
			// X is later used as longitude and Y as latitude; both must parse as decimal numbers
			// for the navigation branch in initView.
			mElements.X=mElements.serviceaddrlist.posX;
			mElements.Y=mElements.serviceaddrlist.posY;
			MM.sysout("mElements.X : " + mElements.X);
			MM.sysout("mElements.Y : " + mElements.Y);
			mElements.type=mElements.serviceaddrlist.barnchType;
			mElements.fuwu=mElements.serviceaddrlist.businessContent;
			mElements.fwlx=mElements.serviceaddrlist.payType;
			mElements.time=mElements.serviceaddrlist.officeHours;
			mElements.phone=mElements.serviceaddrlist.branchTel;
		}

		initView(mElements.mLayout);
		return mElements.mLayout;
	}

	private void initView(View view) {
		mElements.textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		mElements.imageViewMenu = (ImageView) view.findViewById(R.id.imageViewMenu);
		mElements.imageViewBack = (ImageView) view.findViewById(R.id.imageViewBack);
		mElements.svad_name_text=(TextView) view.findViewById(R.id.svad_name_text);
		mElements.svad_wdlx_text=(TextView) view.findViewById(R.id.svad_wdlx_text);
		mElements.svad_fwlx_text=(TextView) view.findViewById(R.id.svad_fwlx_text);
		mElements.svad_ywfw_text=(TextView) view.findViewById(R.id.svad_ywfw_text);
		mElements.svad_time_text=(TextView) view.findViewById(R.id.svad_time_text);
		mElements.svad_phone_text=(TextView) view.findViewById(R.id.svad_phone_text);
		mElements.svad_addr_text=(TextView) view.findViewById(R.id.svad_addr_text);

		mElements.svad_dh_text=(LinearLayout) view.findViewById(R.id.svad_dh_text);
		mElements.svad_phone_image=(ImageView) view.findViewById(R.id.svad_phone_image);
		mElements.svad_map_image=(ImageView) view.findViewById(R.id.svad_map_image);
		//省份编码为140000时，不加载导航数据和按钮
		if("140000".equals(SPUtils.getAreaFromSP(getActivity()).provinceCode)) {
			// Hidden views still get the click listener below, but in this branch no route points
			// or progress dialog are created.
			mElements.svad_map_image.setVisibility(View.GONE);
			mElements.svad_dh_text.setVisibility(View.GONE);
		}else{//其余地区，加载导航数据
			mElements.svad_map_image.setVisibility(View.VISIBLE);
			mElements.svad_dh_text.setVisibility(View.VISIBLE);
			//启动语音播报
			TTSController.getInstance(getActivity()).startSpeaking();
			// The start point is the app's current position at the time the view is built, not
			// when navigation is tapped. For example, a user who moves after opening the page is
			// routed from the earlier spot.
			NaviLatLng mNaviStart = new NaviLatLng(App.getinstance().getNowLatLng().latitude, App.getinstance().getNowLatLng().longitude);
			// NaviLatLng takes latitude first, so the branch's Y comes before X here.
			NaviLatLng mNaviEnd = new NaviLatLng(Double.parseDouble(mElements.Y), Double.parseDouble(mElements.X));
			// Clearing first keeps exactly one start and one end point when the view is rebuilt
			// for the same holder.
			mElements.mStartPoints.clear();
			mElements.mEndPoints.clear();
			mElements.mStartPoints.add(mNaviStart);
			mElements.mEndPoints.add(mNaviEnd);
			mElements.mRouteCalculatorProgressDialog = new ProgressDialog(getActivity());
			mElements.mRouteCalculatorProgressDialog.setCancelable(true);
			// Cancelling the dialog drops the listener, so a route result that arrives later no
			// longer dismisses it or opens navigation.
			mElements.mRouteCalculatorProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AMapNavi.getInstance(getActivity()).removeAMapNaviListener(YywdDetailFragment.this);
				}
			});

		}
		mElements.svad_name_text.setText(mElements.name);
		mElements.svad_wdlx_text.setText(mElements.type);
		mElements.svad_fwlx_text.setText(mElements.fwlx);
		mElements.svad_ywfw_text.setText(mElements.fuwu);
		mElements.svad_time_text.setText(mElements.time);
		mElements.svad_phone_text.setText(mElements.phone);
		mElements.svad_addr_text.setText(mElements.addr);
		mElements.textViewTitle.setText("网点明细");
		mElements.imageViewBack.setOnClickListener(this);
		mElements.imageViewMenu.setOnClickListener(this);
		mElements.svad_map_image.setOnClickListener(this);
		mElements.svad_phone_image.setOnClickListener(this);
		mElements.svad_dh_text.setOnClickListener(this);
	}

	@Override
	public void loadSkin(Resources res) {

	}

	@Override
	public boolean handleMessage(Message msg) {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewBack:
			getActivity().onBackPressed();
			break;
		case R.id.imageViewMenu:
			mElements.mInfointerface.open();
			break;
		case R.id.svad_phone_image:
			// Only spaces are stripped, so a number made of nothing but spaces is ignored. Any
			// other content goes to the call dialog.
			if(mElements.phone!=null&&!mElements.phone.replace(" ", "").equals("")){
				Utils.callphoneDialog_list(mElements.phone,getActivity());
			}
			break;
		case R.id.svad_map_image:{
				Bundle b=new Bundle();
				b.putParcelable("ding_detial", mElements.serviceaddrlist);
				b.putString("toMainType", "ding");
				b.putInt("ComeMode", mElements.ComeMode);
				if(mElements.ComeMode==2){
					b.putString("citycode", mElements.s_citycode);
					b.putString("countycode", mElements.s_countycode);
					b.putString("branchType", mElements.s_branchType);
					b.putString("provinceNo", mElements.s_provinceNo);
					b.putString("search", mElements.s_search);
					b.putInt("page", mElements.s_page);
				}else{
					b.putInt("page", mElements.page);
				}
				// The arguments mirror what this fragment received, with the branch under
				// "ding_detial" and "toMainType" set to "ding".
				YingyewangdianFragment ysf=YingyewangdianFragment.getinstance();
				ysf.setArguments(b);
				mElements.mInfointerface.repalace(ysf);
			}
			break;
		//开始导航 
		case R.id.svad_dh_text:{
				Toast.makeText(getActivity(), "开始导航", Toast.LENGTH_SHORT).show();
				// Listens only for its own calculation; the callbacks unregister it.
				AMapNavi.getInstance(getActivity()).setAMapNaviListener(this);
				// The dialog is shown only if the SDK accepts the request; a rejected request
				// unregisters at once, because no callback will follow to do it.
				if (AMapNavi.getInstance(getActivity()).calculateDriveRoute(mElements.mStartPoints, mElements.mEndPoints, null, AMapNavi.DrivingDefault)) {
					mElements.mRouteCalculatorProgressDialog.show();
				} else {
					AMapNavi.getInstance(getActivity()).removeAMapNaviListener(this);
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onArriveDestination() {
		
	}
	@Override
	public void onArrivedWayPoint(int arg0) {
		
	}
	@Override
	public void onCalculateRouteFailure(int arg0) {
		// Unregistering before dismissing means a second result cannot reach this fragment once
		// the first has been handled.
		AMapNavi.getInstance(getActivity()).removeAMapNaviListener(this);
		mElements.mRouteCalculatorProgressDialog.dismiss();
	}
	@Override
	public void onCalculateRouteSuccess() {
		AMapNavi.getInstance(getActivity()).removeAMapNaviListener(this);
		mElements.mRouteCalculatorProgressDialog.dismiss();
		Intent intent = new Intent(getActivity(),DH_NaviActivity.class);
		// If a DH_NaviActivity is already in the task, it is brought to the front instead of a
		// second copy being started.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle bundle = new Bundle();
		// These extras tell DH_NaviActivity which screen launched it and that this is real
		// navigation rather than an emulation.
		bundle.putInt("activityindex", 2);
		bundle.putBoolean("isemulator", false);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Override
	public void onEndEmulatorNavi() {
		
	}
	@Override
	public void onGetNavigationText(int arg0, String arg1) {
		
	}
	@Override
	public void onGpsOpenStatus(boolean arg0) {
		
	}
	@Override
	public void onInitNaviFailure() {
		
	}
	@Override
	public void onInitNaviSuccess() {
		
	}
	@Override
	public void onLocationChange(AMapNaviLocation arg0) {
		
	}
	@Override
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {
		
	}
	@Override
	public void onReCalculateRouteForTrafficJam() {
		
	}
	@Override
	public void onReCalculateRouteForYaw() {
		
	}
	@Override
	public void onStartNavi(int arg0) {
		
	}
	@Override
	public void onTrafficStatusUpdate() {
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listener in case a route calculation is still pending when the fragment is
		// destroyed.
		AMapNavi.getInstance(getActivity()).removeAMapNaviListener(this);
	}
}

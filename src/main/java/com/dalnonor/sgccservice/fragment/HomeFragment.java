/*
 * Runs the home screen: it reads the login flags, may open an area picker, inflates the layout,
 * wires the click listeners, builds the banner pager and, when a default user is bound, asks the
 * server for that user's usage summary. Requests go out as GeneralTask instances tagged with id 0
 * (banner pictures), 1 (home summary) or 2 (distribution URL). Their replies come back in
 * onPostExecute, which switches to the UI thread, caches what it receives in SharedPreferences and
 * updates the views. All view references and per-screen state live in mElements, which onAttach
 * creates, so onAttach must run before onCreateView. Login and registration results come back
 * through onActivityResult, which refreshes the flags and reruns initData.
 */
package com.dalnonor.sgccservice.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseFragment;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.activity.LoginActivity;
import com.dalnonor.sgccservice.activity.UserfirstregeistActivity;
import com.dalnonor.sgccservice.adatper.MyHomePageAdapter;
import com.dalnonor.sgccservice.adatper.MyLoginAdapter;
import com.dalnonor.sgccservice.db.Area;
import com.dalnonor.sgccservice.entity.Distribution;
import com.dalnonor.sgccservice.entity.HomeInitEntity;
import com.dalnonor.sgccservice.entity.Hometoppicture;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.DelAllFile;
import com.dalnonor.sgccservice.utils.DialogSelectCity;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;
import com.dalnonor.sgccservice.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to its own pager and buttons, so every page change and click on this screen is routed to
 * the overrides below.
 */
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener{

	/**
	 * Set only by getinstance, so it holds the instance made by the latest call, not necessarily
	 * the one on screen.
	 */
	private static HomeFragment fragment = null ;
	private RelativeLayout home_login_btn;


	/**
	 * Holds the view references and the screen state. A new instance is made on every onAttach, so
	 * the banner URLs and user fields start empty again after a re-attach.
	 */
	private class thisElements{

		private ImageView homefragment_toprightbutton ;
		private TextView home_dfye_text;//电费余额
		private Button home_dfdl_bt; //电费
		private Button home_qfcx_bt; //欠费查询
		private Button home_jtyd_bt; //阶梯用电
		private Button home_lsjf_bt; //历史缴费
		private TextView home_name_text; // 名称
		private TextView home_khbh_text; // 客户编号
		private TextView home_nydl_text;//年用电量
		private TextView home_nydf_text;//年电费
		private TextView home_ydl_text;//月用电量
		private TextView home_ydf_text;//月电费
		private ViewPager viewPager_home;//顶部的图片滚动 
		private List<View> views;//ViewPager需要用的资源
		private List<View> views_login  ;
		private ImageView[] dots;//这个是图片凸显
		private LinearLayout viewGroup_home; // 点的容器
		private Infointerface mInfointerface;
		private LinearLayout logined_stateshow; //已登录状态显示
		private LinearLayout home_is_login_layout;
		private TextView home_login_text;		//登录提示文字
		/**
		 * Filled by getinfo from the stored login result. They stay "" when no default user is
		 * flagged, and are sent as-is in the home request.
		 */
		private String privicenumber = "";
		private String userName = "";
		private String custNo = "";
		private String orgNo = "";
		private boolean isLogin;
		private boolean isHaveUser;
		/**
		 * Stays null until loadPicture parses a picture reply. The null and non-null cases choose
		 * the banner source in initTitleImage and the dot count in onPageSelected.
		 */
		private List<String>	urlList ;
		/**
		 * Bundled banner images shown when there is no bound logged-in user or no URL list yet.
		 */
		private int[] loginImages = new int[]{R.drawable.banner1, R.drawable.banner2};

	}

	private thisElements mElements;
	/**
	 * Builds a fresh fragment on each call; callers never receive a shared instance.
	 */
	public static HomeFragment getinstance(){
		fragment = new HomeFragment();
		return fragment;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mElements = new thisElements();
		// The hosting activity must implement Infointerface, or this cast throws
		// ClassCastException during attach.
		mElements.mInfointerface = (Infointerface) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before the layout is built and before any addTask in this view, so it never affects
		// the requests this method starts.
		cancelAllTasks();
		LinearLayout mLayout = (LinearLayout) inflater.inflate(R.layout.homefragment, container,false);
		// These flags are read only here and in onActivityResult. initView branches on them
		// through initTitleImage and initData, so they must be set first.
		mElements.isLogin = Utils.isLogin(getActivity());
		mElements.isHaveUser = Utils.is_have_user_only(getActivity());
		// Runs before initView, so the area dialog can appear on top of the screen while it is
		// still being built.
		isSelectArea();
		initView(mLayout);
		return mLayout;
	}

	/**
	 * Order matters: views are found first because setLisner, initTitleImage and initData all
	 * dereference them.
	 */
	private void initView(View view){
		MM.sysout("initView");
		home_login_btn= (RelativeLayout) view.findViewById(R.id.home_login_btn);	//登录按钮
		mElements.homefragment_toprightbutton = (ImageView) view.findViewById(R.id.imageViewMenu);
		mElements.logined_stateshow =  (LinearLayout) view.findViewById(R.id.logined_stateshow);
		mElements.home_is_login_layout =  (LinearLayout) view.findViewById(R.id.home_is_login_layout);
		mElements.home_login_text = (TextView) view.findViewById(R.id.home_login_text);	//登录提示文字
		// Default prompt for a visitor who is not logged in; initData replaces it when the user is
		// logged in but has no bound user.
		mElements.home_login_text.setText("进入掌上电力，请点我登录");
		mElements.home_dfdl_bt = (Button) view.findViewById(R.id.home_dfdl_bt);
		mElements.home_qfcx_bt = (Button) view.findViewById(R.id.home_qfcx_bt);
		mElements.home_jtyd_bt = (Button) view.findViewById(R.id.home_jtyd_bt);
		mElements.home_lsjf_bt = (Button) view.findViewById(R.id.home_lsjf_bt);
		mElements.home_name_text = (TextView) view.findViewById(R.id.home_name_text);
		mElements.home_khbh_text = (TextView) view.findViewById(R.id.home_khbh_text);
		mElements.home_nydl_text = (TextView) view.findViewById(R.id.home_nydl_text);
		mElements.home_nydf_text = (TextView) view.findViewById(R.id.home_nydf_text);
		mElements.home_ydl_text = (TextView)  view.findViewById(R.id.home_ydl_text);
		mElements.home_ydf_text = (TextView)  view.findViewById(R.id.home_ydf_text);
		mElements.home_dfye_text = (TextView) view.findViewById(R.id.home_dfye_text);
		mElements.viewPager_home = (ViewPager) view.findViewById(R.id.viewPager_home);
		mElements.viewGroup_home = (LinearLayout) view.findViewById(R.id.viewGroup_home);
		setLisner();
		initTitleImage();
		initData();
	}

	private void initTitleImage(){
		// A bound logged-in user gets remote pictures: cached JSON or a network fetch when no URL
		// list exists, otherwise a rebuild from the existing list. Everyone else gets the bundled
		// images.
		if(mElements.isLogin && mElements.isHaveUser){
			if(mElements.urlList == null){	//登录后,图片为空时发送请求
				loadpicture();
			}else{								//图片不为空时直接加载
				loadUrlOrSD(true);
			}
		}else{
			loadUrlOrSD(false);
		}
	}

	/**
	 * Builds one ImageView per page, installs the matching adapter, registers this as page
	 * listener, resets to page 0 and sizes dots to the page count before initDots. Afterwards only
	 * one of views and views_login is non-null. With three URLs there are three pages and three
	 * dots.
	 */
	private void loadUrlOrSD(boolean isUrl){
		if(isUrl){
			mElements.views = null;
			// These ImageViews get no image here; only the adapter receives urlList alongside
			// them.
			mElements.views_login = new ArrayList<View>();	//这里只加载这一次就够用了
			for(int i=0;i<mElements.urlList.size();i++){
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				ImageView iv = new ImageView(getActivity());
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setLayoutParams(mParams);
				mElements.views_login.add(iv);
			}        
			MyLoginAdapter myLoginAdapter = new MyLoginAdapter(getActivity(),mElements.urlList,mElements.views_login);
			mElements.viewPager_home.setAdapter(myLoginAdapter);
			mElements.viewPager_home.setOnPageChangeListener(this);
			mElements.viewPager_home.setCurrentItem(0);   
			// The dots array always matches the page count, so setCurDot indexes stay within the
			// pages.
			mElements.dots = new ImageView[mElements.urlList.size()];
		}else{
			mElements.views_login = null;
			mElements.views = new ArrayList<View>();	//这里只加载这一次就够用了
			for(int i=0;i<mElements.loginImages.length;i++){
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				ImageView iv = new ImageView(getActivity());
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setLayoutParams(mParams);
				iv.setBackgroundResource(mElements.loginImages[i]);
				mElements.views.add(iv);
			}        
			MyHomePageAdapter myHomePageAdapter = new MyHomePageAdapter(mElements.loginImages,mElements.views);
			mElements.viewPager_home.setAdapter(myHomePageAdapter);
			mElements.viewPager_home.setOnPageChangeListener(this);
			mElements.viewPager_home.setCurrentItem(0);    
			mElements.dots=null;
			mElements.dots = new ImageView[mElements.loginImages.length];
		}
		initDots();
	}

	/**
	 * Clears the container first, so rebuilding the banner replaces the row of dots instead of
	 * appending a second row.
	 */
	private void initDots() {
		mElements.viewGroup_home.removeAllViews();
		for(int i=0;i<mElements.dots.length;i++){
			ImageView imageView = new ImageView(getActivity());
			// LayoutParams sizes are raw pixels, so each dot is 20 by 20 px with a 20 px left gap.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20,20);
			layoutParams.setMargins(20, 0, 0, 0);
			imageView.setLayoutParams(layoutParams);
			mElements.dots[i]=imageView;
			// The first dot starts highlighted because loadUrlOrSD always resets the pager to item
			// 0.
			if(i==0){
				mElements.dots[i].setBackgroundResource(R.drawable.page_home_f);
			}else{
				mElements.dots[i].setBackgroundResource(R.drawable.page_home_u);
			}
			mElements.viewGroup_home.addView(imageView);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initData(){
		MM.sysout("initData");
		//1.判断登录状态
		if(mElements.isLogin){
			if(mElements.isHaveUser){
				// Must come before initHomeData, which sends the consNo, orgNo and provinceNo that
				// getinfo fills in.
				getinfo();
				App.getinstance().getHomeBH();
				// Both branches start the same home request, so this flag only changes what is
				// logged.
				if(App.getinstance().getIsFirstComeMain()){
					MM.sysout("first ");
					initHomeData();
				}else{
					initHomeData();
				}
			}else{
				//设置界面
				mElements.home_is_login_layout.setVisibility(View.VISIBLE);
				mElements.logined_stateshow.setVisibility(View.GONE);
				mElements.home_login_text.setText("查询用电信息,请开通用电服务");
				mElements.home_login_text.setTextColor(getResources().getColor(R.color.home_login_text_color));
			}
		}else{
			mElements.home_is_login_layout.setVisibility(View.VISIBLE);
			mElements.logined_stateshow.setVisibility(View.GONE);
		}
	}
	
	//是否有区域信息
	private void isSelectArea(){
		// A missing key reads as "", which is treated the same as no province chosen and brings up
		// the picker.
		SharedPreferences mPreferences = getActivity().getSharedPreferences("area_local", Context.MODE_PRIVATE);
		String province = mPreferences.getString("province", "");
		if("".equals(province)){
			//弹出
			boolean whoShow[] = new boolean[]{true, true, true};
			DialogSelectCity dsc = new DialogSelectCity(getActivity(), R.style.select_area_dialog, whoShow, false, null);
			// The picker reports the choice through this callback. Nothing is stored until the
			// user confirms.
			dsc.setOnEnsureCallBack(new DialogSelectCity.OnEnsureCallBack() {

				@Override
				public void onSave(Area area, String province, String city) {
					saveArea(area, province, city);
				}
			});
			dsc.showBottom();
		}
	}
	
	/**
	 * Writes the confirmed area to the area store, puts its provinceCode under "number", sets the
	 * distribution URL, then marks the config store as past the first entry. The provinceCode
	 * field set here is what putProvinceUrl reads later.
	 */
	public void saveArea(Area area, String areaName, String areaCode){
        List<Area> areaList = new ArrayList<Area>();
        area.area = areaName;
        area.areaCode = areaCode;
        provinceCode =  area.provinceCode;
        SPUtils.putAreaToSP(getActivity(), area);
        areaList.add(area);
        SharedPreferences mPreferences = getActivity().getSharedPreferences("area", Context.MODE_PRIVATE);
        mPreferences.edit().putString("number", provinceCode).apply();
		//通过省编号获取对应的url
		SharedPreferences mPreferencesUrl = getActivity().getSharedPreferences("distribution", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor1 = mPreferencesUrl.edit();
		// In one build mode the URL is blanked and fetched from the server as task 2. Otherwise it
		// is looked up directly in the Consts table for that province.
		if(Utils.isFlVersion()){
			// The URL stays empty until the task 2 reply stores either the server's URL or the
			// province's table URL.
			mEditor1.putString("url", "");
			mEditor1.apply();
			sendDistribution(provinceCode);
		}else{
			mEditor1.putString("url", Consts.get_urlList(Utils.isOnlineVersion()).get(provinceCode));
			mEditor1.apply();
		}

        //保存 不是第一次进入
        SharedPreferences mp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mp.edit();
        editor.putBoolean("isfirstenter", false);
        editor.apply();	
	}
	private String provinceCode;
	//获取配电信息，全部都进行发送
	private void sendDistribution(String ProvinceNo){
		progressDialogFlag = true;
		GeneralTask areaInfoTask = new GeneralTask(HomeFragment.this, getActivity());
		areaInfoTask.setId(2);
		Map<String, String> areaMap = new HashMap<String, String>();
		areaMap.put("provinceNo", ProvinceNo);
		areaMap.put("action", "getDistributionInfos");
		addTask(areaInfoTask);
		areaInfoTask.execute(new Map[] { areaMap });
	}
	/**
	 * Tagged id 1. The reply arrives in onPostExecute, which fills the summary views through
	 * initHomePageData.
	 */
	private void initHomeData(){
		//发起首页初始化请求
		GeneralTask mFragmenttask = new GeneralTask(this, getActivity());
		addTask(mFragmenttask);
		Map<String, String> initHome = new HashMap<String, String>();
		initHome.put("action", "initializeLogin");
		initHome.put("consNo", mElements.custNo);
		initHome.put("orgNo", mElements.orgNo);
		initHome.put("provinceNo", mElements.privicenumber);
		mFragmenttask.setId(1);
		progressDialogFlag = true;
		mFragmenttask.execute(new Map[] { initHome });
	}
	
	/**
	 * Reads the stored login result only when defaultFlag is "1". Otherwise it shows a toast and
	 * leaves the fields holding their earlier values, "" on a fresh attach.
	 */
	private void getinfo() {
		SharedPreferences mPreferences = getActivity().getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE);
		//判断默认地址是否被选中
		if ("1".equals(mPreferences.getString("defaultFlag", ""))) {
			mElements.privicenumber = mPreferences.getString("areaNo", "");
			mElements.orgNo =  mPreferences.getString("orgNo", "");
			mElements.custNo = mPreferences.getString("userNo", "");
			// The stored name passes through DESUtils.getDecodeText before it is shown in
			// initHomePageData.
			mElements.userName = DESUtils.getDecodeText(mPreferences.getString("userName", ""));
		} else {
			Toast.makeText(getActivity(), "没有默认用户", Toast.LENGTH_SHORT).show();
		}
	}
	private void setLisner(){
		mElements.homefragment_toprightbutton.setOnClickListener(this);
		mElements.home_dfdl_bt.setOnClickListener(this);
		mElements.home_qfcx_bt.setOnClickListener(this);
		mElements.home_jtyd_bt.setOnClickListener(this);
		mElements.home_lsjf_bt.setOnClickListener(this);
		home_login_btn.setOnClickListener(this);
	}
	/**
	 * Highlights only the dot at selectItems. A value outside 0..dots.length-1 leaves every dot
	 * unhighlighted.
	 */
	private void setCurDot(int selectItems){
		for(int i=0;i<mElements.dots.length;i++){
			if(i==selectItems){
				mElements.dots[i].setBackgroundResource(R.drawable.page_home_f);
			}else{
				mElements.dots[i].setBackgroundResource(R.drawable.page_home_u);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewMenu:
			mElements.mInfointerface.open();
			break;
		case R.id.home_login_btn:
			// Logged in with a bound user means the button does nothing. The two request codes
			// here, 3901 and 3902, are the ones onActivityResult treats as a login return.
			if (mElements.isLogin) {
				if(!mElements.isHaveUser){
					// 如果没有用户，跳转到添加用户界面
					Intent intent = new Intent(getActivity(), UserfirstregeistActivity.class);
					startActivityForResult(intent, 3902);
				} 
			}else{
				// 如果没有登录，跳转到登录界面
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 3901);
			}
			break;
		case R.id.home_dfdl_bt:
			// The codes 0 to 3 passed to isLoginandgo match the request codes onActivityResult
			// maps back to these same four fragments.
			if(App.getinstance().isLoginandgo(this,0)){
				// Asks Utils again rather than using the cached isHaveUser flag, so a user bound
				// since the view was built is seen here.
				if(Utils.is_have_user_only(getActivity())){
					mElements.mInfointerface.repalace(new PowerChargeFragment());
				}else{
					Intent mIntent = new Intent(mActivity,UserfirstregeistActivity.class);
					mActivity.startActivity(mIntent);
				}
			}
			break;
		case R.id.home_qfcx_bt:
			if(App.getinstance().isLoginandgo(this,1)){
				if(Utils.is_have_user_only(getActivity())){
					mElements.mInfointerface.repalace(new OweTheQueryFragment());
				}else{
					Intent mIntent = new Intent(mActivity,UserfirstregeistActivity.class);
					mActivity.startActivity(mIntent);
				}
			}
			break;
		case R.id.home_jtyd_bt:
			if(App.getinstance().isLoginandgo(this,2)){
				if(Utils.is_have_user_only(getActivity())){
					mElements.mInfointerface.repalace(new LadderElectricityFragment());
				}else{
					Intent mIntent = new Intent(mActivity,UserfirstregeistActivity.class);
					mActivity.startActivity(mIntent);
				}
			}
			break;
		case R.id.home_lsjf_bt:
			if(App.getinstance().isLoginandgo(this,3)){
				if(Utils.is_have_user_only(getActivity())){
					mElements.mInfointerface.repalace(new PaymentHistoryFragment());
				}else{
					Intent mIntent = new Intent(mActivity,UserfirstregeistActivity.class);
					mActivity.startActivity(mIntent);
				}
			}
			break;
		default:
			break;
		}
	}
	// 获取头图，本地没有时从网络请求
	private void loadpicture(){
		// The cached reply is read through DESUtils. An empty result, the default when nothing is
		// stored, triggers a fresh request.
		String cachedJson = DESUtils.getStringFormSP(getActivity().getSharedPreferences("picture", Context.MODE_PRIVATE), "url", ""); 
		if(cachedJson.length()>0){
			loadPicture(cachedJson);
		}else{
			//如果图片链接为空，删除缓存数据
			DelAllFile.delFolder("/DLExing/cache");
			GeneralTask mFragmenttask = new GeneralTask(this, getActivity());
			addTask(mFragmenttask);
			Map<String, String> pictureMap = new HashMap<String, String>();
			pictureMap.put("action","pictureUrl");
			// Tagged id 0, which onPostExecute handles by caching the reply and calling
			// loadPicture.
			mFragmenttask.setId(0);
			progressDialogFlag = true;
			mFragmenttask.execute(new Map[] { pictureMap });
		}
	}
	@SuppressLint("NewApi")
	@Override
	public void onPostExecute(final Task<?, ?> task, final Object[] result) {
		super.onPostExecute(task, result); 
		// The views are updated inside runOnUiThread, so this works whichever thread delivers the
		// reply.
		getActivity().runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// A null result, a null first element or an empty string skips the id branches.
				// All of these show the network error toast, and a failed id 2 also falls back to
				// the province URL.
				if(result != null && result[0] != null && !"".equals(result[0])){
					if(task.getId()==0){				//获取图片
						if(result != null && result[0]!= null){
							SharedPreferences mPreferences = getActivity().getSharedPreferences("picture", Context.MODE_PRIVATE); 
							SharedPreferences.Editor mEditor = mPreferences.edit();
							// The raw JSON is cached before loadPicture is given it; loadPicture
							// clears it again when it cannot be used, so only a usable reply lets
							// the next loadpicture skip the request.
							DESUtils.putStringToSP(mEditor, "url", result[0].toString());
							mEditor.apply();
							loadPicture(result[0].toString());
						}
					}
					if(task.getId()==1){
						if(result != null && result[0] != null){
							try {
								HomeInitEntity homeInitEntity = JSONParser.getT(result[0].toString(), HomeInitEntity.class);
								// Any code other than "00", or a parse failure (a null code also
								// lands in the catch), sets the first-come flag back to true and
								// shows the network error.
								if(homeInitEntity.code.equals("00")){
									App.getinstance().setIsFirstComeMain(false);
									// Passes true, so the figures come from this reply and are
									// also written to the home preferences.
									initHomePageData(true, homeInitEntity);
								}else{
									App.getinstance().setIsFirstComeMain(true);
									Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
								} 
							} catch (Exception e) {
								App.getinstance().setIsFirstComeMain(true);
								Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
								MM.sysout(e.toString());
								e.printStackTrace();
							}
						}
					}
					if(task.getId()==2){
						if(result != null && result[0] != null){
							try {
								Distribution distribution = new Distribution();
								distribution = JSONParser.getT(result[0].toString(), Distribution.class);
								SharedPreferences mPreferences = getActivity().getSharedPreferences("distribution", Context.MODE_PRIVATE);
								// Only code "00" keeps the server's address. Any other code, or an
								// exception, falls back to putProvinceUrl.
								if("00".equals(distribution.getCode())){
									//第一次启动，请求配电信息成功
									MM.sysout("请求结果", "成功");
									// The fixed path is appended to the returned base: a base of
									// "base" is stored as "base/CSUPS/95598/app/".
									mPreferences.edit().putString("url", distribution.getUlr()+"/CSUPS/95598/app/").apply();
								}else{
									//首次启动默认配电信息失败
									putProvinceUrl();
									MM.sysout("请求结果", "失败");
								}
								
							} catch (Exception e) {
								putProvinceUrl();
								MM.sysout(e.toString());
								e.printStackTrace();
							}
							
						}
					}
					
				}else{
					if(task.getId()==2){
						putProvinceUrl();
					}
					Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_LONG).show();
				}
			}
		});	
	}
	/** Stores the province's own service URL from Consts, used when no distribution answer can be used. */
	private void putProvinceUrl() {
		// Uses the same Consts lookup as saveArea, keyed by the provinceCode that saveArea set on
		// this instance.
		getActivity().getSharedPreferences("distribution", Context.MODE_PRIVATE).edit().putString("url", Consts.get_urlList(Utils.isOnlineVersion()).get(provinceCode)).apply();
	}

	/**
	 * Reuses or creates urlList and clears it. The first entry is kept only if its type is "02";
	 * every later entry is added whatever its type, skipping duplicates. For entries
	 * (01,A),(02,B),(02,B),(03,C) the list becomes [B, C]. The pager is then rebuilt from the
	 * URLs.
	 */
	private void loadPicture(String jsondata){
		try {
			Hometoppicture mHometoppicture = JSONParser.getT(jsondata, Hometoppicture.class);
			if(mElements.urlList == null){
				mElements.urlList = new ArrayList<String>();
			}
			//先清空本地的列表
			mElements.urlList.clear();
			for(int i=0;i<mHometoppicture.listData.size();i++){
				if(i==0){
					if("02".equals(mHometoppicture.listData.get(i).type)){
						mElements.urlList.add(mHometoppicture.listData.get(i).pictureUrl);
					}
				}else{
					addListwithnosame(mHometoppicture.listData.get(i).pictureUrl,mElements.urlList);
				}
			}
			loadUrlOrSD(true);
		} catch (Exception e) {
			// Any parse failure blanks the cached JSON, so the next loadpicture call requests from
			// the network instead of reusing a reply it cannot read.
			SharedPreferences.Editor mEditor = getActivity().getSharedPreferences("picture", Context.MODE_PRIVATE).edit();
			DESUtils.putStringToSP(mEditor, "url", "");
			mEditor.apply();
			e.printStackTrace();
			MM.sysout(e.toString());
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// These request codes are the ones onClick passes to isLoginandgo. A result of 1 opens the
		// fragment the user first tapped.
		if(requestCode==0 && resultCode == 1){
			mElements.mInfointerface.repalace(new PowerChargeFragment());
		}
		if(requestCode==1 && resultCode == 1){
			mElements.mInfointerface.repalace(new OweTheQueryFragment());
		}
		if(requestCode==2 && resultCode == 1){
			mElements.mInfointerface.repalace(new LadderElectricityFragment());
		}
		if(requestCode==3 && resultCode == 1){
			mElements.mInfointerface.repalace(new PaymentHistoryFragment());
		}
		// 登录返回
		if((requestCode == 3901 && resultCode == 1) || (requestCode == 3902 && resultCode == 3)){
			MM.sysout("lllllllllllllllll");
			mElements.isLogin = Utils.isLogin(getActivity());
			mElements.isHaveUser = Utils.is_have_user_only(getActivity());
			initData();
		}else{
			MM.sysout("requestCode :" + requestCode);
			MM.sysout("resultCode :" + resultCode);
		}
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Linear scan with equals before adding, so each add costs O(n). data must be non-null, since
	 * data.equals is called on it.
	 */
	private void addListwithnosame(String data,List<String> list){
		boolean flag = false;
		for(int i=0;i<list.size();i++){
			if(data.equals(list.get(i))){
				flag = true;
				break;
			}
		}
		if(!flag)
			list.add(data);
	}
	@Override
	public void loadSkin(Resources res) {

	}
	/**
	 * Returns false for a null context or when there is no active network. Otherwise it reports
	 * isAvailable of the active network.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	@Override
	public void onPageScrollStateChanged(int state) {

	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
	@Override
	public void onPageSelected(int position) {
		// 头图尚未加载时仍显示本地图片
		if(mElements.isLogin && mElements.isHaveUser && mElements.urlList != null){
			setCurDot(position%mElements.urlList.size());
		}else{
			if(mElements.urlList == null){
				setCurDot(position%mElements.loginImages.length);
			}else{
				setCurDot(position%mElements.urlList.size());
			}
		}
	}

	/**
	 * Switches to the logged-in layout, shows the name and customer number, and records the number
	 * with App. The five figures come from the reply when isFirst is true, or from the home
	 * preferences otherwise.
	 */
	protected void initHomePageData(boolean isFirst,HomeInitEntity homeInitEntity){
		mElements.home_is_login_layout.setVisibility(View.GONE);
		mElements.logined_stateshow.setVisibility(View.VISIBLE);
		mElements.home_name_text.setText(mElements.userName);
		mElements.home_khbh_text.setText(mElements.custNo);
		App.getinstance().setHomeBH(mElements.custNo);
		SharedPreferences mPreferences = getActivity().getSharedPreferences("home", Context.MODE_PRIVATE);
		if(isFirst){
			// In both branches a figure equal to "0" or "" (or null here) is shown as "0.0";
			// "123.4" is shown unchanged.
			if(homeInitEntity.pqYear != null && !homeInitEntity.pqYear.equals("0") && !homeInitEntity.pqYear.equals("")){
				mElements.home_nydl_text.setText(homeInitEntity.pqYear);
			}else{
				mElements.home_nydl_text.setText("0.0");
			}
			if(homeInitEntity.elcYear != null && !homeInitEntity.elcYear.equals("0") && !homeInitEntity.elcYear.equals("")){
				mElements.home_nydf_text.setText(homeInitEntity.elcYear);
			}else{
				mElements.home_nydf_text.setText("0.0");
			}
			if(homeInitEntity.pqMonth != null && !homeInitEntity.pqMonth.equals("0") && !homeInitEntity.pqMonth.equals("")){
				mElements.home_ydl_text.setText(homeInitEntity.pqMonth);
			}else{
				mElements.home_ydl_text.setText("0.0");
			}
			if(homeInitEntity.elcMonth != null && !homeInitEntity.elcMonth.equals("0") && !homeInitEntity.elcMonth.equals("")){
				mElements.home_ydf_text.setText(homeInitEntity.elcMonth);
			}else{
				mElements.home_ydf_text.setText("0.0");
			}
			if(homeInitEntity.acctBal != null && !homeInitEntity.acctBal.equals("0") && !homeInitEntity.acctBal.equals("")){
				mElements.home_dfye_text.setText(homeInitEntity.acctBal);
			}else{
				mElements.home_dfye_text.setText("0.0");
			}
			// The raw reply values are stored, not the "0.0" substitutes, so the cached branch
			// applies the same rules again when reading.
			SharedPreferences.Editor mEditor = mPreferences.edit();
			mEditor.putString("pqYear", homeInitEntity.pqYear);
			mEditor.putString("elcYear", homeInitEntity.elcYear);
			mEditor.putString("pqMonth", homeInitEntity.pqMonth);
			mEditor.putString("elcMonth", homeInitEntity.elcMonth);
			mEditor.putString("acctBal", homeInitEntity.acctBal);
			mEditor.apply();
		}else{
			// "0.0" is the default when a key was never written.
			String pqYear = mPreferences.getString("pqYear", "0.0");
			String elcYear = mPreferences.getString("elcYear", "0.0");
			String pqMonth = mPreferences.getString("pqMonth", "0.0");
			String elcMonth = mPreferences.getString("elcMonth", "0.0");
			String acctBal = mPreferences.getString("acctBal", "0.0");
			if(!pqYear.equals("0") && !pqYear.equals("")){
				mElements.home_nydl_text.setText(pqYear);
			}else{
				mElements.home_nydl_text.setText("0.0");
			}
			if(!elcYear.equals("0") && !elcYear.equals("")){
				mElements.home_nydf_text.setText(elcYear);
			}else{
				mElements.home_nydf_text.setText("0.0");
			}
			if(!pqMonth.equals("0")  && !pqMonth.equals("")){
				mElements.home_ydl_text.setText(pqMonth);
			}else{
				mElements.home_ydl_text.setText("0.0");
			}
			if(!elcMonth.equals("0") && !elcMonth.equals("")){
				mElements.home_ydf_text.setText(elcMonth);
			}else{
				mElements.home_ydf_text.setText("0.0");
			}
			if(!acctBal.equals("0") && !acctBal.equals("")){
				mElements.home_dfye_text.setText(acctBal);
			}else{
				mElements.home_dfye_text.setText("0.0");
			}
		}
		// Runs after every successful home reply, switching the banner to the remote pictures,
		// from the cache when one exists.
		loadpicture();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}

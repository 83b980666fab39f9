/*
 * Shows service outlets on an AMap map and in a paged pull-to-refresh list, loading them from a
 * server through GeneralTask and filtering them locally. onCreateView builds the layout and map
 * once per state holder. initView then picks a start path from the arguments: a first entry
 * locates the user (activate, onLocationChanged, sendhttpwithfujin), while the "ding" and "search"
 * entries reuse the list held by App. Every response lands in onPostExecute, which appends to the
 * list chosen by the ComeMode and BackMode pair, redraws markers or rebinds the adapter, and
 * writes the active list back to App. All state sits in one thisElements holder, and each branch
 * switches on the same mode pair, so a new mode has to be added to every such switch.
 */
package com.dalnonor.sgccservice.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.valnozo.framework.android.BaseFragment;
import com.valnozo.framework.android.Task;
import com.valnozo.framework.android.Utils;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.adatper.Location_Shaixuan_popwindow;
import com.dalnonor.sgccservice.adatper.Location_item_popwindow;
import com.dalnonor.sgccservice.adatper.Serviceaddradapter;
import com.dalnonor.sgccservice.db.Area;
import com.dalnonor.sgccservice.entity.Serviceaddr;
import com.dalnonor.sgccservice.entity.Serviceaddrlist;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.MayMapUtil;
import com.dalnonor.sgccservice.utils.SPUtils;
import com.dalnonor.sgccservice.utils.TTSController;
import com.dalnonor.sgccservice.widget.Mlistview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Handler.Callback for the filter result in handleMessage, and Mlistview.Uploadmore and
 * DownRefresh for loadmore and onrefash. It also implements three map listeners, and
 * LocationSource so the map's location layer drives activate and deactivate. The fragment passes
 * itself as click listener and to both popups.
 */
public class YingyewangdianFragment extends BaseFragment implements Handler.Callback, AMapLocationListener,
		Mlistview.Uploadmore, Mlistview.DownRefresh, AMap.OnMarkerClickListener, AMap.OnMapLoadedListener,
		AMap.OnMapClickListener, LocationSource {

	/**
	 * Set from getActivity on each onCreateView and used for dialogs, toasts, adapters, popups and
	 * tasks, so it is null until the first view is created.
	 */
	private Context context;
	/**
	 * Overwritten by every getinstance call and handed to each Serviceaddradapter, so adapters
	 * receive whichever instance getinstance created last.
	 */
	private static YingyewangdianFragment fragment = null;

	/**
	 * Replaced in onAttach, so every attach starts with empty state: mLayout is null again,
	 * onCreateView inflates a new layout and map, and the modes return to their defaults.
	 */
	private thisElements mElements;

	/**
	 * Builds a new fragment on every call; the static field only remembers the latest one.
	 */
	public static YingyewangdianFragment getinstance() {
		fragment = new YingyewangdianFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		// Must run before onCreateView because it creates the holder that onCreateView reads; the
		// activity has to implement Infointerface or the cast throws ClassCastException.
		super.onAttach(activity);
		mElements = new thisElements();
		mElements.mInfointerface = (Infointerface) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		cancelAllTasks();

		context = getActivity();

		// The layout and its MapView are inflated only once per holder; a later onCreateView on
		// the same holder returns the cached layout, which keeps its map, markers and list.
		if (mElements.mLayout == null) {
			MM.sysout("mLayout is null");
			mElements.mLayout = (LinearLayout) inflater.inflate(R.layout.yingyewangdian, container, false);
			mElements.wangdian_map = (MapView) mElements.mLayout.findViewById(R.id.wangdian_map);
			// The MapView needs onCreate before getMap is used; the remaining lifecycle calls are
			// forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
			mElements.wangdian_map.onCreate(savedInstanceState);

			// Map listeners, camera defaults and the navigation voice listener are set up only
			// when the map is first fetched, so none of them is registered twice.
			if (mElements.aMap == null) {
				MM.sysout("aMap is null");
				mElements.aMap = mElements.wangdian_map.getMap();
				setUpMap();
				TTSController ttsManager = TTSController.getInstance(context);
				ttsManager.init();
				AMapNavi.getInstance(context).setAMapNaviListener(ttsManager);
			}
		} else {
			// A view can belong to only one parent, so the cached layout is detached from its old
			// container; otherwise Android throws IllegalStateException when the caller adds it
			// again.
			MM.sysout("mLayout is not null");
			if (mElements.mLayout.getParent() != null) {
				((ViewGroup) mElements.mLayout.getParent()).removeView(mElements.mLayout);
			}
		}

		// Runs on every onCreateView, whether the layout is reused or not, so listeners are
		// rebound and the arguments are read again each time.
		initView(mElements.mLayout);

		return mElements.mLayout;
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// getcitynumber runs first because the starting camera position below needs privicenumber.
		getcitynumber();
		mElements.aMap.setOnMapLoadedListener(this);
		mElements.aMap.setOnMarkerClickListener(this);
		mElements.aMap.setOnMapClickListener(this);
		mElements.aMap.setLocationSource(this);// 设置定位监听
		mElements.aMap.getUiSettings().setScaleControlsEnabled(true);
		mElements.aMap.getUiSettings().setCompassEnabled(false);
		mElements.aMap.getUiSettings().setZoomControlsEnabled(true);// 显示设置高德地图缩放按钮

		mElements.aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		// With this fragment set as location source, enabling the layer makes the map call
		// activate with its own listener; activate only starts locating when App has no cached
		// position.
		mElements.aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

		// Until markers arrive, the camera sits at zoom 10 on the point MayMapUtil returns for the
		// province code; if getcitynumber failed, that code still holds the holder's initial
		// value.
		LatLng latLng = MayMapUtil.getMyPriviceLat(mElements.privicenumber);
		mElements.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
	}

	// 初始化对象
	private void initView(View view) {
		// Both title bars come from the same layout, and only the map title bar is shown on this
		// screen.
		mElements.wangdian_map_title_layout = (RelativeLayout) view.findViewById(R.id.wangdian_map_title_layout);
		mElements.wangdian_common_title_layout = (RelativeLayout) view.findViewById(R.id.wangdian_common_title_layout);
		mElements.wangdian_common_title_layout.setVisibility(View.GONE);
		mElements.wangdian_map_title_layout.setVisibility(View.VISIBLE);

		mElements.imageViewBack = (ImageView) view.findViewById(R.id.imageViewBack_s);
		mElements.imageViewMenu = (ImageView) view.findViewById(R.id.imageViewMenu_s);
		mElements.imageViewSearch = (ImageView) view.findViewById(R.id.imageViewSearch_s);
		mElements.wangdian_reload_image = (ImageView) view.findViewById(R.id.wangdian_reload_image);
		mElements.wangdian_shaixuan_image = (ImageView) view.findViewById(R.id.wangdian_shaixuan_image);
		mElements.wangdian_shaixuan_image.setVisibility(View.VISIBLE);
		mElements.svaa_frame_layout = (FrameLayout) view.findViewById(R.id.svaa_frame_layout);
		mElements.map_dian_imageButton = (ImageButton) view.findViewById(R.id.map_dian_imageButton);
		mElements.map_lie_imageButton = (ImageButton) view.findViewById(R.id.map_lie_imageButton);

		// The list view calls back onrefash on pull-down and loadmore at the footer.
		mElements.svaa_listview = (Mlistview) view.findViewById(R.id.svaa_listview);
		mElements.svaa_listview.setRefash(this);
		mElements.svaa_listview.setUploadmore(this);
		mElements.yywd_lieb_relayout = (RelativeLayout) view.findViewById(R.id.yywd_lieb_relayout);
		mElements.yywd_map_relayout = (RelativeLayout) view.findViewById(R.id.yywd_map_relayout);

		// setListener also resets the screen to the map panel with the map button highlighted, so
		// the "lie" branch below must run after it to switch to the list.
		setListener();
		// No arguments means a first entry. "ding" brings back a selected Serviceaddrlist under
		// ding_detial with its paging state, and "search" brings query criteria plus backType. Any
		// other toMainType leaves only the defaults from setListener.
		Bundle mBundle = getArguments();
		if (mBundle == null) {
			// 初始化进来
			mElements.wangdian_reload_image.setVisibility(View.VISIBLE);
			// First entry uses nearby mode with the default list; initData(false) redraws cached
			// results if App already holds a position.
			mElements.ComeMode = 0;
			mElements.BackMode = 0;
			mElements.isShowMap = true;
			MM.sysout("初始化进来");
			initData(false);
		} else {
			String toMainType = mBundle.getString("toMainType");
			if (toMainType.equals("ding")) {
				// 定位进来
				mElements.wangdian_reload_image.setVisibility(View.GONE);
				// 初始化 所有数据
				mElements.isShowMap = true;

				// ComeMode 2 restores the full query criteria so later pages repeat the same
				// condition query; other modes only need the page number.
				mElements.selectDingDetial = mBundle.getParcelable("ding_detial");
				mElements.ComeMode = mBundle.getInt("ComeMode");
				if (mElements.ComeMode == 2) {
					mElements.s_citycode = mBundle.getString("citycode");
					mElements.s_countycode = mBundle.getString("countycode");
					mElements.s_branchType = mBundle.getString("branchType");
					mElements.s_provinceNo = mBundle.getString("provinceNo");
					mElements.s_search = mBundle.getString("search");
					mElements.s_page = mBundle.getInt("page");
				} else {
					mElements.page = mBundle.getInt("page");
				}

				MM.sysout("mElements.ComeMode : " + mElements.ComeMode);

				// BackMode 1 makes mApplibList, taken from App, the active list; while
				// isChangedList is still false, addMarkersToMap centres on the selected branch and
				// opens its popup instead of fitting all markers.
				mElements.BackMode = 1;
				getcitynumber();
				mElements.mApplibList = App.getinstance().getMlibList();

				addMarkersToMap();
				MM.sysout("branchType : " + mElements.s_branchType);
				MM.sysout("citycode : " + mElements.s_citycode);
				MM.sysout("countycode : " + mElements.s_countycode);
				MM.sysout("search : " + mElements.s_search);
				MM.sysout("page : " + mElements.s_page);
				MM.sysout("provinceNo : " + mElements.s_provinceNo);
			} else if (toMainType.equals("search")) {
				// 高级查询进来 search 执行
				mElements.wangdian_reload_image.setVisibility(View.GONE);
				// 初始化 所有数据
				// 通过分析判断 出来的模式
				String backType = mBundle.getString("backType");

				mElements.ComeMode = mBundle.getInt("ComeMode");
				mElements.s_citycode = mBundle.getString("citycode");
				mElements.s_countycode = mBundle.getString("countycode");
				mElements.s_branchType = mBundle.getString("branchType");
				mElements.s_provinceNo = mBundle.getString("provinceNo");
				mElements.s_search = mBundle.getString("search");
				mElements.s_page = mBundle.getInt("page");

				MM.sysout("branchType : " + mElements.s_branchType);
				MM.sysout("citycode : " + mElements.s_citycode);
				MM.sysout("countycode : " + mElements.s_countycode);
				MM.sysout("search : " + mElements.s_search);
				MM.sysout("page : " + mElements.s_page);
				MM.sysout("provinceNo : " + mElements.s_provinceNo);

				// The mode is forced to 2 whatever ComeMode the bundle held, and BackMode 0 makes
				// mApplibList the active list for the search results.
				mElements.ComeMode = 2;
				mElements.BackMode = 0;

				mElements.mApplibList = App.getinstance().getMlibList();

				// resultISNull drives the empty branches in addMarkersToMap, onMapLoaded and both
				// list builders; an empty App list shows the no-data footer here.
				if (mElements.mApplibList.size() == 0) {
					mElements.resultISNull = true;
				} else {
					mElements.resultISNull = false;
				}

				if (backType.equals("map")) {
					MM.sysout("地图搜索");
					// 地图搜索进来 显示地图
					mElements.isShowMap = true;
					mElements.yywd_lieb_relayout.setVisibility(View.GONE);
					mElements.yywd_map_relayout.setVisibility(View.VISIBLE);

					mElements.map_dian_imageButton.setBackgroundResource(R.drawable.map_dian_s_l);
					mElements.map_lie_imageButton.setBackgroundResource(R.drawable.map_lie_u_r);
					addMarkersToMap();
				} else if (backType.equals("lie")) {
					MM.sysout("列表搜索");
					// 列表搜索进来 处理数据
					mElements.isShowMap = false;

					mElements.map_dian_imageButton.setBackgroundResource(R.drawable.map_dian_u_l);
					mElements.map_lie_imageButton.setBackgroundResource(R.drawable.map_lie_s_r);

					mElements.yywd_lieb_relayout.setVisibility(View.VISIBLE);
					mElements.yywd_map_relayout.setVisibility(View.GONE);

					// 根据不同的模式 显示 不同的适配器
					if (mElements.resultISNull) {
						// 判断当前的数据集合是否为空
						if (mElements.ComeMode == 0) {
							// In the empty case the adapter is only stored: the list is bound to
							// null, and the refresh header and load-more footer are switched off
							// so an empty result cannot be paged.
							if (mElements.BackMode == 0) {
								mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mlibList,
										fragment, mElements.mInfointerface, mElements.ComeMode, mElements.page, "", "",
										"", "", "");
							} else if (mElements.BackMode == 1) {
								mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mApplibList,
										fragment, mElements.mInfointerface, mElements.ComeMode, mElements.page, "", "",
										"", "", "");
							} else if (mElements.BackMode == 2) {
								mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mSXlibList,
										fragment, mElements.mInfointerface, mElements.ComeMode, mElements.page, "", "",
										"", "", "");
							}
						} else if (mElements.ComeMode == 2) {
							if (mElements.BackMode == 0) {
								mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mApplibList,
										fragment, mElements.mInfointerface, mElements.ComeMode, mElements.s_page,
										mElements.s_branchType, mElements.s_citycode, mElements.s_countycode,
										mElements.s_search, mElements.s_provinceNo);
							} else if (mElements.BackMode == 1) {
								mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mApplibList,
										fragment, mElements.mInfointerface, mElements.ComeMode, mElements.s_page,
										mElements.s_branchType, mElements.s_citycode, mElements.s_countycode,
										mElements.s_search, mElements.s_provinceNo);
							} else if (mElements.BackMode == 2) {
								mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mSXlibList,
										fragment, mElements.mInfointerface, mElements.ComeMode, mElements.s_page,
										mElements.s_branchType, mElements.s_citycode, mElements.s_countycode,
										mElements.s_search, mElements.s_provinceNo);
							}
						}
						mElements.svaa_listview.setAdapter(null);
						mElements.svaa_listview.setfoadtext("没有搜索到数据");
						mElements.svaa_listview.setfoadenable(false);
						mElements.svaa_listview.setheadenable(false);
					} else {
						// An adapter the holder already has is bound as it is; a new one is built
						// from the active list only when none exists.
						if (mElements.serviceaddradapter == null) {
							if (mElements.ComeMode == 0) {
								if (mElements.BackMode == 0) {
									mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mlibList,
											fragment, mElements.mInfointerface, mElements.ComeMode, mElements.page, "",
											"", "", "", "");
								} else if (mElements.BackMode == 1) {
									mElements.serviceaddradapter = new Serviceaddradapter(context,
											mElements.mApplibList, fragment, mElements.mInfointerface,
											mElements.ComeMode, mElements.page, "", "", "", "", "");
								} else if (mElements.BackMode == 2) {
									mElements.serviceaddradapter = new Serviceaddradapter(context,
											mElements.mSXlibList, fragment, mElements.mInfointerface,
											mElements.ComeMode, mElements.page, "", "", "", "", "");
								}
							} else if (mElements.ComeMode == 2) {
								if (mElements.BackMode == 0) {
									mElements.serviceaddradapter = new Serviceaddradapter(context,
											mElements.mApplibList, fragment, mElements.mInfointerface,
											mElements.ComeMode, mElements.s_page, mElements.s_branchType,
											mElements.s_citycode, mElements.s_countycode, mElements.s_search,
											mElements.s_provinceNo);
								} else if (mElements.BackMode == 1) {
									mElements.serviceaddradapter = new Serviceaddradapter(context,
											mElements.mApplibList, fragment, mElements.mInfointerface,
											mElements.ComeMode, mElements.s_page, mElements.s_branchType,
											mElements.s_citycode, mElements.s_countycode, mElements.s_search,
											mElements.s_provinceNo);
								} else if (mElements.BackMode == 2) {
									mElements.serviceaddradapter = new Serviceaddradapter(context,
											mElements.mSXlibList, fragment, mElements.mInfointerface,
											mElements.ComeMode, mElements.s_page, mElements.s_branchType,
											mElements.s_citycode, mElements.s_countycode, mElements.s_search,
											mElements.s_provinceNo);
								}
							}
						}
						mElements.svaa_listview.setAdapter(mElements.serviceaddradapter);
						mElements.serviceaddradapter.notifyDataSetChanged();
					}
				}
			}

		}
	}

	/**
	 * isReload is true only from the reload button and the retry dialog, and both leave App's
	 * position null, so activate starts a new fix. With false and no cached position nothing
	 * happens here, and locating is left to the map's location layer.
	 */
	private void initData(Boolean isReload) {
		MM.sysout("初始化数据");
		getcitynumber();
		LatLng nowLatLng = App.getinstance().getNowLatLng();
		if (nowLatLng == null) {
			MM.sysout("nowLatLng is null");
			if (isReload) {
				activate(App.getinstance().getLocationChangedListener());
			} else {
				MM.sysout("nowLatLng is null--");
			}
		} else {
			MM.sysout("nowLatLng is not null");
			// 有缓存的定位坐标 直接使用缓存数据做标记
			mElements.mlibList = App.getinstance().getmFirstList();
			mElements.Y = nowLatLng.latitude;
			mElements.X = nowLatLng.longitude;
			// The map is cleared first because addMarkersToMap only adds markers, so earlier ones
			// would otherwise stay.
			mElements.aMap.clear();
			addMarkersToMap();
		}
	}

	/**
	 * All these views route clicks to onClick, which switches on the view id.
	 */
	private void setListener() {
		MM.sysout("setListener");
		mElements.imageViewBack.setOnClickListener(this);
		mElements.imageViewMenu.setOnClickListener(this);
		mElements.imageViewSearch.setOnClickListener(this);
		mElements.wangdian_shaixuan_image.setOnClickListener(this);
		mElements.wangdian_reload_image.setOnClickListener(this);

		mElements.map_dian_imageButton.setOnClickListener(this);
		mElements.map_lie_imageButton.setOnClickListener(this);

		// The default state shows the map panel, hides the list panel and highlights the map
		// button.
		mElements.yywd_lieb_relayout.setVisibility(View.GONE);
		mElements.yywd_map_relayout.setVisibility(View.VISIBLE);

		mElements.map_dian_imageButton.setBackgroundResource(R.drawable.map_dian_s_l);
		mElements.map_lie_imageButton.setBackgroundResource(R.drawable.map_lie_u_r);

		mElements.svaa_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row's tag is expected to hold its Serviceaddrlist; a row whose tag is null
				// does nothing.
				Serviceaddrlist select = (Serviceaddrlist) view.getTag();
				if (select != null) {
					Bundle mBundle = new Bundle();
					mBundle.putParcelable("type_detial", select);
					mBundle.putInt("ComeMode", mElements.ComeMode);
					// putInt overwrites, so "page" ends as s_page in ComeMode 2 and as page
					// otherwise. For example, ComeMode 2 with s_page 3 sends page 3 plus the five
					// criteria, under the same keys that initView reads in its "ding" branch.
					if (mElements.ComeMode == 0) {
						mBundle.putInt("page", mElements.page);// 传递page
					} else if (mElements.ComeMode == 2) {
						mBundle.putInt("page", mElements.s_page);// 传递page
					}

					if (mElements.ComeMode == 2) {
						mBundle.putString("citycode", mElements.s_citycode);
						mBundle.putString("countycode", mElements.s_countycode);
						mBundle.putString("branchType", mElements.s_branchType);
						mBundle.putString("provinceNo", mElements.s_provinceNo);
						mBundle.putString("search", mElements.s_search);
						mBundle.putInt("page", mElements.s_page);// 传递page
					} else {
						mBundle.putInt("page", mElements.page);// 传递page
					}

					// The detail screen replaces this fragment through Infointerface.repalace.
					YywdDetailFragment mFragment = YywdDetailFragment.getinstance();
					mFragment.setArguments(mBundle);
					mElements.mInfointerface.repalace(mFragment);
				}
			}
		});
	}

	/**
	 * Switching to the map always redraws markers from the active list; the map is cleared first
	 * because addMarkersToMap adds markers without removing old ones.
	 */
	protected void clickToMap() {
		MM.sysout("选择地图文本事件");
		mElements.map_dian_imageButton.setBackgroundResource(R.drawable.map_dian_s_l);
		mElements.map_lie_imageButton.setBackgroundResource(R.drawable.map_lie_u_r);
		closePopwindow();

		mElements.isShowMap = true;
		mElements.yywd_lieb_relayout.setVisibility(View.GONE);
		mElements.yywd_map_relayout.setVisibility(View.VISIBLE);
		MM.sysout("mElements.isChangedList:" + String.valueOf(mElements.isChangedList));
		if (mElements.aMap != null) {
			MM.sysout("重新做标记");
			mElements.aMap.clear();
			addMarkersToMap();
		}
	}

	/**
	 * Unlike the list branch in initView, this always builds a fresh adapter, so the list shows
	 * whichever backing list the current modes select, such as mSXlibList after a filter.
	 */
	protected void clickToLieBiao() {
		MM.sysout("选择列表文字事件");
		mElements.map_dian_imageButton.setBackgroundResource(R.drawable.map_dian_u_l);
		mElements.map_lie_imageButton.setBackgroundResource(R.drawable.map_lie_s_r);
		closePopwindow();
		mElements.isShowMap = false;
		mElements.yywd_lieb_relayout.setVisibility(View.VISIBLE);
		mElements.yywd_map_relayout.setVisibility(View.GONE);

		// When data exists, a new adapter is built on the current backing list and bound.
		if (mElements.resultISNull) {
			// 当数据为空的时候走这里 并且直接显示
			if (mElements.ComeMode == 0) {
				if (mElements.BackMode == 0) {
					mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mlibList, fragment,
							mElements.mInfointerface, mElements.ComeMode, mElements.page, "", "", "", "", "");
				} else if (mElements.BackMode == 1) {
					mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mApplibList, fragment,
							mElements.mInfointerface, mElements.ComeMode, mElements.page, "", "", "", "", "");
				} else if (mElements.BackMode == 2) {
					mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mSXlibList, fragment,
							mElements.mInfointerface, mElements.ComeMode, mElements.page, "", "", "", "", "");
				}
			} else if (mElements.ComeMode == 2) {
				if (mElements.BackMode == 0) {
					mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mApplibList, fragment,
							mElements.mInfointerface, mElements.ComeMode, mElements.s_page, mElements.s_branchType,
							mElements.s_citycode, mElements.s_countycode, mElements.s_search, mElements.s_provinceNo);
				} else if (mElements.BackMode == 1) {
					mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mApplibList, fragment,
							mElements.mInfointerface, mElements.ComeMode, mElements.s_page, mElements.s_branchType,
							mElements.s_citycode, mElements.s_countycode, mElements.s_search, mElements.s_provinceNo);
				} else if (mElements.BackMode == 2) {
					mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mSXlibList, fragment,
							mElements.mInfointerface, mElements.ComeMode, mElements.s_page, mElements.s_branchType,
							mElements.s_citycode, mElements.s_countycode, mElements.s_search, mElements.s_provinceNo);
				}
			}
			// An empty result binds no adapter and shows a footer message, with header and footer
			// paging turned off.
			mElements.svaa_listview.setAdapter(null);
			mElements.svaa_listview.setfoadtext("当前没有数据请刷新后重试");
			mElements.svaa_listview.setfoadenable(false);
			mElements.svaa_listview.setheadenable(false);
		} else {
			// 根据模式选择适配器
			MM.sysout("数据适配器为空");
			if (mElements.ComeMode == 0) {
				if (mElements.BackMode == 0) {
					mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mlibList, fragment,
							mElements.mInfointerface, mElements.ComeMode, mElements.page, "", "", "", "", "");
				} else if (mElements.BackMode == 1) {
					mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mApplibList, fragment,
							mElements.mInfointerface, mElements.ComeMode, mElements.page, "", "", "", "", "");
				} else if (mElements.BackMode == 2) {
					mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mSXlibList, fragment,
							mElements.mInfointerface, mElements.ComeMode, mElements.page, "", "", "", "", "");
				}
			} else if (mElements.ComeMode == 2) {
				if (mElements.BackMode == 0) {
					mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mApplibList, fragment,
							mElements.mInfointerface, mElements.ComeMode, mElements.s_page, mElements.s_branchType,
							mElements.s_citycode, mElements.s_countycode, mElements.s_search,
							mElements.s_provinceNo);
				} else if (mElements.BackMode == 1) {
					mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mApplibList, fragment,
							mElements.mInfointerface, mElements.ComeMode, mElements.s_page, mElements.s_branchType,
							mElements.s_citycode, mElements.s_countycode, mElements.s_search,
							mElements.s_provinceNo);
				} else if (mElements.BackMode == 2) {
					mElements.serviceaddradapter = new Serviceaddradapter(context, mElements.mSXlibList, fragment,
							mElements.mInfointerface, mElements.ComeMode, mElements.s_page, mElements.s_branchType,
							mElements.s_citycode, mElements.s_countycode, mElements.s_search,
							mElements.s_provinceNo);
				}
			}
			mElements.svaa_listview.setAdapter(mElements.serviceaddradapter);
			mElements.serviceaddradapter.notifyDataSetChanged();
			// Header and footer are turned back on here because an earlier empty state may have
			// disabled them.
			mElements.svaa_listview.setfoadenable(true);
			mElements.svaa_listview.setheadenable(true);
		}
	}

	/**
	 * Reads the saved area only while mcitynumber is null or empty, so later calls do nothing. Any
	 * exception, including a missing saved area, is caught, and both codes keep their previous
	 * values.
	 */
	private void getcitynumber() {
		if (mElements.mcitynumber == null || mElements.mcitynumber.equals("")) {
			try {
				Area mArea = SPUtils.getAreaFromSP(getActivity());
				mElements.mcitynumber = mArea.cityCode;
				mElements.privicenumber = mArea.provinceCode;
			} catch (Exception e) {
				MM.sysout(e.toString());
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imageViewBack_s:
			closePopwindow();
			getActivity().onBackPressed();
			break;
		case R.id.imageViewSearch_s:
			closePopwindow();
			// comeType tells the search screen which panel was open: 1 for the map, 2 for the
			// list.
			Bundle mBundle = new Bundle();
			if (mElements.isShowMap) {
				mBundle.putInt("comeType", 1);// 地图进来
			} else {
				mBundle.putInt("comeType", 2);// 列表进来
			}
			YywdSearchFragment mFragment = YywdSearchFragment.getinstance();
			mFragment.setArguments(mBundle);
			mElements.mInfointerface.repalace(mFragment);
			break;
		case R.id.map_dian_imageButton:
			clickToMap();
			break;
		case R.id.map_lie_imageButton:
			clickToLieBiao();
			break;
		case R.id.imageViewMenu_s:
			closePopwindow();
			mElements.mInfointerface.open();
			break;
		case R.id.wangdian_shaixuan_image:
			closePopwindow();
			// The filter icon toggles. A tap while the dialog shows dismisses it; otherwise a new
			// dialog is built and the image switches to its close form.
			if (mElements.mshaixuan != null && mElements.mshaixuan.isShowing()) {
				mElements.wangdian_shaixuan_image.setImageResource(R.drawable.map_view_shaixuan);
				mElements.mshaixuan.dismiss();
			} else {
				mElements.wangdian_shaixuan_image.setImageResource(R.drawable.map_view_shaixuan_close);
				// Nearby mode filters by the saved province code and search mode by the searched
				// one; currentSXIndex preselects the last chosen filter.
				if (mElements.ComeMode == 0) {
					mElements.mshaixuan = new Location_Shaixuan_popwindow(context, this, mElements.privicenumber,
							mElements.currentSXIndex);
				} else if (mElements.ComeMode == 2) {
					mElements.mshaixuan = new Location_Shaixuan_popwindow(context, this, mElements.s_provinceNo,
							mElements.currentSXIndex);
				}

				Window dialogWindow = mElements.mshaixuan.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				Display d = mActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
				// The dialog is centred and 0.9 of the screen width, for example 972 pixels on a
				// 1080-pixel-wide display.
				lp.width = (int) (d.getWidth() * 0.9F); // 宽度为屏幕宽度的0.9倍
				dialogWindow.setAttributes(lp); // 设置生效
				mElements.mshaixuan.show();
				mElements.mshaixuan.setCanceledOnTouchOutside(true);
				mElements.mshaixuan.setCancelable(true);
				// Runs on every dismissal, including taps outside and back, so the icon and the
				// overlay frame are always reset.
				mElements.mshaixuan.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						mElements.wangdian_shaixuan_image.setImageResource(R.drawable.map_view_shaixuan);
						mElements.svaa_frame_layout.setVisibility(View.GONE);
					}
				});

			}
			break;
		case R.id.wangdian_reload_image:
			// 重新执行初始化流程
			mElements.ComeMode = 0;
			mElements.BackMode = 0;
			mElements.isShowMap = true;
			mElements.page = 1;
			mElements.yywd_lieb_relayout.setVisibility(View.GONE);
			mElements.yywd_map_relayout.setVisibility(View.VISIBLE);
			mElements.map_dian_imageButton.setBackgroundResource(R.drawable.map_dian_s_l);
			mElements.map_lie_imageButton.setBackgroundResource(R.drawable.map_lie_u_r);
			App.getinstance().setNowLatLng(null);
			if (mElements.aMap != null) {
				mElements.aMap.clear();
			}
			initData(true);
			break;
		default:
			break;
		}

	}

	/**
	 * Requests the first nearby page around the fresh fix; mlibList is replaced beforehand so
	 * onPostExecute appends into an empty list. posX carries X (longitude) and posY carries Y
	 * (latitude), pageSize is 5, and branchType is "ALL" when the province code equals "110000"
	 * and "00" otherwise.
	 */
	private void sendhttpwithfujin() {
		progressDialogFlag = true;
		mElements.mlibList = new ArrayList<Serviceaddrlist>();
		Map<String, String> fujinMap = new HashMap<String, String>();
		fujinMap.put("action", "queryBranchByLocation");
		fujinMap.put("citycode", mElements.mcitynumber);
		fujinMap.put("posY", "" + String.valueOf(mElements.Y));
		fujinMap.put("page", mElements.page + "");
		fujinMap.put("posX", "" + String.valueOf(mElements.X));
		fujinMap.put("provinceNo", mElements.privicenumber);
		if (mElements.privicenumber.equals("110000")) {
			fujinMap.put("branchType", "ALL");
		} else {
			fujinMap.put("branchType", "00");
		}
		fujinMap.put("pageSize", "5");
		GeneralTask mGeneralTask = new GeneralTask(this, context);
		addTask(mGeneralTask);
		mGeneralTask.execute(fujinMap);
	}

	@Override
	public void loadSkin(Resources res) {
	}

	/**
	 * Only message 3901 is handled, and every message returns true. The filter runs locally on
	 * App's main list: "全部" keeps every item, and any other name keeps items whose bigBarnchType
	 * (province code "110000") or barnchType (other provinces) equals it. For example, five items
	 * with two matches give a two-item mSXlibList.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 3901:
			// 筛选确认回调
			mElements.BackMode = 2;
			Bundle mBundle = msg.getData();
			String name = mBundle.getString("name");
			String number = mBundle.getString("number");
			int selectIndex = mBundle.getInt("selectIndex");
			MM.sysout("name : " + name);
			MM.sysout("number : " + number);
			MM.sysout("selectIndex : " + selectIndex);
			mElements.currentSXIndex = selectIndex;
			mElements.currentType = number;
			List<Serviceaddrlist> mlibList = App.getinstance().getMlibList();
			mElements.mSXlibList = null;
			if (mElements.mSXlibList == null) {
				mElements.mSXlibList = new ArrayList<Serviceaddrlist>();
			}
			if ("全部".equals(name)) {
				mElements.mSXlibList.addAll(mlibList);
			} else {
				for (int i = 0; i < mlibList.size(); i++) {
					Serviceaddrlist serviceaddrlist = mlibList.get(i);
					if (mElements.privicenumber.equals("110000")) {
						MM.sysout("serviceaddrlist.bigBarnchType : " + serviceaddrlist.bigBarnchType);
						MM.sysout("name : " + name);
						if (serviceaddrlist.bigBarnchType.equals(name)) {
							mElements.mSXlibList.add(serviceaddrlist);
						}
					} else {
						MM.sysout("serviceaddrlist.barnchType : " + serviceaddrlist.barnchType);
						MM.sysout("name : " + name);
						if (serviceaddrlist.barnchType.equals(name)) {
							mElements.mSXlibList.add(serviceaddrlist);
						}
					}
				}
			}
			// With no match the map is cleared and resultISNull is set, so a visible list gets the
			// empty footer; App's filter list is left unchanged.
			if (mElements.mSXlibList.size() == 0) {
				mElements.resultISNull = true;
				Toast.makeText(context, "没有当前筛选的营业类型", Toast.LENGTH_SHORT).show();
				// map
				if (mElements.aMap != null) {
					mElements.aMap.clear();
				}
			} else {
				mElements.resultISNull = false;
				App.getinstance().setmSXList(mElements.mSXlibList);
				// A non-empty filter switches to ComeMode 2. Later pages then go through
				// queryBranchInfoByCondition, with currentType as branchType; from the nearby mode
				// the criteria are the user's city.
				if (mElements.ComeMode == 0) {
					mElements.s_citycode = mElements.mcitynumber;
					mElements.s_countycode = "";
					mElements.s_search = "";
					mElements.s_provinceNo = mElements.privicenumber;
				}
				mElements.ComeMode = 2;
				mElements.isChangedList = true;
				// 显示当前
				MM.sysout("mElements.mSXlibList.toString() : " + mElements.mSXlibList.toString());
				if (mElements.aMap != null) {
					mElements.aMap.clear();
					addMarkersToMap();
				}
			}
			// When the list panel is showing, it is rebuilt from the new filter list; the map was
			// already handled above.
			if (!mElements.isShowMap) {
				clickToLieBiao();
			}
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// AMap's MapView needs the host's lifecycle calls forwarded to it.
		mElements.wangdian_map.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mElements.wangdian_map.onPause();
		// Pausing also stops locating and closes the marker popup, so neither a fix nor a popup
		// outlives the visible screen.
		deactivate();
		closePopwindow();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the MapView's own state into the bundle that onCreateView passes to the map at the
		// next creation.
		mElements.wangdian_map.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mElements.wangdian_map.onDestroy();
		closePopwindow();
	}

	/**
	 * Required by the listener interface; all location handling is in the AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * Fixes that arrive after deactivate are ignored because deactivate nulls
	 * mLocationChangedListener.
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (mElements.mLocationChangedListener != null && aLocation != null) {
			// An error code of 0 counts as success: the fix is stored in X, Y and App, locating
			// stops, and the first nearby page is requested.
			if (aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {
				// 此处可以去获取地位信息
				mElements.X = aLocation.getLongitude();// 经度
				mElements.Y = aLocation.getLatitude();// 纬度
				mElements.cityCode = aLocation.getCityCode();
				MM.sysout("mElements.cityCode : " + mElements.cityCode);
				MM.sysout("mElements.X : " + String.valueOf(mElements.X));
				MM.sysout("mElements.Y : " + String.valueOf(mElements.Y));
				MM.sysout("定位 OK");

				// LatLng takes latitude first, so Y comes before X.
				LatLng nowLatLng = new LatLng(mElements.Y, mElements.X);
				App.getinstance().setNowLatLng(nowLatLng);
				progressDialog.dismiss();
				mElements.map_dian_imageButton.setClickable(true);
				mElements.map_lie_imageButton.setClickable(true);
				// Locating is one-shot: deactivate destroys the manager, so a later activate
				// creates a new one.
				deactivate();
				sendhttpwithfujin();
			} else {
				// On failure both view toggles stay disabled until the user chooses to retry.
				mElements.map_dian_imageButton.setClickable(false);
				mElements.map_lie_imageButton.setClickable(false);
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
				mBuilder.setTitle("定位失败，需要重新定位吗？");
				mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Retry resets to nearby mode at page 1; App's position is still null
						// after a failure, so initData(true) makes activate start a new request.
						mElements.ComeMode = 0;
						mElements.BackMode = 0;
						mElements.isShowMap = true;
						mElements.page = 1;
						mElements.map_dian_imageButton.setClickable(true);
						mElements.map_lie_imageButton.setClickable(true);
						deactivate();
						initData(true);
					}
				});
				mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						deactivate();
					}
				});
				AlertDialog mAlertDialog = mBuilder.create();
				mAlertDialog.show();
			}
		}
	}

	/**
	 * A pull refresh reloads from page 1 (page in ComeMode 0, s_page in ComeMode 2).
	 */
	@Override
	public void onrefash() {
		// isChangedList set to true makes addMarkersToMap refit the camera rather than focus a
		// selected branch.
		mElements.isChangedList = true;
		if (mElements.ComeMode == 0) {
			mElements.page = 1;
			fuLoadrefash();
		} else if (mElements.ComeMode == 2) {
			mElements.s_page = 1;
			fuLoadrefash();
		}
	}

	/**
	 * Fetches the next page (page in ComeMode 0, s_page in ComeMode 2).
	 */
	@Override
	public void loadmore() {
		mElements.isChangedList = true;
		if (mElements.ComeMode == 0) {
			// onPostExecute rolls back a failed load-more, so page stays advanced only when data
			// arrived.
			mElements.page += 1;
			fuLoadrefash();
		} else if (mElements.ComeMode == 2) {
			mElements.s_page += 1;
			fuLoadrefash();
		}
	}

	/**
	 * ComeMode 0 reads the position from App, so it needs a cached fix, and BackMode does not
	 * change the nearby action. ComeMode 2 sends the stored criteria with
	 * queryBranchInfoByCondition. No list is reset here, unlike in sendhttpwithfujin; the list
	 * path in onPostExecute does that on page 1.
	 */
	private void fuLoadrefash() {
		progressDialogFlag = true;
		Map<String, String> fujinMap = new HashMap<String, String>();
		if (mElements.ComeMode == 0) {
			if (mElements.BackMode == 0) {
				fujinMap.put("action", "queryBranchByLocation");
			} else if (mElements.BackMode == 1) {
				fujinMap.put("action", "queryBranchByLocation");
			} else if (mElements.BackMode == 2) {
				fujinMap.put("action", "queryBranchByLocation");
			}
			fujinMap.put("posY", String.valueOf(App.getinstance().getNowLatLng().latitude));
			fujinMap.put("posX", String.valueOf(App.getinstance().getNowLatLng().longitude));
			fujinMap.put("citycode", mElements.mcitynumber);
			fujinMap.put("page", mElements.page + "");
			fujinMap.put("provinceNo", mElements.privicenumber);
			if (mElements.privicenumber.equals("110000")) {
				fujinMap.put("branchType", "ALL");
			} else {
				fujinMap.put("branchType", "00");
			}
			fujinMap.put("pageSize", "5");
		} else if (mElements.ComeMode == 2) {
			if (mElements.BackMode == 0) {
				fujinMap.put("branchType", mElements.s_branchType);
			} else if (mElements.BackMode == 1) {
				fujinMap.put("branchType", mElements.s_branchType);
			} else if (mElements.BackMode == 2) {
				// After a filter, the chosen filter number replaces the searched branch type.
				fujinMap.put("branchType", mElements.currentType);
			}

			fujinMap.put("action", "queryBranchInfoByCondition");
			fujinMap.put("citycode", mElements.s_citycode);
			fujinMap.put("countycode", mElements.s_countycode);
			fujinMap.put("search", mElements.s_search);
			fujinMap.put("pageSize", "5");
			fujinMap.put("page", mElements.s_page + "");
			fujinMap.put("provinceNo", mElements.s_provinceNo);
		}
		GeneralTask mGeneralTask = new GeneralTask(this, context);
		addTask(mGeneralTask);
		mGeneralTask.execute(fujinMap);

	}

	/**
	 * result[0] is parsed as a Serviceaddr, and a null totalNum or any value other than "0" counts
	 * as data. On the map panel the new items are appended to the active list and the markers
	 * redrawn. On the list panel, page 1 or a missing adapter starts a new list and adapter before
	 * the items are appended.
	 */
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		MM.sysout("result == null :" + (result == null));
		if (result != null && result[0] != null) {
			if (result != null && result[0] != null) {
				try {
					Serviceaddr serviceaddr = JSONParser.getT(result[0].toString(), Serviceaddr.class);

					if (serviceaddr.totalNum == null || !serviceaddr.totalNum.equals("0")) {// 判断有值
						mElements.isChangedList = true;
						mElements.resultISNull = false;
						// On the map panel items are appended, never replaced, so the list must be
						// reset before a first-page request, as sendhttpwithfujin does.
						if (mElements.isShowMap) {
							// 显示 地图数据
							for (int i = 0; i < serviceaddr.listData.size(); i++) {
								if (mElements.ComeMode == 0) {
									if (mElements.BackMode == 0) {
										mElements.mlibList.add(serviceaddr.listData.get(i));
									} else if (mElements.BackMode == 1) {
										mElements.mApplibList.add(serviceaddr.listData.get(i));
									} else if (mElements.BackMode == 2) {
										mElements.mSXlibList.add(serviceaddr.listData.get(i));
									}
								} else if (mElements.ComeMode == 2) {
									if (mElements.BackMode == 0) {
										mElements.mApplibList.add(serviceaddr.listData.get(i));
									} else if (mElements.BackMode == 1) {
										mElements.mApplibList.add(serviceaddr.listData.get(i));
									} else if (mElements.BackMode == 2) {
										mElements.mSXlibList.add(serviceaddr.listData.get(i));
									}
								}
							}
							addMarkersToMap();

						} else {
							// 显示 列表数据
							if (mElements.ComeMode == 0) {
								if (mElements.BackMode == 0) {
									// Page 1 means a refresh or a new query, so the old list is
									// dropped and a fresh adapter wraps a new one; later pages
									// append to the list the existing adapter already holds.
									if (mElements.serviceaddradapter == null || mElements.page == 1) {
										MM.sysout("hhhh null");
										mElements.mlibList = new ArrayList<Serviceaddrlist>();
										mElements.serviceaddradapter = new Serviceaddradapter(context,
												mElements.mlibList, fragment, mElements.mInfointerface,
												mElements.ComeMode, mElements.page, "", "", "", "", "");
									}
								} else if (mElements.BackMode == 1) {
									if (mElements.serviceaddradapter == null || mElements.page == 1) {
										MM.sysout("hhhh ding");
										mElements.mApplibList = new ArrayList<Serviceaddrlist>();
										mElements.serviceaddradapter = new Serviceaddradapter(context,
												mElements.mApplibList, fragment, mElements.mInfointerface,
												mElements.ComeMode, mElements.page, "", "", "", "", "");
									}
								} else if (mElements.BackMode == 2) {
									if (mElements.serviceaddradapter == null || mElements.page == 1) {
										MM.sysout("hhhh search");
										mElements.mSXlibList = new ArrayList<Serviceaddrlist>();
										mElements.serviceaddradapter = new Serviceaddradapter(context,
												mElements.mSXlibList, fragment, mElements.mInfointerface,
												mElements.ComeMode, mElements.page, "", "", "", "", "");
									}
								}
							} else if (mElements.ComeMode == 2) {
								if (mElements.BackMode == 0) {
									if (mElements.serviceaddradapter == null || mElements.s_page == 1) {
										MM.sysout("hhhh search");
										mElements.mApplibList = new ArrayList<Serviceaddrlist>();
										mElements.serviceaddradapter = new Serviceaddradapter(context,
												mElements.mApplibList, fragment, mElements.mInfointerface,
												mElements.ComeMode, mElements.s_page, mElements.s_branchType,
												mElements.s_citycode, mElements.s_countycode, mElements.s_search,
												mElements.s_provinceNo);
									}
								} else if (mElements.BackMode == 1) {
									if (mElements.serviceaddradapter == null || mElements.s_page == 1) {
										MM.sysout("hhhh ding");
										mElements.mApplibList = new ArrayList<Serviceaddrlist>();
										mElements.serviceaddradapter = new Serviceaddradapter(context,
												mElements.mApplibList, fragment, mElements.mInfointerface,
												mElements.ComeMode, mElements.s_page, mElements.s_branchType,
												mElements.s_citycode, mElements.s_countycode, mElements.s_search,
												mElements.s_provinceNo);
									}
								} else if (mElements.BackMode == 2) {
									if (mElements.serviceaddradapter == null || mElements.s_page == 1) {
										MM.sysout("hhhh search");
										mElements.mSXlibList = new ArrayList<Serviceaddrlist>();
										mElements.serviceaddradapter = new Serviceaddradapter(context,
												mElements.mSXlibList, fragment, mElements.mInfointerface,
												mElements.ComeMode, mElements.s_page, mElements.s_branchType,
												mElements.s_citycode, mElements.s_countycode, mElements.s_search,
												mElements.s_provinceNo);
									}
								}
							}

							for (int i = 0; i < serviceaddr.listData.size(); i++) {
								if (mElements.ComeMode == 0) {
									if (mElements.BackMode == 0) {
										mElements.mlibList.add(serviceaddr.listData.get(i));
									} else if (mElements.BackMode == 1) {
										mElements.mApplibList.add(serviceaddr.listData.get(i));
									} else if (mElements.BackMode == 2) {
										mElements.mSXlibList.add(serviceaddr.listData.get(i));
									}
								} else if (mElements.ComeMode == 2) {
									if (mElements.BackMode == 0) {
										mElements.mApplibList.add(serviceaddr.listData.get(i));
									} else if (mElements.BackMode == 1) {
										mElements.mApplibList.add(serviceaddr.listData.get(i));
									} else if (mElements.BackMode == 2) {
										mElements.mSXlibList.add(serviceaddr.listData.get(i));
									}
								}
							}

							// Binding the adapter again scrolls the list, so the first visible
							// position is saved and restored afterwards.
							int lastposition = mElements.svaa_listview.getFirstVisiblePosition();
							mElements.serviceaddradapter.notifyDataSetChanged();
							mElements.svaa_listview.setAdapter(mElements.serviceaddradapter);
							mElements.svaa_listview.setSelection(lastposition);
							// The footer switches to "加载完成" when totalNum equals the list view's
							// count minus 2, for example totalNum 12 with 14 counted rows.
							if (serviceaddr.totalNum != null
									&& Integer.parseInt(serviceaddr.totalNum) == mElements.svaa_listview.getCount()
											- 2) {
								mElements.svaa_listview.setfoadtext("加载完成");
							}
						}

					} else {
						// A totalNum of "0" marks the result empty: the map then shows only the
						// current position, and the list shows the "没有数据" footer.
						mElements.resultISNull = true;
						if (mElements.isShowMap) {
							addMarkersToMap();
						} else {
							// 当数据为空的时候走这里 并且直接显示
							if (mElements.ComeMode == 0) {
								if (mElements.BackMode == 0) {
									mElements.serviceaddradapter = new Serviceaddradapter(context,
											mElements.mlibList, fragment, mElements.mInfointerface,
											mElements.ComeMode, mElements.page, "", "", "", "", "");
								} else if (mElements.BackMode == 1) {
									mElements.serviceaddradapter = new Serviceaddradapter(context,
											mElements.mApplibList, fragment, mElements.mInfointerface,
											mElements.ComeMode, mElements.page, "", "", "", "", "");
								} else if (mElements.BackMode == 2) {
									mElements.serviceaddradapter = new Serviceaddradapter(context,
											mElements.mSXlibList, fragment, mElements.mInfointerface,
											mElements.ComeMode, mElements.page, "", "", "", "", "");
								}
							} else if (mElements.ComeMode == 2) {
								if (mElements.BackMode == 0) {
									mElements.serviceaddradapter = new Serviceaddradapter(context,
											mElements.mApplibList, fragment, mElements.mInfointerface,
											mElements.ComeMode, mElements.s_page, mElements.s_branchType,
											mElements.s_citycode, mElements.s_countycode, mElements.s_search,
											mElements.s_provinceNo);
								} else if (mElements.BackMode == 1) {
									mElements.serviceaddradapter = new Serviceaddradapter(context,
											mElements.mApplibList, fragment, mElements.mInfointerface,
											mElements.ComeMode, mElements.s_page, mElements.s_branchType,
											mElements.s_citycode, mElements.s_countycode, mElements.s_search,
											mElements.s_provinceNo);
								} else if (mElements.BackMode == 2) {
									mElements.serviceaddradapter = new Serviceaddradapter(context,
											mElements.mSXlibList, fragment, mElements.mInfointerface,
											mElements.ComeMode, mElements.s_page, mElements.s_branchType,
											mElements.s_citycode, mElements.s_countycode, mElements.s_search,
											mElements.s_provinceNo);
								}
							}
							mElements.svaa_listview.setAdapter(null);
							mElements.svaa_listview.setfoadtext("没有数据");
							mElements.svaa_listview.setfoadenable(false);
							mElements.svaa_listview.setheadenable(false);
						}
					}
				} catch (Exception e) {
					// Parse or update failures are caught here, so the paging indicators and the
					// App write-back below still run.
					MM.sysout(e.toString());
				}
			} else {
				Toast.makeText(context, "数据异常，请重新定位", Toast.LENGTH_SHORT).show();
			}
			// Only the list panel shows refresh and load-more indicators, so only it needs them
			// finished.
			if (!mElements.isShowMap) {
				mElements.svaa_listview.setRefashfinish();
				mElements.svaa_listview.setLoadmorefinish();
			}

			// The active list is written back to App, where the "ding" and "search" entries and
			// the filter read it. In BackMode 0, nearby results are also kept as the first list
			// that initData redraws.
			if (mElements.ComeMode == 0) {
				if (mElements.BackMode == 0) {
					App.getinstance().setMlibList(mElements.mlibList);
					App.getinstance().setmFirstList(mElements.mlibList);
				} else if (mElements.BackMode == 1) {
					App.getinstance().setMlibList(mElements.mApplibList);
				} else if (mElements.BackMode == 2) {
					App.getinstance().setmSXList(mElements.mSXlibList);
				}
			} else if (mElements.ComeMode == 2) {
				if (mElements.BackMode == 0) {
					App.getinstance().setMlibList(mElements.mApplibList);
				} else if (mElements.BackMode == 1) {
					App.getinstance().setMlibList(mElements.mApplibList);
				} else if (mElements.BackMode == 2) {
					App.getinstance().setmSXList(mElements.mSXlibList);
				}
			}
		} else {
			// A null result counts as a network error. On the list panel the page increment from
			// loadmore is undone: a failed page 3 returns to 2, so the next load-more asks for
			// page 3 again, and page 1 stays 1.
			Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
			if (!mElements.isShowMap) {
				if (mElements.ComeMode == 0 && mElements.page > 1) {
					mElements.page = mElements.page - 1;
				} else if (mElements.ComeMode == 2 && mElements.s_page > 1) {
					mElements.s_page = mElements.s_page - 1;
				}
				mElements.svaa_listview.setRefashfinish();
				mElements.svaa_listview.setLoadmorefinish();
			}
		}
	}

	/**
	 * Rebuilds markerList and loadLngList in step with the active list, so item i sits at index i
	 * in both and currentDingIndex selects the same point in each. A current-position marker with
	 * a null object is appended last, only in ComeMode 0 with BackMode 0 or in the empty case.
	 * Markers are added without clearing, so callers that redraw clear the map first.
	 */
	private void addMarkersToMap() {
		MM.sysout("addMarkersToMap");
		mElements.markerList = new ArrayList<Marker>();
		mElements.loadLngList = new ArrayList<LatLng>();
		List<Serviceaddrlist> mTemplibList = null;
		if (mElements.ComeMode == 0) {
			if (mElements.BackMode == 0) {
				mTemplibList = mElements.mlibList;
			} else if (mElements.BackMode == 1) {
				mTemplibList = mElements.mApplibList;
			} else if (mElements.BackMode == 2) {
				mTemplibList = mElements.mSXlibList;
			}
		} else if (mElements.ComeMode == 2) {
			if (mElements.BackMode == 0) {
				mTemplibList = mElements.mApplibList;
			} else if (mElements.BackMode == 1) {
				mTemplibList = mElements.mApplibList;
			} else if (mElements.BackMode == 2) {
				mTemplibList = mElements.mSXlibList;
			}
		}
		// When the mode pair selects no loaded list, nothing is drawn.
		if (mTemplibList == null) {
			MM.sysout("000000000 null");
		} else {
			// An empty result still marks the user's position and calls onMapLoaded, which zooms
			// to 17 on that single point.
			if (mElements.resultISNull && mTemplibList.size() == 0) {
				Toast.makeText(context, "您当前位置周边无营业网点", Toast.LENGTH_SHORT).show();
				if (mElements.aMap != null) {
					mElements.aMap.clear();
				}
				LatLng nowLatLng = App.getinstance().getNowLatLng();
				Marker nowMarker = addMyMarker(nowLatLng, "当前定位", R.drawable.location_marker);
				nowMarker.setObject(null);
				mElements.markerList.add(nowMarker);
				mElements.loadLngList.add(nowLatLng);
				mElements.yywd_map_relayout.setVisibility(View.VISIBLE);

				onMapLoaded();
				return;
			}
			Marker marker;
			Serviceaddrlist serviceaddrlist;
			for (int i = 0; i < mTemplibList.size(); i++) {
				serviceaddrlist = mTemplibList.get(i);
				// posX holds longitude and posY latitude; a non-numeric value throws
				// NumberFormatException out of this method.
				double parseDoubleX = Double.parseDouble(serviceaddrlist.posX);
				double parseDoubleY = Double.parseDouble(serviceaddrlist.posY);
				LatLng loadLng = new LatLng(parseDoubleY, parseDoubleX);
				marker = addMyMarker(loadLng, "", R.drawable.icon_map);
				// The marker carries its Serviceaddrlist so openPopwindow can show its details; a
				// null object marks the user's own position.
				marker.setObject(serviceaddrlist);
				mElements.markerList.add(marker);
				mElements.loadLngList.add(loadLng);
			}
			// 添加当前位置标记
			if (mElements.ComeMode == 0) {
				if (mElements.BackMode == 0) {
					MM.sysout("--------------添加标记-------------------");
					LatLng nowLatLng = App.getinstance().getNowLatLng();
					MM.sysout("mElements.mlibList.size() : " + mElements.mlibList.size());
					Marker nowMarker = addMyMarker(nowLatLng, "当前定位", R.drawable.location_marker);
					nowMarker.setObject(null);
					mElements.markerList.add(nowMarker);
					mElements.loadLngList.add(nowLatLng);
					mElements.yywd_map_relayout.setVisibility(View.VISIBLE);

					// The camera is refit only when the list has changed; otherwise it stays where
					// it was, such as the province view from setUpMap.
					if (mElements.isChangedList) {
						onMapLoaded();
						MM.sysout("onMapLoaded : ");
					} else {
						MM.sysout("load");
					}
				} else if (mElements.BackMode == 1) {
					mElements.yywd_map_relayout.setVisibility(View.VISIBLE);
					if (mElements.isChangedList) {
						onMapLoaded();
					} else {
						// Back from a detail with the list unchanged, the selected branch's marker
						// gets the bundled Serviceaddrlist and its popup opens; an unknown
						// selection falls back to index 0.
						mElements.currentDingIndex = getObjIndex(mElements.mApplibList, mElements.selectDingDetial);
						marker = mElements.markerList.get(mElements.currentDingIndex);
						marker.setObject(mElements.selectDingDetial);
						// Posted: the popup needs the layout attached to a window.
						final Marker ding = marker;
						mElements.mLayout.post(() -> onMarkerClick(ding));
					}

				} else if (mElements.BackMode == 2) {
					MM.sysout("BackModeBackModeBackMode");
					mElements.yywd_map_relayout.setVisibility(View.VISIBLE);
					if (mElements.isChangedList) {
						onMapLoaded();
					}
				}
			} else if (mElements.ComeMode == 2) {
				if (mElements.BackMode == 0) {
					mElements.yywd_map_relayout.setVisibility(View.VISIBLE);
					if (mElements.isChangedList) {
						onMapLoaded();
					}
				} else if (mElements.BackMode == 1) {
					mElements.yywd_map_relayout.setVisibility(View.VISIBLE);
					if (mElements.isChangedList) {
						onMapLoaded();
					} else {
						mElements.currentDingIndex = getObjIndex(mElements.mApplibList, mElements.selectDingDetial);
						marker = mElements.markerList.get(mElements.currentDingIndex);
						marker.setObject(mElements.selectDingDetial);
						// Posted: the popup needs the layout attached to a window.
						final Marker ding = marker;
						mElements.mLayout.post(() -> onMarkerClick(ding));
					}

				} else if (mElements.BackMode == 2) {
					mElements.yywd_map_relayout.setVisibility(View.VISIBLE);
					if (mElements.isChangedList) {
						onMapLoaded();
					}
				}
			}
		}
	}

	/**
	 * Adds a non-draggable marker with the given drawable at the position and returns it so the
	 * caller can attach an object.
	 */
	private Marker addMyMarker(LatLng loadLng, String title, int iconID) {
		// map设置当前定位参数
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(loadLng);
		markerOption.draggable(false);
		markerOption.icon(BitmapDescriptorFactory.fromResource(iconID));
		return mElements.aMap.addMarker(markerOption);
	}

	/**
	 * Compares each item with the holder's selectDingDetial using Serviceaddrlist.equals and
	 * returns the first match, or 0 when the list does not contain it.
	 */
	private int getObjIndex(List<Serviceaddrlist> mApplibList, Serviceaddrlist selectDingDetial) {
		boolean contains = mApplibList.contains(mElements.selectDingDetial);
		if (contains) {
			for (int i = 0; i < mApplibList.size(); i++) {
				Serviceaddrlist serviceaddrlist = mApplibList.get(i);
				if (serviceaddrlist.equals(mElements.selectDingDetial)) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * At most one marker popup stays open; returning false leaves the map's own marker-click
	 * handling in place.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		closePopwindow();
		openPopwindow(marker);
		return false;
	}

	private void closePopwindow() {
		if (mElements.myingye_item_pop != null && mElements.myingye_item_pop.isShowing()) {
			mElements.myingye_item_pop.dismiss();
		}
	}

	/**
	 * A marker that carries a Serviceaddrlist opens its detail popup at the bottom of the map
	 * panel. The popup gets the paging state and query criteria for the current mode, plus the
	 * city code from the last fix. The user-position marker only shows a toast.
	 */
	private void openPopwindow(Marker marker) {
		Object object = marker.getObject();
		if (object != null) {
			Serviceaddrlist serviceaddrlist = (Serviceaddrlist) object;
			if (mElements.ComeMode == 0) {
				mElements.myingye_item_pop = new Location_item_popwindow(context, this, serviceaddrlist,
						mElements.ComeMode, mElements.page, "", "", "", "", "", mElements.mInfointerface,
						mElements.cityCode);
			} else if (mElements.ComeMode == 2) {
				mElements.myingye_item_pop = new Location_item_popwindow(context, this, serviceaddrlist,
						mElements.ComeMode, mElements.s_page, mElements.s_branchType, mElements.s_citycode,
						mElements.s_countycode, mElements.s_search, mElements.s_provinceNo, mElements.mInfointerface,
						mElements.cityCode);
			}

			mElements.myingye_item_pop.showAtLocation((View) mElements.mLayout.findViewById(R.id.yywd_map_relayout),
					Gravity.BOTTOM, 0, 0);
		} else {
			Toast.makeText(context, "这个是您当前的位置", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * AMap calls this once the map is ready, and addMarkersToMap calls it after drawing; before
	 * any markers exist, loadLngList is null and the camera does not move.
	 */
	@Override
	public void onMapLoaded() {
		MM.sysout("onMapLoaded  地图加载完成");
		if (mElements.loadLngList != null) {
			// Empty results and single points get zoom 17 on the first point; otherwise the bounds
			// cover at most the first 10 points.
			if (mElements.resultISNull) {
				MM.sysout("mElements.resultISNull : null");
				mElements.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mElements.loadLngList.get(0), 17));
			} else {
				MM.sysout("mElements.resultISNull : is not null");
				MM.sysout("mElements.loadLngList.size() : " + mElements.loadLngList.size());
				if (mElements.loadLngList.size() == 1) {
					MM.sysout("mElements.loadLngList.size() : ");
					mElements.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mElements.loadLngList.get(0), 17));
				} else {

					int size = mElements.loadLngList.size();
					// Only the first 10 points shape the view. With 14 points, indices 10 to 13
					// are left out, including the user marker appended last.
					if (size > 10) {
						size = 10;
					}
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					if (mElements.ComeMode == 0) {
						if (mElements.BackMode == 0) {
							for (int i = 0; i < size; i++) {
								builder = builder.include(mElements.loadLngList.get(i));
							}
						} else if (mElements.BackMode == 1) {
							if (mElements.isChangedList) {
								for (int i = 0; i < size; i++) {
									builder = builder.include(mElements.loadLngList.get(i));
								}
							} else {
								// Back from a detail with the list unchanged, only the selected
								// point is included, and the camera below zooms onto it instead of
								// fitting the bounds.
								builder = builder.include(mElements.loadLngList.get(mElements.currentDingIndex));
							}
						} else if (mElements.BackMode == 2) {
							for (int i = 0; i < size; i++) {
								builder = builder.include(mElements.loadLngList.get(i));
							}
						}
					} else if (mElements.ComeMode == 2) {
						if (mElements.BackMode == 0) {
							for (int i = 0; i < size; i++) {
								builder = builder.include(mElements.loadLngList.get(i));
							}
						} else if (mElements.BackMode == 1) {
							if (mElements.isChangedList) {
								for (int i = 0; i < size; i++) {
									builder = builder.include(mElements.loadLngList.get(i));
								}
							} else {
								builder = builder.include(mElements.loadLngList.get(mElements.currentDingIndex));
							}
						} else if (mElements.BackMode == 2) {
							for (int i = 0; i < size; i++) {
								builder = builder.include(mElements.loadLngList.get(i));
							}
						}
					}

					LatLngBounds bounds;
					try {
						// build throws when no point was included, and the camera then stays where
						// it was.
						bounds = builder.build();
					} catch (Exception e) {
						MM.sysout(e.toString());
						return;
					}

					if (mElements.ComeMode == 0) {
						if (mElements.BackMode == 0) {
							// The bounds are fitted with a padding of 10.
							mElements.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
						} else if (mElements.BackMode == 1) {
							if (mElements.isChangedList) {
								mElements.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
							} else {
								// The selected point gets zoom 16 in nearby mode and 17 in search
								// mode.
								mElements.aMap.moveCamera(CameraUpdateFactory
										.newLatLngZoom(mElements.loadLngList.get(mElements.currentDingIndex), 16));
							}
						} else if (mElements.BackMode == 2) {
							mElements.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
						}
					} else if (mElements.ComeMode == 2) {
						if (mElements.BackMode == 0) {
							mElements.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
						} else if (mElements.BackMode == 1) {
							if (mElements.isChangedList) {
								mElements.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
							} else {
								mElements.aMap.moveCamera(CameraUpdateFactory
										.newLatLngZoom(mElements.loadLngList.get(mElements.currentDingIndex), 17));
							}
						} else if (mElements.BackMode == 2) {
							mElements.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
						}
					}

				}
			}
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// A tap on an empty part of the map closes both the marker popup and the filter dialog and
		// resets the filter icon.
		MM.sysout("点击地图");
		closePopwindow();
		if (mElements.mshaixuan != null && mElements.mshaixuan.isShowing()) {
			mElements.wangdian_shaixuan_image.setImageResource(R.drawable.map_view_shaixuan);
			mElements.mshaixuan.dismiss();
		}
	}

	/**
	 * Returns true on every call without changing any state.
	 */
	public boolean onBackPressedFragment() {
		return true;
	}

	/**
	 * Starts a fix only when App has no cached position, reusing the progress dialog once it
	 * exists. The map's listener is kept in App so initData(true) can pass it back later. A
	 * manager is created only when none exists, so repeated calls do not stack requests.
	 */
	@Override
	public void activate(OnLocationChangedListener locationChangedListener) {
		// 注册定位
		LatLng nowLatLng = App.getinstance().getNowLatLng();
		if (nowLatLng == null) {
			MM.sysout("new 启动定位-----------------------");
			if (progressDialog == null) {
				progressDialog = Utils.startProgressDialog(context, "正在定位");
			}
			progressDialog.show();
			App.getinstance().setLocationChangedListener(locationChangedListener);
			mElements.mLocationChangedListener = locationChangedListener;
			if (mElements.mAMapLocationManager == null) {
				mElements.mAMapLocationManager = LocationManagerProxy.getInstance(context);
				mElements.mAMapLocationManager.requestLocationData("lbs", -1, 10, this);// 只有持续定位设置定位间隔才有效，单次定位无效
			}
		} else {
			MM.sysout("有定位坐标");
		}
	}

	/**
	 * Can be called repeatedly. It hides the progress dialog and drops the listener so late fixes
	 * are ignored. It also destroys and forgets the manager so the next activate builds a new one.
	 */
	@Override
	public void deactivate() {
		MM.sysout("new 停止定位-----------------------");
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		mElements.mLocationChangedListener = null;
		if (mElements.mAMapLocationManager != null) {
			mElements.mAMapLocationManager.removeUpdates(this);
			mElements.mAMapLocationManager.destroy();
		}
		mElements.mAMapLocationManager = null;
	}

	/**
	 * Holds every mutable value of the screen in one object, so replacing it in onAttach resets
	 * all of it at once.
	 */
	private class thisElements {
		private LinearLayout mLayout;
		private AMap aMap;
		private MapView wangdian_map;
		/**
		 * Chooses whether responses update the map or the list.
		 */
		private Boolean isShowMap = true;
		private Infointerface mInfointerface;
		private ImageView imageViewBack;
		private ImageView imageViewMenu;
		private ImageView imageViewSearch;
		/**
		 * Nearby results. sendhttpwithfujin and a first-page list response replace this list, and
		 * it is then saved to App as both the main list and the first list.
		 */
		private List<Serviceaddrlist> mlibList;
		/**
		 * markerList and loadLngList are rebuilt together, and the same index refers to the same
		 * point in both.
		 */
		private List<Marker> markerList;
		private Mlistview svaa_listview;
		private Serviceaddradapter serviceaddradapter;
		private RelativeLayout wangdian_map_title_layout;
		private RelativeLayout wangdian_common_title_layout;
		private ImageButton map_dian_imageButton;
		private ImageButton map_lie_imageButton;
		private RelativeLayout yywd_lieb_relayout;
		private RelativeLayout yywd_map_relayout;
		/**
		 * False keeps the current camera and allows focusing a selected branch; refresh,
		 * load-more, returned results and a non-empty filter set it to true.
		 */
		private Boolean isChangedList = false;
		private Location_item_popwindow myingye_item_pop;
		private LocationManagerProxy mAMapLocationManager;
		private OnLocationChangedListener mLocationChangedListener;
		/**
		 * mcitynumber and privicenumber come from the saved area in getcitynumber and feed nearby
		 * requests and the filter.
		 */
		private String mcitynumber = "";
		private String privicenumber = "";
		/**
		 * X is the longitude and Y the latitude of the last fix or cached position.
		 */
		private Double X = 0D;
		private Double Y = 0D;
		/**
		 * City code reported by the last fix; it is passed to the marker popup and is separate
		 * from the saved mcitynumber.
		 */
		private String cityCode = "";
		private int page = 1;
		private int ComeMode = 0;// 来源 0 是地图 2 是搜索
		/**
		 * Together with ComeMode it picks the active list. In ComeMode 0, BackMode 0, 1 and 2 use
		 * mlibList, mApplibList and mSXlibList; in ComeMode 2, BackMode 0 and 1 use mApplibList
		 * and 2 uses mSXlibList. The "ding" entry sets 1 and a filter sets 2.
		 */
		private int BackMode = 0;
		private ImageView wangdian_reload_image;
		/**
		 * Main list from App, used by the "ding" and "search" entries and filled by search-mode
		 * responses.
		 */
		private List<Serviceaddrlist> mApplibList;
		/**
		 * Page and criteria for condition queries; they are restored from arguments and sent by
		 * fuLoadrefash in ComeMode 2.
		 */
		private int s_page = 1;
		private String s_citycode;
		private String s_countycode;
		private String s_branchType;
		private String s_provinceNo;
		private String s_search;

		/**
		 * Filter results built locally in handleMessage and extended by later pages.
		 */
		private List<Serviceaddrlist> mSXlibList;
		/**
		 * Index of the selected branch in mApplibList, and so also in markerList and loadLngList.
		 */
		private int currentDingIndex;
		private Serviceaddrlist selectDingDetial;
		/**
		 * Last filter choice: currentSXIndex preselects it in the dialog, and currentType is sent
		 * as branchType.
		 */
		private int currentSXIndex = 0;
		private String currentType = "";
		private List<LatLng> loadLngList;
		private ImageView wangdian_shaixuan_image;
		private Location_Shaixuan_popwindow mshaixuan;
		private FrameLayout svaa_frame_layout;
		/**
		 * True when the last result or filter was empty; it selects the empty-state branches.
		 */
		private Boolean resultISNull = false;
	}

}

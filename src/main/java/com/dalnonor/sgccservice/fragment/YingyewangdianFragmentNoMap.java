/*
 * Shows a paged list of service outlets, with the map area and map title bar hidden. When the
 * arguments come from a search, initView takes the list already held by the App singleton and
 * shows it, or shows an empty-result footer. Pull-down refresh and load more reach this fragment
 * through the Mlistview callbacks; they move the page counter of the current mode and call
 * fuLoadrefash, which sends a GeneralTask. onPostExecute parses the reply, starts or extends
 * mApplibList and writes it back to App, the same store initView reads. All view and paging state
 * lives in one thisElements object created in onAttach.
 */
package com.dalnonor.sgccservice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseFragment;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.adatper.Serviceaddradapter;
import com.dalnonor.sgccservice.entity.Serviceaddr;
import com.dalnonor.sgccservice.entity.Serviceaddrlist;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.widget.Mlistview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YingyewangdianFragmentNoMap extends BaseFragment implements
		Handler.Callback, Mlistview.Uploadmore, Mlistview.DownRefresh {
	/**
	 * Set from getActivity in onCreateView and used for adapters, toasts and the request task, so
	 * it is null until the view is first created.
	 */
	private Context context;

	private static YingyewangdianFragmentNoMap fragment = null;

	/**
	 * Recreated on every attach, so the cached layout and list survive only view recreation within
	 * one attachment.
	 */
	private thisElements mElements;

	public static YingyewangdianFragmentNoMap getinstance() {
		// Each call replaces the static instance. Adapters built below are handed the fragment
		// instance that builds them.
		fragment = new YingyewangdianFragmentNoMap();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mElements = new thisElements();
		// The host activity must implement Infointerface, otherwise this cast throws
		// ClassCastException; it is used for replacing fragments and opening the menu.
		mElements.mInfointerface = (Infointerface) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cancels tasks registered through addTask in fuLoadrefash before the view is rebuilt.
		cancelAllTasks();
		context = this.getActivity();
		if (mElements.mLayout == null) {
			mElements.mLayout = (LinearLayout) inflater.inflate(
					R.layout.yingyewangdian, container, false);
		} else {
			// A reused layout may still be attached to the old container, and returning a view
			// that has a parent makes the framework throw IllegalStateException.
			if (mElements.mLayout.getParent() != null) {
				ViewGroup viewGroup = (ViewGroup) mElements.mLayout.getParent();
				viewGroup.removeView(mElements.mLayout);
			}
		}
		initView(mElements.mLayout);
		return mElements.mLayout;
	}

	private void initView(View view) {
		mElements.wangdian_common_title_layout = (RelativeLayout) view
				.findViewById(R.id.wangdian_common_title_layout);
		mElements.wangdian_map_title_layout = (RelativeLayout) view
				.findViewById(R.id.wangdian_map_title_layout);

		// Only the common title bar and the list area are shown; the map title and map area stay
		// gone.
		mElements.wangdian_map_title_layout.setVisibility(View.GONE);
		mElements.wangdian_common_title_layout.setVisibility(View.VISIBLE);

		// 标题标题栏
		mElements.imageViewBack = (ImageView) view
				.findViewById(R.id.imageViewBack);
		mElements.imageViewMenu = (ImageView) view
				.findViewById(R.id.imageViewMenu);
		mElements.textViewTitle = (TextView) view
				.findViewById(R.id.textViewTitle);
		mElements.textViewTitle.setText("网点列表");
		mElements.imageViewSearch = (ImageView) view
				.findViewById(R.id.imageViewSearch);
		mElements.imageViewSearch.setVisibility(View.VISIBLE);

		// 地图页
		mElements.yywd_map_relayout = (RelativeLayout) view
				.findViewById(R.id.yywd_map_relayout);

		mElements.yywd_lieb_relayout = (RelativeLayout) view
				.findViewById(R.id.yywd_lieb_relayout);

		mElements.yywd_map_relayout.setVisibility(View.GONE);
		mElements.yywd_lieb_relayout.setVisibility(View.VISIBLE);

		mElements.svaa_listview = (Mlistview) view
				.findViewById(R.id.svaa_listview);
		// Registers this fragment as both the refresh and the load-more callback, which lead to
		// onrefash and loadmore below.
		mElements.svaa_listview.setRefash(this);
		mElements.svaa_listview.setUploadmore(this);

		// 监听
		setListener();

		// 更新列表
		Bundle mBundle = getArguments();
		// The list is filled here only when toMainType is "search" and backType is "lie";
		// otherwise the list has no adapter until a refresh or load more returns data.
		if (mBundle != null) {
			String toMainType = mBundle.getString("toMainType");
			if (toMainType.equals("search")) {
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

				// Forces search mode regardless of the bundle value, so paging afterwards uses
				// s_page and the s_ search fields.
				mElements.ComeMode = 2;
				mElements.BackMode = 0;
				mElements.mApplibList = App.getinstance().getMlibList();
				// An empty list in App means the search found nothing.
				if (mElements.mApplibList.size() == 0) {
					mElements.resultISNull = true;
				} else {
					mElements.resultISNull = false;
				}
				if (backType.equals("lie")) {
					MM.sysout("列表搜索");
					if (mElements.resultISNull) {
						mElements.serviceaddradapter = new Serviceaddradapter(
								context, mElements.mApplibList, this,
								mElements.mInfointerface,
								mElements.ComeMode, mElements.s_page,
								mElements.s_branchType, mElements.s_citycode,
								mElements.s_countycode, mElements.s_search,
								mElements.s_provinceNo);
						// With no results the list gets no adapter, and both header and footer are
						// disabled, so neither refresh nor load more can start from here.
						mElements.svaa_listview.setAdapter(null);
						mElements.svaa_listview.setfoadtext("没有搜索到数据");
						mElements.svaa_listview.setfoadenable(false);
						mElements.svaa_listview.setheadenable(false);
					} else {
						// An adapter kept from an earlier view is reused instead of being rebuilt.
						if (mElements.serviceaddradapter == null) {
							mElements.serviceaddradapter = new Serviceaddradapter(
									context, mElements.mApplibList, this,
									mElements.mInfointerface,
									mElements.ComeMode, mElements.s_page,
									mElements.s_branchType,
									mElements.s_citycode,
									mElements.s_countycode, mElements.s_search,
									mElements.s_provinceNo);
						}
						mElements.svaa_listview
								.setAdapter(mElements.serviceaddradapter);
						mElements.serviceaddradapter.notifyDataSetChanged();
					}

				}
			}
		}
	}

	private void setListener() {
		MM.sysout("setListener");
		mElements.imageViewBack.setOnClickListener(this);
		mElements.imageViewMenu.setOnClickListener(this);
		mElements.imageViewSearch.setOnClickListener(this);
		mElements.svaa_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows whose tag is not a Serviceaddrlist are ignored.
				Serviceaddrlist serlist = (Serviceaddrlist) view.getTag();
				if (serlist != null) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("type_detial", serlist);
					bundle.putInt("ComeMode", mElements.ComeMode);
					// The detail bundle carries the mode, the page of that mode and, in search
					// mode, every search field.
					if (mElements.ComeMode == 0) {
						bundle.putInt("page", mElements.page);
					} else if (mElements.ComeMode == 2) {
						bundle.putInt("page", mElements.s_page);
					}
					if (mElements.ComeMode == 2) {
						bundle.putString("citycode", mElements.s_citycode);
						bundle.putString("countycode", mElements.s_countycode);
						bundle.putString("branchType", mElements.s_branchType);
						bundle.putString("provinceNo", mElements.s_provinceNo);
						bundle.putString("search", mElements.s_search);
						bundle.putInt("page", mElements.s_page);
					} else {
						bundle.putInt("page", mElements.page);
					}
					// The detail fragment replaces this one through the host activity.
					YywdDetailFragment fragment = YywdDetailFragment
							.getinstance();
					fragment.setArguments(bundle);
					mElements.mInfointerface.repalace(fragment);
				}
			}
		});
	}

	/**
	 * Holds the views and list state of this fragment.
	 */
	private class thisElements {
		private LinearLayout mLayout;

		private Mlistview svaa_listview;
		private Serviceaddradapter serviceaddradapter;

		private String mcitynumber = "";
		private String privicenumber = "";
		private int page = 1;
		private int ComeMode = 0;
		private int BackMode = 0;
		private int s_page = 1;

		private String currentType = "";

		private String s_branchType;
		private String s_citycode;
		private String s_countycode;
		private String s_search;
		private String s_provinceNo;


		private Infointerface mInfointerface;

		private ImageView imageViewBack;
		private ImageView imageViewMenu;
		private ImageView imageViewSearch;
		private TextView textViewTitle;

		private List<Serviceaddrlist> mApplibList;

		private Boolean resultISNull = false;

		private RelativeLayout yywd_lieb_relayout;
		private RelativeLayout yywd_map_relayout;

		private RelativeLayout wangdian_map_title_layout;
		private RelativeLayout wangdian_common_title_layout;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Handles the three title-bar images registered in setListener.
		case R.id.imageViewBack:
			getActivity().onBackPressed();
			break;
		case R.id.imageViewMenu:
			mElements.mInfointerface.open();
			break;
		case R.id.imageViewSearch:
			Bundle bundle = new Bundle();
			// Opens the search screen with comeType 2.
			bundle.putInt("comeType", 2);
			YywdSearchFragment yywdsearchfragment = YywdSearchFragment
					.getinstance();
			yywdsearchfragment.setArguments(bundle);
			mElements.mInfointerface.repalace(yywdsearchfragment);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		MM.sysout("result == null :" + (result == null));
		// A missing reply counts as a network error.
		if (result == null || result[0] == null) {
			Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT)
					.show();
			// Undoes the step made by loadmore so the same page is asked for again; for example,
			// s_page 3 failing drops to 2, and the next load more requests 3. The counter never
			// drops below 1.
			if (mElements.ComeMode == 0 && mElements.page > 1) {
				mElements.page = mElements.page - 1;
			} else if (mElements.ComeMode == 2 && mElements.s_page > 1) {
				mElements.s_page = mElements.s_page - 1;
			}
			mElements.svaa_listview.setRefashfinish();
			mElements.svaa_listview.setLoadmorefinish();
		} else {
			if (result != null && result[0] != null) {
				try {
					Serviceaddr serviceaddr = JSONParser.getT(
							result[0].toString(), Serviceaddr.class);
					// A total of "0" shows an empty footer and removes the adapter instead of
					// appending.
					if (serviceaddr.totalNum != null
							&& serviceaddr.totalNum.equals("0")) {
						mElements.resultISNull = true;
						mElements.serviceaddradapter = new Serviceaddradapter(
								context, mElements.mApplibList, this,
								mElements.mInfointerface, mElements.ComeMode,
								mElements.s_page, mElements.s_branchType,
								mElements.s_citycode, mElements.s_countycode,
								mElements.s_search, mElements.s_provinceNo);
						mElements.svaa_listview.setAdapter(null);
						mElements.svaa_listview.setfoadtext("没有数据");
						mElements.svaa_listview.setfoadenable(false);
						mElements.svaa_listview.setheadenable(false);
					} else {
						MM.sysout("列表加载数据");
						// The first page, or a missing adapter, starts a fresh list. Later pages
						// append to the same list, so refresh must reset the active page counter to 1 first.
						if ((mElements.serviceaddradapter == null || (mElements.ComeMode == 0 ? mElements.page : mElements.s_page) == 1)) {
							MM.sysout("hhhh search");
							mElements.mApplibList = new ArrayList<Serviceaddrlist>();
							mElements.serviceaddradapter = new Serviceaddradapter(
									context, mElements.mApplibList, this,
									mElements.mInfointerface, mElements.ComeMode,
									mElements.s_page, mElements.s_branchType,
									mElements.s_citycode, mElements.s_countycode,
									mElements.s_search, mElements.s_provinceNo);
						}
						// Appends the rows of this page to the list the adapter was built on.
						for (int i = 0; i < serviceaddr.listData.size(); i++) {
							mElements.mApplibList.add(serviceaddr.listData
									.get(i));
						}
						// Setting the adapter again scrolls to the top, so the first visible
						// position is saved here and restored afterwards.
						int lastposition = mElements.svaa_listview
								.getFirstVisiblePosition();
						mElements.serviceaddradapter.notifyDataSetChanged();
						mElements.svaa_listview
								.setAdapter(mElements.serviceaddradapter);
						mElements.svaa_listview.setSelection(lastposition);
						// The list count includes the header and footer views
						if (serviceaddr.totalNum != null
								&& Integer.parseInt(serviceaddr.totalNum) == (mElements.svaa_listview
										.getCount() - 2)) {
							mElements.svaa_listview.setfoadtext("加载完成");
						}

					}
				} catch (Exception e) {
					MM.sysout(e.toString());
				}
			}
			// Both indicators are reset on success too, so the list can accept the next gesture.
			mElements.svaa_listview.setRefashfinish();
			mElements.svaa_listview.setLoadmorefinish();
			// Stores the current list in App, where the search path in initView reads it.
			App.getinstance().setMlibList(mElements.mApplibList);
		}
	}

	@Override
	public void loadSkin(Resources res) {

	}

	@Override
	public boolean handleMessage(Message msg) {
		return true;
	}

	@Override
	public void onrefash() {
		// Refresh restarts the page counter of the current mode at 1, which onPostExecute then
		// treats as a fresh list.
		if (mElements.ComeMode == 0) {
			mElements.page = 1;
		} else if (mElements.ComeMode == 2) {
			mElements.s_page = 1;
		}
		fuLoadrefash();
	}

	@Override
	public void loadmore() {
		// Load more steps the page counter of the current mode; onPostExecute steps it back on
		// failure.
		if (mElements.ComeMode == 0) {
			mElements.page = mElements.page + 1;
		} else if (mElements.ComeMode == 2) {
			mElements.s_page = mElements.s_page + 1;
		}
		fuLoadrefash();
	}

	private void fuLoadrefash() {
		// Sets the inherited progressDialogFlag before the request is sent.
		progressDialogFlag = true;
		Map<String, String> fujinMap = new HashMap<String, String>();
		if (mElements.ComeMode == 0) {
			// BackMode 0, 1 and 2 all pick the same location-based action.
			if (mElements.BackMode == 0) {
				fujinMap.put("action", "queryBranchByLocation");
			} else if (mElements.BackMode == 1) {
				fujinMap.put("action", "queryBranchByLocation");
			} else if (mElements.BackMode == 2) {
				fujinMap.put("action", "queryBranchByLocation");
			}
			// Position comes from the latitude and longitude held by App, sent as posY and posX.
			fujinMap.put("posY",
					String.valueOf(App.getinstance().getNowLatLng().latitude));
			fujinMap.put("posX",
					String.valueOf(App.getinstance().getNowLatLng().longitude));
			fujinMap.put("citycode", mElements.mcitynumber);
			fujinMap.put("page", String.valueOf(mElements.page));
			fujinMap.put("provinceNo", mElements.privicenumber);
			// Province "110000" asks for branch type "ALL"; any other province asks for "00".
			if (mElements.privicenumber.equals("110000")) {
				fujinMap.put("branchType", "ALL");
			} else {
				fujinMap.put("branchType", "00");
			}
			// Five rows per page are requested in both modes.
			fujinMap.put("pageSize", "5");
		} else if (mElements.ComeMode == 2) {
			// BackMode 2 sends currentType as the branch type; 0 and 1 send the searched branch
			// type.
			if (mElements.BackMode == 0) {
				fujinMap.put("branchType", mElements.s_branchType);
			} else if (mElements.BackMode == 1) {
				fujinMap.put("branchType", mElements.s_branchType);
			} else if (mElements.BackMode == 2) {
				fujinMap.put("branchType", mElements.currentType);
			}
			fujinMap.put("action", "queryBranchInfoByCondition");
			fujinMap.put("citycode", mElements.s_citycode);
			fujinMap.put("countycode", mElements.s_countycode);
			fujinMap.put("search", mElements.s_search);
			fujinMap.put("pageSize", "5");
			fujinMap.put("page", String.valueOf(mElements.s_page));
			fujinMap.put("provinceNo", mElements.s_provinceNo);
		}
		// The task reports back to onPostExecute on this fragment, and addTask registers it so
		// cancelAllTasks can stop it.
		GeneralTask mGeneralTask = new GeneralTask(this, context);
		this.addTask(mGeneralTask);
		mGeneralTask.execute(fujinMap);
	}

	/**
	 * Returns true on every call, without any other action.
	 */
	public boolean onBackPressedFragment() {
		return true;
	}

}

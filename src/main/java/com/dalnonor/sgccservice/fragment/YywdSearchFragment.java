/*
 * Drives a search form for service outlets: the user picks a city and county, an outlet type and a
 * keyword, and the fragment sends them to the server and hands the results to a results fragment.
 * Location fields start from the area saved through SPUtils, and any non-empty values held in the
 * App singleton override them; onResume repeats this each time the fragment comes back. Pressing
 * search writes the chosen location back to App, and sendrequest runs a GeneralTask. onPostExecute
 * then parses the JSON reply, stores the rows in App and swaps in the results fragment through the
 * host's Infointerface. All per-instance state lives in the Elements holder created in onAttach.
 */
package com.dalnonor.sgccservice.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseFragment;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.db.Area;
import com.dalnonor.sgccservice.entity.Serviceaddr;
import com.dalnonor.sgccservice.entity.Serviceaddrlist;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.DialogSelectCity;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;
import com.dalnonor.sgccservice.widget.Alert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YywdSearchFragment extends BaseFragment implements Handler.Callback {
	/**
	 * Holds the most recent instance made by getinstance; each call replaces it with a new
	 * fragment.
	 */
	private static YywdSearchFragment fragment = null;
	private Handler handler = new Handler();
	private Elements mElements;

	/**
	 * Returns a new fragment on every call, never a cached one, and records it in the static
	 * field.
	 */
	public static YywdSearchFragment getinstance() {
		fragment = new YywdSearchFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Relies on mElements already existing, which holds because Android calls onAttach before
		// onCreate.
		initDataList();
	}

	private void initDataList() {
		// Builds the two outlet type lists offered in the type picker. Each entry's value is the
		// code sent as branchType and its name is the label shown. The first entry of each list is
		// the default that initData applies.
		mElements.mList = new ArrayList<HashMap<String, String>>();
		mElements.mList.add(creatMyMap("00", "全部"));
		mElements.mList.add(creatMyMap("01", "营业厅"));
		mElements.mList.add(creatMyMap("02", "电费代收点"));
		mElements.mList.add(creatMyMap("03", "自助营业厅"));
		mElements.mList.add(creatMyMap("04", "电力缴费厅"));
		mElements.mList.add(creatMyMap("05", "充电站"));
		mElements.mList.add(creatMyMap("06", "换电站"));
		mElements.mList.add(creatMyMap("07", "充换电站"));
		mElements.mList.add(creatMyMap("99", "其他"));
		mElements.beijingList = new ArrayList<HashMap<String, String>>();
		mElements.beijingList.add(creatMyMap("ALL", "全部"));
		mElements.beijingList.add(creatMyMap("JFWDLX", "缴费网点类型"));
		mElements.beijingList.add(creatMyMap("DDQCWD", "电动汽车网点"));
	}

	/**
	 * Puts the code under value and the label under name, and gives every entry the same fixed
	 * p_code of 999999.
	 */
	private HashMap<String, String> creatMyMap(String key, String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("value", key);
		map.put("p_code", "999999");
		map.put("name", value);

		return map;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Creates the state holder here so it exists before onCreate fills the type lists; the
		// host activity must implement Infointerface or this cast throws ClassCastException.
		mElements = new Elements();
		mElements.mInfointerface = (Infointerface) activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stops any task still registered from an earlier view before a new view is set up.
		cancelAllTasks();
		if (mElements.mLayout == null) {
			mElements.mLayout = (RelativeLayout) inflater.inflate(
					R.layout.servicesearch, container, false);
		} else {
			// Reuses the inflated layout when the view is recreated; a view can have only one
			// parent, so it is removed from its old container before being returned again.
			if (mElements.mLayout.getParent() != null) {
				ViewGroup parent = (ViewGroup) mElements.mLayout.getParent();
				parent.removeView(mElements.mLayout);
			}
		}
		// 判断从哪里进入到搜索界面
		Bundle bundle = getArguments();
		// Without arguments comeType falls back to 0, which onPostExecute treats the same as 2 and
		// opens the list result.
		if (bundle == null) {
			mElements.comeType = 0;
		} else {
			mElements.comeType = bundle.getInt("comeType");
		}
		initView(mElements.mLayout);
		return mElements.mLayout;
	}

	private void initView(View view) {
		mElements.textViewTitle = (TextView) view
				.findViewById(R.id.textViewTitle);
		mElements.imageViewBack = (ImageView) view
				.findViewById(R.id.imageViewBack);
		mElements.imageViewMenu = (ImageView) view
				.findViewById(R.id.imageViewMenu);
		// When the saved province code is 140000 the menu icon replaces the back icon; the same
		// code later selects the results fragment without a map.
		if ("140000".equals(SPUtils.getAreaFromSP(getActivity()).provinceCode)) {
			mElements.imageViewMenu.setVisibility(View.VISIBLE);
			mElements.imageViewBack.setVisibility(View.GONE);
		} else {
			mElements.imageViewBack.setVisibility(View.VISIBLE);
			mElements.imageViewMenu.setVisibility(View.GONE);
		}
		mElements.yywd_search_keyword_edt = (EditText) view
				.findViewById(R.id.yywd_search_keyword_edt);
		mElements.yywd_search_address_edt = (TextView) view
				.findViewById(R.id.yywd_search_address_edt);
		mElements.yywd_search_dianlx_edt = (TextView) view
				.findViewById(R.id.yywd_search_dianlx_edt);
		mElements.yywd_search_search_bt = (Button) view
				.findViewById(R.id.yywd_search_search_bt);
		mElements.textViewTitle.setText("网点查询");
		// Every clickable view routes to this fragment's onClick, which branches on the view id.
		mElements.imageViewBack.setOnClickListener(this);
		mElements.imageViewMenu.setOnClickListener(this);
		mElements.yywd_search_address_edt.setOnClickListener(this);
		mElements.yywd_search_dianlx_edt.setOnClickListener(this);
		mElements.yywd_search_search_bt.setOnClickListener(this);
		initData();
	}

	private void initData() {
		// Loads the saved area first, then lets any non-empty city and county values kept in App
		// from an earlier search override it; privicenumber is set only from the saved area.
		getcitynumber();
		if (!"".equals(App.getinstance().getAreaNo())) {
			mElements.countycode = App.getinstance().getAreaNo();
		}
		if (!"".equals(App.getinstance().getCityNo())) {
			mElements.mcitynumber = App.getinstance().getCityNo();
		}
		if (!"".equals(App.getinstance().getAreaName())) {
			mElements.areaName = App.getinstance().getAreaName();
		}
		if (!"".equals(App.getinstance().getCityName())) {
			mElements.cityname = App.getinstance().getCityName();
		}
		// Province 110000 uses the Beijing type list. The default entry's name becomes the field
		// text and its value becomes the tag, so the tag starts as ALL here and as 00 otherwise.
		if (mElements.privicenumber.equals("110000")) {
			// 如果是北京，使用北京的网点类型
			mElements.yywd_search_dianlx_edt.setText(mElements.beijingList.get(
					0).get("name"));
			mElements.yywd_search_dianlx_edt.setTag(mElements.beijingList.get(0)
					.get("value"));
		} else {
			mElements.yywd_search_dianlx_edt.setText(mElements.mList.get(0)
					.get("name"));
			mElements.yywd_search_dianlx_edt.setTag(mElements.mList.get(0).get(
					"value"));
		}

		// Shows city and county names joined with no separator.
		mElements.yywd_search_address_edt.setText(mElements.cityname
				+ mElements.areaName);
		// mbranchType starts as the default entry; sendrequest takes the field's current tag.
		mElements.mbranchType = mElements.yywd_search_dianlx_edt.getTag()
				.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		/*
		 * 点击返回键
		 */
		case R.id.imageViewBack:
			getActivity().onBackPressed();
			break;
		case R.id.imageViewMenu:
			mElements.mInfointerface.open();
			break;
		case R.id.yywd_search_address_edt:
			// The city dialog reports its choice through this callback, which copies the choice
			// into the state via saveArea.
			DialogSelectCity.OnEnsureCallBack onEnsureCallBack = new DialogSelectCity.OnEnsureCallBack() {
				@Override
				public void onSave(Area area, String areaName,
						String areaCode) {
					saveArea(area, areaName, areaCode);
				}
			};
			boolean[] whoShow = { false, true, true };
			DialogSelectCity dsc = new DialogSelectCity(getActivity(),
					R.style.select_area_dialog, whoShow, true,
					mElements.privicenumber);
			dsc.setOnEnsureCallBack(onEnsureCallBack);
			dsc.showBottom();
			break;
		case R.id.yywd_search_dianlx_edt:
			// Opens the type list that matches the province and passes the type field along; the
			// field's tag must still hold a code afterwards, because sendrequest calls toString on
			// it.
			initTypeData();
			break;
		case R.id.yywd_search_search_bt:
			// Stores the trimmed keyword and saves the current location to App, so initData and
			// onResume restore it later, then starts the request.
			mElements.keyWords = mElements.yywd_search_keyword_edt.getText()
					.toString().trim();
			App.getinstance().setAreaNo(mElements.countycode);
			App.getinstance().setAreaName(mElements.areaName);
			App.getinstance().setCityNo(mElements.mcitynumber);
			App.getinstance().setCityName(mElements.cityname);
			sendrequest();
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	public void saveArea(Area area, String areaName, String areaCode) {
		// Keeps the county code and name chosen in the dialog, takes the city code and name from
		// the returned Area, then refreshes the address text.
		mElements.countycode = areaCode;
		mElements.areaName = areaName;
		mElements.mcitynumber = area.cityCode;
		mElements.cityname = area.city;
		mElements.yywd_search_address_edt.setText(mElements.cityname
				+ mElements.areaName);
	}

	private void initTypeData() {
		if (mElements.privicenumber.equals("110000")) {
			Alert.showAlert(getActivity(), mElements.beijingList,
					mElements.yywd_search_dianlx_edt, "", "请选择营业网点类型");
		} else {
			Alert.showAlert(getActivity(), mElements.mList,
					mElements.yywd_search_dianlx_edt, "", "请选择营业网点类型");
		}
	}

	// 各种条件过滤网点 搜索
	private void sendrequest() {
		// A fresh result list is made for each request and filled by onPostExecute, so rows from a
		// previous search never carry over.
		mElements.mResultList = new ArrayList<Serviceaddrlist>();
		mElements.mbranchType = mElements.yywd_search_dianlx_edt.getTag().toString();
		// The keyword is URL-encoded before sending; for example a keyword of a b goes out as a+b.
		String key = keyToUtf8(mElements.keyWords);
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "queryBranchInfoByCondition");
		map.put("citycode", mElements.mcitynumber);
		map.put("countycode", mElements.countycode);
		map.put("branchType", mElements.yywd_search_dianlx_edt.getTag()
				.toString());
		map.put("provinceNo", mElements.privicenumber);
		map.put("search", key);
		// Only the first page of five results is requested; page 1 is also recorded in the bundle
		// for the results screen.
		map.put("pageSize", "5");
		map.put("page", "1");
		// The task reports back to this fragment's onPostExecute. addTask registers it so
		// cancelAllTasks can stop it, and progressDialogFlag is set before execute.
		GeneralTask mTask = new GeneralTask(this, getActivity());
		this.addTask(mTask);
		progressDialogFlag = true;
		mTask.setId(0);
		mTask.execute(map);

		MM.sysout("citycode : " + mElements.mcitynumber);
		MM.sysout("countycode : " + mElements.countycode);
		MM.sysout("branchType : "
				+ mElements.yywd_search_dianlx_edt.getTag().toString());
		MM.sysout("provinceNo : " + mElements.privicenumber);
		MM.sysout("search : " + keyToUtf8(mElements.keyWords));
		MM.sysout("page : 1");
	}

	/**
	 * Uses URLEncoder with UTF-8; if the encoding is refused, the keyword comes back unchanged.
	 */
	private String keyToUtf8(String keyWords) {
		try {
			keyWords = URLEncoder.encode(keyWords, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return keyWords;
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);

		// A null, missing or empty reply counts as a network error and nothing else happens.
		if (null == result || result[0] == null || "".equals(result[0])) {
			Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (result != null && result[0] != null) {
			try {
				Serviceaddr serviceaddr = JSONParser.getT(result[0].toString(),
						Serviceaddr.class);
				// A totalNum of 0 means no match: a toast is shown and the screen stays on the
				// form.
				if (serviceaddr.totalNum != null && serviceaddr.totalNum.equals("0")) {
					Toast toast = Toast.makeText(getActivity(), "没有查询到数据",
							Toast.LENGTH_LONG);
					toast.show();
					return;
				}
				// Copies the returned rows into the list made by sendrequest and publishes it
				// through App for the results fragment to read.
				for (int i = 0; i < serviceaddr.listData.size(); i++) {
					mElements.mResultList.add(serviceaddr.listData.get(i));
				}
				App.getinstance().setMlibList(mElements.mResultList);
				Bundle bundle = new Bundle();
				bundle.putString("toMainType", "search");
				// 根据进入的方式打开相应的结果地图还是列表
				if (mElements.comeType == 1) {
					bundle.putString("backType", "map");
				} else if (mElements.comeType == 2) {
					bundle.putString("backType", "lie");
				} else {
					bundle.putString("backType", "lie");
				}
				// Passes on the same query parameters the request used, with the keyword encoded
				// the same way, along with page 1 and ComeMode 2.
				bundle.putString("citycode", mElements.mcitynumber);
				bundle.putString("countycode", mElements.countycode);
				bundle.putString("branchType", mElements.mbranchType);
				bundle.putString("provinceNo", mElements.privicenumber);
				bundle.putString("search", keyToUtf8(mElements.keyWords));
				bundle.putInt("page", 1);
				bundle.putInt("ComeMode", 2);
				// Province 140000 gets the results fragment without a map, matching the menu
				// choice in initView; the host's repalace swaps it in.
				if ("140000".equals(mElements.privicenumber)) {
					YingyewangdianFragmentNoMap resultFragment = YingyewangdianFragmentNoMap.getinstance();
					resultFragment.setArguments(bundle);
					mElements.mInfointerface.repalace(resultFragment);
				} else {
					YingyewangdianFragment resultFragment = YingyewangdianFragment.getinstance();
					resultFragment.setArguments(bundle);
					mElements.mInfointerface.repalace(resultFragment);
				}
			} catch (Exception e) {
				// Any parse or handling failure, such as a reply without listData, is logged and
				// reported as a network error.
				MM.sysout(e.toString());
				Toast.makeText(getActivity(), R.string.net_error,
						Toast.LENGTH_LONG).show();
			}

		}
	}

	@Override
	public void loadSkin(Resources res) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// 执行无论从何种方式回来重置数据
		mElements.mcitynumber = null;
		getcitynumber();
		if (!"".equals(App.getinstance().getAreaNo())) {
			mElements.countycode = App.getinstance().getAreaNo();
		}
		if (!"".equals(App.getinstance().getCityNo())) {
			mElements.mcitynumber = App.getinstance().getCityNo();
		}
		if (!"".equals(App.getinstance().getAreaName())) {
			mElements.areaName = App.getinstance().getAreaName();
		}
		if (!"".equals(App.getinstance().getCityName())) {
			mElements.cityname = App.getinstance().getCityName();
		}
		mElements.yywd_search_address_edt.setText(mElements.cityname
				+ mElements.areaName);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public boolean handleMessage(Message msg) {

		// Every message is reported as handled without doing anything.
		return true;
	}

	/**
	 * 从本地保存的地区中读取省市区信息
	 */
	private void getcitynumber() {
		// Reads only when no city code is set. An exception while reading is logged, and any
		// fields not yet assigned keep their earlier values.
		if (mElements.mcitynumber == null || mElements.mcitynumber.equals("")) {
			try {

				Area area = SPUtils.getAreaFromSP(getActivity());
				mElements.mcitynumber = area.cityCode;
				mElements.privicenumber = area.provinceCode;
				mElements.cityname = area.city;
				mElements.mcitynumber = area.cityCode;
				mElements.areaName = area.area;
				mElements.countycode = area.areaCode;
				MM.sysout("privicenumber", mElements.privicenumber);

			} catch (Exception e) {
				MM.sysout(e.toString());
			}
		}
	}

	@SuppressWarnings("unused")
	private class data {
		public data(String number, String name) {
			this.name = name;
			this.number = number;
		}

		String name;
		String number;
	}

	/**
	 * Holds the views and search state used by every method. The string fields start empty, and
	 * getcitynumber, App values and saveArea fill in the location ones.
	 */
	private class Elements {
		// 结果的集合
		public ArrayList<Serviceaddrlist> mResultList;
		/**
		 * Taken from the comeType argument; decides which result view onPostExecute asks for.
		 */
		public int comeType = 0;
		private Infointerface mInfointerface;
		private RelativeLayout mLayout;
		private TextView textViewTitle;
		private ImageView imageViewBack;
		private ImageView imageViewMenu;
		private List<HashMap<String, String>> mList;
		// 北京营业网点类型
		private List<HashMap<String, String>> beijingList;
		private EditText yywd_search_keyword_edt;
		private TextView yywd_search_address_edt;
		private TextView yywd_search_dianlx_edt;
		private Button yywd_search_search_bt;
		private String mcitynumber = "";
		private String privicenumber = "";
		private String cityname = "";
		private String areaName = "";
		private String mbranchType = "";
		private String keyWords = "";
		private String countycode = "";
	}
}

/*
 * Builds a two-level picker of power supply units from the bundled orgno.xml asset and shows it as
 * a bottom dialog. showBottom must run first: initProvinceDatas fills cityList, mCityDatas and the
 * name- and number-keyed maps, and show is called only if mCityAreaMap has entries. Showing runs
 * onCreate, which inflates the layout, wires listeners and loads the first wheel. Turning the
 * first wheel makes updateCities reload the second wheel from mCitisDatasMap, and turning the
 * second wheel updates the current child name and id. OK hands the current selection to the
 * OnEnsureCallBack before dismissing.
 */
package com.dalnonor.sgccservice.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.city.ArrayWheelAdapter;
import com.dalnonor.sgccservice.city.OnWheelChangedListener;
import com.dalnonor.sgccservice.city.WheelView;
import com.dalnonor.sgccservice.city.XmlParserHandler;
import com.dalnonor.sgccservice.db.Area;
import com.dalnonor.sgccservice.entity.OrgNoInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogSelectElecArea extends Dialog implements View.OnClickListener,
		OnWheelChangedListener {
	private static final String TAG = "DialogSelectElecArea";
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewArea;

	private ImageButton ibOK;
	private ImageButton ibCancel;
	private View vSpeace;
	/**
	 * Indexes 0, 1 and 2 switch the three wheels on or off in initViews, so the array needs at
	 * least three entries.
	 */
	private boolean[] isShow;
	private boolean isCancelable;
	private Context context;
	private String fixedTag;

	XmlParserHandler xph;
	/**
	 * Maps a first-wheel name to the child names shown in the second wheel, in the same order as
	 * that parent's list in mCityAreaMap.
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * Keyed by first-wheel name concatenated with child name, e.g. parent "A" and child "B" give
	 * key "AB", mapping to the child's org number.
	 */
	protected Map<String, String> mIdAreaDatasMap = new HashMap<String, String>();
	/**
	 * First-wheel name to its org number; a repeated name keeps only the last number put.
	 */
	protected Map<String, String> mIdCityDatasMap = new HashMap<String, String>();
	/**
	 * First-wheel org number to its child OrgNoInfo list; updateCities reads entry 0 as the
	 * default child.
	 */
	protected Map<String, ArrayList<OrgNoInfo>> mCityAreaMap = new HashMap<String, ArrayList<OrgNoInfo>>();
	protected String mCurrentCityName; // 供电单位名称
	protected String mCurrentAreaName; // 区域名称
	protected String mCurrentAreaId = "";
	protected String mCurrentCityId = "";
	private View view;
	private LayoutInflater mLayoutInflater;
	/**
	 * Entry 0 is the province itself, followed by the units parsed for that province; its order
	 * defines the first wheel's indexes.
	 */
	protected List<OrgNoInfo> cityList;
	/**
	 * The same units as cityList without the leading province entry; they become the province
	 * entry's children.
	 */
	protected List<OrgNoInfo> cityList2;
	private int itemCount = 5;
	private OnEnsureCallBack ensureCallBack;
	/**
	 * A single Area reused by every save, so each confirmation overwrites and passes the same
	 * object.
	 */
	private Area area = new Area();
	/**
	 * Display names of cityList in the same order, used as the first wheel's items.
	 */
	protected String[] mCityDatas;



	public DialogSelectElecArea(Context context, int theme, boolean[] whoShow,
			boolean cancelable, String fixedId) {
		super(context, theme);
		this.context = context;
		isShow = whoShow;
		isCancelable = cancelable;
		fixedTag = fixedId;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 从底部弹出显示
	 */
	public void showBottom() {
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		initProvinceDatas();
		// An empty map means no units were loaded, for example when the province number is
		// "000000" or parsing failed, so a toast replaces the dialog.
		if (mCityAreaMap.size() == 0) {
			Toast.makeText(context, "没有获取到供电单位", Toast.LENGTH_SHORT).show();
		} else {
			show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs on the first show, after initProvinceDatas in showBottom has filled the
		// data that setData and updateCities read.
		view = mLayoutInflater.inflate(R.layout.dialog_selectcity, null);
		setContentView(view);
		initViews();
		setListener();
		setData();
	}

	/**
	 * 初始化自布局View
	 */
	private void initViews() {
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
		mViewCity = (WheelView) view.findViewById(R.id.id_city);
		mViewArea = (WheelView) view.findViewById(R.id.id_area);
		ibOK = (ImageButton) view.findViewById(R.id.ib_ok);
		ibCancel = (ImageButton) view.findViewById(R.id.ib_cancel);
		vSpeace = view.findViewById(R.id.v_speace);
		if (isShow[0]) {
			mViewProvince.setVisibility(View.VISIBLE);
		} else {
			mViewProvince.setVisibility(View.GONE);
		}
		if (isShow[1]) {
			mViewCity.setVisibility(View.VISIBLE);
		} else {
			mViewCity.setVisibility(View.GONE);
		}
		if (isShow[2]) {
			mViewArea.setVisibility(View.VISIBLE);
		} else {
			mViewArea.setVisibility(View.GONE);
		}
		// INVISIBLE, unlike GONE, keeps the button's space so the layout does not shift;
		// setCancelable then also decides whether back-key dismissal works.
		if (!isCancelable) {
			ibCancel.setVisibility(View.INVISIBLE);
		}
		this.setCancelable(isCancelable);

	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewArea.addChangingListener(this);
		ibOK.setOnClickListener(this);
		ibCancel.setOnClickListener(this);
	}

	/**
	 * 初始化默认显示数据
	 */
	private void setData() {
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context,
				mCityDatas));
		mViewProvince.setVisibleItems(itemCount);
		mViewCity.setVisibleItems(itemCount);
		mViewArea.setVisibleItems(itemCount);
		// Fills the second wheel for the first wheel's starting item so both wheels show data from
		// the start.
		updateCities();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			// newValue is the position within the current parent's child array; the id comes from
			// mIdAreaDatasMap under the parent-name plus child-name key.
			if (mCitisDatasMap.get(mCurrentCityName) != null) {
				mCurrentAreaName = mCitisDatasMap.get(mCurrentCityName)[newValue];
				mCurrentAreaId = mIdAreaDatasMap.get(mCurrentCityName
						+ mCurrentAreaName);
				MM.sysout(TAG, "mCurrentCityId" + mCurrentAreaId);
			}
		
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_cancel:
			this.dismiss();
			break;
		case R.id.ib_ok:
			// Saving happens only on OK and before dismissal; cancel skips it, so the callback
			// never fires for a cancelled dialog.
			saveSelectArea();
			this.dismiss();
			break;
		default:
			break;
		}

	}

	@SuppressLint("NewApi")
	public void saveSelectArea() {
		// The first-wheel entry fills the province fields and the second-wheel child fills the
		// city fields; the callback also gets the child name and id separately.
		area.province = mCurrentCityName;
		area.provinceCode = mCurrentCityId;
		area.city = mCurrentAreaName;
		area.cityCode = mCurrentAreaId;
		if (ensureCallBack != null) {
			ensureCallBack.onSave(area, mCurrentAreaName, mCurrentAreaId);
		}
	}

	public interface OnEnsureCallBack {
		public void onSave(Area area, String channelName, String channelId);
	}

	/**
	 * 根据所选省，更新市编号及下辖区(县)列表
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		// Defaults the child to the first entry of the selected parent's list, matching the reset
		// of the second wheel to item 0; a parent with no list keeps the previous child name and
		// id.
		if (mCityAreaMap.get(cityList.get(pCurrent).getOrgNo()) != null) {
			mCurrentAreaName = mCityAreaMap.get(cityList.get(pCurrent).getOrgNo()).get(0).getOrgName();
			mCurrentAreaId = mCityAreaMap.get(cityList.get(pCurrent).getOrgNo()).get(0).getOrgNo();
		}
		MM.sysout("updateCities",pCurrent+"");
		mCurrentCityName = mCityDatas[pCurrent];
		mCurrentCityId = mIdCityDatasMap.get(mCurrentCityName);
		String[] cities = mCitisDatasMap.get(mCurrentCityName);
		// A parent with no children still gets one blank item so the second wheel always has an
		// entry.
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
		mViewCity.setCurrentItem(0);
	}

	/**
	 * 解析供电单位数据
	 */

	protected void initProvinceDatas() {
		
			// Fresh lists on each call; the maps are not cleared, so a repeated call adds to or
			// overwrites earlier entries.
			cityList = new ArrayList<OrgNoInfo>();
			cityList2 = new ArrayList<OrgNoInfo>();
			 String provinceNo=App.getinstance().getProvinceNo(context);
				// With the province number "000000" nothing is loaded, leaving every map empty.
				if (!"000000".equals(provinceNo)) {
					cityList.clear();
						String proName="";
						// Parses the number as an int; a number not listed leaves proName empty,
						// and a non-numeric one throws out of this method, since the parse is
						// outside any try.
						switch (Integer.parseInt(provinceNo)) {
							case 31102:
								proName="上海市";
								break;
							case 22101:
								proName="吉林省";
								break;
							case 42102:
								proName="湖北省";
								break;
							case 14101:
								proName="山西省";
								break;
							case 15101:
								proName="内蒙古";
								break;
							case 63101:
								proName="青海省";
								break;
							case 62101:
								proName="甘肃省";
								break;
							case 37101:
								proName="山东省";
								break;
							case 41101:
								proName="河南省";
								break;
							case 23101:
								proName="黑龙江";
								break;

						}

						OrgNoInfo info=new OrgNoInfo();
						info.setOrgName(proName);
						info.setOrgNo(provinceNo);
						cityList.add(info);
						// Reads the units belonging to provinceNo; a failure is logged and leaves
						// cityList with only the province entry.
						DataXmlParse orgNoXmlParse = new DataXmlParse();
						try {
							InputStream is = context.getResources().getAssets().open("orgno.xml");
							List<OrgNoInfo> orgNos = orgNoXmlParse
									.OrgNoparse(is, provinceNo);
							
							for (int i = 0; i < orgNos.size(); i++) {
								
								MM.sysout("orgNo=="
										+ orgNos.get(i).getOrgNo() + "    "
										+ "orgName=="
										+ orgNos.get(i).getOrgName());
								OrgNoInfo cityBean=new OrgNoInfo();
								cityBean.setOrgNo(orgNos.get(i).getOrgNo());
								cityBean.setOrgName(orgNos.get(i).getOrgName());
								cityList.add(cityBean);
								cityList2.add(cityBean);
								
							}
						} catch (Exception e) {
							MM.sysout(e.toString());
							e.printStackTrace();
						}
					DataXmlParse orgNoXmlParse2 = new DataXmlParse();
					try {
						// Reopens the asset for a second pass over every entry, keeping only those
						// of type "04" as candidate children.
						InputStream is = context.getResources().getAssets().open("orgno.xml");
						List<OrgNoInfo> orgNos = orgNoXmlParse2.ProvinceNoparse(is);
						List<OrgNoInfo> areaListList = new ArrayList<OrgNoInfo>();
						for (int i = 0; i < orgNos.size(); i++) {
							//只需要区县的级别
							if(orgNos.get(i).getOrgType().equals("04")){
								OrgNoInfo areaBean=new OrgNoInfo();
								areaBean.setOrgName(orgNos.get(i).getOrgName());
								areaBean.setOrgNo(orgNos.get(i).getOrgNo());
								areaBean.setProvinceNo(orgNos.get(i).getProvinceNo());
								areaBean.setOrgType("04");
								areaListList.add(areaBean);
							}
						}
						//处理过后的cityList是全部供电单位
						//areaListList是供电单位的区县供电单位
						List<OrgNoInfo> areaList=new ArrayList<OrgNoInfo>();
						// One pass over cityList builds the first-wheel names, the name-to-number
						// map and each parent's children.
						mCityDatas=new String[cityList.size()];
						for(int k=0;k<cityList.size();k++) {
							mCityDatas[k]=cityList.get(k).getOrgName();
							mIdCityDatasMap.put(cityList.get(k).getOrgName(),cityList.get(k).getOrgNo());
							if(areaList!=null){
								areaList.clear();
							}
							// Entry 0 (the province) takes all of cityList2 as children; every
							// later unit takes the type "04" entries whose province number equals
							// its own org number.
							if(k==0){
								mCityAreaMap.put(cityList.get(0).getOrgNo(),(ArrayList<OrgNoInfo>)cityList2);
								String[] cityNames=new String[cityList2.size()];
								for(int j=0;j<cityList2.size();j++){
									cityNames[j]=cityList2.get(j).getOrgName();
									mIdAreaDatasMap.put(mCityDatas[k]+cityList2.get(j).getOrgName(),cityList2.get(j).getOrgNo());
								}
								mCitisDatasMap.put(cityList.get(k).getOrgName(),cityNames);
							}else{
								List<OrgNoInfo> areaList2=new ArrayList<OrgNoInfo>();
								for(int z=0;z<areaListList.size();z++){
									if(cityList.get(k).getOrgNo().equals(areaListList.get(z).getProvinceNo())){
										areaList.add(areaListList.get(z));
										areaList2.add(areaListList.get(z));
										// Runs on each match, rebuilding the name array from the
										// growing areaList, so after the inner loop the maps hold
										// all matches; a unit with no match gets no entry.
										mCityAreaMap.put(cityList.get(k).getOrgNo(),(ArrayList<OrgNoInfo>)areaList2);
										String[] cityNames=new String[areaList.size()];
										for(int j=0;j<areaList.size();j++){
											cityNames[j]=areaList.get(j).getOrgName();
											mIdAreaDatasMap.put(mCityDatas[k]+areaList.get(j).getOrgName(),areaList.get(j).getOrgNo());
										}
										mCitisDatasMap.put(cityList.get(k).getOrgName(),cityNames);
									}

								}
							}

						}


					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			

		return;

	}

	

	/**
	 * 设置确认回调
	 * 
	 * @param onEnsureCallBack
	 */
	public void setOnEnsureCallBack(OnEnsureCallBack onEnsureCallBack) {
		this.ensureCallBack = onEnsureCallBack;
	}

	 @Override
	public void dismiss() {
		super.dismiss();
		
	}
	
}

/*
 * Shows a bottom dialog of up to three linked wheels for picking a province, a city and an area
 * from the bundled asset province_city_area.xml. onCreate inflates the layout, hides the wheels
 * and cancel button the caller turned off, and registers this dialog as listener. setData then
 * parses the XML into name arrays and lookup maps keyed by joined names. Turning the province
 * wheel reloads the city wheel, which in turn reloads the area wheel, and each step records the
 * current names and ids in shared fields that the OK button hands to the OnEnsureCallBack before
 * dismissing.
 */
package com.dalnonor.sgccservice.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.city.ArrayWheelAdapter;
import com.dalnonor.sgccservice.city.ModelArea;
import com.dalnonor.sgccservice.city.ModelCity;
import com.dalnonor.sgccservice.city.ModelProvince;
import com.dalnonor.sgccservice.city.OnWheelChangedListener;
import com.dalnonor.sgccservice.city.WheelView;
import com.dalnonor.sgccservice.city.XmlParserHandler;
import com.dalnonor.sgccservice.db.Area;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 选项省，市，区的Dialog
 */
public class DialogSelectCity extends Dialog implements View.OnClickListener, OnWheelChangedListener {

	/**
	 * A new handler is created on each initProvinceDatas call, and the province list is read from
	 * it after parsing.
	 */
	XmlParserHandler xmlParserHandler;

	/**
	 * Province names in list order; the province wheel's current item index is an index into this
	 * array.
	 */
	protected String[] mProvinceDatas;
	/**
	 * key - 省 value - 市s
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * key - 省名+市名 values - 区s
	 */
	protected Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();
	/**
	 * key - 省名+市名+区名 value - 各个区id
	 */
	protected Map<String, String> mIdAreaDatasMap = new HashMap<String, String>();
	/**
	 * key - 省名+市名 value - 各个市id
	 */
	protected Map<String, String> mIdCityDatasMap = new HashMap<String, String>();
	/**
	 * key - 各个省value - 各个省id
	 */
	protected Map<String, String> mIdProviceDatasMap = new HashMap<String, String>();
	/**
	 * 当前区名称
	 */
	protected String mCurrentAreaName = "";
	/**
	 * 当前区ID
	 */
	protected String mCurrentAreaId = "";
	/**
	 * 当前市ID
	 */
	protected String mCurrentCityId = "";
	/**
	 * 当前省ID
	 */
	protected String mCurrentProviceId = "";
	/**
	 * 当前市名称
	 */
	protected String mCurrentCityName;
	/**
	 * 当前省名称
	 */
	protected String mCurrentProviceName;

	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewArea;

	private ImageButton ibOK;
	private ImageButton ibCancel;
	private View vSpeace;

	/**
	 * Number of rows each wheel shows at once; setData applies it to all three wheels.
	 */
	private int itemCount = 5;

	private LayoutInflater mLayoutInflater;
	
	private Context context;
	
	private OnEnsureCallBack onEnsureCallBack ;
	
	/**
	 *  决定哪个wheelview显示
	 *  isShow[0] : mViewProvince;provice
	 *  isShow[1] : mViewCity;city 
	 *  isShow[2] : mViewArea;area
	 */
	private boolean[] isShow ;
	
	/**
	 * Besides blocking back-key dismissal, false also hides the cancel button in initViews.
	 */
	private boolean isCancelable;
	
	/**
	 *  固定显示的等级
	 */
	private String fixedTag ;
	
	private View view;

	/**
	 * whoShow must hold at least three flags, since initViews reads indexes 0 to 2; fixedId is
	 * kept as fixedTag and, when non-null, makes initProvinceDatas read the handler's extracted
	 * list instead of the full one.
	 */
	public DialogSelectCity(Context context,int theme,boolean[] whoShow,boolean cancelable,String fixedId) {
		super(context,theme);
		this.context = context;
		isShow = whoShow;
		isCancelable = cancelable;
		fixedTag = fixedId;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Gravity and the window animation are set before show() so they take effect for this showing.
	 */
	public void showBottom(){
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM); 
		window.setWindowAnimations(R.style.mystyle); 
		show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = mLayoutInflater.inflate(R.layout.dialog_selectcity, null);
		setContentView(view);
		// Views must be looked up first, because setListener and setData both use the wheel and
		// button fields.
		initViews();
		setListener();
		setData();
	}

	private void initViews() {
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
		mViewCity = (WheelView) view.findViewById(R.id.id_city);
		mViewArea = (WheelView) view.findViewById(R.id.id_area);
		ibOK = (ImageButton) view.findViewById(R.id.ib_ok);
		ibCancel = (ImageButton)view.findViewById(R.id.ib_cancel);
		vSpeace = view.findViewById(R.id.v_speace);
		if(isShow[0]){
			mViewProvince.setVisibility(View.VISIBLE);
		}else{
			mViewProvince.setVisibility(View.GONE);
		}
		if(isShow[1]){
			mViewCity.setVisibility(View.VISIBLE);
		}else{
			mViewCity.setVisibility(View.GONE);
		}
		if(isShow[2]){
			mViewArea.setVisibility(View.VISIBLE);
		}else{
			mViewArea.setVisibility(View.GONE);
		}
		// INVISIBLE rather than GONE hides the button but keeps its space in the layout;
		// setCancelable(false) also stops the back key from closing the dialog.
		if(!isCancelable){
			ibCancel.setVisibility(View.INVISIBLE);
		}
		setCancelable(isCancelable);
	}

	private void setListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewArea.addChangingListener(this);
		ibOK.setOnClickListener(this);
		ibCancel.setOnClickListener(this);
	}

	private void setData() {
		// The arrays and maps must be built before any adapter or updateCities reads them.
		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(itemCount);
		mViewCity.setVisibleItems(itemCount);
		mViewArea.setVisibleItems(itemCount);
		// updateCities already ends by calling updateAreas, so the area wheel is filled twice
		// here, both times from the same current city.
		updateCities();
		updateAreas();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Changes cascade downward only: province rebuilds cities and areas, city rebuilds areas,
		// and area just updates the current area name and id.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewArea) { 
			String[] areaNames = mAreaDatasMap.get(mCurrentProviceName + mCurrentCityName);
			// An index past the end of the area list gives an empty name; with three areas,
			// newValue 3 yields "", and the id is looked up with key province+city+"".
			mCurrentAreaName = newValue < areaNames.length ? areaNames[newValue] : "";
			mCurrentAreaId =  mIdAreaDatasMap.get(mCurrentProviceName + mCurrentCityName
					+ mCurrentAreaName);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ib_cancel:
				dismiss();
				break;
			case R.id.ib_ok:
				saveSelectArea();
				dismiss();
				break;
		}
	}
	
	/**
	 * One Area instance is reused by every save, so a callback that keeps the reference sees it
	 * overwritten by the next OK.
	 */
	private Area area = new Area();
	
	@SuppressLint("NewApi")
	public void saveSelectArea(){
		// Area holds only province and city; the area name and id go to onSave as separate
		// arguments, and without a callback nothing is reported although onClick still dismisses.
		area.province = mCurrentProviceName;
		area.provinceCode = mCurrentProviceId;
		area.city = mCurrentCityName;
		area.cityCode = mCurrentCityId;
		if(onEnsureCallBack !=null){
			MM.sysout("选择地区 省: province : ", area.province);
			MM.sysout("选择地区 省编号: provinceCode : ", area.provinceCode);
			MM.sysout("选择地区 市: city : ", area.city);
			MM.sysout("选择地区 市编号: cityCode : ", area.cityCode);
			MM.sysout("选择地区 区: mCurrentAreaName : ", mCurrentAreaName);
			MM.sysout("选择地区 区编号: mCurrentAreaId : ", mCurrentAreaId);
			onEnsureCallBack.onSave(area,mCurrentAreaName,mCurrentAreaId);
		}
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		MM.sysout("updateCities", ""+pCurrent);
		// The wheel index picks a province name, and that name is the key for both its id and its
		// city list.
		mCurrentProviceName = mProvinceDatas[pCurrent];
		mCurrentProviceId = mIdProviceDatasMap.get(mCurrentProviceName);
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
		// Resetting to the first city keeps a new province from inheriting an index from the
		// previous province's city list.
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		// City ids and area lists use the joined key province+city; for province "A" and city "B"
		// the key is "AB", and the area id key adds the area name.
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		mCurrentCityId = mIdCityDatasMap.get(mCurrentProviceName + mCurrentCityName);
		String[] areas = mAreaDatasMap.get(mCurrentProviceName + mCurrentCityName);

		if (areas == null || areas.length == 0) {
			areas = new String[] { "" };
		}
		// A city with no areas gets one blank entry, so the area wheel, area name and area id
		// are reset rather than keeping the previous city's values.
		mViewArea.setViewAdapter(new ArrayWheelAdapter<String>(context, areas));
		mViewArea.setCurrentItem(0);
		int aCurrent = mViewArea.getCurrentItem();
		mCurrentAreaName = areas[aCurrent];
		mCurrentAreaId = mIdAreaDatasMap.get(mCurrentProviceName + mCurrentCityName
				+ mCurrentAreaName);
	}

	/**
	 * 解析省市区的XML数据
	 */

	protected void initProvinceDatas() {
		AssetManager asset = context.getAssets();
		List<ModelProvince> provinceList = null;
		try {
			xmlParserHandler = new XmlParserHandler();
			// Both branches parse the asset only while Consts.provinceList is empty; the null
			// branch reads the handler's full list, the other sets the fixed tag before parsing
			// and reads its extracted list.
			if(fixedTag == null){
				if(Consts.provinceList.size() <=0){
					InputStream input = asset.open("province_city_area.xml");
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser parser = spf.newSAXParser();
					parser.parse(input, xmlParserHandler);
					input.close();
				}
				provinceList = xmlParserHandler.getDataList();
			}else{
				xmlParserHandler.setFixedTag(fixedTag);
				if(Consts.provinceList.size() <=0){
					InputStream input = asset.open("province_city_area.xml");
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser parser = spf.newSAXParser();
					parser.parse(input, xmlParserHandler);
					input.close();
				}
				provinceList = xmlParserHandler.getExtractDataList();
			}
			MM.sysout("provinceList", ""+provinceList.size());
			// 初始化默认选中的省、市、区
			if (provinceList != null && !provinceList.isEmpty()) {
				mCurrentProviceName = provinceList.get(0).getName();
				mCurrentProviceId = provinceList.get(0).getId();
				List<ModelCity> cityList = provinceList.get(0).getCityList();
				if (cityList != null && !cityList.isEmpty()) {
					mCurrentCityName = cityList.get(0).getName();
					mCurrentCityId = cityList.get(0).getId();
					List<ModelArea> AreaList = cityList.get(0).getAreaList();

					if (AreaList != null && !AreaList.isEmpty()) {
						mCurrentAreaName = AreaList.get(0).getName();
						mCurrentAreaId = AreaList.get(0).getId();
					}
				}
			}
			
			mProvinceDatas = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				// 遍历所有省的数据
				mProvinceDatas[i] = provinceList.get(i).getName();
				mIdProviceDatasMap.put(provinceList.get(i).getName(), provinceList.get(i).getId());
				List<ModelCity> cityList = provinceList.get(i).getCityList();
				// For each city, its name fills the province's city array, province+city maps to
				// the city id, and province+city+area maps to each area id.
				String[] cityNames = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					// 遍历省下面的所有市的数据
					cityNames[j] = cityList.get(j).getName();
					mIdCityDatasMap.put(mProvinceDatas[i] + cityList.get(j).getName(),
							cityList.get(j).getId());
					List<ModelArea> AreaList = cityList.get(j).getAreaList();
					String[] areaNameArray = new String[AreaList.size()];// 区域的名称

					for (int k = 0; k < AreaList.size(); k++) {// 遍历市下面所有区域的数据
						ModelArea AreaModel = new ModelArea(AreaList.get(k).getName(), AreaList
								.get(k).getId());
						mIdAreaDatasMap.put(
								mProvinceDatas[i] + cityNames[j] + AreaList.get(k).getName(),
								AreaList.get(k).getId());
						areaNameArray[k] = AreaModel.getName();
					}
					// Area names are keyed by province and city name joined, like the ids, so a
					// city name repeated under another province keeps its own entry.
					mAreaDatasMap.put(mProvinceDatas[i] + cityNames[j], areaNameArray);
				}
				mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
			}
		} catch (Throwable e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		} 
	}
	
	/**
	 * Must be set before OK is pressed; without it saveSelectArea fills the Area but reports
	 * nothing.
	 */
	public void setOnEnsureCallBack(OnEnsureCallBack onEnsureCallback){
		this.onEnsureCallBack = onEnsureCallback;
	}
	
	public interface OnEnsureCallBack{
		/**
		 * area carries province and city names and ids; area_name is an empty string when the
		 * selected city has no areas.
		 */
		void onSave(Area area,String area_name,String area_id);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	
}

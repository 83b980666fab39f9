/*
 * Collects outage-query criteria (a supply unit and a start/end date range) and hands them on
 * through static fields in Consts before closing. onCreate reads the stored province code and
 * parses the orgno.xml asset for that province into listDataInfo. It preselects the org whose
 * number matches getOrgNo(), putting the org name in areaTxt's text and the org number in its tag.
 * The date fields in thisElements are shared by initDate, the two date-picker callbacks and the
 * query button. A valid query writes Consts.bOutage, sets Consts.isToOutageInfo and finishes the
 * activity.
 */
package com.dalnonor.sgccservice.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseActivity;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.entity.OrgNoInfo;
import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.utils.DataXmlParse;
import com.dalnonor.sgccservice.utils.DateUtils;
import com.dalnonor.sgccservice.utils.DialogSelectDate;
import com.dalnonor.sgccservice.utils.JudgeDate;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;

import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class OutageQueryActivity extends BaseActivity {

	private thisElements mElements;
	private Context context;
	private Activity activity;
	private String mAreaCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancelAllTasks();

		setContentView(R.layout.activity_outagequery);
		activity = this;
		context = this;
		initView();

		String provinceCode = SPUtils.getAreaFromSP(this).provinceCode;
		// When the province code is "000000", no org list is built and areaTxt is not filled, so
		// the query button later asks the user to choose a unit.
		if(!"000000".equals(provinceCode)) {
			mElements.listDataInfo.clear();
			DataXmlParse orgNoXmlParse = new DataXmlParse();
			try {
				// The stream is closed in finally even if parsing throws; any failure here,
				// including one thrown by getOrgNo, is only logged, and listDataInfo keeps
				// whatever entries were added before it.
				InputStream is = getResources().getAssets().open("orgno.xml");
				List<OrgNoInfo> orgNos;
				try {
					orgNos = orgNoXmlParse.OrgNoparse(is, provinceCode);
				} finally {
					is.close();
				}

				String orgName = null;
				String defaultOrgNO = getOrgNo();
				MM.sysout("sp orgNo = >"+defaultOrgNO);
				for(int i=0;i<orgNos.size();i++){
					HashMap<String, String> mapArea = new HashMap<String, String>();
					mapArea.put("name", ""+orgNos.get(i).getOrgName());
					mapArea.put("p_code", "999999");
					mapArea.put("value", ""+orgNos.get(i).getOrgNo());
					mElements.listDataInfo.add(mapArea);
					
					// If several orgs share the number the last one wins; if none match, orgName
					// stays null.
					if(defaultOrgNO.equals(orgNos.get(i).getOrgNo())) {
						orgName = orgNos.get(i).getOrgName();
					}
				}
				
				
				// The tag set here is what the query button later sends as citycode, so it holds
				// the stored org number even when no org name matched.
				if(mElements.listDataInfo.size()>0){
					MM.sysout("orgNo = >"+defaultOrgNO);
					mElements.areaTxt.setText(orgName);
					mElements.areaTxt.setTag(defaultOrgNO);
				}
				
			} catch (Exception e) {
				MM.sysout(e.toString());
			}
		}
	}

	// First five characters of the org number stored for the default user
	private String getOrgNo() throws Exception {
		// This preferences file holds the last login's userNo and orgNo; the org number is used
		// only when that userNo equals the app's default user number.
		SharedPreferences mPreferences = context.getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE); 
		String userNo = App.getinstance().getDefaultUserNo(); 
		String usnerNumber = mPreferences.getString("userNo", ""); 
		String orgNo = "";
		if(usnerNumber.equals(userNo)){ 
			orgNo = mPreferences.getString("orgNo", ""); 
		}
		// Keeps the first five characters of a longer org number. If the stored user number differs
		// from the default one, or no user is stored, it is empty and matches no org.
		if (orgNo.length() > 5) {
			orgNo = (String) orgNo.subSequence(0, 5); 
		}
		return orgNo;
	}
	
	private void initView() {
		mElements = new thisElements();
		mElements.listDataInfo = new ArrayList<HashMap<String, String>>();
	}

	/**
	 * Seeds start as today and end as today plus seven days; months are kept zero-based as
	 * Calendar returns them and shown plus one with zero padding, e.g. month index 2 and day 5
	 * display as "03" and "05".
	 */
	private void initDate() {
		Calendar c = Calendar.getInstance();
		mElements.sYear = c.get(Calendar.YEAR);
		mElements.sMonth = c.get(Calendar.MONTH);
		mElements.sDay = c.get(Calendar.DAY_OF_MONTH);
		String nowSM = "";
		String nowSD = "";
		if (mElements.sMonth + 1 < 10) {
			nowSM = "0" + (mElements.sMonth + 1);
		} else {
			nowSM = "" + (mElements.sMonth + 1);
		}
		if (mElements.sDay < 10) {
			nowSD = "0" + (mElements.sDay);
		} else {
			nowSD = "" + (mElements.sDay);
		}
		mElements.startTimeTxt.setText(mElements.sYear + "-" + nowSM + "-" + nowSD);

		// Calendar.add rolls over month and year boundaries, so the 28th of a 30-day month becomes
		// the 5th of the next month.
		c.add(Calendar.DAY_OF_MONTH, 7);
		mElements.eYear = c.get(Calendar.YEAR);
		mElements.eMonth = c.get(Calendar.MONTH);
		mElements.eDay = c.get(Calendar.DAY_OF_MONTH);
		String nowEM = "";
		String nowED = "";
		if (mElements.eMonth + 1 < 10) {
			nowEM = "0" + (mElements.eMonth + 1);
		} else {
			nowEM = "" + (mElements.eMonth + 1);
		}
		if (mElements.eDay < 10) {
			nowED = "0" + (mElements.eDay);
		} else {
			nowED = "" + (mElements.eDay);
		}
		mElements.endTimeTxt.setText(mElements.eYear + "-" + nowEM + "-" + nowED);
	}

	/**
	 * Holds the screen's views and the selected dates: s* fields are the start date, e* fields the
	 * end date, with months zero-based as in Calendar.
	 */
	private class thisElements {
		private TextView title;
		private ImageView ivArea;
		private TextView areaTxt;
		private TextView startTimeTxt;
		private TextView endTimeTxt;
		private EditText scopeEdt;
		private Button queryBtn;

		/**
		 * Each map has "name" (org name), "p_code" (always "999999") and "value" (org number).
		 */
		private List<HashMap<String, String>> listDataInfo;
		private ImageView imageViewBack;
		private ImageView imageViewMenu;

		private int sYear, sMonth, sDay;
		private int eYear, eMonth, eDay;
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Dispatches on the clicked view's id to open date pickers, validate and submit the query, or
	 * go back.
	 */
	private class Onclicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.startTimeTxt:
				// The dialog opens at the currently selected start date so repeated picks continue
				// from the last choice.
				final DialogSelectDate dscStart = new DialogSelectDate(activity, R.style.select_area_dialog, 3, true,
						mElements.sYear, mElements.sMonth, mElements.sDay);
				
				dscStart.setOnOKCallBack(new DialogSelectDate.OnOKCallBack() {

					@Override
					public void onSave(String time) {
						// The picked string is split on "-" as year, month, day; a month of "03"
						// is stored as index 2 and then shown again as "03".
						String[] dateParts = time.split("-");
						mElements.sYear = Integer.parseInt(dateParts[0]);
						mElements.sMonth = Integer.parseInt(dateParts[1]) - 1;
						mElements.sDay = Integer.parseInt(dateParts[2]);
						
						String sm = "";
						String sd = "";
						if (mElements.sMonth + 1 < 10) {
							sm = "0" + (mElements.sMonth + 1);
						} else {
							sm = "" + (mElements.sMonth + 1);
						}
						if (mElements.sDay < 10) {
							sd = "0" + (mElements.sDay);
						} else {
							sd = "" + (mElements.sDay);
						}
						mElements.startTimeTxt.setText(mElements.sYear + "-" + sm + "-" + sd);
					}
				});
				dscStart.showBottom();
				break;
				
			case R.id.endTimeTxt:
				final DialogSelectDate dscEnd = new DialogSelectDate(activity, R.style.select_area_dialog, 3, true,
						mElements.eYear, mElements.eMonth, mElements.eDay);
				
				dscEnd.setOnOKCallBack(new DialogSelectDate.OnOKCallBack() {

					@Override
					public void onSave(String time) {
						// Same parsing as the start picker, writing the end-date fields instead.
						String[] dateParts = time.split("-");
						mElements.eYear = Integer.parseInt(dateParts[0]);
						mElements.eMonth = Integer.parseInt(dateParts[1]) - 1;
						mElements.eDay = Integer.parseInt(dateParts[2]);
						
						String em = "";
						String ed = "";
						if (mElements.eMonth + 1 < 10) {
							em = "0" + (mElements.eMonth + 1);
						} else {
							em = "" + (mElements.eMonth + 1);
						}
						if (mElements.eDay < 10) {
							ed = "0" + (mElements.eDay);
						} else {
							ed = "" + (mElements.eDay);
						}
						mElements.endTimeTxt.setText(mElements.eYear + "-" + em + "-" + ed);
					}
				});
				dscEnd.showBottom();
				break;
				
			case R.id.queryBtn:
				// Both displayed dates must parse as yyyy-MM-dd; otherwise only the format toast
				// is shown.
				if(JudgeDate.isDate(mElements.startTimeTxt.getText().toString(),"yyyy-MM-dd")&&JudgeDate.isDate(mElements.endTimeTxt.getText().toString(),"yyyy-MM-dd")){
					try {
						// The checks run in order (range over one year, start after end, start
						// before today), and the first one that fails shows its toast and stores
						// nothing; a start equal to today passes because after() is strict.
						if(DateUtils.overOneyear(Consts.DATEFORMAT.parse(mElements.endTimeTxt.getText().toString()), Consts.DATEFORMAT.parse(mElements.startTimeTxt.getText().toString()))){
							Toast.makeText(context, "日期范围超过一年，请重新选择", Toast.LENGTH_SHORT).show();
						}else if(Consts.DATEFORMAT.parse(mElements.startTimeTxt.getText().toString()).after(Consts.DATEFORMAT.parse(mElements.endTimeTxt.getText().toString()))){
							Toast.makeText(context, "起始时间应早于结束时间", Toast.LENGTH_LONG).show();
						}else if(Consts.DATEFORMAT.parse(DateUtils.currentDate()).after(Consts.DATEFORMAT.parse(mElements.startTimeTxt.getText().toString()))){
							Toast.makeText(context, "起始时间应在当前时间之后", Toast.LENGTH_LONG).show();
						}else{						
							if(mElements.areaTxt.getText()==null||"".equals(mElements.areaTxt.getText())){
								Toast.makeText(context, "请先选择所属供电单位", Toast.LENGTH_LONG).show();
								// This break leaves the switch, so no query bundle is built
								// without a supply unit.
								break;
							}
							// A new bundle replaces any earlier query; paging is fixed at page 1
							// with 5 items, and citycode comes from areaTxt's tag set in onCreate.
							Consts.bOutage = new Bundle();
							Consts.bOutage.putString("pageSize","5");
							Consts.bOutage.putString("page", "1");
							Consts.bOutage.putString("provinceNo", SPUtils.getAreaFromSP(OutageQueryActivity.this).provinceCode);
							mAreaCode = (String) mElements.areaTxt.getTag();
							Consts.bOutage.putString("citycode", mAreaCode);
							Consts.bOutage.putString("startTime", mElements.startTimeTxt.getText().toString());
							Consts.bOutage.putString("endTime", mElements.endTimeTxt.getText().toString());
							Consts.bOutage.putString("scope", mElements.scopeEdt.getText().toString());
							
							// The criteria travel through static Consts fields rather than an
							// Intent, and the flag is set before finish() so both are in place
							// when this screen closes.
							Consts.isToOutageInfo = true;
							OutageQueryActivity.this.finish();
						}
					} catch (ParseException e) {
						MM.sysout(e.toString());
						Toast.makeText(context, "日期错误", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(context, "日期格式错误", Toast.LENGTH_LONG).show();
				}
				
				break;
				
			case R.id.imageViewBack:
				// The back icon behaves the same as the system back key.
				onBackPressed();
				break;
				
			default:
				break;
			}
		}
	}

	@Override
	public void loadSkin(Resources res) {
	}
}

/*
 * Shows one month's electricity bill. The launching Intent supplies a six-digit year-month Title
 * plus the total energy and total charge, and SharedPreferences supplies the account number and
 * account type. sendRqest turns these into a date range and runs a GeneralTask. The framework then
 * calls onPostExecute with the response, which is parsed into ElectricalBillInfo and passed to
 * loadingData. loadingData pairs cbxx and dfdl entries by mpId and adds one row per pair from
 * addMyViewToLayout, whose layout depends on whether the account type is "01" or "02". Every view
 * and request value lives in the one thisElements holder.
 */
package com.dalnonor.sgccservice.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.entity.ElectricalBillInfo;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ElceBillActivity extends BaseActivity {
	/**
	 * Created in onCreate and set to null in onDestroy; every method reads and writes its views
	 * and strings through this holder.
	 */
	private thisElements mElements;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancelAllTasks();
		mElements = new thisElements();
		setContentView(R.layout.elce_bill_activity);
		Intent intent = getIntent();
		// sendRqest parses Title with substring and Integer.parseInt, so it must be six digits,
		// year then month; a missing or shorter value throws there.
		mElements.title = intent.getStringExtra("Title");
		mElements.elc = intent.getStringExtra("elc");
		// elc and tAmt are shown verbatim as total energy and total charge; the parsed response
		// never replaces them.
		mElements.tAmt = intent.getStringExtra("tAmt");
		MM.sysout("Title : " + mElements.title);
		MM.sysout("elc : " + mElements.elc);
		MM.sysout("tAmt : " + mElements.tAmt);
		// Views are bound before the request goes out, so they exist when onPostExecute fills
		// them.
		initView();
		sendRqest();
		App.getinstance().addActivity(this);
	}

	private void initView() {
		mElements.imageViewMenu = (ImageView) findViewById(R.id.imageViewMenu);
		mElements.imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		mElements.titleName = (TextView) findViewById(R.id.textViewTitle);

		// Only the back icon is wired, so the menu icon is hidden.
		mElements.imageViewMenu.setVisibility(View.GONE);

		mElements.elcebill_userName = (TextView) findViewById(R.id.elcebill_userName);
		mElements.elcebill_account = (TextView) findViewById(R.id.elcebill_account);
		mElements.elcebill_userAdd = (TextView) findViewById(R.id.elcebill_userAdd);
		mElements.elcebill_dl_text = (TextView) findViewById(R.id.elcebill_dl_text);
		mElements.elcebill_df_text = (TextView) findViewById(R.id.elcebill_df_text);
		mElements.elcebill_scss_text = (TextView) findViewById(R.id.ele_scss);
		mElements.elcebill_bcss_text = (TextView) findViewById(R.id.ele_bcss);
		
		mElements.ele_table_xh_text = (TextView) findViewById(R.id.ele_table_xh_text);
		mElements.ele_table_number_text = (TextView) findViewById(R.id.ele_table_number_text);
		
		mElements.elcebill_table_lie_layout = (LinearLayout) findViewById(R.id.elcebill_table_lie_layout);
		mElements.elce_bill_activity_smail_item_tou = (LinearLayout) findViewById(R.id.elce_bill_activity_smail_item_tou);
		setMyListener();
	}

	/**
	 * 为布局中的控件设置监听者
	 */
	private void setMyListener() {
		mElements.imageViewBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imageViewBack: // 返回
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求网络
	 */
	private void sendRqest() {
		GeneralTask elceBillTask;
		// Loads userNo and accType before the map is built: userNo goes into the request, and
		// accType later picks the row layout.
		getQuerysq();
		Map<String, String> getElceBill = new HashMap<String, String>();
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);
		// End day of the range. If Title is the current month it is today's day, zero-padded: on
		// the 5th, timeTep is "05" and endDate becomes "YYYY-03-05".
		String timeTep = "";
		// Title must be six digits, year then month (e.g. "YYYY03"). Both the year and the month
		// are checked against today. Calendar.MONTH counts from 0, hence the +1.
		if (Integer.parseInt(mElements.title.substring(4)) == month + 1
				&& Integer.parseInt(mElements.title.substring(0, 4)) == cal.get(Calendar.YEAR)) {
			if (day <= 9) {
				timeTep = "0" + day;
			} else {
				timeTep = day + "";
			}

		} else {
			// Every other month ends its range on the 28th, a day that every month has.
			timeTep = "28";
		}
		// Built from the raw six-digit Title before the next line rewrites it, e.g. "YYYY03" gives
		// "YYYY-03-".
		String dateString = mElements.title.substring(0, 4) + "-"
				+ mElements.title.substring(4) + "-";
		// Title becomes display text such as "YYYY年03月" and can no longer be parsed, which is why
		// onActivityResult reloads it from the Intent before calling sendRqest again.
		mElements.title = mElements.title.substring(0, 4) + "年"
				+ mElements.title.substring(4) + "月";
		MM.sysout("dateString + timeTep :" + dateString + timeTep);

		getElceBill.put("consNo", mElements.userNo);
		// The range always starts on day 01 of the requested month.
		getElceBill.put("bgnDate", dateString + "01");
		getElceBill.put("endDate", dateString + timeTep);
		getElceBill.put("action", "electricalBillInfo");
		elceBillTask = new GeneralTask(this, this);
		addTask(elceBillTask);
		progressDialogFlag = true;
		elceBillTask.execute(getElceBill);
	}

	/**
	 * 获取缓存中的用户信息
	 */
	public void getQuerysq() {
		try {
			SharedPreferences mPreferences = getSharedPreferences(
					"loginresultdbentity_local", Context.MODE_PRIVATE);
			// Both values default to empty strings; an empty accType matches neither "01" nor
			// "02", so loadingData adds no rows.
			mElements.userNo = mPreferences.getString("userNo",
					"");
			mElements.accType = mPreferences.getString("accType",
					"");
		} catch (Exception e) {
			// If reading fails, userNo and accType keep their earlier values (null on first use)
			// and the request is still sent.
			MM.sysout(e.toString());
			e.printStackTrace();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onPostExecute(final Task<?, ?> task, final Object[] result) {
		super.onPostExecute(task, result);
		// Only result[0] is read. A null result or a null first element shows the network error
		// toast instead.
		if (result != null && result[0] != null) {
			try {
				// Any parse or display exception is caught below and only logged, so the screen
				// stays unfilled without a message.
				ElectricalBillInfo electricalBillInfo = JSONParser.getT(result[0].toString(),ElectricalBillInfo.class);
				
				// A bill with no cbxx entries counts as no data for the month.
				if (electricalBillInfo.cbxx != null
						&& electricalBillInfo.cbxx.size() != 0) {
					loadingData(electricalBillInfo);
				} else {
					Toast.makeText(this, "本月没有电费信息", Toast.LENGTH_SHORT).show();

				}
			} catch (Exception e) {
				MM.sysout(e.toString());
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 填充 数据
	 * @param electricalBillInfo
	 */
	private void loadingData(ElectricalBillInfo electricalBillInfo) {
		// Rows from an earlier request are removed so a repeated request, such as from
		// onActivityResult, does not stack duplicates.
		int childCount = mElements.elcebill_table_lie_layout.getChildCount();
		MM.sysout("childCount : " + childCount);
		if (childCount != 0) {

			mElements.elcebill_table_lie_layout.removeAllViews();
		}
		// title is already in display form here, because sendRqest rewrote it.
		mElements.titleName.setText(mElements.title+"电费清单");
		mElements.elcebill_userName.setText(electricalBillInfo.consName + "");
		mElements.elcebill_account.setText("用户编号：" + electricalBillInfo.consNo);
		mElements.elcebill_userAdd.setText("用电地址："
				+ electricalBillInfo.elecAddr);
		mElements.elcebill_dl_text.setText("总电量：" + mElements.elc + "Kwh");
		mElements.elcebill_df_text.setText("总电费：" + mElements.tAmt + "元");

		// Both branches pair entries the same way: each cbxx is checked against every dfdl. With
		// cbxx mpIds [A, B] and dfdl mpIds [A, A, C], A yields two rows, and B and C yield none.
		if ("01".equals(mElements.accType)) {
			for (int i = 0; i < electricalBillInfo.cbxx.size(); i++) {
				String mpId2 = electricalBillInfo.cbxx.get(i).mpId;
				for (int j = 0; j < electricalBillInfo.dfdl.size(); j++) {
					String mpId = electricalBillInfo.dfdl.get(j).mpId;
					if (mpId2.equals(mpId)) {
						View view = addMyViewToLayout(electricalBillInfo, i, j);
						mElements.elcebill_table_lie_layout.addView(view);
					}
				}

			}
		} else if ("02".equals(mElements.accType)) {
			for (int i = 0; i < electricalBillInfo.cbxx.size(); i++) {
				String mpId2 = electricalBillInfo.cbxx.get(i).mpId;
				for (int j = 0; j < electricalBillInfo.dfdl.size(); j++) {
					if (mpId2.equals(electricalBillInfo.dfdl.get(j).mpId)) {
						View view = addMyViewToLayout(electricalBillInfo, i, j);
						mElements.elcebill_table_lie_layout.addView(view);
					}
				}
			}

		}

	}
	



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 returning result code 0 triggers a reload. The extras are re-read from
		// the original Intent because sendRqest rewrote title.
		if (1 == requestCode) {
			if (0 == resultCode) {
				Intent intent = getIntent();
				mElements.title = intent.getStringExtra("Title");
				mElements.elc = intent.getStringExtra("elc");
				mElements.tAmt = intent.getStringExtra("tAmt");
				sendRqest();
			}
		}
	}

	/**
	 * 将数据填充到布局中
	 * 
	 * @param electricalBillInfo
	 * @param cbxxIndex
	 * @param dfdlIndex
	 * @return
	 */
	@SuppressLint("InflateParams")
	private View addMyViewToLayout(ElectricalBillInfo electricalBillInfo, int cbxxIndex, int dfdlIndex) {
		
		// Both indices come from loadingData and point at entries with the same mpId.
		ElectricalBillInfo.dfdl dfdl = electricalBillInfo.dfdl.get(dfdlIndex);
		ElectricalBillInfo.cbxx cbxx = electricalBillInfo.cbxx.get(cbxxIndex); 
		View view = null;
		MM.sysout("mElements.defaultUserFromSP.accType : "
				+ mElements.accType);
		// In the "01" layout, the row number, asset number and last and current readings go to
		// single header views outside the row. Each call overwrites them, so the last matched pair
		// is what stays on screen.
		if ("01".equals(mElements.accType)) {
			mElements.elce_bill_activity_smail_item_tou.setVisibility(View.VISIBLE);
			// Inflated with no parent; loadingData adds the returned view to the table layout.
			view = View.inflate(this, R.layout.elce_bill_activity_smail_item, null);
			// The row number is the 1-based cbxx position: cbxxIndex 0 shows "1".
			mElements.ele_table_xh_text.setText((cbxxIndex+1)+"");
			mElements.ele_table_number_text.setText(cbxx.assetNo);
			TextView ele_djmc_text = (TextView) view.findViewById(R.id.ele_djmc);
			TextView ele_dl_text = (TextView) view.findViewById(R.id.ele_dl);
			TextView ele_dj_text = (TextView) view.findViewById(R.id.ele_dj);
			TextView ele_df_text = (TextView) view.findViewById(R.id.ele_df);
			
			ele_djmc_text.setText("电价名称：" + dfdl.catPrcName);
			ele_dl_text.setText("电量："+ dfdl.settlePq +"Kwh");
			ele_dj_text.setText("单价："+ dfdl.kwhPrc +"元/Kwh");
			ele_df_text.setText("电费："+ dfdl.tAmt +"元");
			mElements.elcebill_scss_text.setText("上次示数："+ cbxx.lastMrNum+"Kwh");
			mElements.elcebill_bcss_text.setText("本次示数："+ cbxx.thisRead+"Kwh");
		} else if("02".equals(mElements.accType)){
			mElements.elce_bill_activity_smail_item_tou.setVisibility(View.GONE);
			// The big layout has its own number and asset views, found inside the inflated row
			// rather than in the activity layout.
			view = View.inflate(this, R.layout.elce_bill_activity_big_item, null);
		
			TextView elce_bill_activity_big_xh = (TextView) view.findViewById(R.id.ele_table_xh_text);
			TextView elce_bill_activity_big_number = (TextView) view.findViewById(R.id.ele_table_number_text);

			TextView elcebill_ydfl = (TextView) view.findViewById(R.id.elcebill_ydfl);
			TextView elcebill_djmc = (TextView) view.findViewById(R.id.elcebill_djmc);
			TextView elcebill_sslx = (TextView) view.findViewById(R.id.elcebill_sslx);
			TextView elcebill_zhbl = (TextView) view.findViewById(R.id.elcebill_zhbl);
			TextView elcebill_scss = (TextView) view.findViewById(R.id.elcebill_scss);
			TextView elcebill_bcss = (TextView) view.findViewById(R.id.elcebill_bcss);
			TextView elcebill_dzdf = (TextView) view.findViewById(R.id.elcebill_dzdf);//代征电费
			TextView elcebill_mldf = (TextView) view.findViewById(R.id.elcebill_mldf);//目录电费
			TextView elcebill_dfxj = (TextView) view.findViewById(R.id.elcebill_dfxj);//电费小计
			TextView elcebill_ltdf = (TextView) view.findViewById(R.id.elcebill_ltdf);//力调电费
			TextView elcebill_jbdf = (TextView) view.findViewById(R.id.elcebill_jbdf);//基本电费
			TextView elcebill_dfhj = (TextView) view.findViewById(R.id.elcebill_dfhj);//电费合计
			
			TextView elcebill_tbdl = (TextView) view.findViewById(R.id.elcebill_tbdl);// 退补电量
			TextView elcebill_cjdl = (TextView) view.findViewById(R.id.elcebill_cjdl);// 抄见电量
			TextView elcebill_xsdl = (TextView) view.findViewById(R.id.elcebill_xsdl);// 线损电量
			TextView elcebill_bsdl =  (TextView) view.findViewById(R.id.elcebill_bsdl);// 变损电量
			TextView elcebill_js = (TextView) view.findViewById(R.id.elcebill_jsdl);// 结算电量
			TextView elcebill_dj =  (TextView) view.findViewById(R.id.elcebill_dj);// 单    价
			
			
		

			// The row number is always "1" in this layout, whatever cbxxIndex is.
			elce_bill_activity_big_xh.setText("1");
			elce_bill_activity_big_number.setText(cbxx.assetNo);
			
			elcebill_ydfl.setText("用电分类：" + dfdl.elecTypeName);
			elcebill_djmc.setText("电价名称：" + dfdl.catPrcName);
			elcebill_sslx.setText("示数类型：" + cbxx.readTypeCode);
			elcebill_zhbl.setText("综合倍率：" + cbxx.tFactor);
			elcebill_scss.setText("上次示数：" + cbxx.lastMrNum+"Kwh");
			elcebill_bcss.setText("本次示数：" + cbxx.thisRead+"Kwh");
			elcebill_tbdl.setText("退补电量：" + dfdl.rsPq+"Kwh");

			elcebill_cjdl.setText("抄见电量：" + dfdl.thisReadPq+"Kwh");
	
			elcebill_xsdl.setText("线损电量：" + dfdl.llPq+"Kwh");
			elcebill_bsdl.setText("变损电量：" + dfdl.tlPq+"Kwh");
			elcebill_js.setText("结算电量：" + dfdl.settlePq+"Kwh");
			elcebill_dj.setText("单        价：" + dfdl.kwhPrc+"元");
			
			
			
			elcebill_dzdf.setText("代征电费：" + dfdl.plAmt + "元");
			elcebill_mldf.setText("目录电费：" + dfdl.catKwhAmt + "元");
			elcebill_dfxj.setText("电费小计：" + dfdl.kwhAmt + "元");
			elcebill_ltdf.setText("力调电费：" + dfdl.pfAdjAmt + "元");
			// Only rsBaseAmt falls back to "0". A null in any other field is concatenated as the
			// text "null".
			elcebill_jbdf.setText("基本电费：" + (dfdl.rsBaseAmt == null ? "0" : dfdl.rsBaseAmt) + "元");
			elcebill_dfhj.setText("电费合计：" + dfdl.tAmt + "元");
			
			
		}


		// Stays null for any other account type; loadingData calls this only under "01" or "02".
		return view;
	}




	@Override
	public void loadSkin(Resources res) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the holder and with it the references to the bound views and strings.
		mElements = null;
	}

	/**
	 * 存储所有的控件与数据
	 */
	private class thisElements {
		/**
		 * Header row of the small table, shown for "01" and hidden for "02" in addMyViewToLayout.
		 */
		private LinearLayout elce_bill_activity_smail_item_tou;

		private TextView elcebill_userName, elcebill_account, elcebill_userAdd,
				elcebill_dl_text, elcebill_df_text,elcebill_scss_text,elcebill_bcss_text;
		private TextView ele_table_xh_text,ele_table_number_text;
		
		private LinearLayout elcebill_table_lie_layout;
		/**
		 * title holds the raw six-digit form until sendRqest rewrites it for display; accType
		 * selects the layout in loadingData and addMyViewToLayout.
		 */
		private String userNo, title,elc,tAmt,accType;
		private ImageView imageViewMenu, imageViewBack;
		private TextView titleName;
	}
}

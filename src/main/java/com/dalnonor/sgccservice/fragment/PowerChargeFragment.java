/*
 * Shows a customer's monthly electricity quantity and fee for one selected month, as a bar chart
 * page and a list page inside a two-page ViewPager that is kept in step with a two-button
 * RadioGroup. onAttach creates the mElements holder, and onCreateView fills it through
 * initCommonView and initView, then wires listeners and calls sendRqest. sendRqest turns the
 * displayed month text and the stored login values into a request map and runs a GeneralTask.
 * onPostExecute parses the response into PowerChargeResult, refills the list shared with the list
 * adapter, and calls loadingData to draw the totals and bars. Every way of changing the month
 * (picker, previous arrow, next arrow, onActivityResult code 1) ends in another sendRqest.
 */
package com.dalnonor.sgccservice.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseFragment;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.activity.ElceBillActivity;
import com.dalnonor.sgccservice.adatper.DfdlListViewAdapter;
import com.dalnonor.sgccservice.adatper.DfdlViewPagerAdapter;
import com.dalnonor.sgccservice.entity.PowerChargeResult;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.DateUtils;
import com.dalnonor.sgccservice.utils.DialogSelectDate;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.Utils;
import com.dalnonor.sgccservice.widget.TableView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电量电费
 */
@SuppressLint("SimpleDateFormat")
public class PowerChargeFragment extends BaseFragment {

	/**
	 * Host activity cast in onAttach; the sliding-menu button calls its open(), so the activity
	 * must implement Infointerface or the cast throws ClassCastException.
	 */
	private Infointerface pInfointerface;

	private ListView mV_ListView;
	private ViewPager mViewPager;
	private RadioGroup mDfdlGr;
	private LayoutInflater mInflater;

	private LinearLayout table_container;
	private TableView dfdl_tableview;

	private DfdlViewPagerAdapter mViewPagerAdapter;
	/**
	 * Page views for the ViewPager; index 0 is the chart page and index 1 the list page, matching
	 * the RadioGroup child indices.
	 */
	private List<View> mListViews = new ArrayList<View>();

	/**
	 * Shared with DfdlListViewAdapter and refilled in place by onPostExecute; the list item click
	 * reads it by position, so it must stay in the same order as the adapter's rows.
	 */
	public List<PowerChargeResult.PowerCharge> mListData;
	/**
	 * Reset to null in onCreateView so the first response after a new view builds an adapter bound
	 * to that view's new mListData.
	 */
	private DfdlListViewAdapter m_listAdapter;

	// 当前本布局所有元素的获取
	private thisElements mElements;

	/**
	 * Holds the views and query state of this screen; sYear and sMonth (zero-based, like
	 * Calendar.MONTH) and sDay are the selection handed to the date dialog, and getPowerCharge and
	 * date are rebuilt on every request.
	 */
	private class thisElements {
		private Map<String, String> getPowerCharge;
		/**
		 * Displayed month without its Chinese markers, e.g. text "yyyy年MM月" becomes "yyyyMM"; sent
		 * as elcFeeMonth.
		 */
		private String date;

		private TextView userName; // 个人信息
		private TextView power_userAccountNo;
		private TextView userAdd;
		private TextView dateText; // 日期
		private ImageView preDate; // 前一个日期
		private ImageView nextDate; // 后一个日期
		private TextView more;

		private TextView elcQuantity; // 月电量
		private TextView totalElcFee; // 月电费

		private Button btnCall;

		private PowerChargeResult powerChargeResult;

		/**
		 * Initialised to today in initView and updated after each accepted month change, so the
		 * next dialog opens on the shown month.
		 */
		private int sYear;
		private int sMonth;
		private int sDay;
	}

	@Override
	public void loadSkin(Resources res) {

	}

	private TextView textViewTitle;
	private ImageView back;
	private ImageView slidingMenu;

	@Override
	public void onAttach(Activity activity) {
		// Created here, before onCreateView, because initCommonView, initView and setOnListeners
		// all write into this holder.
		mElements = new thisElements();
		pInfointerface = (Infointerface) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		cancelAllTasks();

		RelativeLayout fragment = (RelativeLayout) inflater.inflate(
				R.layout.power_charge_fragment, container, false);

		mViewPager = (ViewPager) fragment.findViewById(R.id.vPager);
		mInflater = LayoutInflater.from(mActivity);
		// Inflated without a parent; the ViewPager adapter attaches them as pages.
		View view1 = mInflater.inflate(R.layout.dfdl_chart_page, null);
		View view2 = mInflater.inflate(R.layout.dfdl_list_page, null);

		mV_ListView = (ListView) view2.findViewById(R.id.dfdl_listview);

		// 将view1 和 view2 分别添加到List列表中
		mListViews.clear();
		mListViews.add(view1);
		mListViews.add(view2);

		// 创建adapter适配器
		mViewPagerAdapter = new DfdlViewPagerAdapter(mListViews);

		// 把适配器跟viewPager关联在一起
		mViewPager.setAdapter(mViewPagerAdapter);

		// 滑动切页去查看的时候，你传人的是哪个页
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		mDfdlGr = (RadioGroup) fragment.findViewById(R.id.dfdl_rg);

		// radioGroup自动添加为ID
		for (int i = 0; i < mDfdlGr.getChildCount(); i++) {

			// Child IDs are set to their indices 0..n-1. checkedId is then the pager page and the
			// child index used in tab_onCheckedChangeListener.
			mDfdlGr.getChildAt(i).setId(i);
		}

		((RadioButton) mDfdlGr.getChildAt(0)).setChecked(true);

		// The listener is attached after child 0 is checked, so that first check does not run
		// tab_onCheckedChangeListener.
		mDfdlGr.setOnCheckedChangeListener(tab_onCheckedChangeListener);
		mListData = new ArrayList<>();
		m_listAdapter = null;

		// Order matters: the two init methods find the views that setOnListeners binds to, and
		// setOnListeners writes the current month into dateText, which sendRqest parses; calling
		// sendRqest earlier would read an empty date.
		initCommonView(fragment);
		initView(view1);
		setOnListeners();

		sendRqest();

		return fragment;
	}

	@SuppressLint("SimpleDateFormat")
	private void sendRqest() {
		// Login values (userNo, orgNo, userAdd, userName) are read from this private preferences
		// file; missing keys fall back to empty strings.
		SharedPreferences mPreferences = getActivity().getSharedPreferences("loginresultdbentity_local",
				Context.MODE_PRIVATE);
		mElements.getPowerCharge = new HashMap<String, String>();
		mElements.date = mElements.dateText.getText().toString()
				.replace("年", "").replace("月", "");

		mElements.getPowerCharge.put("consNo",
				mPreferences.getString("userNo", ""));
		mElements.getPowerCharge.put("elcFeeMonth", mElements.date);
		mElements.getPowerCharge.put("orgNo",
				mPreferences.getString("orgNo", ""));
		// Fixed action value sent together with customer number, month and organisation number.
		mElements.getPowerCharge.put("action", "elcQuantityFeeNew");

		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM");

		String str3 = mElements.dateText.getText().toString().replace("年", "-")
				.replace("月", "");
		try {
			Date date = sdf2.parse(str3);
			Calendar cl = Calendar.getInstance();
			cl.setTime(date);
			cl.add(Calendar.MONTH, -5);
			cl.set(Calendar.DATE, 1);

		} catch (ParseException e1) {
			MM.sysout(e1.toString());
			e1.printStackTrace();
		}

		try {
			// Only the user name goes through DESUtils.getStringFormSP; any exception in filling
			// the header is logged and the request still goes out.
			mElements.userName.setText(DESUtils.getStringFormSP(mPreferences,
					"userName", ""));
			mElements.power_userAccountNo.setText("用户编号："
					+ mPreferences.getString("userNo", ""));
			mElements.userAdd.setText("用电地址："
					+ mPreferences.getString("userAdd",  ""));

		} catch (Exception e) {
			MM.sysout(e.toString());
		}

		// The task gets this fragment; onPostExecute below handles its result and reads the
		// response body from result[0].
		GeneralTask powerChargeTask = new GeneralTask(this, getActivity());
		addTask(powerChargeTask);
		progressDialogFlag = true;
		powerChargeTask.execute(mElements.getPowerCharge);
	}

	/**
	 * 按钮点击事件监听
	 * 
	 */

	private void setOnListeners() {
		// Opens the call dialog for the fixed service number through Utils.callphoneDialog.
		mElements.btnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phonenumber = "95598";
				Utils.callphoneDialog(phonenumber, getActivity());
			}
		});

		// Captured once when listeners are set; the picker callback uses it as the reference
		// "today" and as the value to revert to, so it does not move while the view lives.
		final Calendar calendar = Calendar.getInstance();
		mElements.dateText.setTag(calendar);
		// Calendar.MONTH is zero-based, hence the +1 before padding to two digits.
		mElements.dateText.setText(calendar.get(Calendar.YEAR) + "年"
				+ formatTimeTwoNumber(calendar.get(Calendar.MONTH) + 1) + "月");
		mElements.dateText.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("SimpleDateFormat")
			public void onClick(View v) {
				// 显示日期选择控件
				DialogSelectDate dscStart = new DialogSelectDate(getActivity(), R.style.select_area_dialog, 2,
						true, mElements.sYear, mElements.sMonth,
						mElements.sDay);
				dscStart.setOnOKCallBack(new DialogSelectDate.OnOKCallBack() {
					@Override
					public void onSave(String time) {
						// The dialog returns "year-month-day" with a one-based month, which is
						// stored zero-based in sMonth.
						String[] parts = time.split("-");
						mElements.sYear = Integer.parseInt(parts[0]);
						mElements.sMonth = Integer.parseInt(parts[1]) - 1;
						mElements.sDay = Integer.parseInt(parts[2]);
						String month = "";
						// Pads the one-based month to two digits for the dateText format that
						// sendRqest and the arrow handlers parse.
						if (mElements.sMonth + 1 < 10) {
							month = "0" + (mElements.sMonth + 1);
						} else {
							month = (mElements.sMonth + 1) + "";
						}

						try {
							// Both dates are built with zero-based months, so beginDate (today)
							// and endDate (the pick) are compared on the same footing.
							Date beginDate = Consts.DATEFORMAT
									.parse(calendar.get(Calendar.YEAR) + "-"
											+ calendar.get(Calendar.MONTH) + "-"
											+ calendar.get(Calendar.DAY_OF_MONTH));
							Date endDate = Consts.DATEFORMAT.parse(mElements.sYear
									+ "-" + mElements.sMonth + "-"
									+ mElements.sDay);
							// Three outcomes: overOneyear true gives a toast and revert; otherwise
							// isBefore(beginDate, endDate) true gives the same; only the remaining
							// case updates dateText and requests data. The revert resets sYear and
							// sMonth but leaves sDay and dateText unchanged.
							Boolean clOT = DateUtils.overOneyear(beginDate,
									endDate);
							if (!clOT) {
								if (DateUtils.isBefore(beginDate, endDate)) {
									Toast.makeText(getActivity(), R.string.sorry_query_oneyeardata_string,
											Toast.LENGTH_SHORT).show();
									mElements.sYear = calendar.get(Calendar.YEAR);
									mElements.sMonth = calendar.get(Calendar.MONTH);
								} else {
									mElements.dateText.setText(mElements.sYear
											+ "年" + month + "月");
									sendRqest();
								}
							} else {
								Toast.makeText(getActivity(), R.string.sorry_query_oneyeardata_string,
										Toast.LENGTH_SHORT).show();
								mElements.sYear = calendar.get(Calendar.YEAR);
								mElements.sMonth = calendar.get(Calendar.MONTH);
							}
						} catch (ParseException e1) {
							e1.printStackTrace();
						}

					}
				});
				dscStart.showBottom();
			}
		});

		// 前一个月
		mElements.preDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar beforeCalendar = null;
				// 显示做多能退回到几月
				Calendar nowCalendar = Calendar.getInstance();

				// Lower bound of the allowed window: today one year back, same day and time.
				beforeCalendar = Calendar.getInstance();
				beforeCalendar.set(nowCalendar.get(Calendar.YEAR) - 1,
						nowCalendar.get(Calendar.MONTH),
						nowCalendar.get(Calendar.DAY_OF_MONTH));

				// Upper bound: today moved one month ahead.
				nowCalendar.set(nowCalendar.get(Calendar.YEAR),
						nowCalendar.get(Calendar.MONTH) + 1,
						nowCalendar.get(Calendar.DAY_OF_MONTH));

				Calendar mCalendar = Calendar.getInstance();
				// Day 1 of the displayed month itself: its one-based month minus 1 gives the
				// zero-based index. That index, read as a one-based number, is the previous month,
				// which is what the text below shows.
				mCalendar.set(Integer.valueOf(
						mElements.dateText.getText().toString()
								.split("年")[0]),
						Integer.valueOf(mElements.dateText.getText().toString()
								.split("年")[1].replace("月", "")) - 1, 1);

				// The window test is applied to the first day of the displayed month, not to the
				// month being moved to.
				if (mCalendar.getTimeInMillis() > beforeCalendar
						.getTimeInMillis()
						&& mCalendar.getTimeInMillis() <= nowCalendar
								.getTimeInMillis()) {
					mElements.dateText.setText(mCalendar.get(Calendar.YEAR)
							+ "年"
							+ formatTimeTwoNumber(mCalendar.get(Calendar.MONTH))
							+ "月");

					// Going back from month 01 gives index 0, padded "00"; the text is then
					// replaced by the previous year and month 12.
					if (formatTimeTwoNumber(mCalendar.get(Calendar.MONTH))
							.equals("00")) {
						mElements.dateText.setText(mCalendar.get(Calendar.YEAR) - 1
								+ "年"
								+ formatTimeTwoNumber(12
										) + "月");
					}
					// sYear and sMonth are reparsed from the new text so the date dialog opens on
					// it.
					mElements.sYear = Integer.valueOf(mElements.dateText
							.getText().toString().split("年")[0]);
					mElements.sMonth = Integer.valueOf(mElements.dateText
							.getText().toString().split("年")[1]
							.replace("月", "")) - 1;

					sendRqest();
				} else {
					Toast.makeText(getActivity(), R.string.sorry_query_oneyeardata_string,
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		// 后一个月
		mElements.nextDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar beforeCalendar = null;
				// 显示做多能退回到几月
				Calendar nowCalendar = Calendar.getInstance();

				beforeCalendar = Calendar.getInstance();
				beforeCalendar.set(nowCalendar.get(Calendar.YEAR) - 1,
						nowCalendar.get(Calendar.MONTH),
						nowCalendar.get(Calendar.DAY_OF_MONTH));

				nowCalendar.set(nowCalendar.get(Calendar.YEAR),
						nowCalendar.get(Calendar.MONTH) + 1,
						nowCalendar.get(Calendar.DAY_OF_MONTH));

				Calendar mCalendar = Calendar.getInstance();
				// One-based month plus 1 is the zero-based index of the month after next; read as
				// one-based, it is the next month. Calendar is lenient, so month text 12 sets
				// index 13 and rolls into February of the next year, displayed as the next year's
				// 01.
				mCalendar.set(Integer.valueOf(
						mElements.dateText.getText().toString()
								.split("年")[0]),
						Integer.valueOf(mElements.dateText.getText().toString()
								.split("年")[1].replace("月", "")) + 1, 1);
				MM.sysout("nowCalendar", nowCalendar.get(Calendar.MONTH) + "");
				MM.sysout("mCalendar", mCalendar.get(Calendar.MONTH) + "");
				if (mCalendar.getTimeInMillis() > beforeCalendar
						.getTimeInMillis()
						&& mCalendar.getTimeInMillis() <= nowCalendar
								.getTimeInMillis()) {
					mElements.dateText.setText(mCalendar.get(Calendar.YEAR)
							+ "年"
							+ formatTimeTwoNumber(mCalendar.get(Calendar.MONTH))
							+ "月");
					

					// From month 11 the index 12 rolls to January of the next year, giving "00";
					// the text becomes that next year minus 1, i.e. the same year, with month 12.
					if (formatTimeTwoNumber(mCalendar.get(Calendar.MONTH))
							.equals("00")) {
						mElements.dateText.setText(mCalendar.get(Calendar.YEAR) - 1
								+ "年"
								+ formatTimeTwoNumber(12
										) + "月");
					}
					// sendRqest reads only dateText, so updating sYear and sMonth after it does
					// not change the request.
					sendRqest();

					mElements.sYear = Integer.valueOf(mElements.dateText
							.getText().toString().split("年")[0]);
					mElements.sMonth = Integer.valueOf(mElements.dateText
							.getText().toString().split("年")[1]
							.replace("月", "")) - 1;

				} else {
					Toast.makeText(getActivity(), R.string.sorry_query_oneyeardata_string,
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		// more手动切换到DetailList界面 list = page1

		mElements.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching the page also fires onPageSelected, which clicks the list tab; the
				// colours set here match what the tab listener sets.
				mViewPager.setCurrentItem(1);
				((RadioButton) mDfdlGr.getChildAt(1)).setTextColor(Color.WHITE);
				((RadioButton) mDfdlGr.getChildAt(0))
						.setTextColor(0xAA33BBAA);
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 退回上一个页面
				getActivity().onBackPressed();
			}
		});

		slidingMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delegates to the host activity cast in onAttach.
				pInfointerface.open();
			}
		});

		// 设置点击监听
		mV_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Opens ElceBillActivity with the tapped month's label, quantity and amount, all
				// passed as strings.
				Intent intent = new Intent();
				intent.setClass(getActivity(), ElceBillActivity.class);

				String Title = mListData.get(position).month;

				intent.putExtra("Title", Title);
				intent.putExtra("elc", mListData.get(position).elc + "");
				intent.putExtra("tAmt", mListData.get(position).tAmt + "");
				MM.sysout("Title : " + Title);
				MM.sysout("elc : " + mListData.get(position).elc);
				MM.sysout("tAmt : " + mListData.get(position).tAmt);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 reloads the current month; other codes are ignored.
		switch (requestCode) {

		case 1:
			sendRqest();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);

		// A null result, null first element or empty string is treated as a network failure and
		// only a toast is shown.
		if (result != null && result[0] != null && !"".equals(result[0])) {

			// If getT throws, the previous response, list and chart are cleared, and the checks
			// below report that no data was found.
			try {
				mElements.powerChargeResult = JSONParser.getT(
						result[0].toString(), PowerChargeResult.class);
				// The same list instance is refilled because the adapter built below holds a
				// reference to it.
				mListData.clear();
				if (mElements.powerChargeResult.listData != null)
					mListData.addAll(mElements.powerChargeResult.listData);
				else mListData.clear();

				// Built once per view; later responses only change mListData and notify the same
				// adapter.
				if (m_listAdapter == null) {
					m_listAdapter = new DfdlListViewAdapter(mActivity,
							mListData);
				}
				mV_ListView.setAdapter(m_listAdapter);
				m_listAdapter.notifyDataSetChanged();

			} catch (Exception e) {
				MM.sysout(e.toString());
				e.printStackTrace();
				mElements.powerChargeResult = null;
				mListData.clear();
				table_container.removeAllViews();
				mElements.elcQuantity.setText("月电量0Kwh");
				mElements.totalElcFee.setText("月电费 0.00元");
			}

			// Covers both a parse failure and a response without listData; the adapter is notified
			// so an emptied list is redrawn.
			if (mElements.powerChargeResult == null
					|| mElements.powerChargeResult.listData == null) {
				Toast.makeText(getActivity(), "没有查询到数据", Toast.LENGTH_SHORT)
						.show();
				if (m_listAdapter != null) {
					m_listAdapter.notifyDataSetChanged();
				}
			}
			// Totals and chart are drawn only when parsing succeeded; on failure the catch block
			// has already reset them.
			if (mElements.powerChargeResult != null) {
				loadingData();
			}

		} else {
			Toast.makeText(getActivity(), R.string.net_error,
					Toast.LENGTH_LONG).show();
		}

	}

	private void loadingData() {
		// getString maps null to "" and trims, so a null or blank quantity shows 0.
		if (!getString(mElements.powerChargeResult.elcQuantity).equals("")) {
			mElements.elcQuantity.setText("月电量"
					+ mElements.powerChargeResult.elcQuantity + "Kwh");
		} else {
			mElements.elcQuantity.setText("月电量0Kwh");
		}

		if (!getString(mElements.powerChargeResult.totalElcFee).equals("")) {
			mElements.totalElcFee.setText("月电费"
					+ mElements.powerChargeResult.totalElcFee + "元");
		} else {
			mElements.totalElcFee.setText("月电费 0.00元");
		}
		// Reads the fee back from the label: "月电费" and "元" are stripped and Float.parseFloat
		// ignores the remaining leading space, so the default text yields 0.
		float tex = Float.parseFloat(mElements.totalElcFee.getText().toString().replace("元", "")
				.replace("月电费", ""));
		// A value equal to zero, such as "0", is shown in the same "0.00" form as a missing fee.
		if (tex == 0) {
			mElements.totalElcFee.setText("月电费 0.00元");
		}


		if (!getString(mElements.powerChargeResult.rateOfIncrease)
				.equals("")) {
			if (!mElements.powerChargeResult.rateOfIncrease.substring(0, 1)
					.equals("-")) {
				if (mElements.powerChargeResult.rateOfIncrease.equals("0")) {

				}
			}
		}

		// Old bars are removed before drawing, and remain removed when listData is null or empty.
		table_container.removeAllViews();
		if (mElements.powerChargeResult.listData != null) {
			int listsize = mElements.powerChargeResult.listData.size();
			if (listsize != 0) {
				// Both maxima start at 0, so values of 0 or below never raise them.
				int MaxELC = 0;
				int MaxKWH = 0;
				for (int i = 0; i < mElements.powerChargeResult.listData
						.size(); i++) {
					if (MaxELC < mElements.powerChargeResult.listData.get(i).elc) {
						MaxELC = mElements.powerChargeResult.listData.get(i).elc;
					}

					// tAmt is truncated to int when it becomes the maximum and when used for bar
					// height. The label shows the untruncated value.
					if (MaxKWH < mElements.powerChargeResult.listData.get(i).tAmt) {
						MaxKWH = (int) mElements.powerChargeResult.listData
								.get(i).tAmt;
					}

				}

				// 最大值向上取整到50的倍数
				MaxELC = 50 * (MaxELC / 50) + 50;
				// Adds one step of 50 even to exact multiples: 120 becomes 150, 100 becomes 150,
				// and 0 becomes 50, so neither divisor below can be zero.
				MaxKWH = 50 * (MaxKWH / 50) + 50;
				// Hands the rounded tAmt and elc scales to the TableView, the same scales used for
				// the bar heights below.
				dfdl_tableview.setMaxKWHandMAXELC(MaxKWH, MaxELC);
				for (int i = 0; i < mElements.powerChargeResult.listData.size(); i++) {

					// One table_item per month, added in listData order.
					View view = View
							.inflate(mActivity, R.layout.table_item, null);

					TextView tv1 = (TextView) view
							.findViewById(R.id.table_item_elc);
					TextView tv2 = (TextView) view
							.findViewById(R.id.table_item_amt);

					int value_elc = mElements.powerChargeResult.listData
							.get(i).elc;
					int value_amt = (int) mElements.powerChargeResult.listData
							.get(i).tAmt;

					tv1.setText(value_elc + "");
					tv2.setText(mElements.powerChargeResult.listData
							.get(i).tAmt
							+ "");

					ImageView iv1 = (ImageView) view
							.findViewById(R.id.greentable);
					ImageView iv2 = (ImageView) view
							.findViewById(R.id.yellowtable);

					// Green bar height is elc over MaxELC times the total height; e.g. elc 120
					// with MaxELC 150 and a 200 px height gives 160 px. Because the maximum was
					// rounded up, no bar reaches the full height.
					LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
							mActivity.getResources().getDimensionPixelSize(
									R.dimen.dfdl_table_item_width), (int) (value_elc
									/ (float) MaxELC * mActivity.getResources()
									.getDimensionPixelSize(
											R.dimen.dfdl_table_total_height)));

					// Yellow bar uses the truncated tAmt over MaxKWH in the same way.
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
							mActivity.getResources().getDimensionPixelSize(
									R.dimen.dfdl_table_item_width), (int) (value_amt
									/ (float) MaxKWH * mActivity.getResources()
									.getDimensionPixelSize(
											R.dimen.dfdl_table_total_height)));

					lp1.gravity = Gravity.CENTER_HORIZONTAL;
					lp2.gravity = Gravity.CENTER_HORIZONTAL;
					iv1.setLayoutParams(lp1);
					iv2.setLayoutParams(lp2);

					TextView tv3 = (TextView) view
							.findViewById(R.id.table_item_month);
					tv3.setText(mElements.powerChargeResult.listData
							.get(i).month);
					table_container.addView(view);
				}
			}
		}

	}

	/**
	 * Keeps the RadioGroup in step with swipes: selecting a page clicks the child with that index,
	 * whose id is the same index, so tab_onCheckedChangeListener runs with checkedId equal to the
	 * page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * position:当前页面 offset:当前页面偏移的百分比
		 * offsetPx:当前页面偏移的像素位置
		 */
		@Override
		public void onPageScrolled(int position, float offset, int offsetPx) {
		}

		@Override
		public void onPageSelected(int position) {

			mDfdlGr.getChildAt(position).performClick();
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	/**
	 * 图表页与列表页切换事件
	 */
	private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Guards against a missing or empty RadioGroup before indexing its children.
			if (mDfdlGr == null || mDfdlGr.getChildCount() <= 0) {
				return;
			}

			// checkedId serves as both page number and child index because onCreateView set child
			// ids to their indices.
			mViewPager.setCurrentItem(checkedId);

			((RadioButton) mDfdlGr.getChildAt(checkedId))
					.setTextColor(Color.WHITE);
			// The other tab is 1 when 0 is checked and 0 otherwise, so this colouring covers two
			// tabs.
			int pos = checkedId == 0 ? 1 : 0;
			((RadioButton) mDfdlGr.getChildAt(pos))
					.setTextColor(0xAA33BBAA);

		}
	};

	// 图表页控件
	private void initView(View view1) {
		// All views found here live on the chart page (view1), not in the fragment root.
		mElements.dateText = (TextView) view1.findViewById(R.id.dateText);
		mElements.preDate = (ImageView) view1.findViewById(R.id.preDate);
		mElements.nextDate = (ImageView) view1.findViewById(R.id.nextDate);
		mElements.more = (TextView) view1.findViewById(R.id.more);
		mElements.elcQuantity = (TextView) view1.findViewById(R.id.dldf_elcquantity);
		mElements.totalElcFee = (TextView) view1.findViewById(R.id.dldf_totalelcfee);
		table_container = (LinearLayout) view1
				.findViewById(R.id.table_container);
		dfdl_tableview = (TableView) view1.findViewById(R.id.dfdl_tableview);

		// Seeds the dialog selection with today; the arrows and picker overwrite it later.
		Calendar calendar = Calendar.getInstance();
		mElements.sYear = calendar.get(Calendar.YEAR);
		mElements.sMonth = calendar.get(Calendar.MONTH);
		mElements.sDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	// 公共控件
	private void initCommonView(View view) {
		// These views live in the fragment root layout and stay visible on both pages.
		mElements.userName = (TextView) view.findViewById(R.id.power_userName);
		mElements.power_userAccountNo = (TextView) view.findViewById(R.id.power_userAccountNo);
		mElements.userAdd = (TextView) view.findViewById(R.id.power_userAdd);
		mElements.btnCall = (Button) view.findViewById(R.id.btnCall);

		textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		textViewTitle.setText("电量电费");
		back = (ImageView) view.findViewById(R.id.imageViewBack);
		slidingMenu = (ImageView) view.findViewById(R.id.imageViewMenu);
	}

	/**
	 * Null becomes "" and other input is trimmed, so callers can test for blank with equals("").
	 */
	private String getString(String input) {
		return input == null ? "" : input.trim();
	}

	/**
	 * Pads only single-character results: 5 gives "05", 0 gives "00", 12 stays "12".
	 */
	public static String formatTimeTwoNumber(int rawTime) {
		String reTime = Integer.toString(rawTime);

		if (reTime.length() == 1)
			reTime = '0' + reTime;

		return reTime;
	}
}

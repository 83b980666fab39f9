/*
 * Shows a customer's tiered electricity usage for the current year. After the fragment attaches
 * and inflates its layout, it reads saved account fields and sends one background query. When the
 * result arrives, it fills the used and remaining amount for each tier, then sizes a two-part bar
 * and places a marker and label. onAttach must run first, because it creates mElements, which
 * every other method reads and writes. A non-null closeDate in the response selects
 * initbeijinglayout; otherwise initLayout runs. The province name only changes the wording of the
 * status line.
 */
package com.dalnonor.sgccservice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseFragment;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.entity.LevelPqInfo;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LadderElectricityFragment extends BaseFragment {

	/**
	 * Holds the per-response state and some views; it is recreated in each onAttach, so numeric
	 * fields start at 0 and levelPqInfo starts null.
	 */
	private class thisElements {
		private TextView userAdd;
		private HashMap<String, String> getLadderElectricity;
		private LevelPqInfo levelPqInfo;
		private TextView oneleve;
		private TextView twoleve;

		private TextView accuPq;
		private TextView dialog;
		private LinearLayout text;
		private String privonceName;
		private TextView tubiao;

		/**
		 * Parsed tier remainders; in addLinerLayout, a positive value here is what selects tier
		 * one or two on the path without a closeDate.
		 */
		private int onePqRemain;
		private int twoPqRemain;

		private TextView ladder_yydl_bar, ladder_wydl_bar;

		private TextView ladder_move_icon;

		/** 用于计算北京的第二阶梯 */
		private float doubleT;

		/** 用于计算北京的第一阶梯 */
		private float doubleO;

		/**
		 * Used amount from the response's kwhUse, compared with doubleO and doubleT to pick the
		 * tier when a closeDate is present.
		 */
		private float kwhUse;
	}

	private thisElements mElements;

	private TextView textViewTitle;
	private ImageView back;

	private TextView ladder_userName;
	/** 用电户号 */
	private TextView ladder_account;

	private ImageView slidingMenu;
	/**
	 * The host activity cast in onAttach; the menu button calls open() on it, so the activity must
	 * implement Infointerface or onAttach throws ClassCastException.
	 */
	private Infointerface pInfointerface;

	private TextView ladder_one_ydl;

	private TextView ladder_one_sydl;

	private TextView ladder_two_ydl;

	private TextView ladder_two_sydl;

	private TextView ladder_three_ydl;

	private TextView ladder_three_sydl;

	/**
	 * Views must be bound by initView before sendRqest runs, since sendRqest writes the header
	 * labels straight away.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout currentView = (LinearLayout) inflater.inflate(
				R.layout.ladder_electricity_fragment, container, false);

		initView(currentView);

		// 获取当前选择的省份；
		try {
			// If reading the area fails, privonceName is set to "" below, because the tier text
			// methods call equals on it.
			mElements.privonceName = SPUtils.getAreaFromSP(getActivity()).province;
		} catch (Exception e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		}
		if (mElements.privonceName == null) {
			mElements.privonceName = "";
		}

		sendRqest();
		return currentView;
	}

	/**
	 * Builds the query map and starts the task; consNo and orgNo come from the same preferences
	 * file as the header labels, and missing keys become empty strings.
	 */
	private void sendRqest() {
		SharedPreferences mPreferences = getActivity().getSharedPreferences(
				"loginresultdbentity_local", Context.MODE_PRIVATE);
		mElements.getLadderElectricity = new HashMap<String, String>();
		mElements.getLadderElectricity.put("consNo",
				mPreferences.getString("userNo", ""));
		// levelYear is the device calendar's current year, so the query always asks for this
		// year's tiers.
		Calendar c = Calendar.getInstance();
		mElements.getLadderElectricity.put("levelYear",
				String.valueOf(c.get(Calendar.YEAR)));
		mElements.getLadderElectricity.put("orgNo",
				mPreferences.getString("orgNo", ""));
		mElements.getLadderElectricity.put("action", "levelPqInfo");

		ladder_userName.setText(DESUtils.getStringFormSP(mPreferences, "userName", ""));
		ladder_account.setText("用户编号: " + mPreferences.getString("userNo", ""));
		mElements.userAdd.setText("用电地址: " + mPreferences.getString("userAdd", ""));

		// 查询阶梯电量信息
		GeneralTask ladderElectricityTask = new GeneralTask(this,
				getActivity());
		addTask(ladderElectricityTask);
		progressDialogFlag = true;
		// The result comes back through onPostExecute.
		ladderElectricityTask.execute(new Map[]{mElements.getLadderElectricity});
	}

	/**
	 * 解析查询结果,失败时提示,成功时显示各阶梯电量和进度条
	 */
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (result != null && result[0] != null && !"".equals(result[0])) {
			// 解析为 LevelPqInfo,即页面中要用的数据
			try {
				mElements.levelPqInfo = JSONParser.getT(result[0].toString(),
						LevelPqInfo.class);
			} catch (Exception e) {
				MM.sysout(e.toString());
				e.printStackTrace();
			}
			// If parsing throws, levelPqInfo keeps its earlier value, so null here means no
			// response has been parsed since onAttach or getT returned null.
			if (mElements.levelPqInfo == null) {
				Toast.makeText(getActivity(), R.string.net_error,
						Toast.LENGTH_LONG).show();
				return;
			}

			// Only the path without a closeDate requires levelYear, because that is the path whose
			// status text prints levelYear; on both paths code "01" shows the server's message and
			// stops.
			if (!isBeijing()) {
				if (mElements.levelPqInfo.levelYear == null) {
					Toast.makeText(getActivity(), "当前没有更多相关数据", Toast.LENGTH_SHORT).show();
					return;
				} else if ("01".equals(mElements.levelPqInfo.code)) {
					Toast.makeText(getActivity(), mElements.levelPqInfo.message,
							Toast.LENGTH_LONG).show();
					return;
				}
			} else {
				if ("01".equals(mElements.levelPqInfo.code)) {
					Toast.makeText(getActivity(), mElements.levelPqInfo.message,
							Toast.LENGTH_LONG).show();
					return;
				}
			}

			// 显示已用电量和剩余电量
			loadingData();
			// 设置进度条的长度,已用电量和剩余电量
			addLinerLayout();
		} else {
			Toast.makeText(getActivity(), R.string.net_error,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 显示已用电量和剩余电量
	 */
	private void loadingData() {
		// 第一阶梯电量信息
		ladder_one_ydl.setText("已用" + mElements.levelPqInfo.levelOnePqSum + "Kwh");
		ladder_one_sydl.setText("剩余 " + mElements.levelPqInfo.levelOnePqRemain
				+ "Kwh");
		// 第二阶梯电量信息
		ladder_two_ydl.setText("已用" + mElements.levelPqInfo.levelTwoPqSum + "Kwh");
		ladder_two_sydl.setText("剩余 " + mElements.levelPqInfo.levelTwoPqRemain
				+ "Kwh");
		// 第三阶梯电量信息
		ladder_three_ydl.setText("已用" + mElements.levelPqInfo.levelThreePqSum
				+ "Kwh");
		// The third tier has no upper limit, so no remainder is shown.
		ladder_three_sydl.setText("");

	}

	/**
	 * 设置进度条的长度,已用电量和剩余电量
	 */
	private void addLinerLayout() {
		// A blank or missing remainder counts as 0. Other blank fields leave the earlier value in
		// place. That is 0 after onAttach, or the value from a previous response.
		mElements.onePqRemain = 0;
		mElements.twoPqRemain = 0;
		// Remainders go through Integer.parseInt, so a value with a decimal point throws
		// NumberFormatException here.
		if (!getString(mElements.levelPqInfo.levelOnePqRemain).equals("")) {
			mElements.onePqRemain = Integer.parseInt(getString(mElements.levelPqInfo.levelOnePqRemain));// 第一阶梯剩余量
		}
		if (!getString(mElements.levelPqInfo.levelTwoPqRemain).equals("")) {
			mElements.twoPqRemain = Integer.parseInt(getString(mElements.levelPqInfo.levelTwoPqRemain));// 第二阶梯剩余量
		}

		if (!getString(mElements.levelPqInfo.levelTwoPq).equals("")) {
			mElements.doubleT = Float.parseFloat(getString(mElements.levelPqInfo.levelTwoPq));
		}
		if (!getString(mElements.levelPqInfo.levelOnePq).equals("")) {
			mElements.doubleO = Float.parseFloat(getString(mElements.levelPqInfo.levelOnePq));
		}
		if (!getString(mElements.levelPqInfo.kwhUse).equals("")) {
			mElements.kwhUse = Float.parseFloat(getString(mElements.levelPqInfo.kwhUse));
		}
		if (mElements.levelPqInfo == null) {
			mElements.oneleve.setText("0");
			mElements.twoleve.setText("0");
			mElements.accuPq.setText("0Kwh");
			mElements.dialog.setText("");
			mElements.text.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 0));
		} else {
			// 有截止日期时按北京方式处理
			if (isBeijing()) {

				// The tier comes from kwhUse against levelOnePq and levelTwoPq. A kwhUse exactly
				// equal to doubleT counts as the second tier.
				if (mElements.kwhUse <= mElements.doubleO) {
					// The province picks the period word (cycle, month or year) in the status
					// text; closeDate is printed as is.
					if (mElements.privonceName.equals("山西省")) {
						mElements.dialog.setText("截止到"
								+ mElements.levelPqInfo.closeDate + ",您在本阶梯周期内,处于一阶内:");
					} else if (mElements.privonceName.equals("青海省")
							|| mElements.privonceName.equals("福建省")
							|| mElements.privonceName.equals("吉林省")) {
						mElements.dialog.setText("截止到"
								+ mElements.levelPqInfo.closeDate + ",您在本阶梯月度内,处于一阶内:");
					} else {
						mElements.dialog.setText("截止到"
								+ mElements.levelPqInfo.closeDate + ",您在本阶梯年度内,处于一阶内:");
					}

					initbeijinglayout();

					// Returning here skips the later tier checks, which are for responses without
					// a closeDate.
					return;
				} else if (mElements.kwhUse > mElements.doubleO
						&& mElements.kwhUse <= mElements.doubleT) {

					if (mElements.privonceName.equals("山西省")) {
						mElements.dialog.setText("截止到"
								+ mElements.levelPqInfo.closeDate + ",您在本阶梯周期内,处于二阶内:");
					} else if (mElements.privonceName.equals("青海省")
							|| mElements.privonceName.equals("福建省")
							|| mElements.privonceName.equals("吉林省")) {
						mElements.dialog.setText("截止到"
								+ mElements.levelPqInfo.closeDate + ",您在本阶梯月度内,处于二阶内:");
					} else {
						mElements.dialog.setText("截止到"
								+ mElements.levelPqInfo.closeDate + ",您在本阶梯年度内,处于二阶内:");
					}

					initbeijinglayout();
					return;
				} else if (mElements.kwhUse > mElements.doubleT) {
					if (mElements.privonceName.equals("山西省")) {
						mElements.dialog.setText("截止到"
								+ mElements.levelPqInfo.closeDate + ",您在本阶梯周期内,处于三阶内:");
					} else if (mElements.privonceName.equals("青海省")
							|| mElements.privonceName.equals("福建省")
							|| mElements.privonceName.equals("吉林省")) {
						mElements.dialog.setText("截止到"
								+ mElements.levelPqInfo.closeDate + ",您在本阶梯月度内,处于三阶内:");
					} else {
						mElements.dialog.setText("截止到"
								+ mElements.levelPqInfo.closeDate + ",您在本阶梯年度内,处于三阶内:");
					}

					initbeijinglayout();
					return;
				}

			}
			// 其余省份的处理方案,除北京之外
			if (mElements.onePqRemain > 0) {// 第一阶梯
				if (mElements.privonceName.equals("山西省")) {
					mElements.dialog.setText("截止到"
							+ mElements.levelPqInfo.levelYear + "年,您在本阶梯周期内,处于一阶内:");
				} else if (mElements.privonceName.equals("青海省")
						|| mElements.privonceName.equals("福建省")
						|| mElements.privonceName.equals("吉林省")) {
					mElements.dialog.setText("截止到"
							+ mElements.levelPqInfo.levelYear + ",您在本阶梯月度内,处于一阶内:");
				} else {
					mElements.dialog.setText("截止到"
							+ mElements.levelPqInfo.levelYear + "年,您在本阶梯年度内,处于一阶内:");
				}
				// Tier choice here rests only on the remainders: onePqRemain 50 gives tier one,
				// and onePqRemain 0 with twoPqRemain 0 gives tier three, whatever accuPq says.
				initLayout();
			} else if (mElements.twoPqRemain > 0) {
				if (mElements.privonceName.equals("山西省")) {
					mElements.dialog.setText("截止到"
							+ mElements.levelPqInfo.levelYear + "年,您在本阶梯周期内,处于二阶内:");
				} else if (mElements.privonceName.equals("青海省")
						|| mElements.privonceName.equals("福建省")
						|| mElements.privonceName.equals("吉林省")) {
					mElements.dialog.setText("截止到"
							+ mElements.levelPqInfo.levelYear + ",您在本阶梯月度内,处于二阶内:");
				} else {
					mElements.dialog.setText("截止到"
							+ mElements.levelPqInfo.levelYear + "年,您在本阶梯年度内,处于二阶内:");
				}
				initLayout();
			} else { // 第三阶梯
				if (mElements.privonceName.equals("山西省")) {
					mElements.dialog.setText("截止到"
							+ mElements.levelPqInfo.levelYear + "年,您在本阶梯周期内,处于三阶内:");
				} else if (mElements.privonceName.equals("青海省")
						|| mElements.privonceName.equals("福建省")
						|| mElements.privonceName.equals("吉林省")) {
					mElements.dialog.setText("截止到"
							+ mElements.levelPqInfo.levelYear + ",您在本阶梯月度内,处于三阶内:");
				} else {
					mElements.dialog.setText("截止到"
							+ mElements.levelPqInfo.levelYear + "年,您在本阶梯年度内,处于三阶内:");
				}

				initLayout();
			}
		}
	}

	/**
	 * Places the marker on a 0–10000 scale split into three equal thirds, one for each tier, using
	 * the closeDate fields.
	 */
	private void initbeijinglayout() {

		int total, onelevelpq, towlevelpq, resMoeny;
		float weigtht;
		// These fields are read as numbers and truncated to whole units. A blank value counts
		// as 0, as in addLinerLayout.
		total = toWholeNumber(mElements.levelPqInfo.kwhUse);// 已用电量
		onelevelpq = toWholeNumber(mElements.levelPqInfo.levelOnePq);// 第一阶梯标准
		towlevelpq = toWholeNumber(mElements.levelPqInfo.levelTwoPq);// 第二阶梯标准
		resMoeny = toWholeNumber(mElements.levelPqInfo.surplusPq);// 剩余

		// The weight stays 0 unless one of the three cases below matches. The later cases
		// overwrite the earlier ones, so the third-tier case wins whenever kwhUse is greater than
		// levelTwoPq.
		weigtht = 0;
		if (total + resMoeny == onelevelpq && onelevelpq != 0) {// 已用电量和剩余电量之和等于第一阶梯标准
			// Integer division: kwhUse 1200 with levelOnePq 2880 gives 12000000 / 8640 = 1388. The
			// int product wraps once total passes 214748.
			weigtht = (float) (total * 10000 / (onelevelpq * 3));
		} else {
			if (onelevelpq == 0) {
				weigtht = 0;
			}
		}
		// 已用电量和剩余电量之和等于第二阶梯标准
		if (total + resMoeny == towlevelpq) {
			// The second tier starts at 10000 / 3 = 3333. With kwhUse 3000 and levelTwoPq 4800,
			// 30000000 / 14400 = 2083, so the weight is 2083 + 3333 = 5416.
			weigtht = (float) (total * 10000 / (towlevelpq * 3) + 10000 / 3);
		}
		// 第三阶梯: the third tier starts at 2 * 10000 / 3, and its span is scaled by levelTwoPq.
		if (total > towlevelpq && towlevelpq != 0) {
			// Example: kwhUse 6000 and levelTwoPq 4800 give 12000000 / 14400 = 833, plus 6666, for
			// a weight of 7499.
			weigtht = (float) ((total - towlevelpq) * 10000 / (towlevelpq * 3) + 2 * 10000 / 3);
		}
		MM.sysout("weight", String.valueOf(weigtht));
		// getWidth is the laid-out width; before layout it is 0, so the label and icon get no left
		// offset.
		int width = mElements.tubiao.getWidth();
		// Converts the 0–10000 weight to pixels; a weight of 5000 on a 600 px view gives 300.
		int weifa = (int) (width * (weigtht / 10000f));

		mElements.tubiao.setPadding(weifa, getResources().getDimensionPixelSize(
				R.dimen.ladder_paddingleft), 0, 0);
		mElements.tubiao.setText(total + "Kwh");
		// The used and unused parts take weights weigtht and 10000 − weigtht, so together they
		// always come to 10000.
		mElements.ladder_yydl_bar.setLayoutParams(new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, weigtht));
		mElements.ladder_wydl_bar.setLayoutParams(new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 10000 - weigtht));
		mElements.ladder_move_icon.setPadding(weifa, 0, 0, 0);

	}

	/**
	 * Same three-thirds bar, but weights are in pixels of the label's width, and the tier limits
	 * add up: tier two ends at levelOnePq + levelTwoPq.
	 */
	private void initLayout() {
		MM.sysout("=========================== 非北京页面=========initLayout()============================>");

		int total, onelevelpq, towlevelpq;
		float weigtht;
		// levelOnePq and levelTwoPq use Integer.valueOf, so a null, blank or decimal value throws
		// NumberFormatException, unlike total.
		total = toWholeNumber(mElements.levelPqInfo.accuPq);// 累计用电
		onelevelpq = Integer.valueOf(mElements.levelPqInfo.levelOnePq);// 第一阶梯
		towlevelpq = Integer.valueOf( mElements.levelPqInfo.levelTwoPq);// 第二阶梯

		int width = mElements.tubiao.getWidth();
		weigtht = 0;
		// 在第一阶梯内
		if (total <= onelevelpq && onelevelpq != 0) {
			// Example: width 900, levelOnePq 2160, accuPq 1080 gives 972000 / 6480 = 150 px.
			weigtht = width * total / (onelevelpq * 3);
		} else {
			if (onelevelpq == 0) {
				weigtht = 0;
			}
		}
		// 第二阶梯
		if (total > onelevelpq && total <= towlevelpq + onelevelpq) {
			// Example: width 900, levelOnePq 2160, levelTwoPq 2040, accuPq 3000 gives 756000 /
			// 6120 = 123, plus 300, for 423 px.
			weigtht = (total - onelevelpq) * width / (towlevelpq * 3)
					+ width / 3;
		}
		// 第三阶梯
		if (total > towlevelpq + onelevelpq) {
			// Usage past both tiers is scaled by levelTwoPq, starting at two thirds of the width.
			weigtht = (total - onelevelpq - towlevelpq) * width
					/ (towlevelpq * 3) + 2 * width / 3;
		}
		MM.sysout("weight", String.valueOf(weigtht));

		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		float density = metric.density;

		// Rough label width: 10 px per character, scaled by density; "3000Kwh" at density 2 is 140
		// px.
		int textwith = (int) ((total + "Kwh").length() * density * 10);
		// This is weigtht truncated to an int; with width 0 the float division gives NaN and the
		// cast yields 0.
		int weifa = (int) (width * (weigtht / width));// 通过计算进度所占百分比来控制文本Kwh的padding左边距
		// The icon sits 10 dp left of the marker, unless that would reach 0 or below, in which
		// case it uses the marker offset.
		int weifa_move = (int) (weifa - 10 * density);
		if (weifa_move <= 0) {
			weifa_move = weifa;
		}
		// If the label would overrun the right edge, it is right-aligned with a small right
		// padding instead of a left offset.
		if (weifa + textwith > width) {
			mElements.tubiao.setGravity(Gravity.RIGHT);
			mElements.tubiao.setPadding(0, getResources().getDimensionPixelSize(
					R.dimen.ladder_paddingleft), 5, 0);
		} else {
			mElements.tubiao.setPadding(weifa, getResources()
					.getDimensionPixelSize(R.dimen.ladder_paddingleft), 0, 0);
		}

		mElements.tubiao.setText(total + "Kwh");
		// The weights weigtht and width − weigtht add up to the measured width.
		mElements.ladder_yydl_bar.setLayoutParams(new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, weigtht));
		mElements.ladder_wydl_bar.setLayoutParams(new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, width - weigtht));
		mElements.ladder_move_icon.setPadding(weifa_move, 0, 0, 0);
	}

	/**
	 * 初始化界面对象
	 * 
	 * @param content
	 */
	private void initView(LinearLayout content) {
		// Fills both plain fields and fields inside mElements, so mElements must already exist,
		// which onAttach ensures.
		textViewTitle = (TextView) content.findViewById(R.id.textViewTitle);
		textViewTitle.setText("阶梯用电");
		back = (ImageView) content.findViewById(R.id.imageViewBack);
		slidingMenu = (ImageView) content.findViewById(R.id.imageViewMenu);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		slidingMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pInfointerface.open();
			}
		});
		ladder_userName = (TextView) content.findViewById(R.id.ladder_userName);

		mElements.userAdd = (TextView) content.findViewById(R.id.ladder_userAdd);

		mElements.dialog = (TextView) content.findViewById(R.id.dialog);
		ladder_one_ydl = (TextView) content.findViewById(R.id.ladder_one_ydl);
		ladder_one_sydl = (TextView) content.findViewById(R.id.ladder_one_sydl);

		ladder_two_ydl = (TextView) content.findViewById(R.id.ladder_two_ydl);
		ladder_two_sydl = (TextView) content.findViewById(R.id.ladder_two_sydl);

		ladder_three_ydl = (TextView) content.findViewById(R.id.ladder_three_ydl);
		ladder_three_sydl = (TextView) content.findViewById(R.id.ladder_three_sydl);

		mElements.tubiao = (TextView) content.findViewById(R.id.tubiao);

		mElements.ladder_yydl_bar = (TextView) content.findViewById(R.id.ladder_yydl_bar);
		mElements.ladder_wydl_bar = (TextView) content.findViewById(R.id.ladder_wydl_bar);
		mElements.ladder_move_icon = (TextView) content.findViewById(R.id.ladder_move_icon);
		ladder_account = (TextView) content.findViewById(R.id.ladder_account);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void loadSkin(Resources newResources) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 triggers a fresh query; the new response overwrites levelPqInfo and
		// the shown values.
		switch (requestCode) {
		case 1:
			sendRqest();
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// Created before super.onAttach and before onCreateView, which writes to it straight away.
		mElements =new thisElements();
		pInfointerface = (Infointerface) activity;
		super.onAttach(activity);
	}

	// 有截止日期即按北京方式处理
	private boolean isBeijing() {
		// Only closeDate decides the path; an empty closeDate string still counts as present.
		return mElements.levelPqInfo.closeDate == null ? false : true;
	}

	/**
	 * 将null字符串转换为""空字符串，去掉首尾空格 处理来自服务器返回的字符串
	 * 
	 * @param str
	 * @return
	 */
	private String getString(String str) {
		// Turns null into "" and trims, so blank checks treat "  " as empty.
		if (str == null) {
			str = "";
		} else {
			str = str.trim();
		}
		return str;
	}

	private int toWholeNumber(String str) {
		String s = getString(str);
		// Truncates toward zero, e.g. "123.9" gives 123; text that is not a number throws
		// NumberFormatException.
		return s.equals("") ? 0 : (int) Float.parseFloat(s);
	}
}

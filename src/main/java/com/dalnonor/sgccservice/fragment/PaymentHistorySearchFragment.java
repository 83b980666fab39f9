/*
 * Lets the user pick a start and end date for a payment-history query, then opens the result
 * screen for that range. initDate fills both date fields when the view is built. Each date field
 * opens a picker dialog that writes the chosen date back as zero-padded year-month-day text. The
 * search button checks the range and adds PaymentHistorySearchResultFragment on top. The range is
 * passed through the host activity's Infointerface bundle, so the host must implement that
 * interface, and onAttach must run before any click handler uses pInfointerface.
 */
package com.dalnonor.sgccservice.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseFragment;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.utils.DateUtils;
import com.dalnonor.sgccservice.utils.DialogSelectDate;
import com.dalnonor.sgccservice.utils.MM;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class PaymentHistorySearchFragment extends BaseFragment {

	private Button history_search_button;
	private TextView history_search_starttime, history_search_endtime;
	private TextView textViewTitle;
	private ImageView back, slidingMenu;
	protected FragmentTransaction mFragmentTransaction;

	private Infointerface pInfointerface;
	/**
	 * sYear, sMonth and sDay hold the date in the end-date field, and eYear, eMonth and eDay the
	 * one in the start-date field. Months are 0-based as in Calendar.MONTH, so the text shows
	 * month + 1, and each triple sets where its picker dialog opens.
	 */
	private int sYear, sMonth, sDay, eYear, eMonth, eDay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Any tasks registered with the base fragment are cancelled each time the view is rebuilt.
		cancelAllTasks();
		RelativeLayout fragment = (RelativeLayout) inflater.inflate(
				R.layout.payment_history_search_fragment, container, false);
		initView(fragment);
		// initDate has to follow initView because it writes into the date TextViews that initView
		// finds.
		initDate();
		return fragment;

	}

	private void initView(View view) {
		history_search_starttime = (TextView) view
				.findViewById(R.id.history_search_starttime);
		history_search_endtime = (TextView) view
				.findViewById(R.id.history_search_endtime);
		history_search_button = (Button) view
				.findViewById(R.id.history_search_button);
		this.textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		textViewTitle.setText("历史缴费");
		this.back = (ImageView) view.findViewById(R.id.imageViewBack);
		this.slidingMenu = (ImageView) view.findViewById(R.id.imageViewMenu);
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
		// Checks run in this order: end date not before today, range over one year, then start
		// not after end. A start after the end gets the last toast.
		history_search_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String startTime = history_search_starttime.getText().toString()
						.trim();
				String endTime = history_search_endtime.getText().toString()
						.trim();
				Date startDate;
				Date endDate;
				try {
					// Both dates are parsed from the field text, so the strings passed on are
					// exactly what is shown; a ParseException skips every check and is only
					// logged, with no toast.
					startDate = DateUtils.parseDate(startTime);
					endDate = DateUtils.parseDate(endTime);
					if (!DateUtils.isBefore(endDate, new Date())) {
						Toast.makeText(getActivity(), "结束日期大于当前日期，请重新选择",
								Toast.LENGTH_SHORT).show();
					} else if (DateUtils.overOneyear(endDate, startDate)) {
						Toast.makeText(getActivity(), "日期范围超过一年，请重新选择",
								Toast.LENGTH_SHORT).show();
					} else if (!DateUtils.isBefore(endDate, startDate)) {
						Bundle bundle = new Bundle();
						bundle.putString("startTime", startTime);
						bundle.putString("endTime", endTime);
						// The range goes into the host's bundle before the result fragment is
						// added, because that fragment reads it in its own initView.
						pInfointerface.putBundle(bundle);
						mFragmentTransaction = ((FragmentActivity) mActivity)
								.getSupportFragmentManager()
								.beginTransaction();
						// add rather than replace keeps this screen underneath, and addToBackStack
						// lets back return to it with the chosen dates still shown.
						mFragmentTransaction.add(R.id.msl_framelayout,
								new PaymentHistorySearchResultFragment());
						mFragmentTransaction.addToBackStack(null);
						mFragmentTransaction.commit();
					} else {
						Toast.makeText(getActivity(), "开始日期大于结束日期，请重新选择",
								Toast.LENGTH_SHORT).show();
					}
				} catch (ParseException e) {
					MM.sysout(e.toString());
					e.printStackTrace();
				}
			}
		});
		history_search_endtime.setOnClickListener(new View.OnClickListener() {

			@Override
					public void onClick(View v) {
				// The dialog opens on the date held in sYear, sMonth and sDay, which is the
				// current end date.
				DialogSelectDate dscStart = new DialogSelectDate(mActivity,
						R.style.select_area_dialog, 3,
						true, sYear, sMonth, sDay);
				dscStart.setOnOKCallBack(new DialogSelectDate.OnOKCallBack() {
					@Override
					public void onSave(String time) {
						// The picker returns a dash-separated year-month-day string with a 1-based
						// month. Subtracting 1 stores it 0-based, and the text is padded again, so
						// month 9 and day 5 show as 09 and 05.
						String[] parts = time.split("-");
						sYear = Integer.parseInt(parts[0]);
						sMonth = Integer.parseInt(parts[1]) - 1;
						sDay = Integer.parseInt(parts[2]);
						String month = (sMonth + 1) < 10 ? "0" + (sMonth + 1)
								: "" + (sMonth + 1);
						String day = sDay < 10 ? "0" + sDay : "" + sDay;
						history_search_endtime
								.setText(sYear + "-" + month + "-" + day);
						MM.sysout("starttime", time);
					}
				});
				dscStart.showBottom();
			}
		});

		history_search_starttime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogSelectDate dscEnd = new DialogSelectDate(mActivity,
						R.style.select_area_dialog, 3,
						true, eYear, eMonth, eDay);
				dscEnd.setOnOKCallBack(new DialogSelectDate.OnOKCallBack() {
					@Override
					public void onSave(String time) {
						String[] parts = time.split("-");
						eYear = Integer.parseInt(parts[0]);
						// This is the same conversion as in the end-date picker, but it stores
						// into eYear, eMonth and eDay, which back the start-date field.
						eMonth = Integer.parseInt(parts[1]) - 1;
						eDay = Integer.parseInt(parts[2]);
						String month = (eMonth + 1) < 10 ? "0" + (eMonth + 1)
								: "" + (eMonth + 1);
						String day = eDay < 10 ? "0" + eDay : "" + eDay;
						history_search_starttime
								.setText(eYear + "-" + month + "-" + day);
						MM.sysout("endtime", time);
					}
				});
				dscEnd.showBottom();

			}
		});
	}

	private void initDate() {
		Calendar c = Calendar.getInstance();
		sYear = c.get(Calendar.YEAR);
		sMonth = c.get(Calendar.MONTH);
		sDay = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is 0-based, so month 0 is shown as 01.
		String month = (sMonth + 1) < 10 ? "0" + (sMonth + 1) : ""
				+ (sMonth + 1);
		String day = sDay < 10 ? "0" + sDay : "" + sDay;
		history_search_endtime.setText((sYear) + "-" + month + "-" + day);
		// The start date defaults to five months before today. Calendar carries the change into
		// the year and clamps the day when the target month is shorter, so day 31 moved into a
		// 30-day month becomes 30.
		c.add(Calendar.MONTH, -5);
		eYear = c.get(Calendar.YEAR);
		eMonth = c.get(Calendar.MONTH);
		eDay = c.get(Calendar.DAY_OF_MONTH);
		month = (eMonth + 1) < 10 ? "0" + (eMonth + 1) : "" + (eMonth + 1);
		day = eDay < 10 ? "0" + eDay : "" + eDay;
		history_search_starttime.setText(eYear + "-" + month + "-" + day);

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement Infointerface, or this cast throws ClassCastException
		// when the fragment attaches.
		pInfointerface = (Infointerface) activity;
		super.onAttach(activity);
	}

	@Override
	public void loadSkin(Resources res) {

	}
}

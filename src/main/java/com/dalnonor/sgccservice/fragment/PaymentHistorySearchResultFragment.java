/*
 * Shows the payment records for the date range chosen on the search screen. initView reads the
 * range from the host activity's Infointerface bundle and wires the list's pull-refresh and
 * load-more callbacks. sendRqest then runs a query task whose reply arrives in onPostExecute. That
 * method filters the records into the list shared with the adapter. Refresh and load-more both
 * repeat the same full query and replace the list contents.
 */
package com.dalnonor.sgccservice.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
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
import com.dalnonor.sgccservice.adatper.PaymentRecordListAdapter;
import com.dalnonor.sgccservice.entity.PaymentInfo;
import com.dalnonor.sgccservice.entity.PaymentRecordsInfo;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.widget.Mlistview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class PaymentHistorySearchResultFragment extends BaseFragment
		implements Mlistview.Uploadmore, Mlistview.DownRefresh {
	/**
	 * Holds the request parameters for the query and is rebuilt on every sendRqest call.
	 */
	private HashMap<String, String> getPaymentHistory;
	private Mlistview listview;
	private PaymentRecordListAdapter adapter;
	private TextView textViewTitle, m_V_startTime, m_V_endTime;
	private ImageView back, slidingMenu;
	private Infointerface pInfointerface;
	/**
	 * This list is handed to the adapter once, then cleared and refilled in place, so the adapter
	 * shows new data after notifyDataSetChanged.
	 */
	private ArrayList<PaymentInfo> paymentRecordsInfos = new ArrayList<>();

	private String mStarttime, mEndtime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		cancelAllTasks();
		LinearLayout fragment = (LinearLayout) inflater.inflate(
				R.layout.payment_history_result_fragment, container, false);
		initView(fragment);
		sendRqest();
		return fragment;
	}

	private void initView(View view) {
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
		m_V_startTime = (TextView) view
				.findViewById(R.id.pay_history_result_starttime);
		m_V_endTime = (TextView) view
				.findViewById(R.id.pay_history_result_endtime);
		// The bundle must already hold startTime and endTime, which the search fragment puts there
		// before adding this one.
		Bundle bundle = pInfointerface.getBundle();
		mStarttime = bundle.getString("startTime");
		mEndtime = bundle.getString("endTime");
		m_V_startTime.setText(mStarttime);
		m_V_endTime.setText(mEndtime);
		listview = (Mlistview) view.findViewById(R.id.history_result_listview);
		listview.setRefash(this);
		listview.setUploadmore(this);
	}

	/**
	 * 请求数据
	 */
	private void sendRqest() {
		SharedPreferences mPreferences = getActivity().getSharedPreferences(
				"loginresultdbentity_local",
				getActivity().MODE_PRIVATE);
		getPaymentHistory = new HashMap<String, String>();
		// The account and organisation numbers come from login data in shared preferences; a
		// missing key sends an empty string.
		getPaymentHistory.put("consNo",
				mPreferences.getString("userNo", ""));
		getPaymentHistory.put("orgNo",
				mPreferences.getString("orgNo", ""));
		getPaymentHistory.put("beginDate", mStarttime);
		getPaymentHistory.put("endDate", mEndtime);
		getPaymentHistory.put("action", "queryPaymentRecords");
		GeneralTask paymentRecordsTask = new GeneralTask(this,
				getActivity());
		// Registering the task with the base fragment lets cancelAllTasks in onCreateView cancel
		// it if the view is rebuilt.
		addTask(paymentRecordsTask);
		progressDialogFlag = true; 
		paymentRecordsTask.execute(new Map[] { getPaymentHistory });
	}

	/**
	 * 处理请求结果
	 * 
	 */
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (result != null && result[0] != null && !"".equals(result[0])) {
			try {
				// result[0] is the JSON reply parsed into PaymentRecordsInfo. A parse error, or a
				// record whose amount is null, lands in the catch block and shows the
				// network-error toast.
				LinkedList<PaymentInfo> payments = JSONParser.getT(
						result[0].toString(), PaymentRecordsInfo.class)
						.getListData();
				if (payments == null) {
					Toast.makeText(getActivity(), "您暂无缴费记录",
							Toast.LENGTH_LONG).show();
				} else {
					paymentRecordsInfos.clear();
					if (payments != null) {
						for (int i = 0; i < payments.size(); i++) {
							PaymentInfo paymentInfo = payments.get(i);
							String purchaseAmt = paymentInfo.getRcvAmt();
							// Only records with a positive amount are kept: "-12.50" and "0.00"
							// are dropped and "35.00" is kept. The zero check matches just the
							// three exact strings, so "0.000" stays.
							if (!purchaseAmt.startsWith("-")) {
								if (!"0.00".equals(purchaseAmt)
										&& !"0.0".equals(purchaseAmt)
										&& !"0".equals(purchaseAmt)) {
									paymentRecordsInfos.add(paymentInfo);
								}
							}
						}
					}

					// The adapter is created once over paymentRecordsInfos and reused for later
					// replies.
					if (adapter == null) {
						adapter = new PaymentRecordListAdapter(getActivity(),
								paymentRecordsInfos);
					}
					listview.setAdapter(adapter);
					int lastposition = listview.getFirstVisiblePosition();
					listview.setSelection(lastposition);
					listview.setfoadtext(" ");
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				Toast.makeText(getActivity(), R.string.net_error,
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_LONG)
					.show();
		}
		// Both list indicators are stopped after every reply, whether it succeeded, failed or was
		// empty.
		listview.setRefashfinish();
		listview.setLoadmorefinish();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onAttach(Activity activity) {
		pInfointerface = (Infointerface) activity;
		super.onAttach(activity);
	}

	@Override
	public void loadSkin(Resources res) {
	}

	@Override
	public void onrefash() {
		// A refresh repeats the whole query for the same range.
		sendRqest();
	}

	@Override
	public void loadmore() {
		// Load more fetches the same range again rather than a next page, so the list is replaced,
		// not extended.
		sendRqest();
	}
}

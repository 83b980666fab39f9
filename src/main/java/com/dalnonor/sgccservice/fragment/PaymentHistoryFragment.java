/*
 * Lists the account's payment records for roughly the last six months. onCreateView binds the
 * Mlistview, registers this fragment for its refresh and load-more callbacks, binds the header
 * views and calls sendRqest. sendRqest builds the date range and header text from stored
 * preferences and runs a queryPaymentRecords GeneralTask. onPostExecute keeps only positive
 * amounts in one shared list behind a single adapter, then ends the list's refresh and load-more
 * states. Refresh, load-more and request code 1 all rerun the same full query, and the search icon
 * stacks PaymentHistorySearchFragment on top.
 */
package com.dalnonor.sgccservice.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.widget.Mlistview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class PaymentHistoryFragment extends BaseFragment implements Mlistview.Uploadmore,
		Mlistview.DownRefresh {

	/**
	 * Created in onAttach; onCreateView reads it right away, so it depends on onAttach having run
	 * first.
	 */
	private thisElements mElements;
	private Infointerface pInfointerface;

	private TextView payhistory_account;
	private TextView payhistory_dialog;
	private ImageView imageViewSearch;

	private TextView textViewTitle;
	private ImageView back;
	private ImageView slidingMenu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		cancelAllTasks();
		
		RelativeLayout fragment = (RelativeLayout) inflater.inflate(
				R.layout.payment_history_fragment, container,false);

		mElements.history_listview = (Mlistview) fragment
				.findViewById(R.id.history_listview);

		// This fragment receives both callbacks, and both call sendRqest.
		mElements.history_listview.setRefash(this);
		mElements.history_listview.setUploadmore(this);
		
		initView(fragment);
		// Must follow initView because sendRqest writes into payhistory_dialog, payhistory_account
		// and the holder's name and address views.
		sendRqest();
		
		return fragment;
	}

	private void sendRqest() {
		
		SharedPreferences mPreferences = getActivity().getSharedPreferences(
				"loginresultdbentity_local", Activity.MODE_PRIVATE);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Date now = new Date();
		String date = sdf.format(now);

		Calendar calendar = Calendar.getInstance();
		// Goes back five months and takes day 1, so a query made in month M spans day 1 of month
		// M-5 to today; Calendar carries the year over across January.
		calendar.add(Calendar.MONTH, -5);
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		Date startDate = calendar.getTime();
		String startTime = sdf.format(startDate);
		payhistory_dialog.setText("您近半年的缴费记录(" + startTime + "至" + date + ")");

		mElements.getPaymentHistory = new HashMap<String, String>();
		mElements.getPaymentHistory.put("consNo",
				mPreferences.getString("userNo", ""));
		mElements.getPaymentHistory.put("orgNo",
				mPreferences.getString("orgNo", ""));
		mElements.getPaymentHistory.put("beginDate", startTime);
		mElements.getPaymentHistory.put("endDate", date);
		mElements.getPaymentHistory.put("action", "queryPaymentRecords");
		
		try {
			// userName is read through DESUtils.getStringFormSP, unlike the other plain keys; a
			// failure here is only logged and the request is still sent.
			mElements.userName.setText(DESUtils.getStringFormSP(mPreferences, "userName", ""));
			payhistory_account.setText("用户编号: "
					+ mPreferences.getString("userNo", ""));
			mElements.userAdd.setText("用电地址: "
					+ mPreferences.getString("userAdd", ""));
		} catch (Exception e) {
			MM.sysout(e.toString());
		}

		// No id is set, and onPostExecute here does not check task ids.
		GeneralTask paymentRecordsTask = new GeneralTask(this, getActivity());
		addTask(paymentRecordsTask);
		
		progressDialogFlag =true;
		
		paymentRecordsTask.execute(mElements.getPaymentHistory);
	}


	private void initView(RelativeLayout fragment) {
		mElements.userName = (TextView) fragment
				.findViewById(R.id.pay_userName);
		mElements.userAdd = (TextView) fragment.findViewById(R.id.pay_userAdd);
		payhistory_dialog = (TextView) fragment
				.findViewById(R.id.payhistory_dialog);
		textViewTitle = (TextView)fragment.findViewById(R.id.textViewTitle);
		textViewTitle.setText("历史缴费");

		back = (ImageView)fragment.findViewById(R.id.imageViewBack);

		slidingMenu = (ImageView)fragment.findViewById(R.id.imageViewMenu);
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
			
		});

		slidingMenu.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				pInfointerface.open();
			}
			
		});

		payhistory_account = (TextView) fragment
				.findViewById(R.id.payhistory_account);

		imageViewSearch = (ImageView)fragment.findViewById(R.id.imageViewSearch);
		imageViewSearch.setVisibility(View.VISIBLE);
		imageViewSearch.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A new transaction on each click adds the search fragment over msl_framelayout
				// and puts it on the back stack, so Back returns to this list.
				mElements.mFragmentTransaction = ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction();
				mElements.mFragmentTransaction.add(R.id.msl_framelayout, new PaymentHistorySearchFragment());
				mElements.mFragmentTransaction.addToBackStack(null);
				mElements.mFragmentTransaction.commit();
			}
		});
	}

	/**
	 * Left empty because every click in this screen uses its own anonymous listener.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (result != null && result[0] != null && !"".equals(result[0])) {
			try {
				/** 缴费记录列表显示 */
				LinkedList<PaymentInfo> payments = JSONParser.getT(
						result[0].toString(), PaymentRecordsInfo.class)
						.getListData();
				// A null list only shows a toast and does not return, so the clear below still
				// empties the old records.
				if (payments == null) {
					Toast.makeText(getActivity(), "您暂无缴费记录", Toast.LENGTH_LONG)
							.show();
				} 
				// Clearing before refilling makes refresh and load-more replace the list rather
				// than append to it.
				mElements.paymentRecordsInfos.clear();
				if (payments != null) {
					for (int i = 0; i < payments.size(); i++) {
						PaymentInfo paymentInfo = payments.get(i);
						String purchaseAmt = paymentInfo.getRcvAmt();
						// Drops amounts starting with "-" and the literals "0.00", "0.0" and "0";
						// "0.000" would pass. A null getRcvAmt throws, and the catch shows
						// net_error.
						if (!purchaseAmt.startsWith("-")&&!"0.00".equals(purchaseAmt)&&!"0.0".equals(purchaseAmt)&&!"0".equals(purchaseAmt)) {
							mElements.paymentRecordsInfos.add(paymentInfo);
						} 
					}
				}
				// The adapter is made once over the same ArrayList, so later clears and adds reach
				// it through notifyDataSetChanged.
				if (mElements.adapter == null) {
					mElements.adapter = new PaymentRecordListAdapter(
							getActivity(), mElements.paymentRecordsInfos);
				} 
				
				mElements.history_listview.setAdapter(mElements.adapter);
				// Reads the first visible position after setAdapter and selects it again.
				int lastposition = mElements.history_listview
						.getFirstVisiblePosition();
				mElements.history_listview.setSelection(lastposition);
				mElements.history_listview.setfoadtext(" ");
				mElements.adapter.notifyDataSetChanged();
				
			} catch (Exception e) {
				e.printStackTrace();
				MM.sysout(e.toString());
				if (mElements.adapter != null) {
					mElements.adapter.notifyDataSetChanged();
				}
				Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_LONG)
					.show();
		}
		// Runs after success and after failure, so the list leaves whichever loading state started
		// the query.
		mElements.history_listview.setRefashfinish();
		mElements.history_listview.setLoadmorefinish();
	}

	@Override
	public void loadSkin(Resources res) {

	}

	@Override
	public void onAttach(Activity activity) {
		// The host must implement Infointerface, or the cast throws on attach.
		mElements = new thisElements();
		pInfointerface = (Infointerface)activity;
		super.onAttach(activity);
	}


	private class thisElements {
		private Mlistview history_listview;
		protected  FragmentTransaction mFragmentTransaction;
		private HashMap<String, String> getPaymentHistory;
		private TextView userName;
		private TextView userAdd;
		private PaymentRecordListAdapter adapter;
		/**
		 * Created once per holder; the adapter keeps a reference to this same list.
		 */
		private ArrayList<PaymentInfo> paymentRecordsInfos = new ArrayList<PaymentInfo>();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 reloads; resultCode is not checked.
		switch (requestCode) {
		case 1:
			sendRqest();
			break;
		}
	}
	
	@Override
	public void onrefash() {

		sendRqest();
	}

	@Override
	public void loadmore() {
		
		sendRqest();
	}
}

/*
 * Shows the logged-in account's owed electricity charges and balance, and lets the user start a
 * payment. onCreateView binds the views in initView, marks the load as type "01" and calls
 * sendRqest. sendRqest reads the account keys from SharedPreferences and runs a GeneralTask with
 * id 0 and action queryOweAmt. onPostExecute parses the reply into Owethequery, and loadingData
 * fills the views with zero defaults for missing values. Returning from the payment screen
 * (request 100) switches type to "02" and queries again, so loadingData stores the balance as
 * stop_money and may run a findOrderStatus task with id 1.
 */
package com.dalnonor.sgccservice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseFragment;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.activity.PaybeforeActivity;
import com.dalnonor.sgccservice.entity.Owethequery;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class OweTheQueryFragment extends BaseFragment {

	/**
	 * Holds the bound views, request map, parsed reply and account values; onAttach and onCreate
	 * each create a fresh one.
	 */
	private thisElements mElements;
	/**
	 * Set in onAttach by casting the host activity, so a host that does not implement
	 * Infointerface fails with ClassCastException on attach.
	 */
	private Infointerface pInfointerface;
	private TextView owethequery_account;
	private TextView textViewTitle;
	private ImageView back;
	private ImageView slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mElements = new thisElements();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Runs before sendRqest registers the new task through addTask.
		cancelAllTasks();
		
		RelativeLayout owethequeryfragment = (RelativeLayout) inflater
				.inflate(R.layout.owethequeryfragment, container,false);
		initView(owethequeryfragment);
		// Type "01" marks the first load, so loadingData keeps the balance in start_money;
		// onActivityResult switches it to "02" after the payment flow.
		mElements.type = "01";
		sendRqest();
		
		return owethequeryfragment;
	} 

	/**
	 * getQuerysq must run first because consNo and orgNo come from the fields it fills; keys
	 * missing from preferences arrive as empty strings and the request is still sent.
	 */
	private void sendRqest() {

		getQuerysq();
		mElements.getowethequery = new HashMap<String, String>();
		mElements.getowethequery.put("consNo", mElements.userNo);
		mElements.getowethequery.put("orgNo",mElements.orgNo);
		mElements.getowethequery.put("action", "queryOweAmt");

		GeneralTask oweTheQueryTask = new GeneralTask(this, getActivity());

		progressDialogFlag = true;
		
		// Id 0 is the only id whose reply onPostExecute parses and shows.
		oweTheQueryTask.setId(0);
		addTask(oweTheQueryTask);

		oweTheQueryTask.execute(mElements.getowethequery);
		
	}

	private void initView(View v) {
		mElements.orderNo_tv = (TextView) v.findViewById(R.id.tv_orderNo);
		mElements.Relat_order = (RelativeLayout) v
				.findViewById(R.id.Realat_order);
		mElements.owethequery_username_phone = (TextView) v
				.findViewById(R.id.owethequery_name_tv);
		mElements.owethequery_date = (TextView) v
				.findViewById(R.id.owethequery_date_tv);
		mElements.owethequery_payment_iv = (Button) v
				.findViewById(R.id.owethequery_payment_iv);
	    // The pay button is hidden only when payment is closed and isHide is true; if payment is
	    // closed but isHide is false, the button stays and onClick shows the toast.
	    if(!Utils.isOpenPay(mActivity)&&Utils.isHide(mActivity)) {
	    	mElements.owethequery_payment_iv.setVisibility(View.GONE);
	    }
	    
		mElements.owethequery_address = (TextView) v
				.findViewById(R.id.owethequery_address);

		mElements.owethequery_payment_tv = (TextView) v
				.findViewById(R.id.owethequery_payment_tv);

		mElements.owethequery_price = (TextView) v
				.findViewById(R.id.owethequery_price_tv);

		mElements.damages_tv = (TextView) v.findViewById(R.id.damages_tv);

		mElements.damages_tv2 = (TextView) v.findViewById(R.id.damages_tv2);
		// The fragment is the button's listener, and the click is handled in its onClick switch.
		mElements.owethequery_payment_iv.setOnClickListener(this);

		owethequery_account = (TextView) v
				.findViewById(R.id.owethequery_account);

		textViewTitle = (TextView)v.findViewById(R.id.textViewTitle);
		textViewTitle.setText("欠费查询");

		back = (ImageView)v.findViewById(R.id.imageViewBack);

		slidingMenu = (ImageView)v.findViewById(R.id.imageViewMenu);
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
			
		});

		slidingMenu.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Needs pInfointerface, which onAttach sets before any view exists.
				pInfointerface.open();
			}
			
		});
	}

	@Override
	public void onAttach(Activity activity) {
		// onAttach runs before onCreate, so this holder is replaced by the one onCreate makes;
		// nothing is stored between the two calls.
		mElements = new thisElements();
		pInfointerface =(Infointerface) activity;
		super.onAttach(activity);
	

	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// A null result, a null first element or an empty string counts as failure and shows
		// net_error for either task id; on success only id 0 is parsed.
		if (result != null && result[0] != null && !"".equals(result[0])) {
			if (task.getId() == 0) {
				try {
					// loadingData runs inside this try, so a parse error or a non-numeric amount
					// in it is only logged, and the views set up to that point keep their text.
					mElements.owethequery = JSONParser.getT(result[0].toString(),
							Owethequery.class);
					loadingData();
				} catch (Exception e) {
					MM.sysout(e.toString());
					e.printStackTrace();
				}

			}

		} else {
			Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Reads the four account keys with "" as default; any exception, such as getActivity returning
	 * null, is logged and the fields keep their earlier values.
	 */
	public void getQuerysq() {
		try {
			SharedPreferences mPreferences = getActivity().getSharedPreferences(
					"loginresultdbentity_local", Activity.MODE_PRIVATE);
			mElements.userAdd = mPreferences.getString("userAdd", "");
			mElements.orgNo = mPreferences.getString("orgNo", "");
			mElements.userNo = mPreferences.getString("userNo", "");
			mElements.cityNo = mPreferences.getString("cityNo", "");
		} catch (Exception e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Each amount field falls back to zero text when it is null or empty. The checks at the end
	 * then parse the shown text and rewrite zero values as "0.00".
	 */
	public void loadingData() {
		SharedPreferences mPreferences = getActivity().getSharedPreferences(
				"data", Activity.MODE_PRIVATE);
		// Name and account number are set only when consName is non-empty; otherwise the layout's
		// own text stays.
		if (mElements.owethequery.consName != null
				&& !mElements.owethequery.consName.equals("")) {
			mElements.owethequery_username_phone
					.setText(mElements.owethequery.consName);
			owethequery_account.setText("用户编号: " + mElements.owethequery.consNo);

		}

		if (mElements.owethequery.expirationDate != null
				&& !mElements.owethequery.expirationDate.equals("")) {
			mElements.owethequery_date.setText("截止到"
					+ mElements.owethequery.expirationDate);
		} else {
			mElements.owethequery_date.setText("截止到0000-00-00 00:00:00");
		}
		if (mElements.owethequery.oweAmt != null
				&& !mElements.owethequery.oweAmt.equals("")) {

			mElements.damages_tv2.setText(mElements.owethequery.oweAmt);

		} else {
			mElements.damages_tv2.setText("0.00");

		}

		if (mElements.owethequery.remainderAmt != null
				&& !mElements.owethequery.remainderAmt.equals("")) {

			// The empty check above makes substring(0, 1) valid; a reply of ".50" is shown as
			// "0.50 元".
			if (mElements.owethequery.remainderAmt.substring(0, 1).equals(".")) {
				mElements.owethequery_payment_tv.setText("0"
						+ mElements.owethequery.remainderAmt + " 元");
			} else {
				mElements.owethequery_payment_tv
						.setText(mElements.owethequery.remainderAmt+ " 元");
			}
			// On the first load the shown balance becomes start_money. After the payment flow it
			// becomes stop_money, and when the App home flag is "1" the saved orderNo and transId
			// are queried once, then the flag is set to "01".
			if ("01".equals(mElements.type)){
				mElements.start_money=mElements.owethequery_payment_tv.getText().toString();
			}else{
				mElements.stop_money=mElements.owethequery_payment_tv.getText().toString();
				if ("1".equals(App.getinstance().getHomeBH())){
					String orderNo=mPreferences.getString("orderNo","");
					String transId=mPreferences.getString("transId","");
					getordernowing(orderNo,transId);
					App.getinstance().setHomeBH("01");
				}
			}

		} else {
			mElements.owethequery_payment_tv.setText("0.00 元");
		}

		if (mElements.owethequery.totalOweAmt != null
				&& !mElements.owethequery.totalOweAmt.equals("")) {
			mElements.owethequery_price
					.setText(mElements.owethequery.totalOweAmt + "元");
		} else {
			mElements.owethequery_price.setText("0.0元");
		}

		if (mElements.owethequery.owePenalty != null
				&& !mElements.owethequery.owePenalty.equals("")) {
			mElements.damages_tv.setText(mElements.owethequery.owePenalty);
		} else {
			mElements.damages_tv.setText("0.00");
		}

		// Strips the unit and label before parsing; for example "0.0" parses to 0 and is rewritten
		// as "0.00".
		if (Float.parseFloat(mElements.damages_tv.getText().toString()
				.replace("元", "").replace("违约金", "")) == 0.0f) {
			mElements.damages_tv.setText("0.00");

		}

		if (Float.parseFloat(mElements.owethequery_price.getText().toString()
				.replace("元", "")) == 0.0f) {
			mElements.owethequery_price.setText("0.00元");
		}

		// "12.5 元" loses "元" and leaves "12.5 ", which Float.parseFloat accepts because it trims
		// whitespace; zero becomes "0.00元" without the space.
		if (Float.parseFloat(mElements.owethequery_payment_tv.getText()
				.toString().replace("元", "")) == 0.0f) {
			mElements.owethequery_payment_tv.setText("0.00元");

		}

		if (Float.parseFloat(mElements.damages_tv2.getText().toString()
				.replace("元", "").replace("电费", "")) == 0.0f) {
			mElements.damages_tv2.setText("0.00");

		}

		// The address comes from the stored login preferences, not from the reply.
		mElements.owethequery_address.setText("用电地址: " + mElements.userAdd);

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		// resultCode is only logged, so the query reruns even when the started screen was
		// cancelled.
		MM.sysout("requestCode"+requestCode);
		MM.sysout("resultCode"+resultCode);
		switch (requestCode) {
		case 1:
			sendRqest();
			break;
		case 100:
			// Request code 100 is the payment screen started from onClick, so the next loadingData
			// records stop_money.
			mElements.type = "02";
			sendRqest();
			break;
		}
	}

	/**
	 * Keeps the fragment's view references and request state together so onAttach and onCreate can
	 * reset them in one assignment.
	 */
	private class thisElements {

		private TextView owethequery_price;
		private TextView owethequery_payment_tv;
		private TextView owethequery_date;
		private TextView owethequery_username_phone;
		private TextView owethequery_address;
		private TextView damages_tv;
		private TextView damages_tv2;
		private Map<String, String> getowethequery;
		private Owethequery owethequery;
		private String userAdd;
		private String userNo;
		private String cityNo;
		private String orgNo;
		private Button owethequery_payment_iv;
		private TextView orderNo_tv;
		private String orderNo;
		private RelativeLayout Relat_order;
		private String type;
		/**
		 * Balance text before and after the payment flow, copied from owethequery_payment_tv in
		 * loadingData.
		 */
		public String start_money;
		public String stop_money;

	}

	@Override
	public void loadSkin(Resources res) {

	}

	@Override
	public void onClick(View v) {
		// The payment screen opens only when isOpenPay is true and areaNo is not "310000"; both
		// other cases show the same "under construction" toast.
		switch (v.getId()) {
		case R.id.owethequery_payment_iv:
			SharedPreferences mPreferences = getActivity()
					.getSharedPreferences(
							"loginresultdbentity_local",
							Activity.MODE_PRIVATE);
			 if (Utils.isOpenPay(mActivity)) {
				if(!"310000".equals(mPreferences.getString("areaNo", ""))){
					Intent mIntent = new Intent();
					mIntent.setClass(mActivity,PaybeforeActivity.class);
					// Request code 100 makes onActivityResult set type "02" before querying again.
					startActivityForResult(mIntent, 100);
				}else{
					Toast.makeText(mActivity, "充值缴费业务建设中，敬请期待！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(mActivity, "充值缴费业务建设中，敬请期待！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onResume() {

		super.onResume();		
	}

	/**
	 * Runs as task id 1 with payType "1"; onPostExecute does not parse replies for this id and
	 * shows net_error only when the reply is empty.
	 */
	private void getordernowing(String orderNo,String transId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "findOrderStatus");
		map.put("orderNo", orderNo);
		map.put("transId", transId);
		map.put("payType", "1");
		GeneralTask mGeneralTask = new GeneralTask(this, getActivity());
		addTask(mGeneralTask);

		progressDialogFlag = true;

		mGeneralTask.setId(1);
		mGeneralTask.execute(map);
	}
}

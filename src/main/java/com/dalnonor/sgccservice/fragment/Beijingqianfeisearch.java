/*
 * Shows the stored account's arrears or meter balance. initView binds the layout into the
 * thisElements holder and fills in the name, account number and address from the
 * "loginresultdbentity_local" preferences. sendrequest then starts a queryOweAmt GeneralTask with
 * id 0. onPostExecute parses the reply and, depending on purchaseType, shows either the
 * smart-meter layout or the arrears layout, turning missing amounts into zero. The pay and call
 * buttons are handled in onClick, and request code 4 in onActivityResult starts a findPayInfos
 * task with id 1.
 */
package com.dalnonor.sgccservice.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseFragment;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.activity.PaybeforeActivity;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class Beijingqianfeisearch extends BaseFragment {

	/**
	 * Holder for the views and for the user fields read from preferences. It is created in
	 * onCreate, so it already exists when onCreateView and initView write into it.
	 */
	private thisElements mElements;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.cancelAllTasks();
		mElements = new thisElements();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the returned view is added to the container by
		// the fragment machinery.
		LinearLayout mLayout = (LinearLayout) inflater.inflate(R.layout.beijingqianfeisearch, container,false);

		// initView must run before sendrequest so that the views onPostExecute writes to are
		// bound. Because the query is sent here, every recreation of the view repeats it.
		initView(mLayout);
		sendrequest();
		return mLayout;
	}

	private void initView(View view) {
		mElements.bqfs_name_tv = (TextView) view.findViewById(R.id.bqfs_name_tv);
		mElements.bqfs_address = (TextView) view.findViewById(R.id.bqfs_address);
		mElements.bqfs_toptext=(TextView) view.findViewById(R.id.bqfs_toptext);
		mElements.bqfs_call_iv=(Button) view.findViewById(R.id.bqfs_call_iv);
		mElements.bqfs_payment_iv=(ImageView) view.findViewById(R.id.bqfs_payment_iv);
		// 未开通交费且需隐藏时，不显示交费按钮
			if(!Utils.isOpenPay(mActivity)) {
				if (Utils.isHide(mActivity)){
					mElements.bqfs_payment_iv.setVisibility(View.GONE);
				}
			}

		mElements.bqfs_feizhinenglayout=(LinearLayout) view.findViewById(R.id.bqfs_feizhinenglayout);
		mElements.bqfs_fqianfeitext=(TextView) view.findViewById(R.id.bqfs_fqianfeitext);
		mElements.bqfs_fweiyuetext=(TextView) view.findViewById(R.id.bqfs_fweiyuetext);
		mElements.bqfs_fyucuntext=(TextView) view.findViewById(R.id.bqfs_fyucuntext);

		mElements.bqfs_zhinenglayout=(LinearLayout) view.findViewById(R.id.bqfs_zhinenglayout);
		mElements.bqfs_zyuetext=(TextView) view.findViewById(R.id.bqfs_zyuetext);
		mElements.bqfs_zbudianfeitext=(TextView) view.findViewById(R.id.bqfs_zbudianfeitext);
		mElements.bqfs_zstartdata=(TextView) view.findViewById(R.id.bqfs_zstartdata);
		mElements.bqfs_zenddata=(TextView) view.findViewById(R.id.bqfs_zenddata);

		// Both buttons use the fragment as their listener, so their clicks arrive in onClick,
		// which dispatches on the view id.
		mElements.bqfs_payment_iv.setOnClickListener(this);
		mElements.bqfs_call_iv.setOnClickListener(this);

		// getuserinfo fills username, userno and addr, so it must come before these setText calls.
		// With empty preferences the name line reads as two spaces followed by "()".
		getuserinfo();
		mElements.bqfs_name_tv.setText(mElements.username+"  ("+mElements.userno+")");
		mElements.bqfs_address.setText(mElements.addr);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bqfs_payment_iv:
				// 充值缴费
				if (Utils.isOpenPay(mActivity)) {
					Intent mIntent = new Intent();
					mIntent.setClass(mActivity, PaybeforeActivity.class);
					startActivityForResult(mIntent, 100);
				}else {
					Toast.makeText(mActivity,"充值缴费业务建设中，敬请期待！", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.bqfs_call_iv:
				// The number is read from the App singleton's tel field at click time, not from
				// this screen's data.
				String phonenumber = App.getinstance().tel;
                Utils.callphoneDialog(phonenumber, this.getActivity());
				break;

			default:
				break;
		}
	}

	private class thisElements {
		private TextView bqfs_name_tv;
		private TextView bqfs_address;
		private TextView bqfs_toptext;
		private String addr;
		private String cityNo;
		private String username;
		private String userno;
		private Button bqfs_call_iv;
		private ImageView bqfs_payment_iv;
		private LinearLayout bqfs_feizhinenglayout;
		private TextView bqfs_fqianfeitext;
		private TextView bqfs_fweiyuetext;
		private TextView bqfs_fyucuntext;
		private LinearLayout bqfs_zhinenglayout;
		private TextView bqfs_zyuetext;
		private TextView bqfs_zbudianfeitext;
		private TextView bqfs_zstartdata;
		private TextView bqfs_zenddata;
	}

	/**
	 * Starts the arrears query. The reply arrives asynchronously through onPostExecute and is
	 * routed by the task id set below.
	 */
	private void sendrequest() {
		try {
			// A missing userNo or orgNo is sent as an empty string rather than left out of the
			// request.
			SharedPreferences mPreferences = getActivity().getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE);
			Map<String, String> map = new HashMap<String, String>();
			// 欠费查询
			map.put("action", "queryOweAmt");
			map.put("consNo", mPreferences.getString("userNo", ""));
			map.put("orgNo", mPreferences.getString("orgNo", ""));
			GeneralTask mGeneralTask = new GeneralTask(this, getActivity());
			addTask(mGeneralTask);
			// Id 0 selects the arrears-parsing branch in onPostExecute; id 1 is used by the
			// request built in onActivityResult.
			mGeneralTask.setId(0);
			progressDialogFlag = true;
			mGeneralTask.execute(new Map[]{map});
		} catch (Exception e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if(result!=null&& result[0]!=null){if (task.getId() == 0) {
			if (result != null && result[0] != null) {
				try {
					Map<String, String> get = JSONParser.parseOne(String.valueOf(result[0]));
					// The layouts are switched only when purchaseType is present and non-empty.
					// Otherwise both layouts keep their current visibility.
					if(null != get && get.get("purchaseType") != null && !get.get("purchaseType").equals("")) {
						//购电类型 02、04 为智能户，其他值为非智能户
						if (get.get("purchaseType").toString().substring(0, 2).equals("02") || //是智能户
								get.get("purchaseType").toString().substring(0, 2).equals("04")) {//是智能户
							mElements.bqfs_feizhinenglayout.setVisibility(View.GONE);
							mElements.bqfs_zhinenglayout.setVisibility(View.VISIBLE);

							// A missing or empty balance is shown as "0", so the float check below
							// still has numeric text to parse.
							if (get.get("metersBalance") != null && !get.get("metersBalance").equals("")) {
								mElements.bqfs_zyuetext.setText(get.get("metersBalance"));
							} else {
								mElements.bqfs_zyuetext.setText("0");
							}

							if (get.get("levDisAmt") != null && !get.get("levDisAmt").equals("")) {
								mElements.bqfs_zbudianfeitext.setText(get.get("levDisAmt"));
							} else {
								mElements.bqfs_zbudianfeitext.setText("0");
							}

							// Start and end months have no fallback; when they are absent, these
							// views keep their current text.
							if (get.get("levDisBeginYm") != null && !get.get("levDisBeginYm").equals("")) {
								mElements.bqfs_zstartdata.setText(get.get("levDisBeginYm"));
							}

							if (get.get("levDisEndYm") != null && !get.get("levDisEndYm").equals("")) {
								mElements.bqfs_zenddata.setText(get.get("levDisEndYm"));
							}

							// The cutoff line changes only when expirationDate is given, and it is
							// shown with the 截止到 prefix.
							if (get.get("expirationDate") != null && !get.get("expirationDate").equals("")) {
								mElements.bqfs_toptext.setText("截止到" + get.get("expirationDate"));
							}
							// Text that parses to zero, such as "0", "0.0" or "-0", is rewritten
							// as "0.00", while a non-zero amount such as "12.5" is left as
							// received. This relies on the displayed text parsing as a float, and
							// only JSONException is caught.
							if (Float.parseFloat(mElements.bqfs_zyuetext.getText().toString()) == 0) {
								 mElements.bqfs_zyuetext.setText("0.00");
							}
							if (Float.parseFloat(mElements.bqfs_zbudianfeitext.getText().toString()) == 0) {
								mElements.bqfs_zbudianfeitext.setText("0.00");
							}
						} else {//非智能户
							// In the other branch, missing arrears, penalty or prepaid amounts
							// become "0" and are then rewritten as "0.00" by the zero checks
							// below, as in the smart branch.
							mElements.bqfs_feizhinenglayout.setVisibility(View.VISIBLE);
							mElements.bqfs_zhinenglayout.setVisibility(View.GONE);

							if (get.get("totalOweAmt") != null && !get.get("totalOweAmt").equals("")) {
								mElements.bqfs_fqianfeitext.setText(get.get("totalOweAmt"));
							} else {
								mElements.bqfs_fqianfeitext.setText("0");
							}

							if (get.get("owePenalty") != null && !get.get("owePenalty").equals("")) {
								mElements.bqfs_fweiyuetext.setText(get.get("owePenalty"));
							} else {
								mElements.bqfs_fweiyuetext.setText("0");
							}

							if (get.get("remainderAmt") != null && !get.get("remainderAmt").equals("")) {
								mElements.bqfs_fyucuntext.setText(get.get("remainderAmt"));
							} else {
								mElements.bqfs_fyucuntext.setText("0");
							}

							if (get.get("expirationDate") != null && !get.get("expirationDate").equals("")) {
								mElements.bqfs_toptext.setText("截止到" + get.get("expirationDate"));
							}

							if (Float.parseFloat(mElements.bqfs_fqianfeitext.getText().toString()) == 0) {
								 mElements.bqfs_fqianfeitext.setText("0.00");
							}

							if (Float.parseFloat(mElements.bqfs_fweiyuetext.getText().toString()) == 0) {
								 mElements.bqfs_fweiyuetext.setText("0.00");
							}

							if (Float.parseFloat(mElements.bqfs_fyucuntext.getText().toString()) == 0) {
								 mElements.bqfs_fyucuntext.setText("0.00");
							}
						}
					}
				} catch (JSONException e) {
					MM.sysout(e.toString());
					e.printStackTrace();
				}
			}
		}

			// Id 1 results come from the findPayInfos request started in onActivityResult.
			if (task.getId() == 1) {
            if (result != null) {
                Object o = result[0];
            }
        }}else{Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();}
	}

	@Override
	public void loadSkin(Resources res) {

	}

	/**
	 * Reads the stored login values, using empty strings when a key is missing. The name is read
	 * through DESUtils instead of a plain getString.
	 */
	private void getuserinfo() {
		SharedPreferences mPreferences = getActivity().getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE);
		mElements.cityNo = mPreferences.getString("cityNo", "");
		mElements.addr = mPreferences.getString("userAdd", "");
		mElements.userno = mPreferences.getString("userNo", "");
		// 姓名解密
		mElements.username = DESUtils.getStringFormSP(mPreferences,"userName","");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

			case 4:
				if (App.getinstance().isLoginandgo(this, 4)) {
					try {
						Map<String, String> map = new HashMap<String, String>();
						map.put("action", "findPayInfos");// 缴费记录
						map.put("consNo", mElements.userno);// 户号
						// provinceNo is looked up in the Consts city table using the stored
						// cityNo.
						map.put("provinceNo", Consts.getCityinfos().get(
								mElements.cityNo));
						map.put("payType","1");
						GeneralTask mGeneralTask = new GeneralTask(this,getActivity());
						addTask(mGeneralTask);
						progressDialogFlag=true;
                        mGeneralTask.setId(1);
						mGeneralTask.execute(new Map[]{map});
					} catch (Exception e) {
						MM.sysout(e.toString());
					}
				}
				break;

			default:
				break;
		}
	}

}

/*
 * Runs a prepayment screen for one electricity account. onCreate shows the name, account number
 * and address stored at login, then sends an initPayInfos request as task 0. The response fills
 * the owed amount and balance and builds one radio button per bank code it returns. The confirm
 * button checks the amount and chosen bank, then sends createOrder as task 3, whose reply is
 * passed to a PayUtils method chosen by the bank code. Payment results come back through
 * onActivityResult, onResume or mHandler, and a success ends in zhifubo, which closes the screen.
 */
package com.dalnonor.sgccservice.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.android.Task;
import com.valnozo.framework.android.Utils;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.certificate.DownAndImportCertifity;
import com.dalnonor.sgccservice.entity.Initpayinfo;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.PayUtils;
import com.dalnonor.sgccservice.utils.PhoneInfoUtil;
import com.dalnonor.sgccservice.utils.SPUtils;
import com.dalnonor.sgccservice.widget.FlowRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PaybeforeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, Handler.Callback {
	/**
	 * Holds every view and all per-session data; it is created in onCreate before any other method
	 * touches it.
	 */
	private thisElements mElements;
	String orderNo, payType;
	String transId;
	/**
	 * Kept as a field so the anonymous download thread in onPostExecute can read the province code
	 * that is set just before the thread starts.
	 */
	String provinceNo1 = null;

	/**
	 * Passed to PayUtils.start_zhifubao; message 3900 finishes the flow through zhifubo, while
	 * 3901 and any other value are only logged.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3900:
				MM.sysout("SSSSSSSSSSSSSSSSSS");
				zhifubo();
				break;
			case 3901:
				MM.sysout("SSSSSSS1234567SSSSSSSSSSS");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cancels tasks left over from the framework before this screen starts its own request.
		cancelAllTasks();
		mElements = new thisElements();
		// Starts as an empty list so that backJiaofei and the button listeners never see null
		// before the first response arrives.
		mElements.mStrings = new ArrayList<String>();
		mElements.mPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
		// The layout must be set before initMember, because findViewById returns views only from
		// the current content view.
		setContentView(R.layout.activity_paybefore2);
		initMember();
		// Type stays "01" until zhifubo sets it to "02" after a successful payment.
		mElements.Type = "01";
		// Runs after initMember because it writes login data straight into the views that
		// initMember looked up.
		sendrequest();
		App.getinstance().addActivity(this);
	}

	/**
	 * Bank codes 0010, 0015, 0016 and 1010 each get their own button image; any other code keeps
	 * the default radio button look.
	 */
	private RadioButton addMyRadioButton(String value) {
		RadioButton tempButton = new RadioButton(this);
		MM.sysout("bankno", value);
		if ("0010".equals(value))
			tempButton.setButtonDrawable(R.drawable.zhifu1);
		if ("0015".equals(value))
			tempButton.setButtonDrawable(R.drawable.zhifu2);
		if ("0016".equals(value))
			tempButton.setButtonDrawable(R.drawable.zhifu3);
		if ("1010".equals(value))
			tempButton.setButtonDrawable(R.drawable.zhifu4);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		MM.sysout("metric.widthPixels : " + metric.widthPixels);
		// Half the screen minus 10 px: on a 1080 px wide screen each button is 530 px, and with
		// the 5 px margins on each side two buttons add up to exactly 1080.
		tempButton.setWidth(metric.widthPixels / 2 - 10);
		tempButton.setGravity(Gravity.CENTER_HORIZONTAL);
		tempButton.setPadding(0, 5, 10, 10);
		return tempButton;
	}

	/**
	 * Rebuilds the bank choices; a click maps the button's child index back into
	 * mElements.mStrings, not into mlist, so the list passed in must be mStrings or have the same
	 * order.
	 */
	public void addRadiobutton(List<String> mlist) {
		mElements.myradogroup.removeAllViews();
		for (int i = 0; i < mlist.size(); i++) {
			RadioButton tempButton = addMyRadioButton(mlist.get(i));
			LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lay.setMargins(5, 5, 5, 5);
			mElements.myradogroup.addView(tempButton, lay);
		}
		// Child indexes start at 0 and line up with the list positions only because removeAllViews
		// emptied the group first.
		for (int i = 0; i < mElements.myradogroup.getChildCount(); i++) {
			final int tempindex = i;
			mElements.myradogroup.getChildAt(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A selection is recorded only here; the confirm check in onClick refuses to
					// continue while bankno is null.
					mElements.bankno = mElements.mStrings.get(tempindex);
				}
			});
		}

	}

	/**
	 * Keeps the views and the account and order data shared by the request, response and payment
	 * callback methods.
	 */
	private class thisElements {
		private TextView ap_account, ap_xingming, ap_qianfeijine, ap_yue, ap_addr, time;
		private Button ap_return, ap_sure;
		private EditText ap_jiaofeijine;
		private RelativeLayout ap_jiaofei;

		private RelativeLayout jine, chongzhika;

		private String custNo;
		private String userid;
		private String areaNo;
		private String orgNo;
		private String orderNo;
		/**
		 * Null until a bank button is clicked, and reset to null by zhifubo.
		 */
		private String bankno;
		private List<String> mStrings;
		private SharedPreferences mPreferences;
		private String Type;
		private FlowRadioGroup myradogroup;

		private String start_money;
		private String stop_money;

	}

	private void initMember() {
		mElements.ap_account = (TextView) findViewById(R.id.paybefore_account);
		mElements.ap_return = (Button) findViewById(R.id.ap_return);
		mElements.ap_sure = (Button) findViewById(R.id.ap_sure);
		mElements.ap_jiaofeijine = (EditText) findViewById(R.id.ap_jiaofeijine);
		mElements.ap_jiaofei = (RelativeLayout) findViewById(R.id.ap_jiaofei);
		mElements.ap_xingming = (TextView) findViewById(R.id.ap_xingming);
		mElements.ap_qianfeijine = (TextView) findViewById(R.id.ap_qianfeijine);
		mElements.ap_yue = (TextView) findViewById(R.id.ap_yue);
		mElements.ap_addr = (TextView) findViewById(R.id.ap_addr);
		mElements.time = (TextView) findViewById(R.id.ap_time);
		mElements.myradogroup = (FlowRadioGroup) findViewById(R.id.myradiogroup_zf);

		// The activity itself handles these three clicks; onClick dispatches on the view id.
		mElements.ap_return.setOnClickListener(this);
		
		mElements.ap_sure.setOnClickListener(this);
		mElements.ap_jiaofei.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ap_sure:

			String jiaofeijine = mElements.ap_jiaofeijine.getText().toString().trim() + "";
			// All amount checks apply only while the amount row is visible; when it is hidden,
			// confirm goes straight to the bank check.
			if (mElements.ap_jiaofei.getVisibility() == View.VISIBLE) {
				if ("".equals(jiaofeijine)) {
					Toast.makeText(this, "请输入缴费金额", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			try {
				// Parsed here only to reject text that is not a number; the result is discarded.
				if (mElements.ap_jiaofei.getVisibility() == View.VISIBLE)
					Float.parseFloat(jiaofeijine);
			} catch (Exception e) {
				MM.sysout(e.toString());
				Toast.makeText(this, "缴费金额应当为数字", Toast.LENGTH_SHORT).show();
				break;
			}

			// The substring starts at the dot, so more than two decimals is a length over 3:
			// "12.345" gives ".345" (4) and is rejected, while "12.34" gives ".34" (3) and passes.
			if (mElements.ap_jiaofei.getVisibility() == View.VISIBLE && jiaofeijine.indexOf(".") >= 0) {
				if (jiaofeijine.substring(jiaofeijine.indexOf(".")).length() > 3) {
					Toast.makeText(this, "缴费金额最多只能到分", Toast.LENGTH_SHORT).show();
					break;
				}

			}

			// Compares against the owed amount shown on screen, which onPostExecute set from the
			// initPayInfos reply, for example "0.00".
			if (mElements.ap_jiaofei.getVisibility() == View.VISIBLE)
				if (Float.parseFloat(jiaofeijine) < Float.parseFloat(mElements.ap_qianfeijine.getText().toString())) {
					Toast.makeText(this, "缴费金额必须不少于欠费金额", Toast.LENGTH_SHORT).show();
					break;
				}
			if (mElements.ap_jiaofei.getVisibility() == View.VISIBLE)
				if (Float.parseFloat(jiaofeijine) < 1) {
					Toast.makeText(this, "缴费金额必须不少于1元", Toast.LENGTH_SHORT).show();
					break;
				}
			// For areaNo 420000 only, an account that owes nothing or is in credit must pay at
			// least 50.
			if (mElements.ap_jiaofei.getVisibility() == View.VISIBLE)
				if ("420000".equals(mElements.areaNo) && Double.parseDouble(jiaofeijine) < 50
						&& Float.parseFloat(mElements.ap_qianfeijine.getText().toString()) <= 0) {
					Toast.makeText(this, "欠费金额小于等于0元时，缴费金额最低为50元", Toast.LENGTH_SHORT).show();
					break;
				}

			// Reached only after all amount checks pass; without a bank choice no order is
			// created.
			if (mElements.bankno == null) {
				MM.sysout(mElements.areaNo + "==========");
				Toast.makeText(this, "请选择缴费方式", Toast.LENGTH_SHORT).show();
				break;
			}
			creatorder();
			break;
		case R.id.ap_return:
			onBackPressed();
			break;

		case R.id.ap_jiaofei:
			mElements.ap_jiaofeijine.clearFocus();
			break;
		default:
			break;
		}
	}

	private void sendrequest() {
		try {
			// Login results were saved in this preferences file; the user name is read through
			// DESUtils while the other values are read as plain strings.
			SharedPreferences mPreferences = getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE);
			mElements.ap_xingming.setText(DESUtils.getStringFormSP(mPreferences, "userName", ""));
			mElements.ap_account.setText("用户编号：" + mPreferences.getString("userNo", ""));
			mElements.ap_addr.setText("用电地址：" + mPreferences.getString("userAdd", ""));

			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "initPayInfos");
			map.put("consNo", mPreferences.getString("userNo", ""));
			map.put("payType", "1");
			mElements.custNo = mPreferences.getString("userNo", "");
			mElements.userid = mPreferences.getString("loginId", "");
			mElements.areaNo = mPreferences.getString("areaNo", "");
			mElements.orgNo = mPreferences.getString("orgNo", "");
			// Keeps the first five characters; a shorter value throws, the catch below logs it,
			// and the initPayInfos request is then never sent.
			mElements.orgNo = mElements.orgNo.substring(0, 5);
			MM.sysout(mElements.orgNo + "");

			MM.sysout("正在请求支付信息" + "   1");
			GeneralTask mGeneralTask = new GeneralTask(this, this);
			addTask(mGeneralTask);
			// Task id 0 sends the reply to the initPayInfos branch of onPostExecute.
			mGeneralTask.setId(0);
			progressDialogFlag = true;
			mGeneralTask.execute(map);
		} catch (Exception e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Sends createOrder with the amount typed on screen, the chosen bank code, the login id and
	 * the device id; its reply is handled under task id 3.
	 */
	private void creatorder() {
		GeneralTask mGeneralTask = new GeneralTask(this, this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "createOrder");
		map.put("consNo", mElements.custNo);
		map.put("money", mElements.ap_jiaofeijine.getText().toString().trim() + "");// 上传的缴费金额
		map.put("bankNo", mElements.bankno);
		MM.sysout("端口号是++++++++++++++++++++++" + mElements.bankno);
		map.put("payType", "1");
		map.put("userId", mElements.userid);

		PhoneInfoUtil phoneinfo = new PhoneInfoUtil(this);
		String deviceid = phoneinfo.getDeviceId();
		map.put("terminalNo", deviceid);
		// The tag is set only when the initPayInfos reply succeeds, so an order can be built only
		// after that reply has been shown.
		map.put("acctOrgNo", mElements.ap_qianfeijine.getTag().toString());
		map.put("meterId", "");

		progressDialogFlag = true;
		addTask(mGeneralTask);
		mGeneralTask.setId(3);
		mGeneralTask.execute(map);

	}

	@Override
	public void loadSkin(Resources res) {

	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// A null or empty reply falls through to the network error toast at the end.
		if (result != null && result[0] != null && !"".equals(result[0])) {
			String tempString = result[0].toString();
			// This reply text means a certificate is missing, so a progress dialog is shown while
			// a background thread downloads and imports one for the stored province code.
			if("没有找到证书".equals(tempString)){
            	provinceNo1 = SPUtils.getAreaFromSP(PaybeforeActivity.this).provinceCode;
            	progressDialog = Utils.startProgressDialog(this,"正在下载证书....");
    			progressDialog.show();
				final DownAndImportCertifity downAndImportCertifity = new DownAndImportCertifity(this, progressDialog);

				new Thread(new Runnable() {
					@Override
					public void run() {
						downAndImportCertifity.downLoadAndImportCertificate(
								PaybeforeActivity.this, provinceNo1);
						
					}
				}).start();
            }else{
            	try{
    				// Task 0 reply: code "00" fills the screen; any other code shows the server
    				// message.
    				if (task.getId() == 0) {
    					Initpayinfo mInitpayinfo = JSONParser.getT(result[0].toString(), Initpayinfo.class);
    					if (mInitpayinfo != null && mInitpayinfo.code != null && mInitpayinfo.code.equals("00")) {
    						mElements.time.setText("截止到  " + mInitpayinfo.expirationDate);
    						String oweAmt = mInitpayinfo.oweAmt;
    						// Pads amounts to two decimals: "12.5" becomes "12.50", "12" becomes
    						// "12.00", and "12.34" stays the same.
    						if (oweAmt.contains(".")) {
    							if (oweAmt.split("\\.")[1].length() == 1) {
    								oweAmt += "0";
    							}
    						} else {
    							oweAmt += ".00";
    						}
    						mElements.ap_qianfeijine.setText(oweAmt);
    						// The tag carries acctOrgNo to creatorder, which sends it back with
    						// the order.
    						mElements.ap_qianfeijine.setTag(mInitpayinfo.acctOrgNo);
    						String acctBal = mInitpayinfo.acctBal;

    						if (acctBal.contains(".")) {
    							if (acctBal.split("\\.")[1].length() == 1) {
    								acctBal += "0";
    							}
    						} else {
    							acctBal += ".00";
    						}
    						mElements.ap_yue.setText(acctBal);

    						MM.sysout("START = " + mElements.start_money + " Stop = " + mElements.stop_money);

    						mElements.mStrings = new ArrayList<String>();
    						// An empty bank list adds no buttons, so bankno stays null and confirm
    						// keeps asking the user to choose a payment method.
    						if (mInitpayinfo.bankList.size() != 0) {
    							for (int i = 0; i < mInitpayinfo.bankList.size(); i++) {
    								mElements.mStrings.add(mInitpayinfo.bankList.get(i).bankNo);
    							}
    							addRadiobutton(mElements.mStrings);
    						} else {
    							Toast.makeText(this, "您所在的地区没有缴费方式,请到营业厅办理缴费业务", Toast.LENGTH_SHORT).show();
    						}

    					} else {
    						Toast.makeText(this, mInitpayinfo.message, Toast.LENGTH_LONG).show();
    					}

    				}

    				// Task 3 reply: the order is saved, then the branch matching the chosen bank
    				// code hands the signed data to the payment call.
    				if (task.getId() == 3) {
    					Map<String, String> map = JSONParser.parseOne(result[0].toString());

    					MM.sysout("MAP", map + "");

    					mElements.orderNo = map.get("orderNo");
    					// orderNo and transId go into the "data" preferences so that
    					// onActivityResult can read them back after an external payment screen
    					// returns.
    					SharedPreferences.Editor mEditor = mElements.mPreferences.edit();
    					mEditor.putString("orderNo", map.get("orderNo"));
    					mEditor.putString("transId", map.get("transId"));
    					mEditor.apply();

    					if ("0016".equals(mElements.bankno)) {// 全民付

    						// A reply without "code" throws here and ends up as the network error
    						// toast from the catch below.
    						if (map.get("code").equals("00")) {

    							String getxml = map.get("signToPhone") + "|" + map.get("chrCode") + "|" + map.get("transId") + "|" + map.get("merchantID");
    							MM.sysout("全民付 -- xml", getxml);
    							PayUtils.goquanmingzifu(this, getxml);
    						} else {
    							Toast.makeText(this, map.get("message"), Toast.LENGTH_LONG).show();
    						}
    					}

    					if ("0010".equals(mElements.bankno))// 手机支付
    					{
    						if (map.get("code").equals("00")) {

    							// Takes the second "&"-separated part and strips "tn=":
    							// "a=1&tn=XYZ" gives "XYZ".
    							String tn = map.get("signToPhone").split("&")[1].replace("tn=", "").trim();
    							MM.sysout("手机支付 -- xml", tn);
    							PayUtils.start_qinghai_yinlian(this, tn);
    						} else {
    							Toast.makeText(this, map.get("message"), Toast.LENGTH_LONG).show();
    						}
    					}
    					// 支付宝支付
    					if ("1010".equals(mElements.bankno)) {
    						String orderinfo = map.get("signToPhone");
    						MM.sysout("eee", orderinfo.replace("\\", ""));
    						if (map.get("code").equals("00")) {

    							MM.sysout("支付宝 -- xml", orderinfo);
    							// Backslashes are removed from the order string before it is
    							// handed on, along with mHandler for the result message.
    							PayUtils.start_zhifubao(this, orderinfo.replace("\\", ""), mHandler);
    						} else {
    							Toast.makeText(this, map.get("message"), Toast.LENGTH_LONG).show();
    						}
    					}
    					if ("0015".equals(mElements.bankno))
    					{
    						if (map.get("code").equals("00")) {
                                
    							// The payment XML expects merchantId and sign, so the reply's
    							// merchantID and signToPhone are copied under those keys before
    							// map_to_xml.
    							map.put("merchantId", map.get("merchantID"));
    							map.put("merchantOrderId", map.get("merchantOrderId"));
    							map.put("merchantOrderTime", map.get("merchantOrderTime"));
    							map.put("sign", map.get("signToPhone"));

    							String getpayxml = PayUtils.map_to_xml(map);
    							PayUtils.startpay(this, 1, getpayxml);
    						} else {
    							Toast.makeText(this, map.get("message"), Toast.LENGTH_LONG).show();
    						}
    					}
    				}
    			}catch(Exception e){
    				MM.sysout(e.toString());
    				Toast.makeText(this, R.string.net_error, Toast.LENGTH_LONG).show();
    			}
            }
			
		} else {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		MM.sysout(requestCode + "");
		MM.sysout(resultCode + "");
		switch (requestCode) {
		case 1:
			// Guards against a missing intent or extras; either one counts as a failed payment.
			String respCode = (data != null && data.getExtras() != null) ? data.getExtras().getString("respCode") : null;
			if ("0000".equals(respCode)) {
				zhifubo();
			} else {
				Toast.makeText(this, "支付失败！", Toast.LENGTH_SHORT).show();
			}
			break;
		case 10:
			if (data != null) {

				String str = data.getExtras().getString("pay_result");

				MM.sysout("手机支付回调", str);
				if (str.equalsIgnoreCase("success")) {
					MM.sysout("---------------success");
					// Reloads the order saved by the task 3 reply, since this callback may run
					// after the payment screen has been open for some time.
					mElements.mPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
					orderNo = mElements.mPreferences.getString("orderNo", "");
					transId = mElements.mPreferences.getString("transId", "");
					zhifubo();
				} else if (str.equalsIgnoreCase("fail")) {
					Toast.makeText(this, "支付失败，请稍后重试", Toast.LENGTH_SHORT).show();
				} else if (str.equalsIgnoreCase("cancel")) {
					Toast.makeText(this, "您已取消本次订单的支付", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		}

	}

	protected void onResume() {
		MM.sysout("onResume---");
		// A payment library may leave an XML-like result in a static field, and this is checked
		// each time the screen returns to the front.
		if (com.hxcr.umspay.util.Utils.getPayResult() != null) {

			String getResult = com.hxcr.umspay.util.Utils.getPayResult();
			MM.sysout("getResult", getResult);
			// Splitting on a tag name and removing brackets and slashes takes the tag's text:
			// "<transId>T1</transId>" gives ">T1</" at index 1, which becomes "T1".
			this.transId = getResult.split("transId")[1].replace(">", "").replace("<", "").replace("/", "");
			this.orderNo = getResult.split("merchantOrderId")[1].replace("<", "").replace(">", "").replace("/", "");
			String respCode = getResult.split("respCode")[1].replace("<", "").replace(">", "").replace("/", "");
			// Clearing the stored result stops the same payment from being handled again on the
			// next resume.
			com.hxcr.umspay.util.Utils.initPayResult();
			System.out.println("全民付支付成功");
			// respCode "2222" means nothing was paid; any other code is treated as success.
			if ("2222".equals(respCode)) {
				Toast.makeText(this, "您还未支付哦!", Toast.LENGTH_SHORT).show();
			} else {
				zhifubo();
			}

		}
		super.onResume();
	}

	/**
	 * Common end of every successful payment path: clears the bank choice, sets the home flag to
	 * "1", marks Type "02" and closes the activity.
	 */
	public void zhifubo() {
		mElements.bankno = null;

		App.getinstance().setHomeBH("1");
		mElements.Type = "02";
		MM.sysout("START = " + mElements.start_money + " Stop = " + mElements.stop_money);

		finish();

	}

	public void backJiaofei() {
		// Acts only when the bank list contains code "0090", switching the amount row for the
		// top-up card row.
		if (mElements.mStrings != null && mElements.mStrings.contains("0090")) {
			mElements.jine.setVisibility(View.GONE);
			mElements.chongzhika.setVisibility(View.VISIBLE);
			mElements.ap_sure.setText("充值卡缴费");
		}
	}

	@Override
	public boolean handleMessage(Message msg) {

		return false;
	}

}

/*
 * Activates an account by phone verification. The user picks an account type, enters a mobile
 * number, asks for an SMS code and then submits that code with stored login data and the saved
 * area. Both requests run through GeneralTask: id 0 sends the code and id 3 checks it, and
 * onPostExecute routes each reply by that id. A one-second Timer drives the resend button's
 * countdown through a main-thread Handler; it shares the counter number with onClick and
 * onPostExecute. A receiver registered in onCreate and unregistered in onDestroy copies a
 * six-digit code from matching incoming SMS into the code field.
 */
package com.dalnonor.sgccservice.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.db.Area;
import com.dalnonor.sgccservice.db.DBProvider;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;
import com.dalnonor.sgccservice.widget.ProcessFragment_popwindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AccountActiveActivity extends BaseActivity {

	private class thisElements {
		private TextView textViewTitle;
		private ImageView imgBack;
		private ImageView imageViewMenu;
		private InputMethodManager imm;
		private TextView accountlist;
		private EditText mGetCode, phoneNum;
		private Button imgNum, imgSure;
		/**
		 * These display labels are the popup's choices, and the same strings are the keys of
		 * macountlist. A picked label can therefore always be turned into its type code.
		 */
		private String[] list = { "个人与家庭用户账户", "政府与企业账户" };
		private Map<String, String> macountlist = new HashMap<String, String>();
		private ProcessFragment_popwindow popwindow1;
		private Handler mHandler;
		private Timer mTimer;
		/**
		 * Countdown state shared by the timer thread and the UI thread. A value above 0 means
		 * counting, 0 means "reset the button on the next tick", and 90 means idle.
		 */
		private int number;
		private DBProvider mDbProvider;
		private String userType;
		private String areaNo;
		private String cityNo;
		private String countyNo;
		private String loginName;
	}

	private thisElements mElements;
	private BroadcastReceiver receiver;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancelAllTasks();
		mElements = new thisElements();
		setContentView(R.layout.activity_account_act);
		// The SMS receiver is registered before the views exist. It only touches mGetCode when a
		// message arrives, by which time initView has run.
		setBroadcast(this);
		if (mElements.mDbProvider == null) {
			mElements.mDbProvider = new DBProvider(this);
		}
		initView();

		// The Handler is built on the main thread, so messages sent from the Timer thread are
		// handled here where changing the button is allowed. Message 0 enables the button and
		// restores its label. Message 1 disables it and shows the seconds left.
		mElements.mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					mElements.imgNum.setEnabled(true);
					mElements.imgNum.setText("获取验证码");
					break;
				case 1:
					mElements.imgNum.setEnabled(false);
					mElements.imgNum.setText(mElements.number + "秒后重新获取");
					break;

				default:
					break;
				}
			}
		};
		// Starting at 0 makes the first tick reset the button and switch to the idle value 90.
		mElements.number = 0;
		TimerTask mTask = new TimerTask() {
			@Override
			public void run() {
				// Tick rule traced: after a request sets number to 60, each tick lowers it and
				// shows 59, 58 … down to 0. The next tick then sends 0 and parks the counter at
				// 90. While it is 90 the ticks do nothing.
				if (mElements.number != 90) {
					if (mElements.number > 0) {
						mElements.number--;
						mElements.mHandler.sendEmptyMessage(1);
					} else {
						mElements.mHandler.sendEmptyMessage(0);
						mElements.number = 90;
					}
				}

			}
		};
		mElements.mTimer = new Timer();
		// First tick after one second, then once every second until finish cancels the timer.
		mElements.mTimer.schedule(mTask, 1000, 1000);
		App.getinstance().addActivity(this);
	}

	private void initView() {
		mElements.accountlist = (TextView) findViewById(R.id.ate_accountlist);
		mElements.accountlist.setOnClickListener(this);
		mElements.imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));

		mElements.imgBack = (ImageView) findViewById(R.id.imageViewBack);
		mElements.imageViewMenu = (ImageView) findViewById(R.id.imageViewMenu);
		mElements.textViewTitle = (TextView) findViewById(R.id.textViewTitle);

		mElements.imgNum = (Button) findViewById(R.id.acaa_imgNum);
		mElements.imgSure = (Button) findViewById(R.id.acaa_imgSure);

		mElements.phoneNum = (EditText) findViewById(R.id.acaa_etPhoneNum);
		mElements.mGetCode = (EditText) findViewById(R.id.acaa_etGetNum);

		mElements.imageViewMenu.setVisibility(View.GONE);
		mElements.textViewTitle.setText("激活");

		mElements.imgBack.setOnClickListener(this);
		mElements.imgNum.setOnClickListener(this);
		mElements.imgSure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewBack:
			onBackPressed();
			break;
		case R.id.acaa_imgNum:
			// A blank number is rejected. Spaces are stripped only for this emptiness check, not
			// for the regex below.
			if (mElements.phoneNum.getText().toString() == null || mElements.phoneNum.getText().toString().replace(" ", "").equals("")) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else {
				// Accepts exactly 11 digits that begin with 1, for example a 1 followed by ten
				// other digits. Spaces or a 12th digit fail the match.
				String regex = "^((1[0-9]))\\d{9}$";
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(mElements.phoneNum.getText().toString());
				if (m.matches()) {
					Map<String, String> getCode = new HashMap<String, String>();
					getCode.put("action", "sendMobileCode");
					getCode.put("accType", "01");
					getCode.put("phoneNo", mElements.phoneNum.getText().toString());
					// provinceNo is looked up in Consts.getCityinfos() using the areaNo extra from
					// the starting intent.
					getCode.put("provinceNo", Consts.getCityinfos().get(getIntent().getStringExtra("areaNo")));
					GeneralTask mTask = new GeneralTask(this, this);
					addTask(mTask);
					// Id 0 is how onPostExecute tells this reply apart from the id 3 check
					// request.
					mTask.setId(0);
					progressDialogFlag = true;
					mTask.execute(getCode);
					// The countdown starts as soon as the request is sent, before any reply
					// arrives.
					mElements.number = 60;
				} else {
					Toast.makeText(this, "您输入的手机号有误，请重新输入", Toast.LENGTH_SHORT).show();
					// Zero makes the next tick re-enable the button, ending any countdown that was
					// running.
					mElements.number = 0;
				}
			}

			break;
		case R.id.ate_accountlist:
			mElements.imm.hideSoftInputFromWindow(mElements.accountlist.getWindowToken(), 0);
			// Hides the keyboard first so the popup is not covered. The current label is passed
			// along with the choices.
			mElements.popwindow1 = new ProcessFragment_popwindow(this, mElements.accountlist.getText().toString().trim(), mElements.list);
			mElements.popwindow1.showAtLocation(v);
			mElements.popwindow1.setOnItemClickListener(popmenuItemClickListener);
			break;
		case R.id.acaa_imgSure:
			// Label-to-code pairs: personal and family accounts are "01", government and business
			// accounts are "02". They are refilled on each submit; putting the same keys again
			// just overwrites them.
			mElements.macountlist.put("个人与家庭用户账户", "01");
			mElements.macountlist.put("政府与企业账户", "02");
			if (mElements.mGetCode.getText().toString() == null || mElements.mGetCode.getText().toString().equals("")) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			} else if (mElements.phoneNum.getText().toString() == null || mElements.phoneNum.getText().toString().equals("")) {
				Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
			} else if (mElements.accountlist.getText().toString() == null || mElements.accountlist.getText().toString().equals("")) {
				Toast.makeText(this, "请请选择用户类型", Toast.LENGTH_SHORT).show();
			} else {
				// If the saved area cannot be read, the error is logged and the three codes keep
				// their previous values, which are null on first use.
				try {
					Area area = SPUtils.getAreaFromSP(this);
					mElements.areaNo = area.provinceCode;
					mElements.cityNo = area.cityCode;
					mElements.countyNo = area.areaCode;
				} catch (Exception e) {
					MM.sysout(e.toString());
					e.printStackTrace();
				}
				SharedPreferences mPreferences = getSharedPreferences("loginresultdbentity_local", MODE_PRIVATE);
				mElements.loginName = getIntent().getStringExtra( "name" );
				// Turns the picked label into "01" or "02". A label not in the map gives null.
				mElements.userType = mElements.macountlist.get(mElements.accountlist.getText().toString().trim());
				Map<String, String> map = new HashMap<String, String>();
				map.put("action", "checkMobileCodeTh");
				map.put("phoneNo", mElements.phoneNum.getText().toString());
				map.put("checkNo", mElements.mGetCode.getText().toString());
				// The loginName sent comes from preferences through DESUtils, not from the "name"
				// extra stored just above.
				map.put("loginName", DESUtils.getStringFormSP(mPreferences, "loginName", ""));
				map.put("accType", "01");
				map.put("userType", mElements.userType);
				map.put("areaNo", mElements.areaNo);
				map.put("cityNo", mElements.cityNo);
				map.put("countyNo", mElements.countyNo);
				map.put("sex", mPreferences.getString("sex", ""));
				map.put("loginTypeTh", mPreferences.getString("loginTypeTh", ""));
				// These flags are saved before the check is sent, so they stay set even if the
				// check later fails.
				SharedPreferences.Editor mEditor = mPreferences.edit();
				mEditor.putBoolean("is3login", true);
				mEditor.putString("accType", mElements.userType);
				mEditor.apply();
				GeneralTask mGeneralTask = new GeneralTask(this, this);
				MM.sysout("----------" + mElements.macountlist.get(mElements.accountlist.getText().toString().trim()));
				// Id 3 routes the reply to the verification branch of onPostExecute.
				mGeneralTask.setId(3);
				progressDialogFlag = true;
				mGeneralTask.execute(map);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// A null result or empty first element means no usable reply, so a network error is shown.
		if (result != null && result[0] != null) {
			if (task.getId() == 0 && result != null && result[0] != null) {
				try {
					Map<String, String> get = JSONParser.parseOne(result[0].toString());
					// A code of "1" counts as success, and the server message is shown. Any other
					// reply that has a message also shows it and sets the counter to 0, so the
					// resend button comes back on the next tick.
					if (get != null && get.get("code") != null && get.get("code").equals("1")) {
						Toast.makeText(this, get.get("message"), Toast.LENGTH_SHORT).show();
					} else if (get != null && get.get("message") != null) {
						Toast.makeText(this, get.get("message"), Toast.LENGTH_SHORT).show();
						mElements.number = 0;
					}
				} catch (Exception e) {
					MM.sysout(e.toString());
					e.printStackTrace();
					// A reply that cannot be parsed is reported as a network error.
					Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
				}
			}
			if (task.getId() == 3 && result != null && result[0] != null) {
				try {
					Map<String, String> get = JSONParser.parseOne(result[0].toString());
					// On success, BindUserActivity opens with the login name and account type
					// code. finish then closes this screen, which also stops the timer.
					if (get != null && get.get("code") != null && get.get("code").equals("1")) {
						Toast.makeText(this, get.get("message"), Toast.LENGTH_SHORT).show();
						Intent mIntent = new Intent(this, BindUserActivity.class);
						mIntent.putExtra( "login3Th", true );
						mIntent.putExtra( "loginName", mElements.loginName );
						mIntent.putExtra( "accType", mElements.userType );
						startActivity( mIntent );
						finish();
					} else {
						Toast.makeText( this, get.get("message").toString(), Toast.LENGTH_SHORT ).show();
					}
				} catch (Exception e) {
					MM.sysout(e.toString());
					Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		} else {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
		}
	}

	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The clicked row's position indexes the same list shown in the popup, so the label
			// always matches a macountlist key.
			mElements.accountlist.setText(mElements.list[position]);
			mElements.popwindow1.dismiss();
		}
	};

	@Override
	public void finish() {
		// Stops the countdown thread before closing, so it no longer posts to this activity.
		mElements.mTimer.cancel();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in setBroadcast; the receiver stays active until the
		// activity is destroyed.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void loadSkin(Resources res) {

	}

	/**
	 * 去除所有非数字字符
	 */
	public String StringFilter(String text) throws PatternSyntaxException {
		// Removes every character that is not a digit, then trims. For example "code 123456, valid
		// 5 min" becomes "1234565".
		String str = "[^0-9]";
		Pattern mPattern = Pattern.compile(str);
		return mPattern.matcher(text).replaceAll("").trim();
	}

	/**
	 * 注册短信内容监听
	 */
	public void setBroadcast(Context context) {
		// Listens for the system's incoming-SMS broadcast; registering requires the receiver to be
		// kept so onDestroy can unregister it.
		receiver = new SMSBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		context.registerReceiver(receiver, filter);
	}

	/**
	 * 短信广播接收者
	 * 
	 */
	class SMSBroadcastReceiver extends BroadcastReceiver {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// The extras hold the raw PDUs of the incoming SMS; each one is decoded into a message
			// on its own.
			Object[] pduses = (Object[]) bundle.get("pdus");
			for (Object pdus : pduses) {
				byte[] pdusmessage = (byte[]) pdus;
				SmsMessage sms = SmsMessage.createFromPdu(pdusmessage);
				String mobile = sms.getOriginatingAddress();
				String content = sms.getMessageBody();
				Date date = new Date(sms.getTimestampMillis());
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = format.format(date);
				System.out.println(mobile + "     " + content + "       " + time);
				// Only messages containing the app's name in Chinese are used.
				if (content.contains("掌上电力")) {
					String code = StringFilter(content);
					// The field is filled only when exactly six digits remain. A message with any
					// other digits in it makes the count differ from 6, and the field is left
					// alone.
					if (code != null && !code.equals("") && code.length() == 6) {
						mElements.mGetCode.setText(code);
					}
				}
			}
		}
	}
}

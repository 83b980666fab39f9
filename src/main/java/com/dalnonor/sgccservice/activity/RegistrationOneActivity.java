/*
 * Runs the first activation step: the user enters a phone number, asks the backend for an SMS
 * code, then submits that code to be checked before moving on to BindUserActivity. Both requests
 * go through GeneralTask and come back to onPostExecute, told apart by task id 0 (send code) and 3
 * (check code). A one-second Timer on a background thread counts the shared number field down and
 * posts to a main-thread Handler that updates the request button. An SMS broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, copies a six-digit code from a matching
 * message into the code field.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;

public class RegistrationOneActivity extends BaseActivity{
	private thisElements mElements;
	private BroadcastReceiver smsReceiver;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.cancelAllTasks();
		// Registers the SMS receiver on this activity's context; onDestroy unregisters the same
		// receiver.
		this.setBroadcast(RegistrationOneActivity.this);
		this.mElements = new thisElements();
		this.setContentView(R.layout.registration_onestep);
		this.initView();
		//处理计时器发送的消息
		mElements.mHandler=new Handler()
		{
			//在handleMessage()中重新设置"获取验证码"按钮的显示信息和可用状态
			public void handleMessage(Message msg) {
				// The handler is created in onCreate, so it handles messages on the main thread
				// and may touch views; what 1 shows the remaining seconds with the button
				// disabled, and what 0 re-enables it.
				switch (msg.what) {
					case 1:
						mElements.imgNum.setEnabled(false);
						mElements.imgNum.setText(mElements.number+"秒后重新获取");
						break;
					case 0:
						mElements.imgNum.setEnabled(true);
						mElements.imgNum.setText("获取验证码");
						break;
					default:
						break;
				}
			};
		};
		//首先设置倒计时从0开始，避免已经请求过一次验证码后，仍显示上次剩余时间
		mElements.number=0;
		//创建定时任务
		TimerTask mTask=new TimerTask() {
			// number is a small state machine shared with onClick and onPostExecute: 90 means
			// idle, 1 to 60 means counting, and 0 means stop on the next tick. Example: a click
			// sets 60, one second later it is 59 and the button shows 59 seconds; after sixty
			// ticks it reaches 0, and the next tick sends what 0 and parks it at 90.
			public void run() {
				//每次倒计时运行一次后number自减1，并发送消息
				if (mElements.number != 90) {
					if (mElements.number > 0) {
						mElements.number--;
						mElements.mHandler.sendEmptyMessage(1);
					} else {
						mElements.mHandler.sendEmptyMessage(0);
						//置为90表示倒计时已停止
						mElements.number = 90;
					}
				}
			}
		};
		//定时器，每隔1秒进行倒计时的更新
		mElements.mTimer=new Timer();
		// First run after one second, then every second until finish cancels the timer.
		mElements.mTimer.schedule(mTask, 1000, 1000);
		App.getinstance().addActivity(this);
	}
	private void initView() {
		//获取控件对象
		mElements.imgBack = (ImageView) this.findViewById(R.id.imageViewBack);
		mElements.imageViewMenu = (ImageView) this.findViewById(R.id.imageViewMenu);
		mElements.textViewTitle = (TextView) this.findViewById(R.id.textViewTitle);
		mElements.imgNum = (Button) this.findViewById(R.id.acaa_imgNum);
		mElements.imgSure = (Button) this.findViewById(R.id.acaa_imgSure);
		mElements.phoneNum = (EditText) this.findViewById(R.id.acaa_etPhoneNum);
		mElements.mGetCode = (EditText) this.findViewById(R.id.acaa_etGetNum);
		
		//设置控件的动态属性
		mElements.imageViewMenu.setVisibility(View.GONE);
		mElements.textViewTitle.setText("账号激活");
				
		//监听器关联
		mElements.imgBack.setOnClickListener(this);
		mElements.imgNum.setOnClickListener(this);
		mElements.imgSure.setOnClickListener(this);
	}
	private class thisElements {
		private ImageView imgBack;                         //返回按钮
		private ImageView imageViewMenu;                   //菜单按钮
		private TextView textViewTitle;                    //标题文本
		private Button imgNum;                             //获取验证码按钮
		private Button imgSure;                            //确认按钮
		private EditText phoneNum;                         //手机号编辑框
		private EditText mGetCode;                         //验证码编辑框
		private Handler mHandler;                          //handler
		private Timer mTimer;                              //计时器
		/**
		 * Countdown state read by the timer thread and written by the UI thread; the timer task
		 * explains what its values mean.
		 */
		private int number;                                //计时任务中使用的秒
		/**
		 * proviceNo is sent with the send-code request, while privacenumber is the key whose
		 * mapped value is sent with the check request.
		 */
		private String proviceNo;                          //省级机构码
		private String privacenumber;
	}
	@Override
	public void onClick(View v) {
		//监听器单击事件		
		switch (v.getId()) {
			//请求验证码并启动计时器
			case R.id.acaa_imgNum:
				//获取省级机构码
				try {
					// If this lookup throws, proviceNo keeps its previous value (null before the
					// first success) and the request still goes out.
					mElements.proviceNo=SPUtils.getUserOtherMessageFromSP(this, "areaNo");
				} catch (Exception e) {
					MM.sysout(e.toString());
					e.printStackTrace();
				}
				//检查手机号是否为空
				if (mElements.phoneNum.getText().toString() == null|| mElements.phoneNum.getText().toString().replace(" ", "").equals("")) {
					Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				} else {
					//若手机号不为空，则检查手机号是否符合规则
					Pattern p = Pattern.compile("^((1[0-9]))\\d{9}$");
					Matcher m = p.matcher(mElements.phoneNum.getText().toString());
					if (m.matches()) {
						//如果手机号符合规则，则把手机号传递给后台，后台返回手机验证码
						Map<String, String> getCode = new HashMap<String, String>();
						getCode.put("action", "sendMobileCode");
						getCode.put("accType", "01");
						getCode.put("phoneNo", mElements.phoneNum.getText().toString());
						getCode.put("provinceNo", mElements.proviceNo);
						
						MM.sysout("phoneNo ==" + mElements.phoneNum.getText().toString() + "    provinceNo ==" + mElements.proviceNo+ "-----------------------");
						
						GeneralTask mTask = new GeneralTask(this,this);
						this.addTask(mTask);
						// Id 0 marks this as the send-code request for onPostExecute.
						mTask.setId(0);
						this.progressDialogFlag = true;
						// The countdown starts as soon as the request is sent, not when it
						// succeeds; onPostExecute resets it to 0 if the server reports an error.
						mTask.execute(getCode);
						//开始60秒倒计时
						mElements.number = 60;
						
					} else {
						//如果手机号不符合规则，显示此提示框
						Toast.makeText(this, "您输入的手机号有误，请重新输入",Toast.LENGTH_SHORT).show();
						//引导用户修改手机号的时候返回的时间重置
						mElements.number = 0;
					}
				}
				break;
				
			case R.id.acaa_imgSure:
				if (mElements.mGetCode.getText().toString() == null || mElements.mGetCode.getText().toString().equals("")) {
					Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else {
					if (mElements.phoneNum.getText().toString() == null|| mElements.phoneNum.getText().toString().equals("")) {
						Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
					} else {
						//获取省份编码
						try {
							// provinceCode from the stored area is mapped through
							// Consts.getCityinfos() to the provinceNo sent below; if reading it
							// throws, privacenumber keeps its previous value.
							mElements.privacenumber=SPUtils.getAreaFromSP(this).provinceCode;
						} catch (Exception e) {
							MM.sysout(e.toString());
							e.printStackTrace();
						}
						SharedPreferences mPreferences=this.getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE);
						Map<String, String> map = new HashMap<String, String>();
						map.put("action", "checkMobileCode");
						map.put("phoneNo", mElements.phoneNum.getText().toString());
						map.put("checkNo", mElements.mGetCode.getText().toString());
						// loginName is read through DESUtils from the local login preferences
						// file.
						map.put("loginName",DESUtils.getStringFormSP(mPreferences,"loginName", ""));
						map.put("accType", "01");
						map.put("provinceNo", Consts.getCityinfos().get(mElements.privacenumber));
						
						
						MM.sysout("普通激活------ phoneNo = "+mElements.phoneNum.getText().toString()
											+ "  loginName = "+mPreferences.getString("loginName", "")
											+ "   provinceNo = "+Consts.getCityinfos().get(mElements.privacenumber));
						GeneralTask mGeneralTask=new GeneralTask(this, this);
						// Id 3 marks this as the check-code request for onPostExecute.
						mGeneralTask.setId(3);
						this.progressDialogFlag = true;
						mGeneralTask.execute(map);
					}
				}
				break;
				
			//返回按钮
			case R.id.imageViewBack:
				onBackPressed();
				break;
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (result == null || result[0] == null) {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
		} else {
			//请求短信验证码的结果
			if (task.getId() == 0) {
				// Code "1" means the SMS was sent; any other reply carrying a message shows it and
				// sets number to 0, so the next timer tick re-enables the button at once.
				if (result != null && result[0] != null) {
					try {
						Map<String, String> get;
						get = JSONParser.parseOne(result[0].toString());
						if (get != null && get.get("code") != null && get.get("code").equals("1")) {
							Toast.makeText(this, get.get("message"),Toast.LENGTH_SHORT).show();
						} else if (get != null && get.get("message") != null) {
							Toast.makeText(this, get.get("message"),Toast.LENGTH_SHORT).show();
							//如果验证码获取失败，将返回的时间重置
							mElements.number = 0;
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						MM.sysout(e.toString());
						Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
					}
				}
			}
			// Code "1" means the code was accepted and opens BindUserActivity without finishing
			// this one; another reply shows its message, and a reply with neither shows nothing.
			if (task.getId() == 3) {
					if (result != null && result[0] != null) {
						try {
							Map<String, String> get = JSONParser.parseOne(result[0].toString());
							if (get != null && get.get("code") != null && get.get("code").equals("1")) {
								Intent mIntent=new Intent(RegistrationOneActivity.this,BindUserActivity.class);
								this.startActivity(mIntent);
							} else if (get.get("message") != null) {
								Toast.makeText(this, get.get("message").toString(),Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							MM.sysout(e.toString());
							e.printStackTrace();
							Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
						}
					}
			}
		}
	}
	//当activity销毁的时候取消定时器的回调。防止再次进入计数扔在运行
		public void finish() {
			// Cancelling here stops the background timer so it no longer posts to the handler
			// after the activity closes.
			this.mElements.mTimer.cancel();
			super.finish();
		}
	@Override
	protected void onDestroy() {
		// Pairs with the registration made from onCreate through setBroadcast.
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	}
	@Override
	public void loadSkin(Resources res) {
		
	}
	//过滤字符串中非数字的字符
	public String StringFilter(String str) throws PatternSyntaxException {
		// Removes every non-digit, so "code 123456." becomes "123456".
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}
	
	//监听短信发送过来的验证码并且，自动填写在相应位置
			public void setBroadcast(Context context) {
				smsReceiver = new SMSBroadcastReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.provider.Telephony.SMS_RECEIVED");
				context.registerReceiver(smsReceiver, filter);
			}
			class SMSBroadcastReceiver extends BroadcastReceiver {
				@SuppressLint("SimpleDateFormat")
				@Override
				public void onReceive(Context context, Intent intent) {
					Bundle bundle = intent.getExtras();// 通过getExtras方法获取短信内容
					// One broadcast can carry several PDUs, and each is decoded into its own
					// SmsMessage.
					Object[] pduses = (Object[]) bundle.get("pdus");
					for (Object pdus : pduses) {
						byte[] pdusmessage = (byte[]) pdus;
						SmsMessage sms = SmsMessage.createFromPdu(pdusmessage);
						String mobile = sms.getOriginatingAddress();// 发送短信的手机号码
						String content = sms.getMessageBody(); // 短信内容
						Date date = new Date(sms.getTimestampMillis());// 短信时间
						// 时间显示格式
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String time = simpleDateFormat.format(date);
						// Sender and formatted time are only printed.
						System.out.println(mobile + "       " + time);
						// Only messages containing the fixed keyword are used, and only when
						// exactly six digits remain after filtering; digits from the whole body
						// are counted, so a body with other numbers in it is skipped.
						if (content.contains("掌上电力")) {
							String code = StringFilter(content);
							if(code!=null&&!code.equals("")){
								if(code.length()==6){
									mElements.mGetCode.setText(code);
								}
							}
						}
					}
				}
			}
	
}

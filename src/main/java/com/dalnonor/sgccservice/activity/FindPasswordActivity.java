/*
 * Runs the first step of password recovery. The user enters a phone number, and a username once
 * the server asks for one, then requests an SMS code and submits it. Clicks build request maps
 * that run on GeneralTask with id 0 (send code) or 3 (check code), and onPostExecute branches on
 * that id to show messages, reveal the username row or open Setnewpassword. A one-second Timer and
 * a main-thread Handler share the countdown in mElements.number to lock and relabel the send
 * button, while an SMS receiver fills the code field from matching messages.
 */
package com.dalnonor.sgccservice.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.db.Area;
import com.dalnonor.sgccservice.task.GeneralTask;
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

public class FindPasswordActivity extends BaseActivity {

	/**
	 * Groups the screen's views with the countdown state; it is created in onCreate before
	 * initView, which fills it.
	 */
	private class thisElements {
	
		private Handler mHandler;
		private Timer mTimer;
		private EditText mphoneNum;
		private EditText mcheckNum;
		private Button mgetCheckNum;
		private EditText etUserName;
		private Button mnextBtn;
		private ImageView imageViewMenu;
		private ImageView mBack;
		private TextView textViewTitle;
		public LinearLayout ll_username;
		/**
		 * Seconds left before the send button re-enables; 90 marks the idle state in which the
		 * timer task does nothing, and 0 asks it to reset the button on its next tick.
		 */
		private int number;
	}

	private thisElements mElements;
	/**
	 * Set when the server replies with code 11; it is passed to Setnewpassword so that step knows
	 * a username was required.
	 */
	private boolean isusername = false;
	private Context mSmsContext;
	/**
	 * Kept with mSmsContext so onDestroy can unregister the receiver on the same context it was
	 * registered with.
	 */
	private SMSBroadcastReceiver mSmsReceiver;
	

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears any tasks still held by the base class before the screen sets up its own.
		cancelAllTasks();
		mElements = new thisElements();
		setContentView(R.layout.activity_findpassword_verf); // 忘记密码第一步界面切换
		// Registered before the views exist; the receiver touches mcheckNum only when a matching
		// SMS arrives.
		this.setBroadcast(this);
		initView();
		
		// Created on the main thread, so handleMessage runs there and may update the button even
		// though the messages come from the Timer thread.
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: // 改变按钮中的数字
					 mElements.mgetCheckNum.setEnabled(false);
					 mElements.mgetCheckNum.setText(mElements.number
							 +"秒后重新获取");  
					 break;				
				case 0: // 重新获取验证码
					mElements.mgetCheckNum.setEnabled(true);
					mElements.mgetCheckNum.setText("获取验证码");
					break;
				}	
			}
		};

		mElements.mHandler = mHandler;
		// Starting at 0 makes the first tick reset the button and switch to the idle value 90.
		mElements.number=0;
		// Runs on the Timer's background thread. For example, after a click sets 60, ticks show
		// 59, 58 down to 0; the tick after that sends message 0 to re-enable the button and parks
		// the counter at 90.
		TimerTask mTask = new TimerTask() {
			@Override
			public void run() {
				if (mElements.number == 90) {						
				} else {
					if (mElements.number > 0) {
						mElements.number--;		
						mElements.mHandler.sendEmptyMessage(1);						
					}else {
						mElements.mHandler.sendEmptyMessage(0);	
						mElements.number=90;						
					}
				}
			}
		};
		
		mElements.mTimer = new Timer();
		// First tick after one second, then every second until onDestroy cancels the timer.
		mElements.mTimer.schedule(mTask, 1000, 1000);	
		
		App.getinstance().addActivity(this);
	}

	/**
	 * Validates input and asks the server to text a code; onClick has already set the countdown to
	 * 60, so each failure resets it to 0 and the button unlocks on the next tick.
	 */
	private  void sendRqest() {
		
		// The username is checked only while its row is shown, which happens after a code 11
		// reply.
		if(mElements.ll_username.getVisibility()==View.VISIBLE){
			String username = mElements.etUserName.getText().toString();
			if("".equals(username)){
				Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
				mElements.number =0;
				return;
			}
		}
		// Accepts exactly 11 digits starting with 1: "13800000000" matches, while "1380000000" (10
		// digits) fails.
		String regex = "^((1[0-9]))\\d{9}$";//第二位只能为数字 11位手机
	     Pattern p = Pattern.compile(regex);
 		 Matcher m = p.matcher(mElements.mphoneNum.getText().toString());
 		 if(!m.matches()){
 			Toast.makeText(this, "您输入的手机号有误，请重新输入", Toast.LENGTH_SHORT).show();
 			mElements.number =0;
 			return;
 		 }

         
         // The loginName key is sent even when the username row is hidden, in which case it holds
         // whatever the field contains.
         Map<String, String> findPass = new HashMap<String, String>();
         findPass.put("accType", "03");
         
         findPass.put("phoneNo", mElements.mphoneNum.getText().toString());
         findPass.put("loginName", mElements.etUserName.getText().toString());
         findPass.put("orgNo","");
         findPass.put("action", "sendMobileCode");

         GeneralTask mGeneralTask = new GeneralTask(this,this);
         progressDialogFlag = true;//使用进度条
         addTask(mGeneralTask);
         // Id 0 routes the reply to the send-code branch of onPostExecute.
         mGeneralTask.setId(0);
		 mGeneralTask.execute(findPass);
	}
	
	private void initView() { // 初始化各个组件
		mElements.mphoneNum = (EditText) findViewById(R.id.afv_phone_Num);
		mElements.mgetCheckNum = (Button) findViewById(R.id.afv_imgSendCode);
		mElements.mcheckNum = (EditText) findViewById(R.id.afv_checkCode);
		mElements.mnextBtn = (Button) findViewById(R.id.afv_imgNext);
		mElements.mBack = (ImageView)findViewById(R.id.imageViewBack);
		mElements.imageViewMenu = (ImageView)findViewById(R.id.imageViewMenu);
		mElements.textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		mElements.etUserName = (EditText)findViewById(R.id.et_username);
		mElements.ll_username = (LinearLayout)findViewById(R.id.ll_username);
		
		mElements.imageViewMenu.setVisibility(View.GONE);
		mElements.textViewTitle.setText("忘记密码");
		
		// The activity itself handles these clicks through onClick.
		mElements.mgetCheckNum.setOnClickListener(this);
		mElements.mnextBtn.setOnClickListener(this);
		mElements.mBack.setOnClickListener(this);
		
		//获取已选择的省编号
		String provinceNo = SPUtils.getAreaFromSP(this).areaCode;
		MM.sysout("当前选择的省编号", provinceNo);		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.afv_imgSendCode:
			String telNum = mElements.mphoneNum.getText().toString();
			if (null == telNum || "".equals(telNum)) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
			} else {
				// Starts the 60-second lock before validation; sendRqest puts it back to 0 if the
				// input is rejected.
				mElements.number=60;
				sendRqest();
			}
			break;

		case R.id.afv_imgNext:
			if (mElements.ll_username.getVisibility() == View.VISIBLE) {
				String username = mElements.etUserName
						.getText().toString();
				if ("".equals(username)) {
					Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Spaces are removed before the emptiness checks, so a field of only spaces counts as
			// empty.
			if (mElements.mphoneNum.getText() == null || mElements.mphoneNum.getText().toString().replace(" ", "").equals("")) {
				Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
			} else if (mElements.mcheckNum.getText() == null || mElements.mcheckNum.getText().toString().replace(" ", "").equals("")) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			} else {
				try {
					Area areaFromSP = SPUtils.getAreaFromSP(this);
					Map<String, String> map = new HashMap<String, String>();
					map.put("action", "checkMobileCode");  
		    		map.put("phoneNo", mElements.mphoneNum.getText().toString());
		    		map.put("checkNo", mElements.mcheckNum.getText().toString());
		    		map.put("loginName", mElements.etUserName.getText().toString());
		    		map.put("provinceNo", areaFromSP.provinceCode);
		    		map.put("accType", "03");
		    		
		    		
		    		GeneralTask mGeneralTask = new GeneralTask(this,this);
		    				// Id 3 routes the reply to the code-check branch of onPostExecute.
		    				mGeneralTask.setId(3);	// 设置任务id为3
		    				progressDialogFlag = true;
		    				addTask(mGeneralTask);
		    				mGeneralTask.execute(map); // 执行异步任务
				}catch (Exception e) {
				    MM.sysout(e.toString());
				    e.printStackTrace();
				}
			}
			break;
		
			case R.id.imageViewBack: // 返回登陆页面
				
				finish();
				break;			
		}

	}
	
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// A null result or first element is treated as a network failure; only result[0] is read
		// after this.
		if (result == null || result[0] == null) // 判断网络是否断开
		{
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		} 
		if (task.getId() == 0) {
			if (result == null || result[0] == null){
				return;
			}
			try {
				Map<String, String> get = JSONParser.parseOne(result[0].toString());
				// Code 1 means the SMS was sent, so the countdown keeps running; code 11 and other
				// messages set it to 0 so the button unlocks.
				if(get!=null&&get.get("code")!=null&&get.get("code").equals("1")){
					Toast.makeText(this, get.get("message"), Toast.LENGTH_SHORT).show();
				}else if (get!=null&&get.get("code")!=null&&get.get("code").equals("11")){
					Toast.makeText(this, get.get("message"), Toast.LENGTH_LONG).show();
					mElements.ll_username.setVisibility(View.VISIBLE);
					isusername=true;
					mElements.number=0;
				}else if(get.get("message")!=null){
					Toast.makeText(this, get.get("message"), Toast.LENGTH_LONG).show();
					mElements.number =0;
				}
						
			} catch (Exception e) {
			    MM.sysout(e.toString());
			    e.printStackTrace();
			    Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		}
		if (task.getId() == 3) {	// 找回密码第二步结果
			if (result == null || result[0] == null){
				return;
			}
			try {
				Map<String, String> get = JSONParser.parseOne(result[0].toString());

				// Code 1 means the code was accepted; the phone, username and flag move on to the
				// next step, started with request code 0.
				if(get!=null&&get.get("code")!=null&&get.get("code").equals("1")){
					Intent mIntent=new Intent(this, Setnewpassword.class);
					mIntent.putExtra("phone", mElements.mphoneNum.getText().toString());
					mIntent.putExtra("username", mElements.etUserName.getText().toString());
					mIntent.putExtra("isusername", isusername);
					startActivityForResult(mIntent, 0);

				}else if(get!=null&&get.get("code")!=null&&get.get("code").equals("11")){
					Toast.makeText(this, get.get("message"), Toast.LENGTH_LONG).show();
					mElements.ll_username.setVisibility(View.VISIBLE);
					isusername = true;
				} else if (get.get("message") != null) {
					Toast.makeText(this, get.get("message"), Toast.LENGTH_SHORT).show();	
				}
			}catch (JSONException e) {
			    MM.sysout(e.toString());
			    e.printStackTrace();
			    Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			} 				
		}				
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Result code 1 from Setnewpassword closes this screen as well.
			if (resultCode == 1) {
				finish();// 关闭当前忘记密码界面
			}

			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the ticks so no more messages reach the Handler after the screen is gone.
		mElements.mTimer.cancel();
		if (mSmsReceiver != null) {
			mSmsContext.unregisterReceiver(mSmsReceiver);
			mSmsReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void loadSkin(Resources res) {

	}
	
	/**
	 * Removes every non-digit, so it returns all digits in the message joined together: "code
	 * 123456, valid 5 min" gives "1234565".
	 */
	public String StringFilter(String input) throws PatternSyntaxException{
		String regEx= "[^0-9]"; //只保留数字
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(input);
		return m.replaceAll("").trim();
	}
	
	/**
	 * Listens for the SMS_RECEIVED broadcast and keeps the context and receiver for unregistering
	 * in onDestroy.
	 */
	public void setBroadcast(Context context) {
		SMSBroadcastReceiver smsBroadcastReceiver=new SMSBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		context.registerReceiver(smsBroadcastReceiver, filter);
		mSmsContext = context;
		mSmsReceiver = smsBroadcastReceiver;
	} 
	
	/**
	 * Reads each incoming SMS and fills the code field when a message looks like the expected
	 * verification text.
	 */
	class SMSBroadcastReceiver  extends BroadcastReceiver{  
		@SuppressLint("SimpleDateFormat")
		@Override  
		public void onReceive(Context context, Intent intent) {  
		//接收由SMS传过来的数据  	
		Bundle bundle = intent.getExtras(); 
			
		//通过pdus可以获取接收到的所有短信消息  
		   Object[] pduses = (Object[]) bundle.get("pdus");  
		 // One broadcast may carry several PDUs; each is decoded and checked on its own.
		 for (Object pdus2 : pduses) {  
		     byte[] pdusmessage = (byte[]) pdus2;
		     SmsMessage sms = SmsMessage.createFromPdu(pdusmessage);
		     
		     String mobile = sms.getOriginatingAddress();//发送短信的手机号码
		     String content = sms.getMessageBody(); //短信内容  
		     Date date = new Date(sms.getTimestampMillis()); //发送时间  
		     // The sender, body and formatted time are only printed to standard output.
		     SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		     String time = format.format(date);
		     System.out.println(mobile + "     " + content + "       " +time);
		     // Only messages containing this fixed phrase are considered.
		     if(content.contains("掌上电力")){
			     String code = StringFilter(content);
			     // The field is filled only when the whole message holds exactly six digits, so
			     // the earlier example with seven digits is ignored.
			     if(code!=null&&!"".equals(code)&&code.length()==6){
			    	 mElements.mcheckNum.setText(code);
			     }
		     }
		 }  
		}  
	}
}

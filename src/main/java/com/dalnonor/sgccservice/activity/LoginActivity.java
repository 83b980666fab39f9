/*
 * Runs the sign-in screen. It checks the typed account and password and sends an account login
 * request through a GeneralTask with id 1. Alternatively, after a QZone or Sina Weibo
 * authorization through ShareSDK, it sends a third-party login request with id 3. Both replies are
 * handled in onPostExecute. The remember box decides what doCheakremberpassandautologin writes to
 * the "loginflag" preferences, and initView reads those back to prefill the fields. A successful
 * reply refills the Loginresultdbentity table, writes the default user and area into preferences,
 * marks the App as logged in and finishes with result 1. ShareSDK callbacks reach the UI through
 * mHandler.
 */
package com.dalnonor.sgccservice.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.db.Area;
import com.dalnonor.sgccservice.db.DBProvider;
import com.dalnonor.sgccservice.db.Loginresultdbentity;
import com.dalnonor.sgccservice.entity.Loginresult;
import com.dalnonor.sgccservice.net.AppGet;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;
import com.dalnonor.sgccservice.widget.ProcessFragment_popwindow;

import pushclient.PushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Task handling (cancelAllTasks, addTask, progressDialogFlag) and the onPostExecute callback come
 * from BaseActivity. The task id tells the two login requests apart: 1 is account or phone login,
 * 3 is third-party login.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Built first in onCreate, before any view lookup. Every handler reaches views and the
	 * account-type table through it, and onDestroy sets it back to null.
	 */
	private thisElements mElements;
	private LinearLayout login_qq_Btn, login_weibo_registBtn;
	/**
	 * These codes share one message space with LOGIN (1) in mHandler, so all four values must stay
	 * distinct.
	 */
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	/**
	 * The ShareSDK onComplete callback fills these. mHandler then reads id and name for
	 * loginThird, and setSharedPreference stores them. name also becomes the nickName written for
	 * every reply, or "" while it is null.
	 */
	private String id = null;
	private String name = null;
	private String sex = null;
	/**
	 * "01" is set for QZone and "02" for Sina Weibo before authorization starts;
	 * setSharedPreference saves it.
	 */
	private String loginTypeTh = null;// 第三方登录类型
	/**
	 * Created by showProgressDialog just before initUi. The platform callbacks dismiss it, so that
	 * call order must be kept.
	 */
	private ProgressDialog mypDialog;
	private final int LOGIN = 1;

	/**
	 * Copies the picked label from list into accountlist. sendRqst later looks this label up in
	 * macountlist, so the list entries and map keys must match character for character.
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mElements.accountlist.setText(mElements.list[position]);
			mElements.popwindow1.dismiss();
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mElements = new thisElements();
		cancelAllTasks();
		// The SDK is initialised before onClick can create a QZone or SinaWeibo object; onDestroy
		// stops it.
		ShareSDK.initSDK(this);
		setContentView(R.layout.login);

		// Used only to hide the keyboard before the account-type popup opens.
		mElements.imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initView();
		App.getinstance().addActivity(this);
	}

	/**
	 * 初始化UI
	 */
	private void initView() {

		mElements.accountlist = (TextView) findViewById(R.id.ate_accountlist);
		mElements.codeType_layout = (LinearLayout) findViewById(R.id.codeType_layout);

		mElements.imageView_back = (ImageView) findViewById(R.id.login_imgloginBack);
		mElements.userName = (EditText) findViewById(R.id.login_Acc);
		mElements.password = (EditText) findViewById(R.id.login_Pwd);
		mElements.rempwd_but = (CheckBox) findViewById(R.id.login_remPwd);
		// Checked by default, so a login stores the credentials unless the user unticks the box.
		mElements.rempwd_but.setChecked(true);
		mElements.login_btn = (Button) findViewById(R.id.login_Btn);
		mElements.regist_btn = (Button) findViewById(R.id.login_registBtn);
		mElements.forget_pwd = (CheckBox) findViewById(R.id.forget_pwd);
		mElements.login_remember = (LinearLayout) findViewById(R.id.login_remember);
		mElements.login_forget = (LinearLayout) findViewById(R.id.login_forget);
		login_qq_Btn = (LinearLayout) findViewById(R.id.login_qq_Btn);
		login_weibo_registBtn = (LinearLayout) findViewById(R.id.login_weibo_registBtn);
		login_qq_Btn.setOnClickListener(this);
		login_weibo_registBtn.setOnClickListener(this);

		mElements.login_remember.setOnClickListener(this);
		mElements.login_forget.setOnClickListener(this);
		// Any edit to the account field clears the password, including the programmatic setText
		// during prefill below.
		mElements.userName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Blanks the password so it never stays paired with a different account.
				mElements.password.setText("");
			}
		});
		mElements.accountlist.setOnClickListener(this);
		mElements.forget_pwd.setOnClickListener(this);
		mElements.imageView_back.setOnClickListener(this);
		mElements.login_btn.setOnClickListener(this);
		mElements.regist_btn.setOnClickListener(this);
		SharedPreferences mSharedPreference = getSharedPreferences("loginflag",
				MODE_PRIVATE);
		String rember = mSharedPreference.getString("remberpassword", "");
		String logintype0 = mSharedPreference.getString("logintype0", "");
		// Prefills only when the last save kept the password and marked login type 0. sendRqst
		// always saves with type 0, so this is the flag an account login leaves behind.
		if (rember.equals("true") && logintype0.equals("true")) {
			mElements.userName.setHint("请输入登录帐号/手机号码");
			// The name must be set before the password. Setting the name fires the TextWatcher,
			// which clears the password, so the reverse order would wipe the restored password.
			mElements.userName.setText(DESUtils.getStringFormSP(
					mSharedPreference, "name", ""));
			mElements.password.setText(DESUtils.getStringFormSP(
					mSharedPreference, "password", ""));
			mElements.rempwd_but.setChecked(true);
		}

		// Set in every case because login() shows this hint as the toast when the account is
		// empty.
		mElements.userName.setHint("请输入登录帐号/手机号码");

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		// Builds a fresh popup each time, seeded with the current label, and routes the chosen
		// item to popmenuItemClickListener.
		case R.id.ate_accountlist:
			mElements.imm.hideSoftInputFromWindow(mElements.accountlist
					.getWindowToken(), 0);
			mElements.popwindow1 = new ProcessFragment_popwindow(
					LoginActivity.this, mElements.accountlist.getText()
							.toString().trim(), mElements.list);
			mElements.popwindow1
					.setOnItemClickListener(popmenuItemClickListener);
			mElements.popwindow1.showAtLocation(v);
			break;
		case R.id.login_imgloginBack:
			onBackPressed();
			break;
		// The whole "remember" row toggles the checkbox, not just the box itself.
		case R.id.login_remember:
			if (mElements.rempwd_but.isChecked()) {
				mElements.rempwd_but.setChecked(false);
			} else {
				mElements.rempwd_but.setChecked(true);
			}
			break;
		case R.id.forget_pwd:
		case R.id.login_forget:
			Intent findpwd1 = new Intent(LoginActivity.this,
					FindPasswordActivity.class);
			startActivity(findpwd1);
			break;
		case R.id.login_Btn:
			login();
			break;
		case R.id.login_registBtn:
			register();
			break;
		// The progress dialog must exist before initUi, because the platform callbacks dismiss it.
		// loginTypeTh is set now so setSharedPreference can save it after authorization.
		case R.id.login_qq_Btn:
			// 第三方回调
			showProgressDialog();
			loginTypeTh = "01";
			initUi(new QZone(this));
			break;
		case R.id.login_weibo_registBtn:
			showProgressDialog();
			loginTypeTh = "02";
			initUi(new SinaWeibo(this));
			break;
		}
	}

	/**
	 * The three label-to-code entries are put on every call; repeated puts just overwrite the same
	 * keys. Checks run in order and the first failure shows a toast and stops: empty account,
	 * empty password, a short password when the stored area number is "140000", then an unchosen
	 * account type. Example: password "123456" with area "140000" has length 6, which is 6 or
	 * less, so no request is sent.
	 */
	protected void login() {
		mElements.macountlist.put("请选择账号类型", "");
		mElements.macountlist.put("账号登陆", "01");
		mElements.macountlist.put("手机号码登陆", "02");

		if (mElements.userName.getText().toString().trim().length() <= 0) {
			Toast.makeText(this, mElements.userName.getHint().toString(),
					Toast.LENGTH_SHORT).show();
		} else if (mElements.password.getText().toString().trim().length() <= 0) {
			Toast.makeText(this, mElements.password.getHint().toString(),
					Toast.LENGTH_SHORT).show();
		} 

		else {
			SharedPreferences mPreferences=getSharedPreferences("area", MODE_PRIVATE);
			MM.sysout(mPreferences.getString("number", ""));
			if("140000".equals(mPreferences.getString("number", ""))&&mElements.password.getText().toString().trim().length()<=6){
				Toast.makeText(this, "密码错误,请重新输入", Toast.LENGTH_SHORT).show();
			}else if("请选择账号类型".equals(mElements.accountlist.getText().toString())&&mElements.codeType_layout.getVisibility()==View.VISIBLE){
				Toast.makeText(this, "请选择账户类型", Toast.LENGTH_SHORT).show();
			}else {
				sendRqst();

				// Marks the stored session as not third-party. It runs as soon as the request is
				// queued, not after the reply.
				is3login(false);
				
			}
		}

	}

	/**
	 * Builds the account login request. loginType comes from the displayed label: the placeholder
	 * gives "", "账号登陆" gives "01" and "手机号码登陆" gives "02". Credentials are saved before the task
	 * runs, so they are stored whatever the reply turns out to be.
	 */
	private void sendRqst() {

		// The saved province code is mapped through Consts.getCityinfos() into the provinceNo the
		// request sends.
		mElements.privacenumber = SPUtils.getAreaFromSP(this).provinceCode;

		GeneralTask mGeneralTask = new GeneralTask(this, this);
		addTask(mGeneralTask);
		this.progressDialogFlag = true;

		Map<String, String> logininput = new HashMap<String, String>();
		logininput.put("action", "centerLogin");
		logininput.put("provinceNo",
				Consts.getCityinfos().get(mElements.privacenumber));

		logininput.put("loginType", mElements.macountlist.get(mElements.accountlist.getText().toString()));
		logininput.put("loginName", mElements.userName.getText().toString());
		logininput.put("phoneNo", "");
		logininput.put("emailAdd", "");
		logininput.put("passWord", mElements.password.getText().toString());

		doCheakremberpassandautologin(0);
		// Id 1 routes the reply into the account-login branch of onPostExecute.
		mGeneralTask.setId(1);
		mGeneralTask.execute(logininput);

	}


	/**
	 * logintype picks the slot the typed account goes into: 0 is name, 1 is phone and 2 is email.
	 * When the box is checked, that slot gets the trimmed account, the other two are blanked, only
	 * that type's flag is "true" and the password is stored. When it is unchecked, all three slots
	 * and the password are blanked and only that type's flag is set to "false". Values go through
	 * DESUtils.putStringToSP, which initView mirrors with getStringFormSP.
	 */
	private void doCheakremberpassandautologin(final int logintype) {
		if (mElements.rempwd_but.isChecked()) {

			SharedPreferences mSharedPreference = getSharedPreferences(
					"loginflag", MODE_PRIVATE);
			SharedPreferences.Editor mEditor = mSharedPreference.edit();
			mEditor.putString("remberpassword", "true");

			if (logintype == 0) {
				DESUtils.putStringToSP(mEditor, "name", mElements.userName
						.getText().toString().trim());
				DESUtils.putStringToSP(mEditor, "phone", "");
				DESUtils.putStringToSP(mEditor, "email", "");
				mEditor.putString("logintype0", "true");
				mEditor.putString("logintype1", "false");
				mEditor.putString("logintype2", "false");
			}
			if (logintype == 1) {
				DESUtils.putStringToSP(mEditor, "name", "");
				DESUtils.putStringToSP(mEditor, "phone", mElements.userName
						.getText().toString().trim());
				DESUtils.putStringToSP(mEditor, "email", "");
				mEditor.putString("logintype0", "false");
				mEditor.putString("logintype1", "true");
				mEditor.putString("logintype2", "false");
			}
			if (logintype == 2) {
				DESUtils.putStringToSP(mEditor, "name", "");
				DESUtils.putStringToSP(mEditor, "phone", "");
				DESUtils.putStringToSP(mEditor, "email", mElements.userName
						.getText().toString().trim());
				mEditor.putString("logintype0", "false");
				mEditor.putString("logintype1", "false");
				mEditor.putString("logintype2", "true");
			}

			DESUtils.putStringToSP(mEditor, "password", mElements.password
					.getText().toString().trim());

			// Both branches leave autologin "false", whatever the checkbox state.
			mEditor.putString("autologin", "false");
			mEditor.apply();
		}
		if (!mElements.rempwd_but.isChecked()) {

			SharedPreferences mSharedPreference = getSharedPreferences(
					"loginflag", MODE_PRIVATE);
			SharedPreferences.Editor mEditor = mSharedPreference.edit();
			mEditor.putString("remberpassword", "false");
			if (logintype == 0) {
				DESUtils.putStringToSP(mEditor, "name", "");
				DESUtils.putStringToSP(mEditor, "phone", "");
				DESUtils.putStringToSP(mEditor, "email", "");
				mEditor.putString("logintype0", "false");
			}
			if (logintype == 1) {
				DESUtils.putStringToSP(mEditor, "name", "");
				DESUtils.putStringToSP(mEditor, "phone", "");
				DESUtils.putStringToSP(mEditor, "email", "");
				mEditor.putString("logintype1", "false");
			}
			if (logintype == 2) {
				DESUtils.putStringToSP(mEditor, "name", "");
				DESUtils.putStringToSP(mEditor, "phone", "");
				DESUtils.putStringToSP(mEditor, "email", "");
				mEditor.putString("logintype2", "false");
			}
			DESUtils.putStringToSP(mEditor, "password", "");
			mEditor.putString("autologin", "false");
			mEditor.apply();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {

		super.onPostExecute(task, result);

		// A null result or a null first element falls through to the network-error toast at the
		// end.
		if (result != null && result[0] != null) {
			if (result != null && result[0] != null) {
				try {
					SharedPreferences login = getSharedPreferences(
							"loginflag", MODE_PRIVATE);
					// These resets run before the reply is parsed. Any non-null reply, including a
					// failure code or unparsable text, therefore clears orderNo, the stored
					// bindings with areaNo != 0 and the saved default user.
					login.edit().putString("orderNo", "").commit();

					DBProvider dbProvider = new DBProvider(this);
					dbProvider.delete("areaNo!=0",
							Loginresultdbentity.class);
					SPUtils.putDefaultUserToNUllSP(this);
					Loginresult mLoginresult;
					try {

						// A parse failure lands in the inner catch and shows the network-error
						// toast without changing the activity result.
						mLoginresult = JSONParser.getT(result[0].toString(),
								Loginresult.class);

						// Written for every parsed reply. The nickName value is the third-party
						// name, or "" for an account login.
						putUserPublicMessageToSP(this, mLoginresult,
								"nickName", name == null ? "" : name);

						// Third-party reply codes: "03" opens account activation, "04" checks for
						// bindings and "02" stores the bindings and finishes. The server message
						// is toasted first in all cases.
						if (task.getId() == 3) {
							Toast.makeText(LoginActivity.this,
									mLoginresult.message, Toast.LENGTH_SHORT)
									.show();
							if (mLoginresult.code.equals("03")) {
								Intent mIntent = new Intent(
										LoginActivity.this,
										AccountActiveActivity.class);
								startActivity(mIntent);
							} else if (mLoginresult.code.equals("04")) {
								// The size() call is what checks for bindings here. With no
								// listData the exception sends the user to first-time
								// registration, marks the App logged in and finishes. With
								// listData present, "04" does nothing more.
								try {
									MM.sysout("size", mLoginresult.listData
											.size() + "");
								} catch (Exception mException) {
									MM.sysout(mException.toString());

									Toast.makeText(LoginActivity.this,
											"您当前未绑定账户", Toast.LENGTH_SHORT)
											.show();
									Intent mIntent = new Intent(
											LoginActivity.this,
											UserfirstregeistActivity.class);
									startActivity(mIntent);

									setResult(1);
									App.getinstance()
											.setLoginflag("true");
									finish();
								}

							} else if (mLoginresult.code.equals("02")) {

								// Builds one row per bound entry by merging the account-level
								// fields of the reply with the entry's own binding fields.
								// loginName, phoneNo, emailAdd and userName go through
								// DESUtils.getEecodeText, and purchaseType is fixed at "0".
								List<Loginresultdbentity> mList = new ArrayList<Loginresultdbentity>();
								for (int i = 0; i < mLoginresult.listData.size(); i++) {
									Loginresultdbentity mLoginresultdbentity = new Loginresultdbentity();
									mLoginresultdbentity.accType = mLoginresult.accType;
									mLoginresultdbentity.areaName = mLoginresult.areaName;
									mLoginresultdbentity.areaNo = mLoginresult.areaNo;
									mLoginresultdbentity.bindTime = mLoginresult.listData
											.get(i).bindTime;
									mLoginresultdbentity.cityName = mLoginresult.cityName;
									mLoginresultdbentity.cityNo = mLoginresult.cityNo;
									mLoginresultdbentity.code = mLoginresult.code;
									mLoginresultdbentity.countyName = mLoginresult.countyName;
									mLoginresultdbentity.countyNo = mLoginresult.countyNo;
									mLoginresultdbentity.custNo = mLoginresult.listData
											.get(i).custNo;
									mLoginresultdbentity.defaultFlag = mLoginresult.listData
											.get(i).defaultFlag;
									mLoginresultdbentity.emailAdd = DESUtils
											.getEecodeText(mLoginresult.emailAdd);
									mLoginresultdbentity.loginId = mLoginresult.loginId;
									mLoginresultdbentity.loginName = DESUtils
											.getEecodeText(mLoginresult.loginName);
									mLoginresultdbentity.message = mLoginresult.message;
									mLoginresultdbentity.onlineId = mLoginresult.onlineId;
									mLoginresultdbentity.orgName = mLoginresult.listData
											.get(i).orgName;
									mLoginresultdbentity.orgNo = mLoginresult.listData
											.get(i).orgNo;
									mLoginresultdbentity.phoneNo = DESUtils
											.getEecodeText(mLoginresult.phoneNo);
									mLoginresultdbentity.purchaseType =  "0";
									mLoginresultdbentity.totalNum = mLoginresult.totalNum;
									mLoginresultdbentity.userAdd = mLoginresult.listData
											.get(i).userAdd;
									mLoginresultdbentity.userName = DESUtils
											.getEecodeText(mLoginresult.listData
													.get(i).userName);
									mLoginresultdbentity.userNo = mLoginresult.listData
											.get(i).userNo;
									mLoginresultdbentity.userNum = mLoginresult.userNum;
									mList.add(mLoginresultdbentity);
									// An entry flagged "1" becomes the App's default user and is
									// written to preferences. If several carry "1", the last one
									// processed is what remains stored.
									if (mLoginresultdbentity.defaultFlag
											.equals("1")) {
										App.getinstance()
												.setDefaultUserNo(
														mLoginresultdbentity.userNo);
										putDefaultUserToSP(
												LoginActivity.this,
												mLoginresultdbentity);
									}
								}
								// Rows are inserted in one call after the loop, into the table
								// cleared at the top of this method.
								DBProvider dbProvider1 = new DBProvider(
										this);
								dbProvider1
										.insert(
												mList,
												Loginresultdbentity.class);
								// The account's province, city and county from the reply replace
								// the locally stored area.
								Area area = new Area();
								area.province = mLoginresult.areaName;
								area.provinceCode = mLoginresult.areaNo;
								area.city = mLoginresult.cityName;
								area.cityCode = mLoginresult.cityNo;
								area.area = mLoginresult.countyName;
								area.areaCode = mLoginresult.countyNo;
								putAreaToSP(LoginActivity.this, area);
								App.getinstance().setNouser("1");

								setResult(1);
								App.getinstance().setLoginflag("true");
								finish();
							}
						} else if (task.getId() == 1) {

							// Codes "11" and "12" reveal the type chooser and return without
							// finishing. The user picks a type and presses login again, and
							// login() then sends a real loginType.
							if (mLoginresult.code.equals("11")
									|| mLoginresult.code.equals("12")) {

								Toast.makeText(
										LoginActivity.this,
										"你的账号与其他账号绑定的手机号相同，请选择账号类型", Toast.LENGTH_LONG)
										.show();

								mElements.codeType_layout
										.setVisibility(View.VISIBLE);
								return;
							}

							if (mLoginresult.code.equals("1")) {
								try {
									// As in the third-party branch, a reply without listData
									// throws here and goes to first-time registration, marked as
									// logged in.
									MM.sysout("size", mLoginresult.listData
											.size() + "");

								} catch (Exception mException) {
									MM.sysout(mException.toString());
									Toast.makeText(LoginActivity.this,
											"您当前未绑定账户", Toast.LENGTH_SHORT)
											.show();
									Intent mIntent = new Intent(
											LoginActivity.this,
											UserfirstregeistActivity.class);
									startActivity(mIntent);

									setResult(1);
									App.getinstance()
											.setLoginflag("true");
									finish();
									return;
								}

								if (mLoginresult != null
										&& mLoginresult.code.equals("1")) {

									// Same row-building as the third-party "02" branch. The size
									// is read once, before the loop.
									List<Loginresultdbentity> mList = new ArrayList<Loginresultdbentity>();
									int size = mLoginresult.listData.size();
									for (int i = 0; i < size; i++) {
										Loginresultdbentity mLoginresultdbentity = new Loginresultdbentity();
										mLoginresultdbentity.accType = mLoginresult.accType;
										mLoginresultdbentity.areaName = mLoginresult.areaName;
										mLoginresultdbentity.areaNo = mLoginresult.areaNo;
										mLoginresultdbentity.bindTime = mLoginresult.listData
												.get(i).bindTime;
										mLoginresultdbentity.cityName = mLoginresult.cityName;
										mLoginresultdbentity.cityNo = mLoginresult.cityNo;
										mLoginresultdbentity.code = mLoginresult.code;
										mLoginresultdbentity.countyName = mLoginresult.countyName;
										mLoginresultdbentity.countyNo = mLoginresult.countyNo;
										mLoginresultdbentity.custNo = mLoginresult.listData
												.get(i).custNo;
										mLoginresultdbentity.defaultFlag = mLoginresult.listData
												.get(i).defaultFlag;
										mLoginresultdbentity.emailAdd = DESUtils
												.getEecodeText(String.valueOf(mLoginresult.emailAdd));
										mLoginresultdbentity.loginId = mLoginresult.loginId;
										mLoginresultdbentity.loginName = DESUtils
												.getEecodeText(mLoginresult.loginName);
										mLoginresultdbentity.message = mLoginresult.message;
										mLoginresultdbentity.onlineId = mLoginresult.onlineId;
										mLoginresultdbentity.orgName = mLoginresult.listData
												.get(i).orgName;
										mLoginresultdbentity.orgNo = mLoginresult.listData
												.get(i).orgNo;
										mLoginresultdbentity.phoneNo = DESUtils
												.getEecodeText(mLoginresult.phoneNo);
										mLoginresultdbentity.purchaseType = "0";
										mLoginresultdbentity.totalNum = mLoginresult.totalNum;
										mLoginresultdbentity.userAdd = mLoginresult.listData
												.get(i).userAdd;
										mLoginresultdbentity.userName = DESUtils
												.getEecodeText(mLoginresult.listData
														.get(i).userName);
										mLoginresultdbentity.userNo = mLoginresult.listData
												.get(i).userNo;
										mLoginresultdbentity.userNum = mLoginresult.userNum;
										mList.add(mLoginresultdbentity);
										if (mLoginresultdbentity.defaultFlag
												.equals("1")) {
											App.getinstance()
													.setDefaultUserNo(
															mLoginresultdbentity.userNo);
											MM.sysout("22222222222");
											putDefaultUserToSP(
													LoginActivity.this,
													mLoginresultdbentity);
										}
									}
									MM.sysout("33333333");
									DBProvider dbProvider1 = new DBProvider(
											this);
									dbProvider1
											.insert(
													mList,
													Loginresultdbentity.class);
									MM.sysout("44444444");
									Area area = new Area();
									area.province = mLoginresult.areaName;
									area.provinceCode = mLoginresult.areaNo;
									area.city = mLoginresult.cityName;
									area.cityCode = mLoginresult.cityNo;
									area.area = mLoginresult.countyName;
									area.areaCode = mLoginresult.countyNo;
									putAreaToSP(LoginActivity.this, area);
								}
								// Success ends with the App marked as logged in with a user,
								// result 1 for the caller, and the screen closed.
								App.getinstance().setNouser("1");

								setResult(1);
								App.getinstance().setLoginflag("true");
								finish();
								return;
							} else {
								// Any other code shows the server message. Only this exact
								// not-activated message also opens the activation screen, so a
								// change to the server's wording would skip that step.
								Toast.makeText(LoginActivity.this,
										mLoginresult.message,
										Toast.LENGTH_SHORT).show();
								if (mLoginresult.message.equals("您的帐号未被激活，请问是否现在激活！")) {
									Intent mIntent = new Intent(
											LoginActivity.this,
											RegistrationOneActivity.class);
									startActivity(mIntent);
								}
							}

						} else {
							// Replies from other task ids stop here, after the reset work at the
							// top has already run.
							return;
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(LoginActivity.this, R.string.net_error,
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {

					// Failures outside the parse block report failure to the caller with result 0
					// and mark the App as not logged in.
					MM.sysout(e.toString());
					setResult(0);
					App.getinstance().setLoginflag("false");
					Toast.makeText(LoginActivity.this, R.string.net_error,
							Toast.LENGTH_SHORT).show();
				}

			}

		} else {
			Toast.makeText(LoginActivity.this, R.string.net_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Writes to "area_local", a different file from the "area" preferences that login() reads.
	 */
	protected void putAreaToSP(LoginActivity loginActivity, Area area) {
		SharedPreferences mPreferences = loginActivity.getSharedPreferences(
				"area_local", MODE_PRIVATE);
		mPreferences.edit().putString("province", area.province)
				.putString("provinceCode", area.provinceCode)
				.putString("city", area.city)
				.putString("cityCode", area.cityCode)
				.putString("area", area.area)
				.putString("areaCode", area.areaCode).apply();

	}

	/**
	 * Stores the default binding in "loginresultdbentity_local". It runs after
	 * putUserPublicMessageToSP, so its already-decoded loginName, phoneNo and emailAdd overwrite
	 * the keys that method wrote through DESUtils.putStringToSP.
	 */
	protected void putDefaultUserToSP(LoginActivity loginActivity,
			Loginresultdbentity loginresultdbentity) {
		SharedPreferences mPreferences = loginActivity.getSharedPreferences(
				"loginresultdbentity_local", MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putString("areaName", loginresultdbentity.areaName);
		mEditor.putString("loginId", loginresultdbentity.loginId);
		mEditor.putString("phoneNo", loginresultdbentity.phoneNo);
		mEditor.putString("areaNo", loginresultdbentity.areaNo)
				.putString("cityNo", loginresultdbentity.cityNo)
				.putString("countyNo", loginresultdbentity.countyNo)
				.putString("loginName", loginresultdbentity.loginName)
				.putString("cityName", loginresultdbentity.cityName)
				.putString("countyName", loginresultdbentity.countyName)
				.putString("accType", loginresultdbentity.accType)
				.putString("userNum", loginresultdbentity.userNum)
				.putString("onlineId", loginresultdbentity.onlineId)
				.putString("emailAdd", loginresultdbentity.emailAdd)
				.putString("message", loginresultdbentity.message)
				.putString("code", loginresultdbentity.code)
				.putString("totalNum", loginresultdbentity.totalNum)
				.putString("userName", loginresultdbentity.userName)
				.putString("orgNo", loginresultdbentity.orgNo)
				.putString("orgName", loginresultdbentity.orgName)
				.putString("custNo", loginresultdbentity.custNo)
				.putString("defaultFlag", loginresultdbentity.defaultFlag)
				.putString("userNo", loginresultdbentity.userNo)
				.putString("bindTime", loginresultdbentity.bindTime)
				.putString("purchaseType", loginresultdbentity.purchaseType)
				.putString("userAdd", loginresultdbentity.userAdd).apply();

	}

	/**
	 * Writes one key and value into the same file as the stored login data.
	 */
	protected void putUserOtherMessageToSP(LoginActivity loginActivity,
			String key, String value) {
		SharedPreferences mPreferences = loginActivity.getSharedPreferences(
				"loginresultdbentity_local", MODE_PRIVATE);
		mPreferences.edit().putString(key, value).apply();

	}

	/**
	 * Stores the account-level reply fields. The login name is written, and the push client
	 * started with it, only when the name is non-empty; the push address comes from the
	 * "distribution" preferences, or "" if unset. key and value are applied last, so they override
	 * any key of the same name earlier in the chain.
	 */
	protected void putUserPublicMessageToSP(LoginActivity loginActivity,
			Loginresult mLoginresult, String key, String value) {
		SharedPreferences mPreferences = loginActivity.getSharedPreferences(
				"loginresultdbentity_local", MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		if (mLoginresult.loginName != null && !mLoginresult.loginName.equals("")) {
			DESUtils.putStringToSP(mEditor, "loginName", mLoginresult.loginName);
			PushClient.start(loginActivity, loginActivity.getSharedPreferences("distribution", MODE_PRIVATE).getString("pushAddr", ""), mLoginresult.loginName);
		}
		DESUtils.putStringToSP(mEditor, "phoneNo", mLoginresult.phoneNo);
		DESUtils.putStringToSP(mEditor, "emailAdd", mLoginresult.emailAdd);
		mEditor.putString("areaNo", mLoginresult.areaNo)
				.putString("cityNo", mLoginresult.cityNo)
				.putString("countyNo", mLoginresult.countyNo)
				.putString("areaName", mLoginresult.areaName)
				.putString("cityName", mLoginresult.cityName)
				.putString("countyName", mLoginresult.countyName)
				.putString("accType", mLoginresult.accType)
				.putString("userNum", mLoginresult.userNum)
				.putString("onlineId", mLoginresult.onlineId)
				.putString("loginId", mLoginresult.loginId)
				.putString("message", mLoginresult.message)
				.putString("code", mLoginresult.code)
				.putString("totalNum", mLoginresult.totalNum)
				.putString(key, value).apply();

	}

	// 用户注册
	protected void register() {
		// Opens the registration screen without closing this one.
		Intent intent = new Intent();
		intent.setClass(this, RegistrationTwoActivity.class);
		startActivity(intent);
	}

	@Override
	public void loadSkin(Resources res) {

	}

	/**
	 * Holds the screen's views and the account-type data, so the activity can drop them all at
	 * once in onDestroy.
	 */
	private class thisElements {

		private EditText userName;
		private EditText password;
		private CheckBox rempwd_but;
		private Button login_btn;
		private Button regist_btn;
		private LinearLayout login_remember;
		private LinearLayout login_forget;
		private CheckBox forget_pwd;
		private TextView accountlist;
		private ProcessFragment_popwindow popwindow1;
		private LinearLayout codeType_layout;
		private ImageView imageView_back;
		private String privacenumber;
		private InputMethodManager imm;
		/**
		 * Filled by login() with the label-to-code pairs; read by sendRqst.
		 */
		private Map<String, String> macountlist = new HashMap<String, String>();

		/**
		 * The order must match the popup positions, because onItemClick indexes this array with
		 * the clicked position.
		 */
		private String[] list = { "请选择账号类型", "账号登陆", "手机号码登陆" };

	}

	/**
	 * Posts through mHandler, so toasts and loginThird run on the thread that built the handler,
	 * the activity's main thread, whichever thread the platform callback comes from.
	 */
	public void sendMessage(int what) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		mHandler.sendMessage(msg);
	}

	/**
	 * A no-argument Handler binds to the looper of the thread running this field initializer, the
	 * one constructing the activity.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// id and name were stored by onComplete before this message was queued.
			case LOGIN:
				loginThird(id, name);
				break;

			case MSG_AUTH_CANCEL: {
				// 取消授权
				Toast.makeText(LoginActivity.this, "授权操作已取消", Toast.LENGTH_SHORT)
						.show();
				System.out.println("-------MSG_AUTH_CANCEL--------");
			}
				break;
			case MSG_AUTH_ERROR: {
				// 授权失败
				Toast.makeText(LoginActivity.this, "授权操作遇到错误，请阅读Logcat输出",
						Toast.LENGTH_SHORT).show();
				System.out.println("-------MSG_AUTH_ERROR--------");
			}
				break;
			case MSG_AUTH_COMPLETE: {
				// 授权成功
				Toast.makeText(LoginActivity.this, "授权成功，正在跳转登录操作…",
						Toast.LENGTH_SHORT).show();

				System.out.println("--------MSG_AUTH_COMPLETE-------");
			}
				break;
			}
		}
	};

	/**
	 * Drops any stored authorization first so the user must authorize again. showUser(null) then
	 * asks for the user's profile. The listener acts only on ACTION_USER_INFOR results, and each
	 * handled result dismisses the progress dialog.
	 */
	private void initUi(Platform platform) {
		if (platform.isValid() && platform.isValid()) {
			platform.removeAccount();
		}
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform plat, int action, Throwable throwable) {
				if (action == Platform.ACTION_USER_INFOR) {
					sendMessage(MSG_AUTH_ERROR);
					mypDialog.dismiss();
				}
				throwable.printStackTrace();
			}

			@Override
			public void onComplete(Platform plat, int action,
					HashMap<String, Object> res) {
				// The gender from the result map is replaced below by the PlatformDb value
				// whenever the action is a profile request.
				sex = (String) res.get("gender");

				if (action == Platform.ACTION_USER_INFOR) {
					PlatformDb platDB = plat.getDb();// 获取数平台数据DB
					id = platDB.getUserId();
					name = platDB.getUserName();
					sex = platDB.getUserGender();

					// The LOGIN message is queued before the profile is saved. loginThird reads
					// the id and name fields, not the preferences.
					Message msg = mHandler.obtainMessage();
					msg.what = LOGIN;
					mHandler.sendMessage(msg);
					mypDialog.dismiss();
					setSharedPreference();
					sendMessage(MSG_AUTH_COMPLETE);
				}
			}

			@Override
			public void onCancel(Platform plat, int action) {
				if (action == Platform.ACTION_USER_INFOR) {
					sendMessage(MSG_AUTH_CANCEL);
					mypDialog.dismiss();
				}
			}
		});
		// true不使用SSO授权，false使用SSO授权
		platform.SSOSetting(false);
		platform.showUser(null);
		progressDialogFlag = true;

	}

	/**
	 * 保存第三方登录信息
	 */
	public void setSharedPreference() {
		// Marks the session as third-party and stores the platform user id through DESUtils under
		// loginName, along with the platform type, nickname and gender. An account login later
		// resets is3login to false.
		SharedPreferences mPreferences = getSharedPreferences(
				"loginresultdbentity_local", MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putBoolean("is3login", true);
		DESUtils.putStringToSP(mEditor, "loginName", id);
		MM.sysout("----id " + id);
		mEditor.putString("loginTypeTh", loginTypeTh);
		mEditor.putString("nickName", name);
		mEditor.putString("sex", sex);

		mEditor.apply();
	}

	/**
	 * 第三方登录
	 * 
	 * @param userId
	 *            (账号)
	 * @param nickName
	 *            （昵称）
	 */
	private void loginThird(String userId, String nickName) {

		// Sends the third-party login. The nickname is URL-encoded through AppGet.toUrlcode, and
		// provinceNo is mapped the same way as in sendRqst.
		mElements.privacenumber = SPUtils.getAreaFromSP(this).provinceCode;

		GeneralTask mGeneralTask = new GeneralTask(this, this);
		addTask(mGeneralTask);
		this.progressDialogFlag = true;

		Map<String, String> logininput = new HashMap<String, String>();
		logininput.put("action", "userlogin/centerLoginTH");
		logininput.put("loginName", userId);
		logininput.put("provinceNo",
				Consts.getCityinfos().get(mElements.privacenumber));
		logininput.put("nickName",
				AppGet.toUrlcode(nickName));

		// Id 3 routes the reply into the third-party branch of onPostExecute.
		mGeneralTask.setId(3);
		mGeneralTask.execute(logininput);
	}

	/**
	 * The back key can cancel the dialog, but a touch outside it cannot; the outside-touch rule is
	 * set right after show().
	 */
	private void showProgressDialog() {
		// 实例化
		mypDialog = new ProgressDialog(LoginActivity.this);
		// 设置进度条风格，风格为圆形，旋转的
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置ProgressDialog 标题
		mypDialog.setTitle("正在第三方登录");
		// 设置ProgressDialog提示信息
		mypDialog.setMessage("请稍等………");
		// 设置ProgressDialog 标题图标
		mypDialog.setIcon(R.drawable.iconl);

		mypDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回按键取消
		mypDialog.setCancelable(true);
		// 让ProgressDialog显示
		mypDialog.show();
		mypDialog.setCanceledOnTouchOutside(false);

	}

	@Override
	protected void onDestroy() {
		// Pairs with initSDK in onCreate. The holder is cleared before the base class finishes
		// teardown.
		ShareSDK.stopSDK(this);
		mElements = null;
		super.onDestroy();
	}

	/**
	 * Stored in the same file as the login data, so readers of that file can tell a third-party
	 * session from an account session.
	 */
	public void is3login(boolean flag) {
		SharedPreferences mPreferences = getSharedPreferences(
				"loginresultdbentity_local", MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putBoolean("is3login", flag).apply();
	}

}

/*
 * Second step of account registration: it collects an account category, a login name and a
 * password, checks them on the device, and then sends an "addWuser" request through a GeneralTask
 * with id 3. The length rules for name and password depend on the province read from SPUtils when
 * the screen is created. Every task result comes back through onPostExecute, which branches on the
 * task id. On a success code "1" it saves the account type and login name to shared preferences
 * and opens RegistrationOneActivity with both as extras. A TextWatcher cleans the login name field
 * as the user types.
 */
package com.dalnonor.sgccservice.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.dalnonor.sgccservice.entity.RegistResult;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;
import com.dalnonor.sgccservice.utils.Utils;
import com.dalnonor.sgccservice.widget.ProcessFragment_popwindow;

import java.util.HashMap;
import java.util.Map;

public class RegistrationTwoActivity extends BaseActivity {

	/**
	 * Holds every view reference and all screen state in one object, created in onCreate before
	 * any listener is registered.
	 */
	private class Elements {

		/**
		 * Province name from the stored area, compared with "山西省" to choose 8-12 or 8-16 character
		 * limits; it stays null if reading the area throws, which selects the 8-16 rules.
		 */
		private String privoncename;
		private TextView textViewTitle;// 标题
		private Button commitBtn;// 提交按钮
		private EditText loginAccount;// 登录账户
		private EditText loginPwd;// 登录密码
		private EditText confirmPwd;// 确认密码
		private ImageView imageViewMenu;
		private ImageView regBack;
		private InputMethodManager imm;// 软键盘
		private TextView accountlist;// 账户分类
		private ProcessFragment_popwindow popwindow1;
		/**
		 * Fixed 50 slots, written by list position when task ids 0-2 return, in step with
		 * listResult.
		 */
		private String[] countryNo = new String[50];
		/**
		 * Labels shown in the category popup; the chosen label is copied as text into accountlist
		 * and must equal a macountlist key exactly to turn into "01" or "02".
		 */
		private String[] list = new String[] {
				"个人与家庭用户账户",
				"政府与企业账户" };
		private String[] listResult = new String[27];
		/**
		 * Category label to request code, filled only when the commit button is pressed; task 3 is
		 * started only from there, so its result can look codes up here.
		 */
		private Map<String, String> macountlist = new HashMap<String, String>();
		/**
		 * Name-to-number lookup; map1 holds the reverse, and both are filled from task 0-2 results
		 * without being cleared, so entries build up across responses.
		 */
		private Map<String, String> map = new HashMap<String, String>();
		private Map<String, String> map1 = new HashMap<String, String>();
	}
	private Elements mElements;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancelAllTasks();
		// Must run before the views are looked up and before listeners are attached, since every
		// handler reads mElements.
		mElements = new Elements();
		cancelAllTasks();
		setContentView(R.layout.registration_twostep);
		mElements.imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mElements.accountlist = (TextView) findViewById(R.id.ate_accountlist);
		mElements.commitBtn = (Button) findViewById(R.id.ate_commit_btn);
		mElements.loginAccount = (EditText) findViewById(R.id.ate_loginaAcount);
		mElements.loginPwd = (EditText) findViewById(R.id.ate_loginPwd);
		mElements.confirmPwd = (EditText) findViewById(R.id.ate_confirmPwd);
		mElements.regBack = (ImageView) findViewById(R.id.imageViewBack);
		mElements.textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		mElements.imageViewMenu = (ImageView) findViewById(R.id.imageViewMenu);
		mElements.imageViewMenu.setVisibility(View.GONE);
		mElements.textViewTitle.setText("注册");

		// Clicks are routed in onClick by view id.
		mElements.accountlist.setOnClickListener(this);
		mElements.commitBtn.setOnClickListener(this);
		mElements.regBack.setOnClickListener(this);
		mElements.loginAccount.addTextChangedListener(watcher);
		// If the stored area can't be read, the exception is only logged and privoncename stays
		// null.
		try {
			mElements.privoncename = SPUtils.getAreaFromSP(this).province;
		} catch (Exception e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		}
		// 加入堆栈管理 of App so the activity can be tracked with the rest of the flow.
		App.getinstance().addActivity(this);// 加入堆栈管理
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ate_accountlist:
			mElements.imm.hideSoftInputFromWindow(
					mElements.accountlist.getWindowToken(), 0); // 强制隐藏键盘

			// A new popup is built on each tap from the current label, so popwindow1 always points
			// at the popup that onItemClick later dismisses.
			mElements.popwindow1 = new ProcessFragment_popwindow(this,
					mElements.accountlist.getText().toString().trim(),
					mElements.list);
			mElements.popwindow1.setOnItemClickListener(popmenuItemClickListener);
			mElements.popwindow1.showAtLocation(v);
			break;
		// 返回
		case R.id.imageViewBack:
			// 结束activity
			onBackPressed();
			break;
		// 提交按钮处理
		case R.id.ate_commit_btn:
			// Refilled on every commit; repeated puts overwrite the same two keys.
			mElements.macountlist.put("个人与家庭用户账户", "01");
			mElements.macountlist.put("政府与企业账户", "02");
			
			// 账号
			String account = this.mElements.loginAccount.getText().toString();

			// 密码
			String password = this.mElements.loginPwd.getText().toString();
			// 确认密码
			String rPassword = this.mElements.confirmPwd.getText().toString();

			// 验证账号密码
			// 账号和密码必须采用字母与数字组合,长度范围根据所在省份判断

			if (account == null || account.equals("")) {
				// The checks run in order and the first that fails shows a toast and returns, so
				// nothing is sent until all pass.
				Toast.makeText(this, "登录账号不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (password == null || password.equals("")) {
				Toast.makeText(this, "登录密码不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// 账号为数字，英文组合
			if ("山西省".equals(mElements.privoncename)) {
				// For example "abc12345" (8 characters) passes both rules, while "abcdefgh12345"
				// (13) fails in Shanxi but passes elsewhere.
				if (!account.matches("^[A-Za-z0-9]{8,12}$")) {
					Toast.makeText(this, "账号长度必须在8-12个字符之间", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			} else {
				if (!account.matches("^[A-Za-z0-9]{8,16}$")) {
					Toast.makeText(this,
							"账号长度必须在8-16个字符之间", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			// 密码为数字，英文组合
			if ("山西省".equals(mElements.privoncename)) {
				if (!password.matches("^[A-Za-z0-9]{8,12}$")) {
					Toast.makeText(this,
							"密码必须是8-12个字母和数字组合", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}else {
				if (!password.matches("^[A-Za-z0-9]{8,16}$")) {
					Toast.makeText(this,
							"密码必须是8-16个字母和数字组合", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			
			// The confirmation must match exactly; neither value is trimmed.
			if(!password.equals(rPassword)){
				Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
				return;
			}

			// 密码不能少于8个字符
			if (password.length() <= 7) {
				Toast.makeText(this, "登录密码不能少于8个字符", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// 检查用户名中是否有汉字
			char[] ch = account.toCharArray();
			for (int i = 0; i < ch.length; i++) {
				if (Utils.isChinese(ch[i])) {
					Toast.makeText(this, "账号中不能有汉字", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}

			// 检查密码中是否有汉字
			char[] ch1 = password.toCharArray();
			for (int i = 0; i < ch1.length; i++) {
				if (Utils.isChinese(ch1[i])) {
					Toast.makeText(this, "密码中不能有汉字", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}

			// The label can only be set through the popup, so empty means no category was chosen.
			String get = this.mElements.accountlist.getText().toString();

			if (get == null || get.equals("")) {
				Toast.makeText(this, "请选择账户分类", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// If reading the area fails, no request is sent and the user is told.
			try {
				// The area is read again at send time so the request carries the current province,
				// city and county codes; if it throws, the outer catch shows a toast and no task
				// starts.
				Area areaFromSP = SPUtils.getAreaFromSP(this);
				Map<String, String> getRegist = new HashMap<String, String>();
				getRegist.put("action", "addWuser");
				if (mElements.accountlist.getText().toString() != null
						&& !mElements.accountlist.getText().toString()
								.equals("")) {
					getRegist.put(
							"accType",
							mElements.macountlist.get(mElements.accountlist
									.getText().toString()));

				}
				try {
					getRegist.put("passWord", password);
				} catch (Exception e) {
					MM.sysout(e.toString());
					e.printStackTrace();
				}
				getRegist.put("loginName", account);
				getRegist.put("areaNo", areaFromSP.provinceCode);
				getRegist.put("cityNo", areaFromSP.cityCode);
				getRegist.put("countyNo", areaFromSP.areaCode);
				// Id 3 marks this request so onPostExecute can tell its response apart from the
				// lookup tasks 0-2.
				GeneralTask task3 = new GeneralTask(this, this);
				task3.setId(3);
				addTask(task3);
				progressDialogFlag = true;
				task3.execute(getRegist);
			} catch (Exception e) {
				MM.sysout(e.toString());
				Toast.makeText(this, "获取地区信息失败", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}

	// 账户分类选择
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Writes the chosen label, which the commit handler later maps through macountlist.
			mElements.accountlist.setText(mElements.list[position]); // 设置文本
			mElements.popwindow1.dismiss(); // 隐藏

		}
	};

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// A null result array or first element means the request failed, and the user sees
		// net_error.
		if (result == null || result[0] == null) {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}

		try {

			int taskId = task.getId();

			// 解析返回值
			if (null == result || null == result[0]) {
				return;
			}

			RegistResult registResult = null;
			// Ids 0, 1 and 2 fill the same lookups: for example an entry with countryName "A" and
			// countryNo "01" at index 0 gives listResult[0]="A", countryNo[0]="01", map A→01 and
			// map1 01→A; listResult is resized to the list each time.
			if (taskId == 0) {
				registResult = JSONParser.getT(result[0].toString(),
						RegistResult.class);
				if (registResult == null) {
					return;
				}
				String countryName;
				String countryNo = null;
				mElements.listResult = new String[registResult.listData.size()];
				for (int i = 0; i < registResult.listData.size(); i++) {
					countryName = registResult.listData.get(i).countryName;

					countryNo = registResult.listData.get(i).countryNo;
					mElements.countryNo[i] = countryNo;
					mElements.listResult[i] = countryName;
					mElements.map.put(mElements.listResult[i],
							mElements.countryNo[i]);
					mElements.map1.put(mElements.countryNo[i],
							mElements.listResult[i]);
				}

			}
			if (taskId == 1) {
				registResult = JSONParser.getT(result[0].toString(),
						RegistResult.class);
				if (registResult == null) {
					return;
				}

				String countryName;
				String countryNo = null;

				mElements.listResult = new String[registResult.listData.size()];
				for (int i = 0; i < registResult.listData.size(); i++) {
					countryName = registResult.listData.get(i).countryName;
					countryNo = registResult.listData.get(i).countryNo;
					mElements.countryNo[i] = countryNo;
					mElements.listResult[i] = countryName;
					mElements.map.put(mElements.listResult[i],
							mElements.countryNo[i]);
					mElements.map1.put(mElements.countryNo[i],
							mElements.listResult[i]);
				}
			}

			if (taskId == 2) {
				registResult = JSONParser.getT(result[0].toString(),
						RegistResult.class);
				if (registResult == null) {
					return;
				}
				String countryNo;

				mElements.listResult = new String[registResult.listData.size()];
				for (int i = 0; i < registResult.listData.size(); i++) {
					mElements.listResult[i] = registResult.listData.get(i).countryName;
					countryNo = registResult.listData.get(i).countryNo;
					mElements.countryNo[i] = countryNo;
					mElements.map.put(mElements.listResult[i],
							mElements.countryNo[i]);
					mElements.map1.put(mElements.countryNo[i],
							mElements.listResult[i]);
				}

			}
			// Registration response: parseOne turns the JSON into a string map, and success is
			// code equal to "1".
			if (taskId == 3) {

				Map<String, String> get = JSONParser.parseOne(result[0]
						.toString());
				if (get != null && get.get("code") != null
						&& get.get("code").equals("1")) {
					Toast.makeText(getApplication(), get.get("message"),
							Toast.LENGTH_LONG).show();
					// Saves the category code and the login name in the private
					// "loginresultdbentity_local" preferences; apply writes them in the
					// background.
					SharedPreferences mPreferences = getSharedPreferences(
							"loginresultdbentity_local", Context.MODE_PRIVATE);
					SharedPreferences.Editor mEditor = mPreferences.edit();
					mEditor.putString("accType", mElements.macountlist
							.get(mElements.accountlist.getText().toString()));
					// 加密保存登录名
					DESUtils.putStringToSP(mEditor, "loginName",
							mElements.loginAccount.getText().toString());
					mEditor.apply();
					// Passes the category code as "type" and the login name as "name" to
					// RegistrationOneActivity, then finish removes this screen from the back
					// stack.
					Intent intent = new Intent();
					intent.putExtra(
							"type",
							mElements.macountlist.get(mElements.accountlist
									.getText().toString()));
					intent.putExtra("name", mElements.loginAccount.getText()
							.toString());
					intent.setClass(RegistrationTwoActivity.this,
							RegistrationOneActivity.class);
					startActivity(intent);
					finish();
				} else {
					// On failure only the server message, if any, is shown; a null parse result
					// reaches the outer catch, which shows net_error.
					if (get.get("message") != null) {
						Toast.makeText(getApplication(), get.get("message"),
								Toast.LENGTH_LONG).show();
					}
				}

			}
		} catch (Exception e) {
			// Any exception while handling a result is logged and shown as net_error.
			MM.sysout(e.toString());
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void loadSkin(Resources res) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Build.VERSION.SDK is parsed as a number; below 7 a first back press (repeat count 0)
		// calls onBackPressed directly, and in both branches the event is also passed to super.
		if (Integer.valueOf(Build.VERSION.SDK) < 7) {
			/*
			 * 2.0以前 调用的事件是onBackPressed()
			 */
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				onBackPressed();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 用于关闭本Activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Closes this screen when a started activity returns with request code 0 and result code
		// 1.
		if (requestCode == 0 && resultCode == 1)
			finish();
	}

	TextWatcher watcher = new TextWatcher() {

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

			String text = s.toString();
			if (text.length() > 0) {
				// Codes 48-57 are ASCII digits, so a name starting with a digit is cleared;
				// setText runs this watcher again with empty text.
				int d = text.charAt(0);
				MM.sysout("d == " + d);
				if (d >= 48 && d <= 57) {
					mElements.loginAccount.setText("");
					Toast.makeText(RegistrationTwoActivity.this,
							"用戶名必須以首字母开头", Toast.LENGTH_SHORT).show();
				}
			}
			// 含有多字节字符时删除最后一个字符
			if (s.toString().getBytes().length != s.length()) {
				// Under a UTF-8 default charset, "ab中" is 5 bytes but 3 chars, so the last char
				// "中" is deleted.
				s.delete(text.length() - 1, text.length());

			}
			// When the field is empty, substring throws and the catch below only logs, which ends
			// the handling for empty text.
			try {
				// 判断最后一个字符是否是英文数字，如果不是，则删除掉
				String current = s.toString();
				String last = current.substring(current.length() - 1,
						current.length());
				char[] lastChars = last.toCharArray();
				int lastChar = lastChars[0];
				// Allowed last characters are ASCII 0-9 (48-57), A-Z (65-90) and a-z (97-122);
				// anything else is removed.
				if (!((lastChar >= 48 && lastChar <= 57) || (lastChar >= 65 && lastChar <= 90) || (lastChar >= 97 && lastChar <= 122))) {
					Toast.makeText(RegistrationTwoActivity.this,
							"用户名只能为字母和数字", Toast.LENGTH_SHORT)
							.show();

					s.delete(current.length() - 1, current.length());

				}
				else {
					if (lastChar >= 65 && lastChar <= 90) {
						// An uppercase last letter turns the whole field to lowercase, for example
						// "abC" becomes "abc"; setText runs the watcher again, and the cursor is
						// moved to the end.
						mElements.loginAccount.setText(text.toLowerCase());
						mElements.loginAccount.setSelection(text.length());
					}
				}
			} catch (Exception e) {
				// Any failure here is only logged, so typing is never blocked.
				MM.sysout(e.toString());
				try {
					throw new Exception("登录页面监听密码输入框只能输入数字或者英文出错");
				} catch (Exception e1) {
					MM.sysout(e.toString());
					e1.printStackTrace();
				}
			}
		}
	};

}

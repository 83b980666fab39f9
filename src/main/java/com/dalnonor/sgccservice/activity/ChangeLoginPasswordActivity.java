/*
 * Lets a logged-in user change their login password. Tapping the confirm button checks the three
 * input fields one after another, and the first failed check shows a toast and stops. Only when
 * every check passes does it build a parameter map and start a GeneralTask, which is registered
 * with addTask so that cancelAllTasks can stop it. The task result comes back in onPostExecute,
 * which parses the JSON reply, shows the server message, and closes the screen only on success.
 */
package com.dalnonor.sgccservice.activity;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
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
import com.dalnonor.sgccservice.db.DBProvider;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;
import com.dalnonor.sgccservice.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ChangeLoginPasswordActivity extends BaseActivity {

	private thisElements mElements;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancelAllTasks(); // 取消所有正在执行的异步请求
		mElements = new thisElements();
		setContentView(R.layout.changeloginpasswordactivity);
		initView(); // 初始化各控件元素
		App.getinstance().addActivity(this);
	}

	/** 初始化各控件元素 */
	private void initView() {
		mElements.textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		mElements.imageViewMenu = (ImageView) findViewById(R.id.imageViewMenu);
		mElements.clpa_topleftbutton = (ImageView) findViewById(R.id.imageViewBack);
		mElements.clpa_surebutton = (Button) findViewById(R.id.clpa_surebutton);
		mElements.clpa_oldpasswordtext = (EditText) findViewById(R.id.clpa_oldpasswordtext);
		mElements.clpa_newpasswordtext = (EditText) findViewById(R.id.clpa_newpasswordtext);
		mElements.clpa_againpasswordtext = (EditText) findViewById(R.id.clpa_againpasswordtext);
		mElements.textViewTitle.setText("修改登录密码");
		mElements.imageViewMenu.setVisibility(View.GONE);
		mElements.clpa_topleftbutton.setOnClickListener(this);
		mElements.clpa_surebutton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewBack:
			onBackPressed();
			break;
		case R.id.clpa_surebutton:
			// A field counts as empty when it is empty after removing spaces, so "   " is rejected
			// here, but tabs or other whitespace are not stripped.
			if (null != mElements.clpa_oldpasswordtext.getText()
					&& !mElements.clpa_oldpasswordtext.getText().toString()
							.replace(" ", "").equals("")) {
				if (null != mElements.clpa_newpasswordtext.getText()
						&& !mElements.clpa_newpasswordtext.getText().toString()
								.replace(" ", "").equals("")) {
					if (null != mElements.clpa_againpasswordtext.getText()
							&& !mElements.clpa_againpasswordtext.getText()
									.toString().replace(" ", "").equals("")) {
						// The texts are compared exactly, without removing spaces, so "abc12345 "
						// and "abc12345" count as different passwords.
						if (mElements.clpa_newpasswordtext.getText().toString()
								.equals(mElements.clpa_oldpasswordtext.getText().toString())) {
							Toast.makeText(this, "新密码和原始密码一致",
									Toast.LENGTH_SHORT).show();
						} else {
							if (mElements.clpa_againpasswordtext.getText().toString()
									.equals(mElements.clpa_newpasswordtext.getText()
											.toString())) {
								// Length is the raw character count, so a 7-character entry is
								// rejected and an 8-character entry moves on to the character
								// checks.
								if (mElements.clpa_newpasswordtext.getText()
										.length() <= 7) {
									Toast.makeText(this, "您输入的密码少于8位数，请重新输入",
											Toast.LENGTH_SHORT).show();
								} else {
									// 密码中不能有汉字
									for (int i = 0; i < mElements.clpa_newpasswordtext
											.getText().length(); i++) {
										if (Utils
												.isChinese(mElements.clpa_newpasswordtext
														.getText().charAt(i))) {
											Toast.makeText(this, "密码中不能有汉字", Toast.LENGTH_SHORT)
													.show();
											return;
										}
									}
									String password = mElements.clpa_newpasswordtext
											.getText().toString();
									// 山西省密码为8-12位，其他地区为8-16位
									if (SPUtils.getAreaFromSP(this).province
											.equals("山西省")) {
										if (!password.matches("^[A-Za-z0-9]{8,12}$")) {
											Toast.makeText(this,
													"密码必须是8-12个字母和数字组合", Toast.LENGTH_SHORT)
													.show();
											return;
										}
									} else {
										if (!password.matches("^[A-Za-z0-9]{8,16}$")) {
											Toast.makeText(this,
													"密码必须是8-16个字母和数字组合", Toast.LENGTH_SHORT)
													.show();
											return;
										}
									}
									if (null == mElements.mDbProvider) {
										mElements.mDbProvider = new DBProvider(this);
									}
									try {
										// The login name comes from the
										// "loginresultdbentity_local" preferences through
										// DESUtils, and defaults to an empty string when nothing
										// is stored.
										SharedPreferences mPreferences = getSharedPreferences(
												"loginresultdbentity_local", MODE_PRIVATE);
										Map<String, String> map = new HashMap<String, String>();
										// The action value tells the server which operation to
										// run. The old password is sent exactly as typed, spaces
										// included.
										map.put("action", "updWusersPwd");
										map.put("password", password);
										map.put("oldPassword", mElements.clpa_oldpasswordtext
												.getText().toString());
										map.put("loginName", DESUtils
												.getStringFormSP(mPreferences, "loginName",
														""));
										GeneralTask mTask = new GeneralTask(ChangeLoginPasswordActivity.this,
												ChangeLoginPasswordActivity.this);
										ChangeLoginPasswordActivity.this.addTask(mTask);
										// The flag is set before execute, so it is already set
										// when the task starts.
										progressDialogFlag = true;
										mTask.execute(map);
									} catch (Exception e) {
										MM.sysout(e.toString());
									}
								}
							} else {
								Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(this, "请再次输入新密码", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请输入原来密码", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// A null result or a null first element means no reply arrived, and the user sees the
		// network-error toast.
		if (null != result && null != result[0]) {
			if (null != result && null != result[0]) {
				try {
					Map<String, String> getresult = JSONParser
							.parseOne(result[0].toString());
					// The code "1" means success. The server message is shown in both cases, but
					// only success calls onBackPressed to leave the screen.
					if (getresult.get("code").equals("1")) {
						Toast.makeText(this, getresult.get("message"),
								Toast.LENGTH_SHORT).show();
						onBackPressed();
					} else {
						Toast.makeText(this, getresult.get("message"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// An unparseable reply is logged and reported to the user as a network error.
					MM.sysout(e.toString());
					e.printStackTrace();
					Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void loadSkin(Resources res) {
	}

	/** 内部类，存放所有控件元素 */
	private class thisElements {
		/**
		 * Keeps all the controls in one holder, filled by initView, which onClick relies on having
		 * run first.
		 */
		private ImageView imageViewMenu;
		private TextView textViewTitle;
		private DBProvider mDbProvider; // 数据库管理器
		private ImageView clpa_topleftbutton;
		private Button clpa_surebutton;
		private EditText clpa_oldpasswordtext;
		private EditText clpa_newpasswordtext;
		private EditText clpa_againpasswordtext;
	}
}

/*
 * Lists every locally stored bound account and lets the user make one of them the default.
 * loadView reads all Loginresultdbentity rows from DBProvider and redirects to
 * UserfirstregeistActivity when the table is empty. Otherwise it inflates one row per account and
 * highlights the row whose defaultFlag is "1". Tapping a different row asks for confirmation,
 * after which setDefaultWuser sends the change through a GeneralTask with id 0. When the reply's
 * code is "1", onPostExecute calls localmoren, which moves the default flag in the database and in
 * shared preferences. The chosen number and login name wait in Elements between the tap and the
 * reply, so the reply applies to whichever row was tapped last.
 */
package com.dalnonor.sgccservice.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.db.DBProvider;
import com.dalnonor.sgccservice.db.Loginresultdbentity;
import com.dalnonor.sgccservice.entity.Switchuser;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 切换用户
 */
public class SwitchingUserActivity extends BaseActivity {
	/**
	 * Rows read in loadView; each row's click handler indexes into this list by the position
	 * stored in its tag, so the list must match the rows on screen.
	 */
	List<Loginresultdbentity> mList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancelAllTasks();
		mElements = new Elements();
		setContentView(R.layout.switchinguseractivity);
		initView();
		loadView();
		App.getinstance().addActivity(this);
	}

	private class Elements {
		private TextView textViewTitle;
		private ImageView swu_topleftbutton;
		private ImageView swu_toprightbutton;
		private LinearLayout swu_layout;
		private List<LinearLayout> mLayouts;
		/**
		 * Decoded login name of the most recently tapped row, or of the default row when the list
		 * was built; it is sent with the switch request.
		 */
		private String loginname;
		/**
		 * Account number chosen by the latest row tap; both setDefaultWuser and localmoren read
		 * it.
		 */
		private String selectuserNo;
		/**
		 * Holds the userNo, not a name, of the account flagged as default when the list was built;
		 * a tap compares selectuserNo against it to decide whether a switch is needed.
		 */
		private String userName;
		private DBProvider dbProvider;
	}

	private Elements mElements;

	private void initView() {
		mElements.textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		mElements.swu_topleftbutton = (ImageView) findViewById(R.id.imageViewBack);
		mElements.swu_toprightbutton = (ImageView) findViewById(R.id.imageViewMenu);
		mElements.swu_layout = (LinearLayout) findViewById(R.id.swu_layout);
		mElements.textViewTitle.setText("切换用户");
		mElements.swu_topleftbutton.setOnClickListener(this);
		// INVISIBLE still reserves the icon's layout space, unlike GONE.
		mElements.swu_toprightbutton.setVisibility(View.INVISIBLE);
	}

	@SuppressLint("ResourceAsColor")
	private void loadView() {
		if (mElements.dbProvider == null) {
			mElements.dbProvider = new DBProvider(this);
		}
		mElements.mLayouts = new ArrayList<LinearLayout>();
		// Clears earlier rows, so calling loadView again rebuilds the list instead of appending to
		// it.
		mElements.swu_layout.removeAllViews();
		try {
			// 再从本地获取登录信息
			mList = (List<Loginresultdbentity>) mElements.dbProvider.getObjects("*", null, null, Loginresultdbentity.class);
			// 如果没有用户，则跳转到绑定页面
			if (mList != null && mList.size() == 0) {
				// A null query result skips both branches and leaves the list blank. Only an
				// empty, non-null list sends the user to first-time setup, after calling
				// setNouser("0").
				Toast.makeText(this, "当前没有用户，请绑定用户", Toast.LENGTH_SHORT).show();
				App.getinstance().setNouser("0");
				Intent mIntent = new Intent(this, UserfirstregeistActivity.class);
				startActivity(mIntent);
				finish();
			} else if (mList != null && mList.size() != 0) {
				MM.sysout("mList", mList.size() + "p");
				// 动态加载LinearLayout
				for (int i = 0; i < mList.size(); i++) {
					// Inflated with a null parent, so the item's root layout params are not
					// resolved against swu_layout.
					LinearLayout mlinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.switchinguseractivity_userlistitem, null);
					LinearLayout scau_layout = (LinearLayout) mlinearLayout.findViewById(R.id.scau_layout);
					// The index is stored as the tag so the click handler can find its record; for
					// example, the third row carries 2 and its click reads mList.get(2).
					scau_layout.setTag((Integer) i);
					TextView scau_usernumber = (TextView) mlinearLayout.findViewById(R.id.scau_usernumber);
					TextView scau_username = (TextView) mlinearLayout.findViewById(R.id.scau_username);
					TextView scau_address = (TextView) mlinearLayout.findViewById(R.id.scau_address);
					ImageView scau_rightimage = (ImageView) mlinearLayout.findViewById(R.id.scau_rightimage);
					RadioButton scau_choiceflag = (RadioButton) mlinearLayout.findViewById(R.id.scau_choiceflag);
					scau_usernumber.setText(mList.get(i).userNo);
					// userName is passed through DESUtils.getDecodeText before display, and the
					// account number is appended in parentheses.
					scau_username.setText(DESUtils.getDecodeText(mList.get(i).userName) + "(" + mList.get(i).userNo + ")");
					scau_address.setText(mList.get(i).userAdd);
					// defaultFlag is compared with the string "1". A null flag throws here, and
					// the catch below ends the loop, keeping only the rows already added.
					if (mList.get(i).defaultFlag.equals("1")) {
						mElements.loginname = DESUtils.getDecodeText(mList.get(i).loginName);
						mElements.selectuserNo = mList.get(i).userNo;
						mElements.userName = mList.get(i).userNo;
						scau_choiceflag.setSelected(true);
						scau_layout.setBackgroundColor(Color.rgb(92, 192, 182));
						scau_rightimage.setBackgroundResource(R.drawable.qiehuan_account_default1);
					} else {
						scau_choiceflag.setSelected(false);
						scau_rightimage.setBackgroundResource(R.drawable.qiehuan_account_undefault1);
					}
					scau_choiceflag.setTag(mList.get(i).userNo);

					scau_layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Recovers the row index from the tag set when the row was built.
							int position = Integer.valueOf(v.getTag().toString());
							mElements.loginname = DESUtils.getDecodeText(mList.get(position).loginName);
							mElements.selectuserNo = mList.get(position).userNo;
							// 如果选择的账号和原来默认账号不同，则可以切换账号，相同就提示已是默认用户
							if (!mElements.selectuserNo.equals(mElements.userName)) {
								AlertDialog.Builder builder = new AlertDialog.Builder(SwitchingUserActivity.this);
								builder.setIcon(R.drawable.icon_logo);
								builder.setTitle("温馨提示");
								builder.setMessage("您确定要切换用户吗？");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										// Reads the fields at confirmation time rather than
										// captured values, so another tap before confirming
										// changes what is sent.
										setDefaultWuser(mElements.selectuserNo, mElements.loginname);
									}
								});
								builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
									}
								});
								builder.create().show();
							} else {
								Toast.makeText(SwitchingUserActivity.this, "您当前已是默认用户", Toast.LENGTH_SHORT).show();
							}
						}
					});
					mElements.swu_layout.addView(mlinearLayout);
					mElements.mLayouts.add(mlinearLayout);
				}
			}
		} catch (Exception ex) {
			MM.sysout(ex.toString());
			ex.printStackTrace();
		}
	}

	// 设置默认用户提交
	public void setDefaultWuser(String userNo, String loginName) {
		Map<String, String> map = new HashMap<String, String>();
		// The is3login preference chooses the action name; an absent key counts as false, which
		// gives setDefaultWuser.
		if (getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE).getBoolean("is3login", false)) {
			map.put("action", "setDefaultWuserTh");
		} else {
			map.put("action", "setDefaultWuser");
		}
		map.put("userNo", userNo);
		map.put("loginName", loginName);
		GeneralTask mGeneralTask = new GeneralTask(this, this);
		addTask(mGeneralTask);
		// Id 0 is how onPostExecute recognises this reply.
		mGeneralTask.setId(0);
		super.progressDialogFlag = true;
		mGeneralTask.execute(map);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewBack:
			this.onBackPressed();
			break;
		}
	}

	@Override
	public void loadSkin(Resources res) {
	}

	public interface CallbackChange {
		public void changeName(final String username);
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		MM.sysout("result", String.valueOf(result != null ? result[0] : null));
		if (result != null && result[0] != null) {
			// Only replies from the task with id 0 are parsed; other tasks go straight to the base
			// handler.
			if (result != null && result[0] != null && task.getId() == 0) {
				try {
					Switchuser switchuser = JSONParser.getT(result[0].toString(), Switchuser.class);
					// Server code "1" means the switch succeeded. Any other code shows the
					// server's message and leaves the local default unchanged.
					if (switchuser.code.equals("1")) {
						// App's default number is set before localmoren, which catches its own
						// exceptions, so the in-memory value changes even if the database update
						// fails.
						App.getinstance().setDefaultUserNo(mElements.selectuserNo);
						// 更改本地的默认用户
						localmoren(1);
						finish();
					} else {
						Toast.makeText(this, switchuser.message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {
					MM.sysout(ex.toString());
					ex.printStackTrace();
				}
			}
			// The base handler runs only for non-null replies; a null reply shows just the network
			// error toast.
			super.onPostExecute(task, result);
		} else {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
		}
	}

	// 本地修改默认用户
	private void localmoren(int flag) {
		if (mElements.dbProvider == null) {
			mElements.dbProvider = new DBProvider(this);
		}
		try {
			Loginresultdbentity moren = null;
			// 先将原来的默认用户信息替换改为0
			List<Loginresultdbentity> mList = (List<Loginresultdbentity>) mElements.dbProvider.getObjects("*", "defaultFlag=1", null, Loginresultdbentity.class);
			// Clears the first row flagged default, then sets the flag on the chosen number, so
			// the chosen row ends as default. The local mList here shadows the field.
			if (mList != null && mList.size() > 0) {
				moren = mList.get(0);
				moren.defaultFlag = "0";
				// updateState writes the modified object to rows matching the same filter that
				// found it.
				mElements.dbProvider.updateState(moren, "defaultFlag=1", Loginresultdbentity.class);
			}
			// 再把现在的默认用户信息替换改为1
			List<Loginresultdbentity> morenuser = (List<Loginresultdbentity>) mElements.dbProvider.getObjects("*", "userNo='" + mElements.selectuserNo + "'", null,
					Loginresultdbentity.class);
			if (morenuser != null && morenuser.size() > 0) {
				moren = morenuser.get(0);
				moren.defaultFlag = "1";

				// The new default is written to shared preferences through SPUtils before its
				// database row is updated.
				SPUtils.putDefaultUserToSP(this, moren);

				mElements.dbProvider.updateState(moren, "userNo='" + mElements.selectuserNo + "'", Loginresultdbentity.class);
			}
			// A goflag extra of "0" reopens MainFragmentActivity with thisflag "0". onBackPressed
			// applies the same rule, so both exits behave alike.
			if ((getIntent().getStringExtra("goflag") != null) && (getIntent().getStringExtra("goflag").equals("0"))) {
				Intent mIntent = new Intent();
				mIntent.setClass(this, MainFragmentActivity.class);
				mIntent.putExtra("thisflag", "0");
				startActivity(mIntent);
			}

			// Passing 1 closes this screen; the only call shown passes 1.
			if (flag == 1) {
				finish();
			}
		} catch (Exception ex) {
			MM.sysout(ex.toString());
			Toast.makeText(this, "更新数据库错误", 200).show();
		}
	}

	@Override
	public void onBackPressed() {
		if ((getIntent().getStringExtra("goflag") != null) && (getIntent().getStringExtra("goflag").equals("0"))) {
			Intent mIntent = new Intent();
			mIntent.setClass(this, MainFragmentActivity.class);
			mIntent.putExtra("thisflag", "0");
			startActivity(mIntent);
		}
		finish();
	}

}

/*
 * Settings screen that inflates its layout, wires its rows and the title menu icon to one click
 * handler, and sends each action to another activity, a dialog or a background request. Rows that
 * need a login first check App.isLogin; when logged out they start LoginActivity with a request
 * code that onActivityResult maps back to the original action once the result is 1. Area choices
 * flow from DialogSelectCity into saveArea, which stores the region and then either takes a base
 * URL from Consts or fetches one through sendDistribution and onPostExecute. The update check runs
 * on a worker thread and posts its results to the UI thread; on confirmation it downloads the
 * package, compares its signatures with the installed app's and opens the installer.
 */
package com.dalnonor.sgccservice.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseFragment;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.WelcomeActivity;
import com.dalnonor.sgccservice.activity.AboutoutActivity;
import com.dalnonor.sgccservice.activity.ChangeLoginPasswordActivity;
import com.dalnonor.sgccservice.activity.LoginActivity;
import com.dalnonor.sgccservice.activity.OpenServiceHaveUserActivity;
import com.dalnonor.sgccservice.activity.SwitchingUserActivity;
import com.dalnonor.sgccservice.activity.UpdateElcPwdActivity;
import com.dalnonor.sgccservice.activity.UserfirstregeistActivity;
import com.dalnonor.sgccservice.db.Area;
import com.dalnonor.sgccservice.db.DBProvider;
import com.dalnonor.sgccservice.db.Loginresultdbentity;
import com.dalnonor.sgccservice.entity.Distribution;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.DialogSelectCity;
import com.dalnonor.sgccservice.utils.DownLoadUtil;
import com.dalnonor.sgccservice.utils.Httpconnect;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.PhoneInfoUtil;
import com.dalnonor.sgccservice.utils.SPUtils;
import com.dalnonor.sgccservice.utils.SaveOutUtils;
import com.dalnonor.sgccservice.utils.StreamUtils;
import com.dalnonor.sgccservice.utils.Utils;
import com.dalnonor.sgccservice.widget.jiugongge.JiugonggeActivity;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SittingFragment extends BaseFragment implements Handler.Callback {
	/**
	 * Set in onCreate to the host activity; later read by changeName, switchProvice, saveArea and
	 * onPostExecute to open preference files.
	 */
	private Context context;
	private LinearLayout sf_openservice, sf_aboutour, sf_changepasswordlayout,sf_changesearchpasswordlayout,
			sf_notifyfirend,ll_goodprice,ll_yijianfankui;
	protected static final String TAG = "SittingFragment";
	private SharedPreferences sp;
	/**
	 * Holder for state shared across methods; created in onAttach, so every later callback can
	 * dereference it.
	 */
	private thisElements mElements;
	private RelativeLayout sf_changeuser, sf_areasitting,update;
	private TextView cb_username, cb_versionname, cb_citychange,sf_logout;

	/**
	 * Update prompt built by showUpdateDialog; its cancel button dismisses it.
	 */
	private Dialog dialog;
	/**
	 * Server version string set by the checkUpdate worker thread and shown in the update dialog
	 * title.
	 */
	private String versionName;
	/**
	 * mypDialog is the horizontal download progress dialog, recreated for each download;
	 * mMypDialog is the spinner shown while checking for updates, created once and reused.
	 */
	private ProgressDialog  mypDialog,mMypDialog;
	/**
	 * Message code the update-check thread sends so that handler dismisses the spinner.
	 */
	private final int CLOSEPROGRESS = 0;
	private RelativeLayout sf_shoushimima;
	private TextView sf_shoushiflag;
	/**
	 * Bound to the looper of the thread that constructs the fragment, so closeProgress runs there
	 * rather than on the update-check worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CLOSEPROGRESS:
				closeProgress();
				break;

			}
		};
	};
	/**
	 * Preference file loginresultdbentity_local, opened in initView; it holds the encoded login
	 * name that safeLoginExit sends and exitLogin clears.
	 */
	SharedPreferences mPreferences;
	public static SittingFragment getinstance() {
		return new SittingFragment();
	}

	/**
	 * Runs before onCreate, so mElements exists when onCreate fills in dbProvider; the cast fails
	 * with ClassCastException if the host activity does not implement Infointerface.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		MM.sysout("ss", "onAttach");
		mElements = new thisElements();
		mElements.mInfointerface = (Infointerface) activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MM.sysout("ss", "onCreate");
		context = this.getActivity();
		sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		// The null check keeps the DBProvider made on an earlier onCreate, as long as the same
		// mElements holder is still attached.
		if (mElements.dbProvider == null) {
			mElements.dbProvider = new DBProvider(getActivity());
		}
	}

	public void onDestroy() {
		super.onDestroy();
		MM.sysout("ss", "onDestroy");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MM.sysout("ss", "onCreateView");
		// Cancels tasks kept by the base class before a new view is built; sendDistribution
		// registers its task there through addTask.
		cancelAllTasks();
		LinearLayout mLayout = (LinearLayout) inflater.inflate(R.layout.sittingfragment, container, false);
		initView(mLayout);
		return mLayout;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MM.sysout("ss", "onActivityCreated");
	}

	public void onStart() {
		super.onStart();
		MM.sysout("ss", "onStart");
	}

	private void initView(View view) {
		sf_shoushimima = (RelativeLayout)view.findViewById(R.id.sf_shoushimima);
		sf_shoushiflag = (TextView)view.findViewById(R.id.cb_shoushiflag);
		// Consts.flag decides whether the gesture-password row is shown at all.
		new Consts();
		if(Consts.flag){
			sf_shoushimima.setVisibility(View.VISIBLE);
		}else{
			sf_shoushimima.setVisibility(View.GONE);
		}
		mPreferences = getActivity().getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE);

		mElements.textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		mElements.imageViewBack = (ImageView) view.findViewById(R.id.imageViewBack);
		mElements.sf_toprightbutton = (ImageView) view.findViewById(R.id.imageViewMenu);
		mElements.sf_toprightbutton.setVisibility(View.VISIBLE);
		sf_openservice = (LinearLayout) view.findViewById(R.id.sf_openservice);
		sf_aboutour = (LinearLayout) view.findViewById(R.id.sf_aboutour);
		sf_logout = (TextView) view.findViewById(R.id.sf_logout);
		sf_changeuser = (RelativeLayout) view.findViewById(R.id.sf_changeuser);
		sf_areasitting = (RelativeLayout) view.findViewById(R.id.sf_areasitting);
		sf_changepasswordlayout = (LinearLayout) view.findViewById(R.id.sf_changepasswordlayout);
		sf_changesearchpasswordlayout = (LinearLayout) view.findViewById(R.id.sf_changesearchpasswordlayout);
		sf_notifyfirend = (LinearLayout) view.findViewById(R.id.sf_notifyfirend);
		ll_goodprice = (LinearLayout) view.findViewById(R.id.ll_goodprice);
		ll_yijianfankui = (LinearLayout) view.findViewById(R.id.ll_yijianfankui);
		update = (RelativeLayout) view.findViewById(R.id.update);

		cb_versionname = (TextView) view.findViewById(R.id.cb_versionname);
		cb_username = (TextView) view.findViewById(R.id.cb_username);
		cb_citychange = (TextView) view.findViewById(R.id.cb_citychange);
		
		// Only makes the logout label visible; when logged out it keeps the visibility set in the
		// layout.
		if (App.getinstance().isLogin(getActivity())) {
			sf_logout.setVisibility(View.VISIBLE);
		}
		mElements.textViewTitle.setText("设置");
		mElements.imageViewBack.setVisibility(View.GONE);
		mElements.sf_toprightbutton.setOnClickListener(this);

		// Removes the dots from the installed version name, then puts a dot between each remaining
		// character; for example "2.1.3" becomes "213" and then "2.1.3", while "10.2" becomes
		// "1.0.2".
		String str =  getVersionName().replace(".", "").toString();
		String versionname = "";
		for(int i = 0;i<str.length();i++){
			System.out.println(str.length()+"-----"+i);
			if(i==str.length()-1){
				versionname = versionname + str.charAt(i);
			}else{
				versionname = versionname + str.charAt(i) + ".";
			}
		}
		versionname.substring(0, versionname.lastIndexOf("."));
		cb_versionname.setText("V " + versionname);
		
		sf_shoushimima.setOnClickListener(this);
		sf_openservice.setOnClickListener(this);
		sf_logout.setOnClickListener(this);
		sf_aboutour.setOnClickListener(this);
		sf_changeuser.setOnClickListener(this);
		sf_areasitting.setOnClickListener(this);
		sf_changepasswordlayout.setOnClickListener(this);
		sf_changesearchpasswordlayout.setOnClickListener(this);
		update.setOnClickListener(this);
		sf_notifyfirend.setOnClickListener(this);
		ll_goodprice.setOnClickListener(this);
		ll_yijianfankui.setOnClickListener(this);

		// Must come after cb_citychange is assigned, because getArea writes the stored city name
		// into it.
		getArea();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The title menu icon asks the host activity, through Infointerface, to open its menu.
		case R.id.imageViewMenu:
			mElements.mInfointerface.open();
			break;
		case R.id.sf_openservice: // 开启服务
			if(App.getinstance().isLogin(getActivity())){
			try {
				// Reads every stored login-result row. When at least one exists, the first row's
				// decoded user name is shown and the service screen for an existing user opens;
				// otherwise the first-registration screen opens.
				List<Loginresultdbentity> mList = (List<Loginresultdbentity>) mElements.dbProvider.getObjects("*",
						null, null, Loginresultdbentity.class);
				if (mList != null && mList.size() != 0) {
					cb_username.setText(DESUtils.getDecodeText(mList.get(0).userName));
					intent = new Intent(getActivity(), OpenServiceHaveUserActivity.class);
					startActivityForResult(intent, 3);
				} else {
					intent = new Intent(getActivity(), UserfirstregeistActivity.class);
					startActivityForResult(intent, 3);
				}
			} catch (Exception e) {
				MM.sysout(e.toString());
				e.printStackTrace();
			}
			
			}else{
				// Request code 5 makes onActivityResult repeat this branch after a successful
				// login.
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 5);
			}	
			break;
		case R.id.sf_changepasswordlayout: // 修改登录密码
			// is3login marks a third-party login, which may not change its password; the flag is
			// read before the login check, but it is only used once logged in.
			boolean flag = getActivity().getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE).getBoolean("is3login", false);
			if(App.getinstance().isLogin(getActivity())){
				if(flag){
					Toast.makeText(getActivity(), "您好,第三方登陆不能修改登录密码", Toast.LENGTH_LONG).show();
				}else{
				intent = new Intent(getActivity(), ChangeLoginPasswordActivity.class);
				startActivityForResult(intent, 3);
				}
			}else {
				intent = new Intent(getActivity(), LoginActivity.class);
				// Request code 4 brings the user back into the change-password flow after login.
				startActivityForResult(intent, 4);
			}
			break;
		case R.id.sf_changesearchpasswordlayout:	//修改查询密码
			if (App.getinstance().isLogin(getActivity())) {
				try {
					List<Loginresultdbentity> mList = (List<Loginresultdbentity>) mElements.dbProvider.getObjects("*",
							null, null, Loginresultdbentity.class);
					if (mList != null && mList.size() != 0) {
						cb_username.setText(DESUtils.getDecodeText(mList.get(0).userName));
						intent = new Intent(getActivity(), UpdateElcPwdActivity.class);
						startActivityForResult(intent, 3);
					} else {
						intent = new Intent(getActivity(), UserfirstregeistActivity.class);
						startActivityForResult(intent, 3);
					}
				} catch (Exception e) {
					MM.sysout(e.toString());
					e.printStackTrace();
				}
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				// Request code 6 opens UpdateElcPwdActivity after a successful login.
				startActivityForResult(intent, 6);
			}
			break;
			
			
			
		case R.id.sf_changeuser: // 切换用户

			if (App.getinstance().isLogin(getActivity())) {
				intent = new Intent(getActivity(), SwitchingUserActivity.class);
				startActivityForResult(intent, 1);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				// Request code 0 goes on to SwitchingUserActivity once login returns result 1.
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.sf_areasitting:
				// Three-way choice: the province button goes through switchProvice, which may
				// force a logout, the city button goes through switchCity, and cancel does
				// nothing.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			    builder.setIcon(R.drawable.icon_logo);
			    builder.setTitle("切换区域");
			    builder.setMessage("请选择您所需要切换的区域级别\n（切换省级需退出登录）");
				builder.setPositiveButton("省级", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						switchProvice();
					}
				});
				builder.setNeutralButton("市级", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							switchCity();
						} catch (Exception e) {
							MM.sysout(e.toString());
						}
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						
					}
				});
				builder.create().show();	
			
			break;
		case R.id.sf_notifyfirend:
			Utils.showShare(getActivity());
			break;
		case R.id.sf_aboutour:
			intent = new Intent(getActivity(), AboutoutActivity.class);
			startActivity(intent);
			break;
		case R.id.update:
			checkUpdate();
			break;
		case R.id.ll_goodprice:
			// The market scheme asks any installed store app to open this package's listing page.
			Uri uri = Uri.parse("market://details?id="+getActivity().getPackageName());
			Intent it = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(it);
			break;
		case R.id.ll_yijianfankui:
			Toast.makeText(getActivity(), "完善中，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.sf_shoushimima:
			Intent itent = new Intent(getActivity(),JiugonggeActivity.class);
			// The extra set with value "1" is passed to JiugonggeActivity with the gesture pattern
			// screen.
			itent.putExtra("set", "1");
			startActivity(itent);
			break;
		case R.id.sf_logout:
			// Non-cancellable confirmation. On confirm, the safe build calls the server through
			// safeLoginExit and only broadcasts action.openhome and sets home marker "2" after
			// that request completes, whatever its outcome; other builds clear local login data at
			// once and broadcast straight away.
			Dialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您确定要退出登录？")
					.setIcon(R.drawable.iconl).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if(Consts.isSafeVersion()){
							safeLoginExit(new Runnable() {
								public void run() {
							Intent intent = new Intent();
							intent.setAction("action.openhome");
							LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
							localBroadcastManager.sendBroadcast(intent);
							App.getinstance().setHomeBH("2");
								}
							});
							}else{
								exitLogin();
								
								Intent intent = new Intent();
								intent.setAction("action.openhome");
								LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
								localBroadcastManager.sendBroadcast(intent);
								App.getinstance().setHomeBH("2");
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 取消按钮事件
							dialog.cancel();
						}
					}).create();
			alertDialog.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Logs out on the server, then clears local state. The request runs on a new thread and its
	 * result is handled on the UI thread; then always runs after that handling, success or
	 * failure. With no stored login name, no request is made and then runs at once.
	 */
	private void safeLoginExit(final Runnable then){
		String loginName = DESUtils.getStringFormSP(mPreferences, "loginName", "");
		if(!TextUtils.isEmpty(loginName)){
			Map<String, String> logininput = new HashMap<String, String>();
			logininput.put("action", "loginout");
			logininput.put("loginName", loginName);
			PhoneInfoUtil phoneinfo = new PhoneInfoUtil(getActivity());
			String deviceid = phoneinfo.getDeviceId();
			logininput.put("deviceId", deviceid);
			final Httpconnect mHttpconnect = new Httpconnect(getActivity(), logininput);
			new Thread() {
				public void run() {
			// One-element array so the result can be read from the nested Runnable, which needs a
			// final reference.
			final Object[] result = new Object[1];
			result[0] = mHttpconnect.sendHttpandgetString(1);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
			// The reply is decoded with DESUtils and parsed as a flat JSON map; only code "00"
			// counts as success and clears local login data, while other codes show the server's
			// message if one is present.
			if (result != null && result[0] != null) {
				try {
					String decodeResult = DESUtils.getDecodeText(result[0]
							.toString());
					Map<String, String> get = JSONParser.parseOne(decodeResult);
					if (get != null && get.get("code") != null
							&& get.get("code").equals("00")) {
						Log.e("注销结果", "成功");
						exitLogin();
					} else {
						Log.e("注销结果", "失败");
						if (get != null && get.get("message") != null) {
							Toast.makeText(mActivity,
									get.get("message"), Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					MM.sysout(e.toString());
					Toast.makeText(mActivity, "注销失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mActivity, "注销失败", Toast.LENGTH_SHORT).show();
			}
			if (then != null) {
				then.run();
			}
				}
			});
				}
			}.start();
		} else if (then != null) {
			then.run();
		}
	}

	/**清空SP中的登录数据
	 */
	private void exitLogin() {
		cb_username.setText("未登录");
		SharedPreferences.Editor mEditor = mPreferences.edit();
		DESUtils.putStringToSP(mEditor, "loginName", "");
		DESUtils.putStringToSP(mEditor, "nickName", "");
		DESUtils.putStringToSP(mEditor, "password", "");
		mEditor.putString("areaNo", "");
		mEditor.putString("accType", "");
		mEditor.apply();
		App.getinstance().setLoginflag("false");
		sf_logout.setVisibility(View.GONE);
	}
	/**
	 * Builds the login name from the loginflag preferences: the first of logintype0, logintype1
	 * and logintype2 whose value ends in "true" picks name, phone or email. The logout request
	 * runs synchronously on the calling thread, unlike safeLoginExit. With no name found, or no
	 * preferences, it only hides the logout label.
	 */
	public void  setLoginout(){
		String user = "";
		SharedPreferences preferences = getActivity().getSharedPreferences("loginflag", Context.MODE_PRIVATE);
		if(preferences!= null){
		String logintype0 = SaveOutUtils.getString(preferences, "logintype0", "");
		String logintype1 = SaveOutUtils.getString(preferences, "logintype1", "");
		String logintype2 = SaveOutUtils.getString(preferences, "logintype2", "");
		
		if (logintype0.endsWith("true")) {
			user = SaveOutUtils.getString(preferences, "name", "");
		} else if (logintype1.endsWith("true")) {
			user = SaveOutUtils.getString(preferences, "phone", "");
		} else if (logintype2.endsWith("true")) {
			user = SaveOutUtils.getString(preferences, "email", "");
		}
		if(user!=null&&!user.equals("")){
		Map<String, String> logininput = new HashMap<String, String>();
		logininput.put("action", "loginout");
		logininput.put("loginName", user);
		PhoneInfoUtil phoneinfo = new PhoneInfoUtil(getActivity());
		String deviceid = phoneinfo.getDeviceId();
		logininput.put("deviceId", deviceid);
		Httpconnect mHttpconnect = new Httpconnect(getActivity(), logininput);
		Object[] result = new Object[1];
		result[0] = mHttpconnect.sendHttpandgetString(1);
		if (result != null && result[0] != null) {
			try {
				// Decoded with SaveOutUtils.getDES3Text, not DESUtils, to match the SaveOutUtils
				// storage used here.
				String decodeResult = SaveOutUtils.getDES3Text(result[0]
						.toString());
				Map<String, String> get = JSONParser.parseOne(decodeResult);
				if (get != null && get.get("code") != null
						&& get.get("code").equals("00")) {
					Log.e("注销结果", "成功");
					SharedPreferences mPreferences = getActivity().getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE);
					SharedPreferences.Editor mEditor = mPreferences.edit();
					SaveOutUtils.putString(mEditor, "loginName", "");
					SaveOutUtils.putString(mEditor, "password", "");
					SaveOutUtils.putString(mEditor, "areaNo", "");
					SaveOutUtils.putString(mEditor, "accType", "");
					mEditor.apply();
					App.getinstance().setLoginflag("false");
					sf_logout.setVisibility(View.GONE);
				} else {
					Log.e("注销结果", "失败");
					if (get != null && get.get("message") != null) {
						Toast.makeText(getActivity(),
								get.get("message"), Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				MM.sysout(e.toString());
			}
		} else {
			Toast.makeText(getActivity(), "注销失败", Toast.LENGTH_SHORT).show();
		}
		}else{
			sf_logout.setVisibility(View.GONE);
		}
		}else{
			sf_logout.setVisibility(View.GONE);
		}
	}

	/**
	 * 切换省份
	 */
	public void switchProvice() {
		// All three flags are on for a province change; switchCity instead passes false, true,
		// true together with the stored province code.
		final boolean[] whoShow = new boolean[] { true, true, true };
		if(App.getinstance().isLogin(getActivity())){
			Dialog alertDialog2 = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("请先退出登录？")
					.setIcon(R.drawable.iconl).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// In the safe build, safeLoginExit runs in the background, so the area
							// dialog below opens before the server logout finishes.
							if(Consts.isSafeVersion()){
								safeLoginExit(null);
							}else{
							SharedPreferences mPreferences = getActivity().getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE);
							SharedPreferences.Editor mEditor = mPreferences.edit();
							DESUtils.putStringToSP(mEditor, "loginName", "");
							DESUtils.putStringToSP(mEditor, "password", "");
							// The loginflag file also keeps a name and password, so both are
							// blanked together with the encoded values.
							SharedPreferences login = context.getSharedPreferences("loginflag", Context.MODE_PRIVATE);
							login.edit().putString("name", "").putString("password", "")
							.apply();
							mEditor.putString("areaNo", "");
							mEditor.putString("accType", "");
							mEditor.apply();
							App.getinstance().setLoginflag("false");
							sf_logout.setVisibility(View.GONE);
							cb_username.setText("未登录");
							}
							// Opened after the user confirms the logout, so a new province is only
							// picked once the login data has been cleared or the logout has
							// started.
							DialogSelectCity dsc = new DialogSelectCity(getActivity(), R.style.select_area_dialog, whoShow,
									true, null);
							dsc.setOnEnsureCallBack(new DialogSelectCity.OnEnsureCallBack() {

								@Override
								public void onSave(Area a, String areaName, String areaCode) {
									saveArea(a, areaName, areaCode);
								}
							});
							dsc.showBottom();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 取消按钮事件
							dialog.cancel();
							
							
						}
					}).create();
			alertDialog2.show();
		}else{
			DialogSelectCity dsc = new DialogSelectCity(getActivity(), R.style.select_area_dialog, whoShow, true, null);
			dsc.setOnEnsureCallBack(new DialogSelectCity.OnEnsureCallBack() {

				@Override
				public void onSave(Area a, String areaName, String areaCode) {
					// When not logged in, stored credentials are cleared only after the user
					// confirms a new area; closing the picker leaves them unchanged.
					SharedPreferences mPreferences = getActivity().getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE);
					SharedPreferences.Editor mEditor = mPreferences.edit();
					DESUtils.putStringToSP(mEditor, "loginName", "");
					DESUtils.putStringToSP(mEditor, "password", "");
					SharedPreferences login = context.getSharedPreferences("loginflag", Context.MODE_PRIVATE);
					login.edit().putString("name", "").putString("password", "")
							.apply();
					saveArea(a, areaName, areaCode);
				}
			});
			dsc.showBottom();
		}
	}

	/**
	 * 切换市级
	 */
	public void switchCity() {
		// Refreshes mElements.provinceNo from preferences so the picker is limited to the province
		// currently saved.
		getArea(); // 获取当前省份的信息
		boolean[] whoShow = new boolean[] { false, true, true };
		DialogSelectCity dsc = new DialogSelectCity(getActivity(), R.style.select_area_dialog, whoShow, true,mElements.provinceNo);
		dsc.setOnEnsureCallBack(new DialogSelectCity.OnEnsureCallBack() {

			@Override
			public void onSave(Area a, String areaName, String areaCode) {
				saveArea(a, areaName, areaCode);
			}
		});
		dsc.showBottom();
	}

	/**
	 * SP中获取当前省份
	 */
	public void getArea() {
		// Reads the saved area; mElements.provinceNo set here is what switchCity passes to
		// DialogSelectCity.
		Area a = SPUtils.getAreaFromSP(getActivity());
		mElements.provinceNo = a.provinceCode;
		mElements.cityName = a.city;
		cb_citychange.setText(mElements.cityName);
	}

	/**
	 * Username label: logged in with defaultFlag "1" shows the decoded user name and the stored
	 * city; logged in otherwise shows "无用户"; logged out shows "未登录". Called from onResume, so it
	 * refreshes after every return to this screen.
	 */
	public void changeName() {
		try {
			if (App.getinstance().isLogin(getActivity())) {
				SharedPreferences mPreferences = context.getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE);
				if ("1".equals(mPreferences.getString("defaultFlag", ""))) {
					cb_username.setText(DESUtils.getStringFormSP(mPreferences, "userName", ""));
					cb_citychange.setText(mPreferences.getString("cityName", ""));
				} else {
					cb_username.setText("无用户");
				}
			} else {
				cb_username.setText("未登录");
			}
		} catch (Exception e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * 切换城市
	 */
	@SuppressLint("NewApi")
	public void saveArea(Area a, String areaName, String areaCode) {
		// Records the chosen district on the Area, clears the app-level area and city values and
		// saves the Area. It then mirrors the province and city codes into the area preference
		// file and updates the service base URL in the distribution file.
		List<Area> areaList = new ArrayList<Area>();
		a.area = areaName;
		a.areaCode = areaCode;
		// Empties the App-level area and city fields so no earlier selection stays alongside the
		// newly saved Area.
		App.getinstance().setAreaNo("");
		App.getinstance().setAreaName("");
		App.getinstance().setCityNo("");
		App.getinstance().setCityName("");
		SPUtils.putAreaToSP(getActivity(), a);
		areaList.add(a);
		String selectItem = "当前选中:" + a.province + "," + a.city + "," + areaName
		+ ",对应编号为:" + a.provinceCode
		+ "," + a.cityCode + "," + areaCode + ",";
		MM.sysout("选中的区域", selectItem);
		mElements.cityName = a.city;
		cb_citychange.setText(mElements.cityName);

		SharedPreferences mPreferences = context.getSharedPreferences("area", Context.MODE_PRIVATE);
		mPreferences.edit().putString("number", a.provinceCode).putString("city", a.cityCode).apply();
		SharedPreferences mPreferencesUrl = context.getSharedPreferences("distribution", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor1 = mPreferencesUrl.edit();

		// In the isFlVersion build the URL is emptied first and filled in later by onPostExecute;
		// it stays empty if that request fails. Other builds look the URL up in the Consts map by
		// province code, choosing the online or other list through isOnlineVersion.
		if(Utils.isFlVersion()){
			
			mEditor1.putString("url", "");
			mEditor1.apply();
			
			String ProvinceNo = a.provinceCode;
			sendDistribution(ProvinceNo);
		}else{
			
			mEditor1.putString("url", Consts.get_urlList(Utils.isOnlineVersion()).get(a.provinceCode));
			mEditor1.apply();
		}
	}

	private void sendDistribution(String ProvinceNo) {

		// Task id 2 with action getDistributionInfos; the reply arrives in onPostExecute, which
		// this fragment gets as the GeneralTask listener.
		GeneralTask areaInfoTask = new GeneralTask(this, context);
		areaInfoTask.setId(2);
		Map<String, String> areaMap = new HashMap<String, String>();
		areaMap.put("provinceNo", ProvinceNo);
		areaMap.put("action", "getDistributionInfos");
		addTask(areaInfoTask);
		areaInfoTask.execute(areaMap);

	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (result != null && result[0] != null) {
			try {
				Distribution distribution = new Distribution();
				 distribution = JSONParser.getT(result[0].toString(), Distribution.class);
				if ("00".equals(distribution.getCode())) {
					MM.sysout("请求结果", "成功");
					SharedPreferences mPreferences = context.getSharedPreferences("distribution", Context.MODE_PRIVATE);
					SharedPreferences.Editor mEditor = mPreferences.edit();
					mEditor.putString("url",distribution.getUlr()+"/CSUPS/95598/app/");
					mEditor.apply();
				} else {
					MM.sysout("请求结果", "失败");
				}
			} catch (Exception e) {
				MM.sysout(e.toString());
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent;
		switch (requestCode) {
		case 0:
			if (resultCode == 1) {

				intent = new Intent(getActivity(), SwitchingUserActivity.class);
				startActivityForResult(intent, 1);
				sf_logout.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			if (resultCode == 1) {

				sf_logout.setVisibility(View.VISIBLE);
				boolean flag = getActivity().getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE).getBoolean("is3login", false);
				if(flag){
					Toast.makeText(getActivity(), "您好,第三方登陆不能修改登录密码", Toast.LENGTH_LONG).show();
				}else{
					intent = new Intent(getActivity(), ChangeLoginPasswordActivity.class);
					startActivityForResult(intent, 3);
				}

			}
			break;
		case 5:
			if (resultCode == 1) {
				try {
					List<Loginresultdbentity> mList = (List<Loginresultdbentity>) mElements.dbProvider.getObjects("*",
							null, null, Loginresultdbentity.class);
					if (mList != null && mList.size() != 0) {
						cb_username.setText(DESUtils.getDecodeText(mList.get(0).userName));
						 intent = new Intent(getActivity(), OpenServiceHaveUserActivity.class);
						startActivityForResult(intent, 3);
					} else {
						intent = new Intent(getActivity(), UserfirstregeistActivity.class);
						startActivityForResult(intent, 3);
					}
					sf_logout.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					MM.sysout(e.toString());
					e.printStackTrace();
				}
				
			}
			break;
		case 6:
			if (resultCode == 1) {
			intent = new Intent(getActivity(), UpdateElcPwdActivity.class);
			startActivityForResult(intent, 3);
			sf_logout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void loadSkin(Resources res) {
	}

	/**
	 * Fields shared between threads and methods: provinceNo and cityName come from getArea or
	 * saveArea, and the update fields are written by the checkUpdate thread and read by
	 * showUpdateDialog and getFileApkAndinstall.
	 */
	private class thisElements {
		private String provinceNo, cityName;
		private DBProvider dbProvider;
		private Infointerface mInfointerface;
		private TextView textViewTitle;
		private ImageView imageViewBack, sf_toprightbutton;
		protected String des, appName;
		/**
		 * Server version with its dots removed and parsed as a float, for example "2.1.3" gives
		 * 213.0.
		 */
		protected float versionCode;
		protected String apkurl;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	
	/**
	 * Shows the spinner, then on a worker thread GETs the server_url resource with a 5-second
	 * connect timeout. A 200 reply is read as JSON with the fields version, appDesc and appname.
	 * Results and errors go back to the UI thread, and the spinner is closed through handler on
	 * both the success and the exception path.
	 */
	private void checkUpdate() {
		
		
		showProgress();

		new Thread() {
			public void run() {
				super.run();

				try {
					URL url = new URL(getString(R.string.server_url));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);
					int code = conn.getResponseCode();
					if (code == 200) {
						InputStream is = conn.getInputStream();
						String json = StreamUtils.parserStream(is);
						// json解析数据
						JSONObject jsonObject = new JSONObject(json);
						versionName = jsonObject.getString("version");
						mElements.versionCode = Float.parseFloat(jsonObject.getString("version").replace(".", ""));
						mElements.apkurl = "http://203.0.113.10:7016/apptj/95598/app/downUpdApp/01/android";
						mElements.des = jsonObject.getString("appDesc");
						mElements.appName = jsonObject.getString("appname");
						
											float appversion =Float.parseFloat(getVersionName().replace(".", ""));
						
						
											// A result of 0 or more from comparing the installed
											// version with the server version counts as up to
											// date; anything lower opens the update dialog.
											if(WelcomeActivity.compareVersion(getVersionName(), versionName) >= 0 ){
											mActivity.runOnUiThread(new Runnable() {
					
												@Override
												public void run() {
					
													Toast.makeText(mActivity, "您当前已是最新版本！", Toast.LENGTH_SHORT).show();
												}
											});
						
											}else{
						
											mActivity.runOnUiThread(new Runnable() {
					
												@Override
												public void run() {
					
													showUpdateDialog();
												}
											});
										}
					}else if (code != 200){
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								Toast.makeText(mActivity, R.string.net_error, Toast.LENGTH_SHORT).show();
							}
						});
					}
					
							Message msg = handler.obtainMessage();
							msg.what = CLOSEPROGRESS;
							handler.sendMessage(msg);
				} catch (Exception e) {
					MM.sysout(e.toString());
					MM.sysout(SittingFragment.class.getSimpleName(), e.getLocalizedMessage());
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							Toast.makeText(mActivity, R.string.net_error, Toast.LENGTH_SHORT).show();
						}
					});
					Message msg = handler.obtainMessage();
					msg.what = CLOSEPROGRESS;
					handler.sendMessage(msg);
				}
			};
		}.start();

		
	
		
	}
	
	/**
	 * Returns the installed package's versionName, or an empty string when the package lookup
	 * fails.
	 */
	public String getVersionName() {

		PackageManager manager = mActivity.getPackageManager();
		PackageInfo packageInfo;
		String versionName;
		try {
			packageInfo = manager.getPackageInfo(mActivity.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			MM.sysout(e.toString());
			versionName = "";
		}

		return versionName;
	}

	protected void showUpdateDialog() {
		dialog = new Dialog(mActivity,R.style.NobackDialog);
		View view = View.inflate(mActivity, R.layout.update_dialog, null);
		dialog.setContentView(view);
		TextView title = (TextView) view.findViewById(R.id.update_dialog_title);
		TextView content = (TextView) view.findViewById(R.id.update_dialog_content);
		Button ok = (Button) view.findViewById(R.id.update_dialog_ok);
		Button cancel = (Button) view.findViewById(R.id.update_dialog_cancel);

		title.setText("有新版本  V" + versionName+"升级:");
		// The literal text "null" in the description is shown as empty.
		content.setText(mElements.des.equals("null") ? "" :mElements.des);
		dialog.setCancelable(false);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				showProgressDialog();
				
				// Passes this fixed value through as the contentLength argument of
				// DownLoadUtil.download.
				getFileApkAndinstall(19905645);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
	
	
		Display d = mActivity.getWindowManager().getDefaultDisplay(); 


		// Dialog width is 90% of the display width; for example, 1080 pixels gives 972.
		lp.width = (int) (d.getWidth() * 0.9F); 


		dialogWindow.setAttributes(lp);
		
		dialog.show();
	}
	
	

	
	/**
	 * Checks storage on the UI thread to refuse early, then checks it again on the worker thread
	 * before writing. The file goes to the external storage root under appName, and it is
	 * installed only if hasAppSignature accepts it. Otherwise a failure toast is shown; the
	 * progress dialog is dismissed in both cases.
	 */
	public void getFileApkAndinstall(final int contentLength) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(mActivity, "sd卡不可用,下载失败", Toast.LENGTH_SHORT).show();
		} else {
			new Thread() {

				public void run() {
					// 判断sdcard是否存在
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						String path = new File(Environment.getExternalStorageDirectory(), mElements.appName)
								.getAbsolutePath();
						// mypDialog is handed to the download so it can report progress;
						// showProgressDialog must run first or it would be null here.
						File file = DownLoadUtil.download(mypDialog, mElements.apkurl, path, contentLength);
						if (file != null && hasAppSignature(file)) {
							installAPK(file);
						} else {
							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(mActivity, "下载失败！", Toast.LENGTH_SHORT).show();
								}
							});
						}
						mypDialog.dismiss();
					} else {
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(mActivity, "当前SD卡不可用", Toast.LENGTH_SHORT).show();
							}
						});
					}
				};

			}.start();
		}
	}

	/**
	 * Accepts the archive only if it can be parsed, has at least one signature and declares the
	 * same package name as this app, and its set of signatures equals the installed app's set.
	 * Using sets makes the order of signatures irrelevant.
	 */
	private boolean hasAppSignature(File file) {
		PackageManager pm = mActivity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !mActivity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<android.content.pm.Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<android.content.pm.Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			MM.sysout(e.toString());
			return false;
		}
	}

	/**
	 * 安装该文件
	 * 
	 * @param file
	 */
	private void installAPK(File file) {
		// ACTION_VIEW with the package-archive MIME type on a file Uri passes the download to the
		// system installer.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

		startActivity(intent);
	}
	
	/**
	 * A new horizontal dialog for each download; it cannot be closed with Back or by touching
	 * outside, so it stays until the download thread dismisses it.
	 */
	private void showProgressDialog() {
		mypDialog = new ProgressDialog(mActivity);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mypDialog.setTitle("正在下载");
		mypDialog.setMessage("请稍等………");
		mypDialog.setIcon(R.drawable.iconl);

		mypDialog.setIndeterminate(false);
		// 设置是否可以通过点击Back键取消
		mypDialog.setCancelable(false);
		mypDialog.show();
		// 设置点击进度对话框外的区域对话框不消失
		mypDialog.setCanceledOnTouchOutside(false);
	}
	
	private void showProgress() {
		// Built once and reused, so repeated update checks show the same spinner.
		if (mMypDialog == null) {
			mMypDialog = new ProgressDialog(mActivity);
			mMypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mMypDialog.setTitle("正在检查更新");
			mMypDialog.setMessage("请稍等………");
			mMypDialog.setIcon(R.drawable.iconl);

			mMypDialog.setIndeterminate(false);
			// 设置是否可以通过点击Back键取消
			mMypDialog.setCancelable(false);
			// 设置点击进度对话框外的区域对话框不消失
			mMypDialog.setCanceledOnTouchOutside(false);
		}
		mMypDialog.show();
		
	}
	
	/**
	 * Does nothing if the spinner was never created or is already hidden.
	 */
	private void closeProgress() {
		if (mMypDialog != null) {
			if(mMypDialog.isShowing()){
			mMypDialog.dismiss();
			}
		} 
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MM.sysout("ss", "onResume");
		changeName();
		// The shoushi preference flag drives the gesture label; when it is on the App flag is set
		// to "true", and the off branch only changes the label.
		if(getActivity().getSharedPreferences("shoushi", Context.MODE_PRIVATE).getBoolean("flag", false)){
			sf_shoushiflag.setText("已开启");
			App.getinstance().setsFlag("true");
		}else{
			sf_shoushiflag.setText("未开启");
		}
		
	}
	@Override
	public void onStop() {
		super.onStop();
		MM.sysout("ss", "onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MM.sysout("ss", "onDestroyView");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		MM.sysout("ss", "onDetach");
	}

}

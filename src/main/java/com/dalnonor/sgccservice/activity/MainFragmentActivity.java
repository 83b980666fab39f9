/*
 * Runs the app's main screen: a content frame that shows one fragment at a time, plus a right-hand
 * sliding menu whose entries swap that frame. onCreate sets up the menu and calls initView, which
 * wires every menu entry to onClick and puts the first MainFragmentsidea on the back stack.
 * Entries that need a signed-in user go through isLoginandgo; when it starts LoginActivity with
 * that entry's request code, onActivityResult opens the same fragment later if enableUser is true.
 * repalace, qieuan and updateFragment share mElements.mFragmentTransaction and differ in whether
 * they add a back-stack entry, which onBackPressed counts to choose between popping and the
 * two-press exit.
 */
package com.dalnonor.sgccservice.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.widget.SlidingMenu.SlidingMenu;
import com.valnozo.framework.widget.SlidingMenu.app.SlidingFragmentActivity;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.fragment.LadderElectricityFragment;
import com.dalnonor.sgccservice.fragment.MainFragmentsidea;
import com.dalnonor.sgccservice.fragment.MessageFragment;
import com.dalnonor.sgccservice.fragment.OutageInformationFragment;
import com.dalnonor.sgccservice.fragment.OweTheQueryFragment;
import com.dalnonor.sgccservice.fragment.PaymentHistoryFragment;
import com.dalnonor.sgccservice.fragment.PowerChargeFragment;
import com.dalnonor.sgccservice.fragment.SubScriptionFragment;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.MM;

public class MainFragmentActivity extends SlidingFragmentActivity 
	implements Infointerface{
	/**
	 * Holds the current fragment transaction and the username label, shared by the
	 * fragment-switching methods and the username refresh code.
	 */
	private thisElements mElements;
	private LinearLayout mfb_yywd;
	private LinearLayout mfb_dfdl;//网上缴费
	private LinearLayout mfb_qfcx;//欠费查询
	private LinearLayout mfb_jtyd;//阶梯用电
	private LinearLayout mfb_lsjf;//历史记录
	private LinearLayout mfb_tdxx;//停电信息
	private LinearLayout mfb_setting;//设置
	private LinearLayout mfb_xxdy;//信息订阅
	private Bundle mBundle;
	private TextView mfb_exchange;
	private TextView mfb_mymessage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MM.sysout("777","main onCreate");
		cancelAllTasks();
		mElements = new thisElements();
		setBehindContentView(R.layout.mainfragment_behind);// menu菜单
		getSlidingMenu().setTouchModeAbove(2);
		getSlidingMenu().setMode(SlidingMenu.RIGHT);// 设置滑动的方向
		getSlidingMenu().setFadeDegree(0.35f);// 设置拉动的颜色
		// 设置菜单的宽度
		 getSlidingMenu().setBehindOffset((int)(getWindowManager()
				 .getDefaultDisplay().getWidth() * 0.4f));
		setContentView(R.layout.mainfragment_sidelayout);// 内容
		// initView runs only after both layouts are set, because it looks up views from them.
		initView();
		App.getinstance().addActivity(this);
	}
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		MM.sysout("onPostCreate");
		super.onPostCreate(savedInstanceState);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		MM.sysout("onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		MM.sysout("onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
	}
	/**
	 * 初始化视图
	 */
	private void initView(){
		mElements.mfb_username = (TextView) findViewById(R.id.mfb_username);
		mfb_exchange = (TextView) findViewById(R.id.mfb_exchange);//登录，切换用户
		mfb_mymessage = (TextView) findViewById(R.id.mfb_mymessage);//我的消息
		mfb_dfdl = (LinearLayout) findViewById(R.id.mfb_dfdl);//网上缴费
		mfb_qfcx = (LinearLayout) findViewById(R.id.mfb_qfcx);//欠费查询
		mfb_jtyd = (LinearLayout ) findViewById(R.id.mfb_jtyd);//阶梯用电
		mfb_lsjf = (LinearLayout ) findViewById(R.id.mfb_lsjf);//历史记录
		mfb_yywd = (LinearLayout ) findViewById(R.id.mfb_yywd);//用电咨询
		mfb_tdxx = (LinearLayout ) findViewById(R.id.mfb_tdxx);//停电信息
		mfb_xxdy = (LinearLayout ) findViewById(R.id.mfb_xxdy);//信息订阅
		mfb_setting = (LinearLayout ) findViewById(R.id.mfb_setting);//设置
		mfb_exchange.setOnClickListener(this);
		mfb_mymessage.setOnClickListener(this);
		mfb_dfdl.setOnClickListener(this);
		mfb_qfcx.setOnClickListener(this);
		mfb_jtyd.setOnClickListener(this);
		mfb_lsjf.setOnClickListener(this);
		mfb_yywd.setOnClickListener(this);
		mfb_tdxx.setOnClickListener(this);
		mfb_xxdy.setOnClickListener(this);
		mfb_setting.setOnClickListener(this);
		// The fragment manager keeps its back stack across recreation, so a non-empty stack means
		// fragments were restored and no second home fragment is added.
		if(getSupportFragmentManager().getBackStackEntryCount() > 0){
			return;
		}
		// A "thisflag" extra from the launching intent is passed unchanged into the home
		// fragment's arguments.
		if(getIntent().getStringExtra("thisflag") != null){
			MM.sysout("ffffffffffffffffffffffff");
			Bundle mBundle = new Bundle();
			mBundle.putString("thisflag", 
					getIntent().getStringExtra("thisflag"));
			MainFragmentsidea mfa = new MainFragmentsidea();
			mfa.setArguments(mBundle);
			// repalace adds this first fragment to the back stack, so the stack holds exactly one
			// entry while the home fragment alone is shown; qieuan and onBackPressed test for that
			// count of 1.
			repalace(mfa);
		}else{
			MM.sysout("hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh");
			repalace(new MainFragmentsidea());
		}
	}
	@Override
	public void onClick(View v) {
		// Each login-gated entry passes its own request code (101–105, 107) to isLoginandgo, and
		// onActivityResult matches that code to reopen the same fragment after login; outage
		// information opens without a login check.
		switch (v.getId()) {
		case R.id.mfb_mymessage://消息
			if(this.isLoginandgo(this, 101)){
				qieuan(new MessageFragment());
				this.close();
			}
			break;
		case R.id.mfb_exchange://登录
			// A signed-in user goes to user switching with request code 1, anyone else to login
			// with request code 0; onActivityResult handles both codes.
			if(App.getinstance().isLogin(this)){
				Intent intent2 = new Intent(this ,
						SwitchingUserActivity.class);
				startActivityForResult(intent2, 1);
			}else{
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.mfb_dfdl://网上缴费
			if(this.isLoginandgo(this, 102)){
				qieuan(new PowerChargeFragment());
				this.close();
			}
			break;
		case R.id.mfb_qfcx://欠费查询
			if(this.isLoginandgo(this, 103)){
				qieuan(new OweTheQueryFragment());
				this.close();
			}
			break;
		case R.id.mfb_jtyd://阶梯用电
			if(this.isLoginandgo(this, 104)){
				qieuan(new LadderElectricityFragment());
				this.close();
			}
			break;
		case R.id.mfb_lsjf://缴费历史
			if(this.isLoginandgo(this, 105)){
				qieuan(new PaymentHistoryFragment());
				this.close();
			}
			break;
		case R.id.mfb_yywd://用电咨询
			// Consulting and settings reuse the home fragment with "thisflag" set to "2" or "0";
			// qieuan then calls openSetting on the instance it finds by tag.
			Fragment fragment_yywd = new MainFragmentsidea();
			Bundle bundle_yywd = new Bundle();
			bundle_yywd.putString("thisflag", "2");
			fragment_yywd.setArguments(bundle_yywd);
			qieuan(fragment_yywd);
			this.close();
			break;
		case R.id.mfb_tdxx://停电信息
			qieuan(new OutageInformationFragment());
			this.close();
			break;
		case R.id.mfb_xxdy://信息订阅
			if(this.isLoginandgo(this, 107)){
				qieuan(new SubScriptionFragment());
				this.close();
			}
			break;
		case R.id.mfb_setting://设置
			Fragment fragment_set = new MainFragmentsidea();
			Bundle bundle_set = new Bundle();
			bundle_set.putString("thisflag", "0");
			fragment_set.setArguments(bundle_set);
			qieuan(fragment_set);
			close();
			break;
		}
	}
	
	
	
	
	@Override
	public void loadSkin(Resources res) {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult( requestCode,  resultCode,  data);
		// Returning from login (code 0) with result 1 updates the name label and opens the menu
		// again.
		if(requestCode == 0 && resultCode == 1){
			refreshUserName();
			showMenu();
		}
		// Returning from user switching (code 1) with result 0 rebuilds the home fragment and
		// shows its home view through updateFragment type 1.
		if(requestCode == 1 && resultCode == 0){
			App.getinstance().setIsFirstComeMain(false);
			Fragment fragment_set = new MainFragmentsidea();
			updateFragment(fragment_set, 1);
		}
		// For request 100 with RESULT_OK, a "result" extra of 0, or a missing one (which defaults
		// to 0), finishes this activity.
		if(resultCode == Activity.RESULT_OK 
				&& requestCode == 100){
			int result = data.getIntExtra("result", 0);
			if(result == 0){
				finish();
			}
		}
		// At most one branch runs, and each needs result 1 and enableUser true; for example, code
		// 103 with result 1 and getNouser "1" opens the arrears query fragment and toggles the
		// menu.
		if(requestCode == 101
				&& resultCode == 1
				&& this.enableUser())
		{
			qieuan(new MessageFragment());
			this.close();
		}else if(requestCode == 102
				&& resultCode == 1
				&& this.enableUser()){
			qieuan(new PowerChargeFragment());
			this.close();
		}else if(requestCode == 103
				&& resultCode == 1
				&& this.enableUser()){
			qieuan(new OweTheQueryFragment());
			this.close();
		}else if(requestCode == 104
				&& resultCode == 1
				&& this.enableUser()){
			qieuan(new LadderElectricityFragment());
			this.close();
		}else if(requestCode == 105
				&& resultCode == 1
				&& this.enableUser()){
			qieuan(new PaymentHistoryFragment());
			this.close();
		}else if(requestCode == 106
				&& resultCode == 1
				&& this.enableUser()){
			qieuan(new OutageInformationFragment());
			this.close();
		}else if(requestCode == 107
				&& resultCode == 1
				&& this.enableUser()){
			qieuan(new SubScriptionFragment());
			this.close();
		}
	}
	/**
	 * True only when getNouser returns exactly "1"; null or any other value gives false.
	 */
	public boolean enableUser(){
		String loginFlag = App.getinstance().getNouser();
		if("1".equals(loginFlag)){
			return true;
		}else {
			return false;
		}
	}
	@Override
	public void open() {
		refreshUserName();
		showMenu();
	}
	/**
	 * The label shows the stored "userName" only when signed in and "defaultFlag" is "1";
	 * otherwise it shows 无用户 or 未登录. Any exception is caught, so the label keeps its old text;
	 * onResume repeats the same steps.
	 */
	private void refreshUserName(){
		MM.sysout("refreshUserName");
		try {
			SharedPreferences mPreferences = 
					this.getSharedPreferences(
							"loginresultdbentity_local", MODE_PRIVATE);
			if(App.getinstance()
					.isLogin(this)){
				if("1".equals(mPreferences
						.getString(
								"defaultFlag", ""))){
					mElements.mfb_username.setText(
							DESUtils.getStringFormSP(
							mPreferences, "userName", ""));
				}else{
					mElements.mfb_username.setText("无用户");
				}
			}else{
				mElements.mfb_username.setText("未登录");
			}
		} catch (Exception e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		}
	}
	
	@Override
	public void close() {
		// toggle switches the menu between shown and hidden, so close also opens a hidden menu;
		// every entry that switches fragments calls it once.
		toggle();
	}
	/**
	 * 判断是否登录并且去登陆界面
	 * @param activity
	 * @param requestCode
	 * @return 已登录且存在用户时为true
	 */
	protected boolean isLoginandgo(Activity activity, int requestCode){
		// Returns true only when the login flag equals "true" and getNouser is "1". A value of "0"
		// starts UserfirstregeistActivity without a result, so no callback reopens the entry. Any
		// other value returns false and starts nothing. When not logged in, LoginActivity is
		// started from the given activity with the given request code.
		boolean flag = false;
		//判断是否登录
		if(App.getinstance().getLoginflag().equals("true")){
			//判断是否存在用户
			String flaglogin = App.getinstance().getNouser();
			MM.sysout("flag","111");
			if("0".equals(flaglogin)){
				Intent it = new Intent(this,UserfirstregeistActivity.class);
				startActivity(it);
				MM.sysout("flag","222");
				flag = false;
			}else if("1".equals(flaglogin)){
				flag = true;
				MM.sysout("flag","333");
			}
		}else{
			//没登陆过，调转到登陆页面
			flag = false;
			Intent intent = new Intent();
			intent.setClass(activity, LoginActivity.class);
			activity.startActivityForResult(intent, requestCode);
			MM.sysout("flag","444");
		}
		MM.sysout("flag","555"+flag);
		return flag;
		
	}
	/**
	 * 二次确定退出
	 */
	private long exitTime = 0;
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// With one entry left, the first press shows a toast and stores the time, and a second
		// press within 2000 ms exits the app. For example, presses at 0 ms and 1500 ms exit, while
		// presses at 0 ms and 2500 ms each show the toast. Any other stack count goes to the
		// default back handling.
		int countfragment = getSupportFragmentManager().getBackStackEntryCount();
		for (int i = 0; i < countfragment; i++) {
			String fragname = getSupportFragmentManager().getBackStackEntryAt(i).getName();
			MM.sysout("name : " + i + ":" + fragname);
		}
		if(this.getSupportFragmentManager().getBackStackEntryCount() == 1){
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				App.getinstance().exit(MainFragmentActivity.this);
			}
		}else{
			super.onBackPressed();
		}
		
		
		
	}
	@Override
	public void repalace(Fragment mFragment){
		// The tag and the back-stack name are the class's simple name, so
		// findFragmentByTag("MainFragmentsidea") finds the home fragment.
		mElements.mFragmentTransaction = 
				this.getSupportFragmentManager()
				.beginTransaction();
		mElements.mFragmentTransaction
		.replace(R.id.msl_framelayout, mFragment,
				mFragment.getClass().getSimpleName());
		mElements.mFragmentTransaction
		.addToBackStack(mFragment.getClass().getSimpleName());
		mElements.mFragmentTransaction
		.commit();
	}
	private void qieuan(Fragment mFragment){
		// With only the first entry on the stack, a non-home fragment is added through repalace,
		// so the count becomes 2. In every other case the frame is replaced without a back-stack
		// entry, so the count stays the same.
		if(this.getSupportFragmentManager()
				.getBackStackEntryCount() == 1){
			MM.sysout("----------");
			// The home fragment replaces the current one without adding an entry, and openSetting
			// is then called on the instance found by its tag.
			if("MainFragmentsidea".equals(mFragment.getClass().getSimpleName())){
				
				mElements.mFragmentTransaction = 
						this.getSupportFragmentManager()
						.beginTransaction();
				mElements.mFragmentTransaction
				.replace(R.id.msl_framelayout, mFragment,
						mFragment.getClass().getSimpleName());
				mElements.mFragmentTransaction
				.commit();
				MainFragmentsidea mf = (MainFragmentsidea)this.getSupportFragmentManager()
						.findFragmentByTag("MainFragmentsidea");
				mf.openSetting();
			}else{
				
				repalace(mFragment);
			}
		}else{
			MM.sysout("---22222222-------");
			mElements.mFragmentTransaction = 
					this.getSupportFragmentManager()
					.beginTransaction();
			mElements.mFragmentTransaction
			.replace(R.id.msl_framelayout, mFragment,
					mFragment.getClass().getSimpleName());
			mElements.mFragmentTransaction
			.commit();
			if("MainFragmentsidea".equals(mFragment.getClass().getSimpleName())){
				MainFragmentsidea mf = (MainFragmentsidea)this.getSupportFragmentManager()
						.findFragmentByTag("MainFragmentsidea");
				mf.openSetting();
			}
		}
		
	}
	/**
	 * 
	 * @param mFragment
	 * @param type 1:主页,2:用电咨询,3:我的信息,4:设置
	 */
	private void updateFragment(Fragment mFragment, int type){
		mElements.mFragmentTransaction = 
				this.getSupportFragmentManager()
				.beginTransaction();
		mElements.mFragmentTransaction
		.replace(R.id.msl_framelayout, mFragment,
				mFragment.getClass().getSimpleName());
		mElements.mFragmentTransaction
		.commit();
		// Running the pending transaction at once lets findFragmentByTag return the new fragment.
		// Only then is the open method chosen by type called, for example type 1 calls openHome.
		this.getSupportFragmentManager().executePendingTransactions();
		if("MainFragmentsidea".equals(mFragment.getClass().getSimpleName())){
			MainFragmentsidea mf = (MainFragmentsidea)this.getSupportFragmentManager()
					.findFragmentByTag("MainFragmentsidea");
			if(type == 1){
				mf.openHome();
			}else if(type == 2){
				mf.openYywd();
			}else if(type == 3){
				mf.openMessage();
			}else if(type == 4){
				mf.openSetting();
			}
		}
	}
	/**
	 * Holds the shared transaction, reassigned by each switching method, and the menu's username
	 * label.
	 */
	private class thisElements{
		private FragmentTransaction mFragmentTransaction;
		private TextView mfb_username;
	}

	@Override
	public void updatamessageIcon() {
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		MM.sysout("777","main onStart");
	}


	@Override
	protected void onResume() {
		super.onResume();
		MM.sysout("777","main onResume");
		try {
			SharedPreferences mPreferences = 
					this.getSharedPreferences(
							"loginresultdbentity_local", MODE_PRIVATE);
			if(App.getinstance()
					.isLogin(this)){
				if("1".equals(mPreferences
						.getString(
								"defaultFlag", ""))){
					System.out.println("onResum-------------"+DESUtils.getStringFormSP(
							mPreferences, "userName", ""));
					
					mElements.mfb_username.setText(
							DESUtils.getStringFormSP(
							mPreferences, "userName", ""));
				}else{
					mElements.mfb_username.setText("无用户");
				}
			}else{
				mElements.mfb_username.setText("未登录");
			}
		} catch (Exception e) {
		}
	
	}

	@Override
	public void onPause() {
		super.onPause();
		MM.sysout("777","main onPause");
		Consts.getJiugongge(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MM.sysout("777","main onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Returns the Bundle last stored by putBundle, or null before any call.
	 */
	@Override
	public Bundle getBundle() {
		return mBundle;
	}

	@Override
	public void putBundle(Bundle bundle) {
		this.mBundle = bundle;
	}

}

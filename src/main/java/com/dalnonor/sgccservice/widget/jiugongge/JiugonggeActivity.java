/*
 * Screen that hosts a LockPatternView and either verifies or stores the drawn pattern, depending
 * on two flags set by its buttons. opFLag starts true, so each completed pattern goes to
 * LockPatternUtils.checkPattern, where 1 finishes the screen, 0 flags the pattern as wrong and
 * clears it after 500 ms, and any other result clears it at once. The set button, visible only
 * when the launching intent's "set" extra is "1", switches to save mode: the next pattern is
 * stored, the "flag" boolean is written to the "shoushi" preferences, and the screen finishes.
 */
package com.dalnonor.sgccservice.widget.jiugongge;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.widget.jiugongge.LockPatternView.Cell;
import com.dalnonor.sgccservice.widget.jiugongge.LockPatternView.DisplayMode;
import com.dalnonor.sgccservice.widget.jiugongge.LockPatternView.OnPatternListener;

import java.util.List;

/**
 * 九宫格
 */
public class JiugonggeActivity extends Activity implements
		OnClickListener {
	private LockPatternView lockPatternView;
	private LockPatternUtils lockPatternUtils;
	private Button btn_reset_pwd;
	private Button btn_set_pwd;
	private Button btn_check_pwd;
	private boolean opFLag = true;
	private boolean setFLag=false;
	/**
	 * Posted to the view so a wrong pattern stays on screen briefly before it is cleared on the UI
	 * thread.
	 */
	private final Runnable clearPatternRunnable = new Runnable() {
		@Override
		public void run() {
			lockPatternView.clearPattern();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiugongge_main);
		System.out.println("------------进入手势密码-----------------");
		lockPatternView = (LockPatternView) findViewById(R.id.lpv_lock);
		btn_reset_pwd = (Button) findViewById(R.id.btn_reset_pwd);
		btn_set_pwd = (Button) findViewById(R.id.btn_set_pwd);
		btn_check_pwd = (Button) findViewById(R.id.btn_check_pwd);
		String str=getIntent().getStringExtra("set");
	    // Calling equals on the literal also covers a missing extra, where getStringExtra returns
	    // null.
	    if("1".equals(str)){
	    	btn_set_pwd.setVisibility(View.VISIBLE);
	    }

		btn_reset_pwd.setOnClickListener(this);
		btn_set_pwd.setOnClickListener(this);
		btn_check_pwd.setOnClickListener(this);
		lockPatternUtils = new LockPatternUtils(this);
		lockPatternView.setOnPatternListener(new OnPatternListener() {
			@Override
			public void onPatternStart() {
				// Cancels any pending clear so it cannot wipe a pattern the user has just started
				// drawing.
				lockPatternView.removeCallbacks(clearPatternRunnable);
			}

			@Override
			public void onPatternDetected(List<Cell> pattern) {
				if (opFLag) {
					int result = lockPatternUtils.checkPattern(pattern);
					if (result == 1) {
						Toast.makeText(JiugonggeActivity.this, "密码正确", Toast.LENGTH_LONG).show();
						lockPatternView.clearPattern();// 清空图案
						finish();
						System.out.println("----------密码正确--------------");
					} else if (result == 0) {
						lockPatternView.setDisplayMode(DisplayMode.Wrong);// 显示状态为警告
						Toast.makeText(JiugonggeActivity.this, "密码错误",
								Toast.LENGTH_LONG).show();
						lockPatternView.postDelayed(clearPatternRunnable, 500);
					} else {
						// 没有设置密码
						lockPatternView.clearPattern();
						Toast.makeText(JiugonggeActivity.this, "请设置密码",
								Toast.LENGTH_LONG).show();
						lockPatternView.clearPattern();
					}
				} else {
					if(setFLag){
						lockPatternUtils.saveLockPattern(pattern);
						Toast.makeText(JiugonggeActivity.this, "密码设置成功!",
								Toast.LENGTH_LONG).show();
						lockPatternView.clearPattern();
						// commit writes synchronously, so the flag is stored before finish runs.
						SharedPreferences sp=getSharedPreferences("shoushi", MODE_PRIVATE);
						Editor edit = sp.edit();
						edit.putBoolean("flag", true);
						edit.commit();
						finish();
					}else
					lockPatternView.clearPattern();
				}
			}

			@Override
			public void onPatternCleared() {
			}

			@Override
			public void onPatternCellAdded(List<Cell> pattern) {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only this button sets opFLag false, and it sets setFLag true along with it.
		case R.id.btn_set_pwd:
			opFLag = false;
			setFLag=true;
			break;
		case R.id.btn_reset_pwd:
			lockPatternView.clearPattern();
			// Clears both the drawn pattern and the stored one, and leaves the current mode as it
			// is.
			lockPatternUtils.clearLock();
			break;
		case R.id.btn_check_pwd:
			// setFLag stays true, but opFLag is tested first, so verify mode takes effect.
			opFLag = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Ends the whole process, not only this activity, after the normal back handling.
		System.exit(0);
	}
	
}

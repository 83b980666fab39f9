/*
 * Shared base for the plugin's screens. onCreate sets up the window (no title, portrait, hidden
 * keyboard, pan on input) and inflates the subclass's layout by name. It then calls initData,
 * styles the shared bottom button by concrete class, and calls initView and loadData in that
 * order. onResponse and onFailure take a request code; the base versions dismiss the progress
 * dialog and report server errors. finishWithResult packs the order in Configure into a result
 * with code 514, clears the shared session state and finishes, and onActivityResult passes any 514
 * result upward so every screen in the chain closes.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.com.lordavo.plugin.unionpay.entity.OrderInfoEntity;
import cn.com.lordavo.plugin.unionpay.request.RequestBuilder;
import cn.com.lordavo.plugin.unionpay.system.Configure;
import cn.com.lordavo.plugin.unionpay.system.DrawableNames;
import cn.com.lordavo.plugin.unionpay.system.SmsCountdownTimer;
import cn.com.lordavo.plugin.unionpay.system.StringNames;
import cn.com.lordavo.plugin.unionpay.system.ViewNames;
import cn.com.lordavo.plugin.unionpay.util.AppUtils;
import cn.com.lordavo.plugin.unionpay.util.ResourceUtils;

/**
 * 抽象Activity
 * 
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Static, so one debounce window is shared by all screens and by both button clicks and
	 * back-key presses.
	 */
	private static long lastClickTime; // 上一次点击时间

	/**
	 * 返回按钮
	 * 
	 */
	protected Button bottomButton;
	
	/**
	 * Activity状态
	 * 
	 */
	protected boolean alive = true;

	protected boolean resumed = true;
	/**
	 * 当前请求任务
	 * 
	 */
	protected RequestTask task = null;

	/**
	 * 进度框
	 * 
	 */
	protected ProgressDialog progressDialog = null;

	/**
	 * 防止多次点击，例如一次点击后立马二次点击
	 * 
	 * @return 是否为快速重复点击
	 */
	public static boolean isFastClick() {
		long curTime = System.currentTimeMillis();
		// lastClickTime is updated on every call, fast or not, so each tap is measured against the
		// previous one. Example: taps at t, t+300 and t+600 ms. The first passes if the prior call
		// was over 500 ms earlier; the other two are rejected because each is 300 ms after the one
		// before. A difference of exactly 0 counts as not fast.
		long timeD = curTime - lastClickTime;
		boolean isFast = false;
		// 点击间隔小于500ms则不予响应
		if (0 < timeD && timeD < 500) {
			isFast = true;
			lastClickTime = curTime;
		} else {
			isFast = false;
			lastClickTime = curTime;
		}
		return isFast;
	}

	private void dismissProgress() {
		// The reference is cleared only when the dialog is showing, so a created but hidden dialog
		// is kept and reused by showProgress or showLoading.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * 每个子类必须实现这个方法，用来返回该Activity的布局的文件的名字
	 * 
	 * @return 返回该Activity的布局的文件的名字
	 */
	protected abstract String getLayoutName();

	/**
	 * 信息准备
	 * 
	 * @param requestCode
	 *            请求标识
	 */
	protected void onPrepare(int requestCode) {
	}

	/**
	 * 响应成功
	 * 
	 * @param requestCode
	 *            请求标识
	 * @param responseString
	 *            响应字符串
	 */
	protected void onResponse(int requestCode, String responseString) {
		dismissProgress();
	}

	/**
	 * 响应错误
	 * 
	 * @param requestCode
	 *            请求标识
	 * @param resp
	 *            服务端预定义的错误代码
	 * @param desc
	 *            服务端预定义的错误描述
	 */
	protected void onFailure(int requestCode, String resp, String desc) {
		// An empty resp shows nothing. Code "1016" opens a dialog whose confirm button goes to
		// PayFailClickListener, and any other code only shows desc as a toast.
		dismissProgress();
		if (!TextUtils.isEmpty(resp)) {
			if ("1016".equals(resp)) {
				new AlertDialog.Builder(this).setMessage(desc).setNegativeButton(
						ResourceUtils.getStringId(StringNames.CONFIRM, this), new PayFailClickListener(this)).show();
			} else {
				AppUtils.showToast(desc, this);
			}
		}
	}

	/**
	 * 初始子类的Data
	 * 
	 * @param savedInstanceState
	 *            参考Activity的onCreate(Bundle)
	 */
	protected abstract void initData(Bundle savedInstanceState);

	/**
	 * 返回数据, 调用子类Activity的设setResult(resultCode, data)，再调用finish()过程
	 * 
	 * @param respCode
	 *            返回码
	 */
	protected final void finishWithResult(String respCode) {
		// If no order was parsed, an empty entity is created so the result still carries a
		// response code and description, with the order fields null.
		if (Configure.orderInfoEntity == null) {
			Configure.orderInfoEntity = new OrderInfoEntity();
		}
		Configure.orderInfoEntity.setRespCode(respCode);
		// "9000" and "0000" each get their own description; every other code shares
		// RESP_DESC_OTHER.
		if ("9000".equals(respCode)) {
			Configure.orderInfoEntity.setRespDesc(getResources().getString(
					ResourceUtils.getStringId(StringNames.RESP_DESC_9000, this)));
		} else if ("0000".equals(respCode)) {
			Configure.orderInfoEntity.setRespDesc(getResources().getString(
					ResourceUtils.getStringId(StringNames.RESP_DESC_0000, this)));
		} else {
			Configure.orderInfoEntity.setRespDesc(getResources().getString(
					ResourceUtils.getStringId(StringNames.RESP_DESC_OTHER, this)));
		}

		/* 标准返回 */
		String resultXml = RequestBuilder.buildLanchPayRsp(Configure.orderInfoEntity);
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putString("xml", resultXml);
		mBundle.putString("merchantId", Configure.orderInfoEntity.getMerchantId());
		mBundle.putString("subMerchantId", Configure.orderInfoEntity.getSubMerchantId());
		mBundle.putString("merchantOrderId", Configure.orderInfoEntity.getMerchantOrderId());
		mBundle.putString("merchantOrderTime", Configure.orderInfoEntity.getMerchantOrderTime());
		mBundle.putString("merchantOrderAmt", Configure.orderInfoEntity.getMerchantOrderAmt());
		mBundle.putString("respCode", Configure.orderInfoEntity.getRespCode());
		// Every value is copied into the bundle before the static session and order are cleared
		// below; clearing first would send nulls to the caller.
		mBundle.putString("respDesc", Configure.orderInfoEntity.getRespDesc());

		// 设置本次支付的SessionId为空
		Configure.sessionID = "";
		// 设置本地订单对象为空
		Configure.orderInfoEntity = null;
		// The static SMS countdown flag is reset together with the session ID and the order.
		SmsCountdownTimer.countdownActive = false;

		intent.putExtras(mBundle);
		// 514: 支付结果返回码
		setResult(514, intent);
		// Only the top screen calls this; screens below it receive code 514 in onActivityResult
		// and forward it the same way.
		finish();
	}
	/**
	 * 注册子类View 和事件,例如findViewById来绑定事件
	 * 
	 */
	protected abstract void initView();

	/**
	 * 显示进度
	 * 
	 * @param requestCode
	 *            待用
	 */
	protected void showProgress(int requestCode) {
		// One dialog is reused per activity. showProgress makes it cancelable and attaches
		// BackKeyCancelListener, while showLoading makes the same dialog non-cancelable, so the
		// last call decides.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(
					ResourceUtils.getStringId(StringNames.PROGRESS_MESSAGE, this)));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		} else {
			progressDialog.setCancelable(true);
		}

		// The key listener is set again on every call, replacing any earlier one.
		progressDialog.setOnKeyListener(new BackKeyCancelListener(this));
		progressDialog.show();
	}

	/**
	 * 加载数据
	 * 
	 */
	protected abstract void loadData();

	/**
	 * 显示加载进度对话框
	 * 
	 */
	protected final void showLoading() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(
					ResourceUtils.getStringId(StringNames.PROGRESS_MESSAGE, this)));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		} else {
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 514 is acted on whatever the requestCode: this screen passes the same intent
		// up and finishes, and each screen below does the same until the caller receives it.
		switch (resultCode) {
		case 514:
			// 通知支付结果
			this.setResult(resultCode, data);
			this.finish();
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The pay screen is recognised by the bottom button's text matching PAY_BOTTOM_BUTTON.
		// There, back asks for confirmation: "stay" just closes the dialog and "leave" goes to
		// PaySuccessClickListener. Elsewhere back behaves normally.
		String btnText = getResources().getString(ResourceUtils.getStringId(StringNames.PAY_BOTTOM_BUTTON, this));
		if (btnText.equals(bottomButton.getText().toString())) {
			new AlertDialog.Builder(this).setMessage(ResourceUtils.getStringId(StringNames.EXIT_MESSAGE, this))
					.setPositiveButton(ResourceUtils.getStringId(StringNames.EXIT_STAY, this), null)
					.setNegativeButton(ResourceUtils.getStringId(StringNames.EXIT_LEAVE, this),
							new PaySuccessClickListener(this)).show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// 防止多次点击事件
		if (isFastClick()) {
			return;
		}
		if (v == bottomButton) {
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// getLayoutName runs before initData, so its result cannot depend on fields set there.
		setContentView(ResourceUtils.getLayoutId(getLayoutName(), this));
		// The keyboard starts hidden, and the window pans rather than resizes when it opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// initData runs before any view is looked up; initView and loadData run only after the
		// bottom button is configured.
		initData(savedInstanceState);

		// Classes are matched by simple name. LoadingActivity skips the bottom button entirely,
		// leaving bottomButton null. PayBankCardActivity gets the pay text and background,
		// PayResultActivity hides the button, and every other screen gets back styling.
		if (!this.getClass().getSimpleName().equals(LoadingActivity.class.getSimpleName())) {

			bottomButton = (Button) findViewById(ResourceUtils.getViewId(ViewNames.BOTTOM_BUTTON, this));
			bottomButton.setVisibility(View.VISIBLE);

			bottomButton.setOnClickListener(this);
			if (this.getClass().getSimpleName().equals(PayBankCardActivity.class.getSimpleName())) {
				bottomButton.setText(ResourceUtils.getStringId(StringNames.PAY_BOTTOM_BUTTON, this));
				bottomButton.setBackgroundResource(ResourceUtils.getDrawableId(DrawableNames.PAY_BOTTOM_BUTTON_BG,
						this));
			} else if (this.getClass().getSimpleName().equals(PayResultActivity.class.getSimpleName())) {
				bottomButton.setVisibility(View.GONE);
			} else {
				bottomButton.setText(ResourceUtils.getStringId(StringNames.BACK, this));
				bottomButton.setBackgroundResource(ResourceUtils.getDrawableId(DrawableNames.BACK_BUTTON_BG, this));
			}
		}
		initView();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Other code can read alive to tell whether this screen has been destroyed.
		alive = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a press is handled, so held-key repeats go to the else branch. A
		// press within 500 ms of the last click or back press is dropped; otherwise onBackPressed
		// runs straight from key-down.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isFastClick()) {
			} else {
				onBackPressed();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// resumed is set to true on every resume.
		resumed = true;
	}
}

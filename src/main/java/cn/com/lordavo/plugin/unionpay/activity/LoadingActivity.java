/*
 * First screen of a payment. initData reads the server type and order XML from the "bundler"
 * extra, picks the base URL and default public keys for that type, and loads the stored terminal
 * number and key versions into Configure. loadData parses the order and sends request 20 to
 * user/clientInit.action. onResponse chains the rest: newer key versions are saved and request 20
 * is repeated; otherwise request 21 goes to trade/checkOrder.action. A "0000" result opens
 * PayBankCardActivity; failures show a non-cancelable dialog.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lordavo.plugin.unionpay.entity.InitEntity;
import cn.com.lordavo.plugin.unionpay.entity.OrderInfoEntity;
import cn.com.lordavo.plugin.unionpay.request.InitParser;
import cn.com.lordavo.plugin.unionpay.request.OrderParser;
import cn.com.lordavo.plugin.unionpay.request.RequestBuilder;
import cn.com.lordavo.plugin.unionpay.system.Configure;
import cn.com.lordavo.plugin.unionpay.system.LayoutNames;
import cn.com.lordavo.plugin.unionpay.system.PreferenceStore;
import cn.com.lordavo.plugin.unionpay.system.StringNames;
import cn.com.lordavo.plugin.unionpay.system.ViewNames;
import cn.com.lordavo.plugin.unionpay.util.AppUtils;
import cn.com.lordavo.plugin.unionpay.util.ResourceUtils;

/**
 * 空白页面, 用于发起第一次网络请求和参数校验
 * 
 */
public class LoadingActivity extends BaseActivity {

	/**
	 * Reset in initData and onResume, and used to keep this screen visible for at least one second
	 * before the order check.
	 */
	private Long startTime; // 启动时间
	private AlertDialog.Builder alertBuilder; // builder对象
	private String orderXml = ""; // 请求xml
	private TextView statusText; // 版本标签
	private ImageView loadingImage; // 加载动画
	/**
	 * Holds the latest parsed init reply, which is passed to PayBankCardActivity.
	 */
	private InitEntity initInfo = null;

	/**
	 * Reuses the builder from initView, so it must run after initView; each call replaces the
	 * message and the confirm handler (LoadingDismissListener).
	 */
	private void showErrorDialog(String desc) {
		alertBuilder.setMessage(desc);
		alertBuilder.setPositiveButton(ResourceUtils.getStringId(StringNames.CONFIRM, this),
				new LoadingDismissListener(this));
		alertBuilder.create().show();
	}

	/**
	 * Compares dot-separated versions part by part, treating missing parts as "0"; only the sign
	 * of the result matters. Example: "1.10" vs "1.9.0" compares 1=1, then 10>9, giving a positive
	 * result. "1.0" vs "1.0.0" gives 0.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int c;
			try {
				// Parts are compared as numbers after trimming, so "010" equals "10". If either
				// part is not numeric, the untrimmed strings are compared instead: "2a" vs "10" is
				// positive because '2' > '1'.
				c = Long.valueOf(x.trim()).compareTo(Long.valueOf(y.trim()));
			} catch (NumberFormatException e) {
				c = x.compareTo(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	@Override
	protected final String getLayoutName() {
		return LayoutNames.LOADING;
	}

	@Override
	protected final void onPrepare(int requestCode) {
	}

	@Override
	protected final void onResponse(int requestCode, String responseString) {
		// Request code 20 is the client init and 21 is the order check; any other code is ignored
		// here.
		if (20 == requestCode) {
			/* 初始化 */
			InitParser initParser = new InitParser();
			initInfo = initParser.parse(responseString);
			if (initInfo != null) {
				/* 保存终端号 */
				if (TextUtils.isEmpty(Configure.terminalNo) && !TextUtils.isEmpty(initInfo.getTerminalNo())) {
					Configure.terminalNo = initInfo.getTerminalNo();
					PreferenceStore.getInstance(this, Configure.mServerType).put("terminalNo", Configure.terminalNo);
				}

				/* 更新版本 */
				if ((initInfo.getPubVersion() != null && compareVersion(initInfo.getPubVersion(), Configure.pubVersion) > 0)
						|| (initInfo.getUpopPubVersion() != null
								&& compareVersion(initInfo.getUpopPubVersion(), Configure.upopPubVersion) > 0)) {
					// This branch runs when either version is newer. Each key/version pair is
					// saved to Configure and to the per-server preferences only when both its key
					// and its version are non-empty.
					if (!TextUtils.isEmpty(initInfo.getPublicKey()) && !TextUtils.isEmpty(initInfo.getPubVersion())) {
						Configure.pubVersion = initInfo.getPubVersion();
						Configure.publickKey = initInfo.getPublicKey();
						PreferenceStore.getInstance(this, Configure.mServerType).put(PreferenceStore.PUB_VERSION_KEY,
								Configure.pubVersion);
						PreferenceStore.getInstance(this, Configure.mServerType).put(PreferenceStore.PUB_KEY_KEY,
								Configure.publickKey);
					}

					if (!TextUtils.isEmpty(initInfo.getUpopPublicKey())
							&& !TextUtils.isEmpty(initInfo.getUpopPubVersion())) {
						Configure.upopPubVersion = initInfo.getUpopPubVersion();
						Configure.upopPublicKey = initInfo.getUpopPublicKey();
						PreferenceStore.getInstance(this, Configure.mServerType).put(
								PreferenceStore.UPOP_PUB_VERSION_KEY, Configure.upopPubVersion);
						PreferenceStore.getInstance(this, Configure.mServerType).put(PreferenceStore.UPOP_PUB_KEY_KEY,
								Configure.upopPublicKey);
					}
					/*
					 * 公钥已更新, 重新拉取初始化信息后再校验
					 */
					task = new RequestTask(this, 20);
					// The repeated init reply comes back into this method; once the versions are
					// no longer newer, it proceeds to the order check.
					task.execute("user/clientInit.action", RequestBuilder.buildPluginInit());
				} else {
					// 请求时间太快了, 需要等待
					if (System.currentTimeMillis() - startTime < 1000) {
						try {
							// Sleeps for the rest of the one-second minimum: a reply 400 ms after
							// startTime sleeps 600 ms, and a reply at 1000 ms or later does not
							// sleep.
							Thread.sleep(1000 - System.currentTimeMillis() + startTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					/* 公钥没更新，直接校验 */
					task = new RequestTask(this, 21);
					// The check uses the static order entity parsed in loadData.
					task.execute("trade/checkOrder.action", RequestBuilder.buildCheckOrder(Configure.orderInfoEntity));
				}
			} else {
				showErrorDialog(getResources().getString(ResourceUtils.getStringId(StringNames.INIT_FAILED, this)));
			}
		} else if (21 == requestCode) {
			/* 校验订单返回码 */
			OrderParser orderParser = new OrderParser();
			OrderInfoEntity orderInfo = orderParser.parse(responseString);
			if (orderInfo != null) {
				/* 校验成功 */
				if ("0000".equals(orderInfo.getRespCode())) {
					Intent intent = new Intent(LoadingActivity.this, PayBankCardActivity.class);
					intent.putExtra("initEntity", initInfo);
					// The payment result comes back as code 514 through
					// BaseActivity.onActivityResult, which forwards it and closes this screen too.
					startActivityForResult(intent, 123);
				} else {
					/* 校验失败 */
					showErrorDialog(orderInfo.getRespDesc());
				}
			}
		}
	}

	@Override
	protected final void onFailure(int requestCode, String resp, String desc) {
		// Replaces the base handling: there is no toast or "1016" special case, and every failure
		// shows the error dialog.
		showErrorDialog(desc);
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		// After recreation, the order saved by onSaveInstanceState is restored before anything
		// else.
		if (savedInstanceState != null) {
			Configure.orderInfoEntity = (OrderInfoEntity) savedInstanceState.getSerializable("ORDER_INFO_FLAG");
		}
		
		// The launching intent must carry a "bundler" bundle; a missing ServerType reads as 0 from
		// getInt.
		Configure.mServerType = getIntent().getBundleExtra("bundler").getInt("ServerType");
		// 订单xml
		orderXml = getIntent().getBundleExtra("bundler").getString("xml");
		startTime = System.currentTimeMillis();
		// Preferences are opened per server type, so each server keeps its own terminal number and
		// keys; key versions default to "1.0.0" when none is stored.
		Configure.terminalNo = PreferenceStore.getInstance(this, Configure.mServerType).get("terminalNo");
		Configure.pubVersion = PreferenceStore.getInstance(this, Configure.mServerType).getOrDefault(
				PreferenceStore.PUB_VERSION_KEY, "1.0.0");
		Configure.upopPublicKey = PreferenceStore.getInstance(this, Configure.mServerType).getOrDefault(
				PreferenceStore.UPOP_PUB_KEY_KEY,
				"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC70tjoXzLD74wueszZL2RIS9uvP3LvaoWhZLhP/ey4qyNd0l114PK4nOIzRMlpuuIkZmUXLmzu7lncmYhOqhPx/tPwKzz/W1jFXhvK6/bxKupmRnoxO3CNlMLEe8m0yDb8uRIhiytmzYmKndcmnL11fy5FKdj6HIt/PLZEe8MsYQIDAQAB");
		Configure.upopPubVersion = PreferenceStore.getInstance(this, Configure.mServerType).getOrDefault(
				PreferenceStore.UPOP_PUB_VERSION_KEY, "1.0.0");
		// Types 0 to 3 each pick a base URL, and any other value is handled like 3. The literal
		// public key is used only when none is stored for that server type.
		switch (Configure.mServerType) {
		case 0:// UAT
			Configure.UrlServer = "http://uat.server.example/plugin/";
			Configure.publickKey = PreferenceStore.getInstance(this, Configure.mServerType).getOrDefault(
					PreferenceStore.PUB_KEY_KEY,
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDMPtfLTem2hdHuPHcHEYPkY3YWyK+79CmudhkX4DFvLwuNU0az3u0efwId9fO8UyoC+x3h2QrMqtMb506auW6dgsYWue0geXwzHeWIWQYtgW4lTLX4cX+EhEAw8iQO7HoACFtsJmVrB3Hl9oeQzk5CDYoZ4FwP7w1QkDohg66chQIDAQAB");
			break;
		case 1:// PRO
			Configure.UrlServer = "http://prod.server.example/plugin/";
			Configure.publickKey = PreferenceStore.getInstance(this, Configure.mServerType).getOrDefault(
					PreferenceStore.PUB_KEY_KEY,
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDAe+mbN9wcZYpn7zaLVSRTG9l9CLtOeaUzWg8lljx86r8OW5/T7xVwbd47uyV1mGvZhAruVnvtbno1DbpLQfrIUat1QaEPvwf3hvOjVqY/PV8dFKKEok6BnG6WqtUbNENQLUAE5BwYD4ijvuV30sWFVxgpX6tA1IEF94b60U9bwIDAQAB");
			break;
		case 2:// TEST
			Configure.UrlServer = "http://test.server.example/plugin/";
			Configure.publickKey = PreferenceStore.getInstance(this, Configure.mServerType).getOrDefault(
					PreferenceStore.PUB_KEY_KEY,
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDMPtfLTem2hdHuPHcHEYPkY3YWyK+79CmudhkX4DFvLwuNU0az3u0efwId9fO8UyoC+x3h2QrMqtMb506auW6dgsYWue0geXwzHeWIWQYtgW4lTLX4cX+EhEAw8iQO7HoACFtsJmVrB3Hl9oeQzk5CDYoZ4FwP7w1QkDohg66chQIDAQAB");
			break;
		case 3:// DEV
			Configure.UrlServer = "http://dev.server.example/";
			Configure.publickKey = PreferenceStore.getInstance(this, Configure.mServerType).getOrDefault(
					PreferenceStore.PUB_KEY_KEY,
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDMPtfLTem2hdHuPHcHEYPkY3YWyK+79CmudhkX4DFvLwuNU0az3u0efwId9fO8UyoC+x3h2QrMqtMb506auW6dgsYWue0geXwzHeWIWQYtgW4lTLX4cX+EhEAw8iQO7HoACFtsJmVrB3Hl9oeQzk5CDYoZ4FwP7w1QkDohg66chQIDAQAB");
			break;
		default:// DEV
			Configure.UrlServer = "http://dev.server.example/";
			Configure.publickKey = PreferenceStore.getInstance(this, Configure.mServerType).getOrDefault(
					PreferenceStore.PUB_KEY_KEY,
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDMPtfLTem2hdHuPHcHEYPkY3YWyK+79CmudhkX4DFvLwuNU0az3u0efwId9fO8UyoC+x3h2QrMqtMb506auW6dgsYWue0geXwzHeWIWQYtgW4lTLX4cX+EhEAw8iQO7HoACFtsJmVrB3Hl9oeQzk5CDYoZ4FwP7w1QkDohg66chQIDAQAB");
			break;
		}
	}

	@Override
	protected final void initView() {
		/*
		 * 加载动画
		 */
		statusText = (TextView) findViewById(ResourceUtils.getViewId(ViewNames.LOADING_VERSION_TEXT, this));
		loadingImage = (ImageView) findViewById(ResourceUtils.getViewId(ViewNames.LOADING_IMAGE, this));

		// Slides the image horizontally from its place by one parent width over 2 seconds, eased
		// at both ends, repeating forever.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f);
		animation.setDuration(2000);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setRepeatMode(0);
		animation.setRepeatCount(Animation.INFINITE);
		loadingImage.startAnimation(animation);
		alertBuilder = new AlertDialog.Builder(this);
		// The error dialog cannot be dismissed with back or an outside tap, so the confirm button
		// is the only way out.
		alertBuilder.setCancelable(false);
	}

	/**
	 * Left empty so requests on this screen show the sliding image instead of a progress dialog.
	 */
	@Override
	protected final void showProgress(int requestCode) {

	}

	@Override
	protected final void loadData() {
		// 显示版本号
		String versionLabel = getResources().getString(ResourceUtils.getStringId(StringNames.VERSION_LABEL, this));
		statusText.setText(versionLabel + AppUtils.getVersionName(this));

		/*
		 * 初始化信息
		 */
		if (TextUtils.isEmpty(orderXml)) {
			// An empty or null order XML stops here with a dialog, and no request is sent.
			showErrorDialog(getResources().getString(ResourceUtils.getStringId(StringNames.ORDER_XML_EMPTY, this)));
		} else {
			OrderParser parser = new OrderParser();
			Configure.orderInfoEntity = parser.parse(orderXml);
			// Uses the terminal number loaded in initData, which can be empty on a first run.
			Configure.orderInfoEntity.setTerminalNo(Configure.terminalNo);
			task = new RequestTask(this, 20);
			task.execute("user/clientInit.action", RequestBuilder.buildPluginInit());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		}
		// Returns false for every key without calling the base class, so none of its handling,
		// including its call to onBackPressed, runs on this screen.
		return false;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		savedInstanceState.putSerializable("ORDER_INFO_FLAG", Configure.orderInfoEntity);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the static order in the saved state so initData can restore it if the activity is
		// recreated.
		outState.putSerializable("ORDER_INFO_FLAG", Configure.orderInfoEntity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 启动时间更新
		startTime = System.currentTimeMillis();
	}

}

/*
 * Splash screen that decides where the app goes at launch and can offer an app update first. When
 * Utils.isUpdate() and a network connection both hold, update() queries an update service on a
 * worker thread and parses its JSON. It then shows a migration dialog, shows an update dialog by
 * comparing the server version with the installed versionName, or posts ENTERHONE to the handler.
 * The handler sends a first launch to the guide page and otherwise calls enterHome, which posts
 * delayed message 0 or 1 that opens the main screen. Accepting an update calls showProgressDialog
 * before getFileApkAndinstall, whose thread downloads into external storage and starts the
 * installer.
 */
package com.dalnonor.sgccservice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.activity.MainFragmentActivity;
import com.dalnonor.sgccservice.activity.PageGuideActivity;
import com.dalnonor.sgccservice.db.Area;
import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.utils.DownLoadUtil;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;
import com.dalnonor.sgccservice.utils.StreamUtils;
import com.dalnonor.sgccservice.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
	private RelativeLayout relativeLayout;
	private SharedPreferences sp;
	/**
	 * Message code the handler treats as "continue normally"; it is kept apart from the codes 0
	 * and 1 that enterHome posts.
	 */
	private final int ENTERHONE = 1111111;
	/**
	 * State shared by the update thread, the dialogs and the download thread: update() writes
	 * apkurl, appName, des and versionCode, which showUpdateDialog and getFileApkAndinstall read
	 * later.
	 */
	private thisElements mElements;
	/**
	 * Created only by showProgressDialog; the download thread hands it to DownLoadUtil.download
	 * and dismisses it, so it is null until an upgrade is accepted.
	 */
	private ProgressDialog mypDialog;

	private class thisElements{
		private String apkurl;
		private String appName;
		private String des;
		/**
		 * Server version with its dots removed and parsed as a float, e.g. "2.1.00" becomes
		 * 2100.0; a multiple of 100 marks a forced update.
		 */
		private float versionCode;
		private ProgressBar pb_wlc;
		private String masseges;
		/** 保存在SP中的地区 */
		private Area areaFromSP;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancelAllTasks();
		// Must exist before update() starts, because the worker thread writes into it.
		mElements = new thisElements();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The "config" file holds the isfirstenter flag; installAPK clears this file, so after an
		// update install the flag reads true again.
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		setContentView(R.layout.welcome);
		relativeLayout = (RelativeLayout) findViewById(R.id.load_bg);

		mElements.pb_wlc = (ProgressBar) findViewById(R.id.pb_wlc);
		
		// Without an update check, routing runs at once on the UI thread; with one, routing waits
		// for the server reply.
		if (Utils.isUpdate() && Utils.isNetworkConnected(this)) {//判断是否需要升级
			MM.sysout("---------------update------------");
			update();
		} else {
			// A missing key reads as true, so a fresh install shows the guide; the flag is written
			// false before leaving so the guide appears once.
			boolean isfirst = sp.getBoolean("isfirstenter", true);//是否是第一次登陆的标识
			
			MM.sysout("--------" + isfirst);
			if (isfirst) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isfirstenter", false);
				editor.apply();
				Intent intent = new Intent(WelcomeActivity.this, PageGuideActivity.class);
				intent.putExtra("enabled", true);
				startActivity(intent);
				finish();
			} else {
				enterHome();
			}
		}

	}

	/**
	 * 释放内存
	 */
	@Override
    protected void onStop(){
		super.onStop();
		// Dropping the background drawable while the screen is hidden lets its bitmap be
		// reclaimed.
		relativeLayout.setBackgroundResource(0);
        System.gc();
	}
	/**
	 * 升级
	 */
	private void update() {
		// Network I/O runs off the main thread, which Android forbids for network calls; every UI
		// change is therefore posted through runOnUiThread or the handler.
		new Thread() {
			@Override
			public void run() {
				super.run();
				long startTime = System.currentTimeMillis();
				HttpURLConnection conn = null;
				// An absent province number becomes empty, which skips both statusCode branches
				// below and goes straight to the version check.
				String provinceNo = App.getinstance().getProvinceNo(WelcomeActivity.this);
				if (provinceNo == null) {
					provinceNo = "";
				}
				String testUrl = "http://203.0.113.10:7016/apptj/95598/app/checkUpdApp/01/android/" + provinceNo;

				try {
					URL url = new URL(testUrl);
					MM.sysout("url ----  " + testUrl);
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);
					int code = conn.getResponseCode();
					if ( code == 200 ) {
						InputStream is = conn.getInputStream();
						String json = StreamUtils.parserStream(is);
						is.close();
						MM.sysout(json);
						JSONObject jsonObject = new JSONObject(json);
						// getString throws JSONException when a key is missing; the catch below
						// then routes onward as if no update existed.
						mElements.des = jsonObject.getString("appDesc");
						mElements.appName = jsonObject.getString("appname");
						// statusCode "1": a non-cancelable dialog with only a download button, so
						// the user can only leave for the browser and this activity finishes.
						if (!"".equals(provinceNo) && provinceNo != null
								&& jsonObject.getString("statusCode")
										.equals("1")) {
							MM.sysout(mElements.appName + " -----  " + jsonObject.getString("statusCode"));
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AlertDialog.Builder dialog = new AlertDialog.Builder(
											WelcomeActivity.this);
									dialog.setTitle("提示").setMessage(
											"亲,我们已正式升级为掌上电力啦！");
									dialog.setCancelable(false);
									dialog.setPositiveButton("下载",new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
													String appurl = "http://203.0.113.20:8100/filesys/app/getapp"; 
													Intent it = new Intent(
															Intent.ACTION_VIEW,
															Uri.parse(appurl));
													// Tries the stock browser first; if that component
													// is absent, clearing it lets any app that handles
													// an http VIEW intent open the link.
													it.setClassName(
															"com.android.browser",
															"com.android.browser.BrowserActivity");
													try {
														startActivity(it);
													} catch (ActivityNotFoundException e) {
														it.setComponent(null);
														startActivity(it);
													}
													finish();
												}
											});
									dialog.show();
								}
							});
						} else if (!"".equals(provinceNo) && provinceNo !=null 
								&& jsonObject.getString("statusCode")
										.equals("2")) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AlertDialog.Builder dialog = new AlertDialog.Builder(
											WelcomeActivity.this);
									dialog.setTitle("提示").setMessage(
											"亲,我们已正式升级为掌上电力啦！");
									dialog.setPositiveButton("下载",new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
													String appurl = "http://203.0.113.20:8100/filesys/app/getapp"; 
													Intent it = new Intent(
															Intent.ACTION_VIEW,
															Uri.parse(appurl));
													it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
													try {
														startActivity(it);
													} catch (ActivityNotFoundException e) {
														it.setComponent(null);
														startActivity(it);
													}
													finish();
												}
											})
											.setNegativeButton("取消",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															Message msg = handler.obtainMessage();
															msg.what = ENTERHONE;
															handler.sendMessage(msg);
														}
													});
									dialog.show();
								}
							});
						} else {

							// Only code "00" carries update data; any other code posts ENTERHONE.
							if (jsonObject.getString("code").equals("00")) {
								mElements.versionCode = Float.parseFloat(jsonObject.getString("version")
										.replace(".", ""));
								// cmp is positive when the server version is newer than the
								// installed one; a non-numeric part throws NumberFormatException,
								// which the catch turns into ENTERHONE.
								int cmp = compareVersion(jsonObject.getString("version"),
										getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
								mElements.masseges = jsonObject.getString("masseges");
								MM.sysout("mElements.masseges : "
										+ mElements.masseges);
								MM.sysout(mElements.versionCode
										+ "  -----  " + getVersionCode());
								// "save" sets the flag, "nosave" and an empty or null value clear
								// it, and any other text leaves the earlier value.
								if (mElements.masseges != null
										&& !"".equals(mElements.masseges)) {
									if ("save".equals(mElements.masseges)) {
										App.getinstance().setIsSaveVersion(true);
									} else if ("nosave".equals(mElements.masseges)) {
										App.getinstance().setIsSaveVersion(false);
									}
								} else {
									App.getinstance().setIsSaveVersion(false);
								}
								// 根据测试配置决定是否保存版本
								Boolean isCludVersioon = App.getinstance().getIsSaveVersion();
								// Consts.isTestSafeVersion() overrides the server: 0 keeps its
								// result, 1 forces true, 2 forces false, other values change
								// nothing.
								if ( Consts.isTestSafeVersion() == 0) {
									App.getinstance().setIsSaveVersion(isCludVersioon);
								} else if ( Consts.isTestSafeVersion() == 1) {
									App.getinstance().setIsSaveVersion(true);
								} else if ( Consts.isTestSafeVersion() == 2) {
									App.getinstance().setIsSaveVersion(false);
								}

								mElements.apkurl = "http://203.0.113.10:7016/apptj/95598/app/downUpdApp/01/android";
								mElements.des = jsonObject.getString("appDesc");
								mElements.appName = jsonObject.getString("appname");
									// Example: server "2.1.00" gives 2100.0, a multiple of 100,
									// and against installed "2.0.5" cmp is 1, so the forced dialog
									// shows; "2.1.05" gives 2105.0 and the optional dialog; an
									// equal or older server version skips both.
									if (mElements.versionCode % 100 == 0
											&& cmp > 0) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												showUpdateDialog(true);
											}
										});

									} else if (cmp <= 0) {
										Message msg = handler.obtainMessage();
										msg.what = ENTERHONE;
										handler.sendMessage(msg);
									} else {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												showUpdateDialog(false);
											}
										});
									}
								} else {
									Message msg = handler.obtainMessage();
									msg.what = ENTERHONE;
									handler.sendMessage(msg);
								}
						}

					}else if (code != 200) {
						Message msg = handler.obtainMessage();
						msg.what = ENTERHONE;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					MM.sysout(e.toString());
					Message msg = handler.obtainMessage();
					msg.what = ENTERHONE;
					handler.sendMessage(msg);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
					// Keeps the thread alive until at least 2000 ms after the request began; the
					// navigation message has already been sent by then.
					long dTime = System.currentTimeMillis() - startTime;
					if (dTime < 2000) {
						try {
							Thread.sleep(2000 - dTime);
						} catch (InterruptedException e) {
							MM.sysout(e.toString());
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Repeats the first-launch routing from onCreate once the update check is done.
			case ENTERHONE:
				Boolean isfirstComeIn = sp.getBoolean("isfirstenter", true);
				if (isfirstComeIn) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("isfirstenter", false);
					editor.apply();
					Intent intent = new Intent(WelcomeActivity.this, PageGuideActivity.class);
					intent.putExtra("enabled", true);
					startActivity(intent);
					finish();
				} else {
					enterHome();
				}
				break;
			// Posted by enterHome when no city code is saved; a first launch goes to the guide
			// without the "enabled" extra, otherwise the area is written back and the main screen
			// opens.
			case 0:
				boolean isfirst = sp.getBoolean("isfirstenter", true);
				if (isfirst) {
					Intent intent = new Intent(WelcomeActivity.this, PageGuideActivity.class);
					startActivity(intent);
					finish();
				} else {
					SPUtils.putAreaToSP(WelcomeActivity.this, mElements.areaFromSP);
					Intent intent = new Intent();
					intent.setClass(WelcomeActivity.this, MainFragmentActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
				
				break;
			// Posted by enterHome when a saved area has a city code: straight to the main screen.
			case 1:
				Intent intents = new Intent();
				intents.setClass(WelcomeActivity.this, MainFragmentActivity.class);
				intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intents);
				finish();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void loadSkin(Resources res) {
	}
	
	/**
	 * 获取当前版本
	 */
	public float getVersionCode() {

		// Dots are removed before parsing, e.g. "2.0.5" gives 205.0; it returns 0 when the package
		// lookup fails and here feeds only a log line in update().
		float currVer = 0;

		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			currVer = Float.parseFloat(info.versionName.replace(".", ""));
		} catch (PackageManager.NameNotFoundException e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		}
		return currVer;
	}
	
	/**
	 * 弹出提示升级框
	 */
	protected void showUpdateDialog(boolean isMastUp) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The title shows the float form, e.g. "2100.0", not the dotted name.
		builder.setTitle("发现最新" + mElements.versionCode + "版");
		builder.setIcon(R.drawable.iconl);
		if (isMastUp) {
			// A JSON null description reaches here as the text "null", which gets a default
			// message instead.
			builder.setMessage(mElements.des.equals("null")?"请更新到最新版本":mElements.des);
		} else {
			builder.setMessage(mElements.des.equals("null")?"请体验最新版本":mElements.des);
		}
		builder.setCancelable(false);
		builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Hides the splash progress bar so only the download dialog shows progress.
				if (null != mElements.pb_wlc) {
					mElements.pb_wlc.setVisibility(View.GONE);// 消失
				}
				// Must run before the download starts, since the download thread uses and
				// dismisses mypDialog.
				showProgressDialog();
				getFileApkAndinstall(0Xc95000, mElements.apkurl);
			}
		});

		// Only an optional update can be declined; declining continues into enterHome.
		if (!isMastUp) {
			builder.setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();// 隐藏对话框
					enterHome();// 进入主页面
				}
			});
		}

		builder.show();
	}
	
	/**
	 * 进入应用程序主界面
	 */
	protected void enterHome() {
		//重置登录标识
		App.getinstance().setLoginflag("flase");
		//清掉SharedPreferences里保存的图片URL
		SharedPreferences mPreferences = getSharedPreferences("picture", Context.MODE_PRIVATE);
		mPreferences.edit().putString("url", "").apply();
		
		try {
			//已保存地区则直接进入主页
			mElements.areaFromSP = SPUtils.getAreaFromSP(WelcomeActivity.this);
			// A saved area counts only with a non-empty cityCode (message 1); otherwise message 0
			// goes through the guide or area path, both after a 2000 ms splash delay.
			if(null != mElements.areaFromSP && null != mElements.areaFromSP.cityCode && !"".equals(mElements.areaFromSP.cityCode)) {
				handler.sendEmptyMessageDelayed(1, 2000);// 延时进入主页面
			}else{
				handler.sendEmptyMessageDelayed(0, 2000);// 延时进入主页面
			}
		} catch (Exception e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		}
		App.getinstance().addActivity(this);
	}

	/**
	 * 下载APK并安装
	 */
	public void getFileApkAndinstall(int contentLength, final String url) { // 联网下载文件（APK文件）
		// Checked on the UI thread first so the toast can be shown; the worker thread checks again
		// before writing.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(getApplicationContext(), "sd卡不可用,下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		//新开启线程请求网络
		new Thread() {
			@Override
			public void run() {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					//下载
					File apkFile = null;
					File baseDir = Environment.getExternalStorageDirectory();
					// Only the last name part of the server's appName is kept, and isInsideDir
					// must confirm the file sits directly in the storage root; a name such as ".."
					// fails, leaves apkFile null and posts ENTERHONE.
					File target = new File(baseDir, new File(mElements.appName).getName());
					if (isInsideDir(baseDir, target)) {
						String dirname = target.getAbsolutePath();
						apkFile = DownLoadUtil.download(mypDialog, url, dirname, contentLength);
					}
					//安装
					if (apkFile != null) {
						//安装app
						installAPK(apkFile);
					} else {
						Message msg = Message.obtain();
						msg.what = ENTERHONE;
						handler.sendMessage(msg);
					}
					mypDialog.dismiss();
				} else {
					Toast.makeText(getApplicationContext(), "当前SD卡不可用", Toast.LENGTH_SHORT).show();
					Message msg = Message.obtain();
					msg.what = ENTERHONE;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * True only when the file's canonical parent equals the canonical directory; an IOException
	 * counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			File parent = file.getCanonicalFile().getParentFile();
			return parent != null && parent.equals(dir.getCanonicalFile());
		} catch (IOException e) {
			return false;
		}
	}

	/** Compares dotted version names part by part as numbers: "2.10" is newer than "2.9". */
	public static int compareVersion(String a, String b) {
		// Missing trailing parts count as 0, so "2.1" equals "2.1.0"; it returns -1, 0 or 1, and a
		// non-numeric part throws NumberFormatException.
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
			int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * 安装APK
	 */
	private void installAPK(File file) {
		// Clears every "config" entry, including isfirstenter, before the installer opens.
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.apply();
		Intent intent = new Intent();
		// A VIEW intent with the package-archive MIME type on a file Uri hands the APK to the
		// system installer.
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	/**
	 * 弹出正在下载ProgressDialog
	 */
	private void showProgressDialog() {
		// A fresh determinate horizontal dialog is built on each call, and it cannot be cancelled
		// by back press or outside touch.
		mypDialog = new ProgressDialog(this);
		// 设置进度条风格，风格为长形
		mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 设置ProgressDialog 标题
		mypDialog.setTitle("正在下载");
		// 设置ProgressDialog提示信息
		mypDialog.setMessage("请稍等………");
		// 设置ProgressDialog 标题图标
		mypDialog.setIcon(R.drawable.iconl);
		// 显示确定的进度
		mypDialog.setIndeterminate(false);
		mypDialog.setCancelable(false);
		mypDialog.show();
		mypDialog.setCanceledOnTouchOutside(false);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}

/*
 * Shows a five-page swipe guide whose last page has a button that opens a city picker, and turns
 * the chosen area into saved settings before moving on to MainFragmentActivity. Once a choice is
 * confirmed, saveArea stores the area and picks a service URL. In the FL version it also sends a
 * GeneralTask request whose reply reaches onPostExecute. It then starts a worker thread that runs
 * loadDownApp to query an update endpoint. That reply either raises an upgrade dialog or opens the
 * main screen, but only outside the FL version, where onPostExecute does the navigating instead.
 * The provinceCode and appName fields carry values from these steps into the later asynchronous
 * ones.
 */
package com.dalnonor.sgccservice.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.adatper.PageGuideAdapter;
import com.dalnonor.sgccservice.city.XmlParserHandler;
import com.dalnonor.sgccservice.db.Area;
import com.dalnonor.sgccservice.entity.Distribution;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.utils.DialogSelectCity;
import com.dalnonor.sgccservice.utils.DownLoadUtil;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;
import com.dalnonor.sgccservice.utils.StreamUtils;
import com.dalnonor.sgccservice.utils.Utils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;

/**
 * 页面指南页
 */
public class PageGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener ,View.OnClickListener{

     /**
      * Page order follows this array, and its length sets both the page count and the bounds in
      * setCurView; the final entry is drawn inside the last_guide layout with its button.
      */
     private int[] pics = { R.drawable.guide_1, R.drawable.guide_2,
    R.drawable.guide_3, R.drawable.guide_4, R.drawable.guide_5};
    private ViewPager vp;   
    private PageGuideAdapter vpAdapter;   
    private List<View> views;
    /**
     * Replaced with a new picker each time the last page's button is tapped.
     */
    DialogSelectCity dsc;
    private Context context;
    /**
     * Set by saveArea and read afterwards by the update-check thread that saveArea starts.
     */
    private String provinceCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {   
        super.onCreate(savedInstanceState);
        cancelAllTasks(); 
        setContentView(R.layout.activity_page_guide);   
        context = this;
        views = new ArrayList<View>();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        
      //读取assets目录下城市文件 
		AssetManager asset = getAssets();
		// Parse failures are only logged, so the guide pages are still built.
		try {
			XmlParserHandler xph = new XmlParserHandler();
			InputStream input = asset.open("province_city_area.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			parser.parse(input, xph);
			input.close();
		} catch (Exception e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		}
		
        // With five images, indices 0 to 3 become full-size ImageViews and index 4 inflates
        // last_guide, whose button opens the picker.
        for (int i = 0; i < pics.length; i++) {
        	if( i == pics.length -1 ){
        		View view = View.inflate(this, R.layout.last_guide, null ) ;
        		ImageView image =  (ImageView)view.findViewById(R.id.last_guideimage) ;
        		Button button = (Button) view.findViewById(R.id.last_guidebutton) ;
        		button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean[] whoShow = { true, true, true };
						dsc = new DialogSelectCity(context, R.style.select_area_dialog,whoShow, false, null);
						dsc.setOnEnsureCallBack(new DialogSelectCity.OnEnsureCallBack() {
							@Override
							public void onSave(Area area, String areaName,String areaCode ) {
								// 点击确认后回调函数
								 saveArea(area,areaName,areaCode);
							}

						});
						dsc.showBottom();

					}
				});
        		image.setBackgroundResource(pics[i]);
        		views.add(view);  
        	}else{
        		 ImageView iv = new ImageView(this); //动态创建一个图片   
                 iv.setLayoutParams(mParams);   
                 iv.setBackgroundResource(pics[i]);  
                 views.add(iv);    
        	}
           
        }   
        vp = (ViewPager)findViewById(R.id.viewpager);   
        // The adapter shows the views in the order the loop above added them.
        vpAdapter = new PageGuideAdapter(views);   
        vp.setAdapter(vpAdapter);   
        vp.setOnPageChangeListener(this);   
    }   
    
    @SuppressLint("NewApi")
	public void saveArea(Area area,String areaName ,String areaCode ){
    
 		area.area = areaName;
 		area.areaCode = areaCode ;
 		
 		// Kept in a field so the worker thread started below can read it after this method
 		// returns.
 		provinceCode = area.provinceCode ;
 		SPUtils.putAreaToSP(this,area);
         String selectItem = "当前选中:" + area.province + "," + area.city + "," + areaName + ",对应编号为:" + area.provinceCode + "," + area.cityCode + ","
				+ areaCode + ",";
      	MM.sysout("选中的区域", selectItem);
     	
		
		// 保存选中的信息
		SharedPreferences mPreferences = context.getSharedPreferences("area", MODE_PRIVATE);
		mPreferences.edit().putString("number", area.provinceCode).apply();
			SharedPreferences mPreferencesUrl = context.getSharedPreferences( "distribution",MODE_PRIVATE);
			SharedPreferences.Editor mEditor1 = mPreferencesUrl.edit();
		      //打包FL版的
			 if(Utils.isFlVersion()){
				mEditor1.putString("url", "");
				mEditor1.apply() ;
		 	    sendDistribution(provinceCode) ;
		 	}else{
		 	 mEditor1.putString("url", Consts.get_urlList(Utils.isOnlineVersion()).get(provinceCode));
		 	 mEditor1.apply() ;
		 	 
		 }

		
		// Runs on its own thread because loadDownApp does a blocking HTTP call; String.valueOf
		// turns a missing map entry into the text "null" rather than a null reference.
		new Thread(new  Runnable() {
			@Override
			public void run() {
				String provinceNo = String.valueOf(Consts.getCityinfos().get(provinceCode)) ;
				loadDownApp(provinceNo);
			}
		}).start();
		
		// Cleared whatever happens to the network requests started above.
		SharedPreferences mp = context.getSharedPreferences("config", context.MODE_PRIVATE) ;
		SharedPreferences.Editor editor = mp.edit();
		editor.putBoolean("isfirstenter", false);
		editor.apply();
		 
    }


	
	/**
	 * The argument is the province code, sent as provinceNo; the reply comes back through
	 * onPostExecute, which this task id 2 request reaches via the GeneralTask built with this
	 * activity.
	 */
	private  void sendDistribution(String provinceNo) {
		progressDialogFlag=true;
		GeneralTask areaInfoTask = new GeneralTask(this, context);
		areaInfoTask.setId(2);

		Map<String, String> areaMap = new HashMap<String, String>();
		areaMap.put("provinceNo", provinceNo);
		areaMap.put("action", "getDistributionInfos");
		addTask(areaInfoTask);
		areaInfoTask.execute(areaMap);
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (result == null || result[0] == null) {
			Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		try {

			Distribution distribution = JSONParser.getT(result[0].toString(),Distribution.class);
			if ("00".equals(distribution.getCode())) {
				MM.sysout("请求结果", "成功");
				SharedPreferences mPreferences = context.getSharedPreferences( "distribution",MODE_PRIVATE);
		         SharedPreferences.Editor mEditor = mPreferences.edit();
		         mEditor.putString("pushAddr", "http://" + distribution.getPushIP() + ":" + distribution.getPushPort());
		         // The single apply commits both puts on this editor together.
		         mEditor.putString("url",distribution.getUlr() + "/CSUPS/95598/app/").apply();
		         
			}else{
				MM.sysout("请求结果", "失败");
				
			}
			
        	// Reached for any reply that parsed, whether or not its code was "00".
        	Intent intent = new Intent(this, MainFragmentActivity.class);
            startActivity(intent);
    		finish();
			
		} catch (Exception e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		}
	}
    
    
    @Override  
    public void onPageScrollStateChanged(int state) {}   
  
    @Override  
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}   
  
    @Override  
    public void onPageSelected(int position) {}   
  
    /**
     * Ignores positions outside 0 to pics.length minus one, so 0 to 4 with five images.
     */
    private void setCurView(int position){   
        if (position < 0 || position >= pics.length) {   
            return;   
        }   
        vp.setCurrentItem(position);   
    }   
  
    public void onClick(View v) {   
        // The clicked view's tag must hold an Integer page index, or the cast fails.
        int position = (Integer)v.getTag();   
        setCurView(position);   
    }   
   public void loadSkin(Resources resources) {   
       
    }
  
    @Override  
    protected void onDestroy() {   
        super.onDestroy();
        pics = null;
    }   
   @Override
    protected void onPostCreate(Bundle savedInstanceState) {
    	super.onPostCreate(savedInstanceState);
    	MM.sysout("onPostCreate");
    }
    @Override
	protected void onPostResume() {
		super.onPostResume();
		MM.sysout("onPostResume");
	}
    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		MM.sysout("onSaveInstanceState");
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		MM.sysout("onRestoreInstanceState");
	}
	/**
	 * Filled from the update reply in loadDownApp and used as the file name for the downloaded
	 * package.
	 */
	String appName;

	/**
	 * Called on a worker thread and makes a GET request with a five-second connect timeout. Only a
	 * 200 reply is parsed. statusCode "2" raises a dialog offering download or cancel, and "1"
	 * raises a dialog that only offers download. Any other status, a non-200 code or an exception
	 * opens the main screen, but only in non-FL builds. Dialogs are posted with runOnUiThread
	 * because this thread cannot touch views.
	 */
	public void loadDownApp(String provinceNo) {
		 
		String test_url = "http://203.0.113.10:7016/apptj/95598/app/checkUpdApp/01/android/" + provinceNo;
		
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		try {
			MM.sysout("url  ---  "+test_url);
			URL url = new URL(test_url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			int code = conn.getResponseCode();
			MM.sysout("code   ----   "+code);
			if (code == 200) {
				inputStream = conn.getInputStream();
				String json = StreamUtils.parserStream(inputStream);
				MM.sysout(json);
				JSONObject jsonObject = new JSONObject(json);

				// Its value is discarded, but getString throws when appDesc is absent, which sends
				// control to the catch branch.
				jsonObject.getString("appDesc");
				appName = jsonObject.getString("appname");

				if (provinceNo !=null&&jsonObject.getString("statusCode").equals("2")) {
					MM.sysout(appName+" -----  "+jsonObject.getString("statusCode"));
					runOnUiThread(new Runnable() {
						public void run() {
							AlertDialog.Builder dialog = new AlertDialog.Builder( PageGuideActivity.this);
							dialog.setTitle("提示").setMessage("亲,我们已正式升级为掌上电力啦！");
							dialog.setPositiveButton("下载",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									Intent it = new Intent("android.intent.action.VIEW",Uri.parse("http://203.0.113.20:8100/filesys/app/getapp"));
									// Tries the named browser activity first; if it is absent,
									// clearing the component lets any VIEW handler open the link.
									it.setClassName("com.android.browser","com.android.browser.BrowserActivity");
									try {
										startActivity(it);
									} catch (ActivityNotFoundException e) {
										it.setComponent(null);
										startActivity(it);
									}
									finish();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											Intent intent = new Intent(PageGuideActivity.this,MainFragmentActivity.class);
											// CLEAR_TOP drops any activities stacked above an
											// existing MainFragmentActivity.
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(intent);
									    	finish();
										}
									});
							dialog.show();
						}
					});
				} else if (provinceNo !=null &&jsonObject.getString("statusCode").equals("1")) {

					MM.sysout(appName+" -----  "+jsonObject.getString("statusCode"));
					runOnUiThread(new Runnable() {
						public void run() {
							AlertDialog.Builder dialog = new AlertDialog.Builder(
									PageGuideActivity.this);
							dialog.setTitle("提示").setMessage("亲,我们已正式升级为掌上电力啦！");
							// With cancelling turned off and no negative button, download is the
							// only way out of this dialog.
							dialog.setCancelable(false);
							dialog.setPositiveButton("下载",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent it = new Intent("android.intent.action.VIEW",Uri.parse("http://203.0.113.20:8100/filesys/app/getapp"));
											it.setClassName("com.android.browser","com.android.browser.BrowserActivity");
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
					
				}else {
					
					// FL builds skip this, since onPostExecute handles their navigation.
					if (!Utils.isFlVersion()) {
						Intent intent = new Intent(this, MainFragmentActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
				    	finish();
					}
			    	
				}

			}else {
				if (!Utils.isFlVersion()) {
					Intent intent = new Intent(this, MainFragmentActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
			    	finish();
				}
			
	    	
			}

		} catch (Exception e) {
			MM.sysout(e.toString());
			if (!Utils.isFlVersion()) {
				Intent intent = new Intent(this, MainFragmentActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		} finally {
			// Runs on every path, closing the stream and dropping the connection.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

	}

	/**
	 * showProgressDialog must create this before getFileApkAndinstall runs, because the download
	 * thread passes it to DownLoadUtil and dismisses it when done.
	 */
	ProgressDialog mypDialog;

	private void showProgressDialog() {
		mypDialog = new ProgressDialog(PageGuideActivity.this);
		
		mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条的形式为水平进度条
		mypDialog.setTitle("正在下载");// 设置标题
		mypDialog.setMessage("请稍等………");
		mypDialog.setIcon(R.drawable.iconl);// 设置提示的title的图标，默认是没有的
		mypDialog.setIndeterminate(false);
		mypDialog.setCancelable(false);
		mypDialog.show();
		mypDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Checks external storage on the calling thread and shows a toast if it is not mounted.
	 * Otherwise a worker thread downloads url into a file named appName in the storage root,
	 * installs the result, or shows a toast when DownLoadUtil returns null.
	 */
	public void getFileApkAndinstall(final int contentLength, final String url) {
		// 先判断sd卡状态
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(getApplicationContext(), "sd卡不可用,下载失败",
					Toast.LENGTH_SHORT).show();
		} else {

			new Thread() {

				public void run() {
					
					String path = null;
					// 判断sd卡状态
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// 获取sd卡目录
						path = new File(Environment.getExternalStorageDirectory(), appName)
								.getAbsolutePath();
					}

					File file = DownLoadUtil.download(mypDialog, url, path,
							contentLength);

					if (file != null) {
						// 说明下载成功
						// 调用安装方法
						installAPK(file);
					} else {
						// 通知用户下载失败

						Toast.makeText(PageGuideActivity.this,
								"网络出错，请重新下载！", Toast.LENGTH_LONG).show();

					}
					mypDialog.dismiss();
				}
			}.start();
		}
	}
	
	/**
	 * The package-archive MIME type on a file URI lets the system package installer take the VIEW
	 * intent.
	 */
	private void installAPK(File file) {
		// 调用系统的安装方法
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		// 下面代码用于在系统中能够区分出来是一个安装包
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);

	}
}

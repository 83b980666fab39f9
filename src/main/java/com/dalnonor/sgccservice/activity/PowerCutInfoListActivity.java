/*
 * Shows a paged, pull-to-refresh list of power cut records fetched from the backend for the
 * filters passed in by the previous screen. onCreate copies the extras into the shared
 * thisElements holder, builds the views and fires the first request. Later requests come from
 * pull-down (page reset to "1"), pull-up (page plus one) and the menu button. Each response
 * arrives in onPostExecute, which replaces the list when page is "1" and appends to it otherwise;
 * on failure restorePage steps the page back so the next pull-up asks for the same page again.
 * Tapping a row hands the matching PowerCutInfo to PowerCutDetail.
 */
package com.dalnonor.sgccservice.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.android.Task;
import com.valnozo.framework.widget.pulltorefresh.PullToRefreshBase;
import com.valnozo.framework.widget.pulltorefresh.PullToRefreshListView;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.adatper.PowerCutInfoListAdapter;
import com.dalnonor.sgccservice.entity.PowerCutInfo;
import com.dalnonor.sgccservice.entity.PowerCutInfoHead;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PowerCutInfoListActivity extends BaseActivity{
	/**
	 * Holds every view reference and request parameter; it is created in onCreate before initView
	 * and sendRqest read it.
	 */
	private thisElements mElements;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.cancelAllTasks();
		this.mElements = new thisElements();
		setContentView(R.layout.power_cut_info_list);
		
		//获取前一个activity传递的参数
		Bundle mBundle = this.getIntent().getExtras();
		// Paging and filter values stay as strings; page is parsed with Integer.parseInt on
		// pull-up and in restorePage, so it must hold a decimal number.
		mElements.pageSize = mBundle.getString("pageSize");
		mElements.provinceNo = mBundle.getString("provinceNo");
		mElements.citycode = mBundle.getString("citycode");
		mElements.page = mBundle.getString("page");
		mElements.startTime = mBundle.getString("startTime");
		mElements.endTime = mBundle.getString("endTime");
		// scope is encoded once here rather than per request; if encoding throws, scope becomes
		// null and is still put into the map of every request.
		try {
			//对停电范围参数进行转码
			mElements.scope = URLEncoder.encode(mBundle.getString("scope"),"utf-8");
		} catch (Exception e) {
			MM.sysout(e.toString());
			mElements.scope = null;
		}
		
		// initView must run before sendRqest because onPostExecute uses the adapter and list view
		// it creates.
		initView();
		
		//发送请求
		sendRqest();
		App.getinstance().addActivity(this);
	}
	private class thisElements {
		private ImageView imageViewBack;         //返回imageview按钮
		private ImageView imageViewMenu;         //菜单imageview按钮
		private TextView textViewTitle;          //标题文本
		private String pageSize;                 //页大小
		private String provinceNo;               //省级机构码
		private String citycode;                 //市级机构码
		private String page;                     //第几页
		private String startTime;                //开始时间范围
		private String endTime;                  //结束时间范围
		private String scope;                    //停电范围
		private TextView textNoData;             //没有数据提示信息
		PullToRefreshListView pullToRefreshListView;   //列表显示控件
		private PowerCutInfoListAdapter adapter;       //列表适配器
		private ArrayList<PowerCutInfo> listData=new ArrayList<PowerCutInfo>();  //保存停电列表数据
	}

	//初始化界面
	private void initView() {
		//获取控件对象
		mElements.textViewTitle = (TextView) this.findViewById(R.id.textViewTitle);
		mElements.imageViewBack = (ImageView) this.findViewById(R.id.imageViewBack);
		mElements.imageViewMenu = (ImageView) this.findViewById(R.id.imageViewMenu);
		mElements.textNoData = (TextView) this.findViewById(R.id.textNoData);
		mElements.pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.listView);
		// BOTH enables pull-down and pull-up, which drive the two refresh callbacks below.
		mElements.pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		//创建adapter
		mElements.adapter=new PowerCutInfoListAdapter(this, mElements.listData);
		mElements.pullToRefreshListView.setAdapter(mElements.adapter);
		
		//设置控件的动态属性
		mElements.textViewTitle.setText("停电信息");	
		mElements.imageViewMenu.setImageResource(R.drawable.bt_fresh_15);
		
		//设置绑定监听器
		mElements.imageViewBack.setOnClickListener(new Onclicklistener());
		mElements.imageViewMenu.setOnClickListener(new Onclicklistener());
		
		//设置监听器
		mElements.pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//单击事件
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// The position is shifted down by one before the lookup, so position 1 maps to
				// listData element 0, and that record is passed on as a Serializable extra.
				Intent intent=new Intent(PowerCutInfoListActivity.this, PowerCutDetail.class);
				//将选定项对应的信息传递给下个activity
				intent.putExtra("powerCutInfo", (Serializable) mElements.listData.get(index-1));
				PowerCutInfoListActivity.this.startActivity(intent);
			}
		});
		
		//上下拉刷新监听器
		mElements.pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() { 
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            	//执行下拉成功之后做的事情
            	mElements.page="1";
                sendRqest();
            }
            
            // Example: page "2" becomes "3"; if that load fails, restorePage turns it back into
            // "2".
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            	//执行上拉成功之后要做的事情
            	mElements.page=String.valueOf(Integer.parseInt(mElements.page)+1);
                sendRqest();
            }
		});
	}
	
	//发送请求，获取停电信息列表信息
	private void sendRqest() {
		// Any failure while building the map, such as a null startTime or endTime, is only logged,
		// and no task is started.
		try {
			//创建GeneralTask对象，注意传递各自界面参数
			GeneralTask task=new GeneralTask(this, this);
			progressDialogFlag=true;
			
			//将参数传递给后台
			Map<String,String> map=new HashMap<String,String>();
			map.put("action", "queryPowerCutInfo");
			map.put("pageSize", mElements.pageSize);
			map.put("page", mElements.page);
			map.put("provinceNo",mElements.provinceNo);
			map.put("orgNo",mElements.citycode);
			// The dates get day bounds before UTF-8 URL encoding, so a start date D is sent as D
			// 00:00:00 and an end date as D 23:59:59, covering whole days.
			map.put("startTime",URLEncoder.encode(mElements.startTime.toString()+" 00:00:00","utf-8"));
			map.put("endTime",URLEncoder.encode(mElements.endTime.toString()+" 23:59:59","utf-8"));
			map.put("scope",mElements.scope);
				
			// The task is registered with the activity before it runs, and its result comes back
			// through onPostExecute below.
			this.addTask(task);
			task.execute(map);
		} catch (Exception e) {
			MM.sysout(e.toString());
		}
	}
	
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Called before any branch so the refresh gesture ends on success and failure alike.
		mElements.pullToRefreshListView.onRefreshComplete();
		
		if (result == null || result[0] == null){
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			restorePage();
		} else {
			//请求服务器成功后
			try {
				// Page "1" means a fresh load, so the old rows are dropped before the new ones are
				// appended.
				if("1".equals(mElements.page)){
					mElements.listData.clear();
					mElements.adapter.notifyDataSetChanged();
				}	
				//解析JSON串，并填入列表
				PowerCutInfoHead phead = JSONParser.getT(result[0].toString(), PowerCutInfoHead.class);
				// Only code "00" counts as success; any other code shows the server message and
				// steps the page back.
				if ("00".equals(phead.getCode())) {
					mElements.listData.addAll(phead.getListData());
					mElements.adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(this, phead.getMessage(), Toast.LENGTH_LONG).show();
					restorePage();
				}
				
				// The no-data text is shown when the list is empty and hidden otherwise.
				if(mElements.listData.size()==0){
					mElements.textNoData.setVisibility(View.VISIBLE);
				} else {
					mElements.textNoData.setVisibility(View.GONE);
				}	
			} catch (Exception e) {
				// A parse failure also steps the page back; rows already cleared above for page
				// "1" stay cleared.
				MM.sysout(e.toString());
				e.printStackTrace();
				restorePage();
			}
		}
	}

	//加载失败时回退页码
	private void restorePage() {
		// Page "1" is never lowered; for example "3" becomes "2".
		if(!"1".equals(mElements.page)){
			mElements.page=String.valueOf(Integer.parseInt(mElements.page)-1);
		}
	}

	@Override
	public void loadSkin(Resources res) {
	}	
	
	//单击事件
	private class Onclicklistener implements View.OnClickListener {
		//监听器单击事件
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				//返回按钮
				case R.id.imageViewBack:
					PowerCutInfoListActivity.this.finish();
					break;
				
				//菜单按钮
				case R.id.imageViewMenu:
					// The refresh button reloads from the first page, replacing the whole list.
					mElements.page="1";
		            sendRqest();	
			}	
		}
	}
}

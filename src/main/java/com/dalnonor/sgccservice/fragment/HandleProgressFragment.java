/*
 * Lets the user choose a business type and a date range, checks them, and queries the server for
 * the progress of their applications, showing the rows in a pull-to-refresh list. onAttach creates
 * the shared thisElements holder and keeps the host activity. onCreateView inflates the layout,
 * then initView finds the views, sets their defaults and registers listeners. onClick runs the
 * date dialogs, the type popup and the checks that lead to sendQueryRequest. That method builds a
 * GeneralTask from stored login values and the form fields, and onPostExecute parses the JSON
 * reply into ProcessInfo and replaces the query form with the result list.
 */
package com.dalnonor.sgccservice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseFragment;
import com.valnozo.framework.android.Task;
import com.valnozo.framework.widget.pulltorefresh.PullToRefreshBase;
import com.valnozo.framework.widget.pulltorefresh.PullToRefreshListView;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.entity.ProcessInfo;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.utils.DialogSelectDate;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.JudgeDate;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.widget.ProcessFragment_popwindow;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HandleProgressFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Holds every view and piece of form state, built in onAttach so it exists before onCreateView
	 * fills it.
	 */
	private thisElements mElements;
	private Context context;
	public static HandleProgressFragment newInstance(Bundle args) {
		HandleProgressFragment fragment = new HandleProgressFragment();
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException unless the host activity implements Infointerface;
		// the menu button later calls open() on it.
		mElements = new thisElements();
		mElements.mInfointerface = (Infointerface) activity;
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Called first so tasks registered earlier through addTask are cancelled before a new view
		// is built.
		cancelAllTasks();
		// Every later handler uses this context, so they all depend on onCreateView having run.
		context = getActivity();
		mElements.mLayout = (RelativeLayout) inflater.inflate(R.layout.handleprocessfragment, container, false);
		initView(mElements.mLayout);
		return mElements.mLayout;
	}
	private void initView(View view) {
		mElements.textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		mElements.textViewTitle.setText("办理进度");
		mElements.imageViewBack = (ImageView) view.findViewById(R.id.imageViewBack);
		mElements.imageViewMenu = (ImageView) view.findViewById(R.id.imageViewMenu);
		
		
		mElements.progress_layput = (RelativeLayout) view.findViewById(R.id.progress_layput);
		mElements.progressquery_layput = (RelativeLayout) view.findViewById(R.id.progressquery_layput);
		// The query form starts visible and the result list hidden; only a reply with a nonzero
		// total swaps them.
		mElements.progress_layput.setVisibility(View.GONE);
		mElements.progressquery_layput.setVisibility(View.VISIBLE);
		
		//获取listview
		mElements.pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		//设置上拉下拉刷新
		mElements.pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Used by setBusinessType to hide the soft keyboard before the popup opens.
		mElements.imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mElements.areaTxt = (TextView) view.findViewById(R.id.areaTxt);
		//填充选择框的默认值
		mElements.areaTxt.setText(mElements.list[1]);
		mElements.areaTxt.setTag(mElements.listNo[1]);
		
		mElements.startTimeTxt = (TextView) view.findViewById(R.id.startTimeTxt);
		mElements.endTimeTxt = (TextView) view.findViewById(R.id.endTimeTxt);
		mElements.imageViewBack = (ImageView) view.findViewById(R.id.imageViewBack);
		mElements.imageViewMenu = (ImageView) view.findViewById(R.id.imageViewMenu);
		mElements.queryBtn = (Button) view.findViewById(R.id.queryBtn);
		
		setListener();
		initDate();
	}
	private void setListener() {
		mElements.imageViewBack.setOnClickListener(this);
		mElements.imageViewMenu.setOnClickListener(this);
		mElements.areaTxt.setOnClickListener(this);
		mElements.startTimeTxt.setOnClickListener(this);
		mElements.endTimeTxt.setOnClickListener(this);
		mElements.queryBtn.setOnClickListener(this);
		//日期选择框的无法手动输入
		mElements.startTimeTxt.setInputType(InputType.TYPE_NULL);
		mElements.endTimeTxt.setInputType(InputType.TYPE_NULL);
		//列表的下拉与刷新监听
		mElements.pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				sendQueryRequest();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				sendQueryRequest();
			}
		});
	}
	//初始化日期,时间默认为一个月
	private void initDate() {
		// Calendar months are 0-based, so index 2 is shown as 3; these texts are not zero-padded,
		// unlike the dialog output. Subtracting a month clamps the day, e.g. on the 31st the start
		// becomes the 30th of a 30-day previous month.
		Calendar c = Calendar.getInstance();

		// The fields keep the 0-based month because they are passed back to DialogSelectDate as
		// the initial selection.
		mElements.eYear = c.get(Calendar.YEAR);
		mElements.eMonth = c.get(Calendar.MONTH); 
		mElements.eDay = c.get(Calendar.DAY_OF_MONTH);
		mElements.endTimeTxt.setText(mElements.eYear + "-" + (mElements.eMonth + 1) + "-" + mElements.eDay);
		c.add(Calendar.MONTH, -1);
		mElements.sYear = c.get(Calendar.YEAR);
		mElements.sMonth = c.get(Calendar.MONTH); 
		mElements.sDay = c.get(Calendar.DAY_OF_MONTH);
		mElements.startTimeTxt.setText(mElements.sYear + "-" + (mElements.sMonth + 1) + "-" + mElements.sDay);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startTimeTxt:
			//弹出开始时间选择框
			DialogSelectDate dscStart = new DialogSelectDate((Activity) context, R.style.select_area_dialog, 3, true, mElements.sYear, mElements.sMonth, mElements.sDay);
			//监听
			dscStart.setOnOKCallBack(new DialogSelectDate.OnOKCallBack() {
				//当点击确认时
				@Override
				public void onSave(String time) {
					// Assumes the dialog returns numeric "y-m-d" parts; parseInt throws on
					// anything else. Month 3 is stored as index 2, and day 5 with month 3 is
					// displayed as "-03-05".
					String[] parts = time.split("-");
					mElements.sYear = Integer.parseInt(parts[0]);
					mElements.sMonth = Integer.parseInt(parts[1]) - 1;
					mElements.sDay = Integer.parseInt(parts[2]);
					String month;
					if((mElements.sMonth + 1) < 10){
						month = "0" + (mElements.sMonth + 1);
					}else{
						month = "" + (mElements.sMonth + 1);
					}
					String day;
					if(mElements.sDay < 10){
						day = "0" + mElements.sDay;
					}else{
						day = "" + mElements.sDay;
					}
					//设置开始时间
					mElements.startTimeTxt.setText(mElements.sYear + "-" + month + "-" + day);
				}
			});
			dscStart.showBottom();
			break;
		case R.id.endTimeTxt:
			//弹出结束时间选择框
			DialogSelectDate dscEnd = new DialogSelectDate((Activity) context, R.style.select_area_dialog, 3, true, mElements.eYear, mElements.eMonth, mElements.eDay);
			//监听 
			dscEnd.setOnOKCallBack(new DialogSelectDate.OnOKCallBack() {
				//当点击确认时
				@Override
				public void onSave(String time) {
					// Same conversion as the start date, but writes the end fields and text.
					String[] parts = time.split("-");
					mElements.eYear = Integer.parseInt(parts[0]);
					mElements.eMonth = Integer.parseInt(parts[1]) - 1;
					mElements.eDay = Integer.parseInt(parts[2]);
					String month;
					if((mElements.eMonth + 1) < 10){
						month = "0" + (mElements.eMonth + 1);
					}else{
						month = "" + (mElements.eMonth +1);
					}
					String day;
					if(mElements.eDay < 10){
						day = "0" + mElements.eDay;
					}else{
						day = "" + mElements.eDay;
					}
					mElements.endTimeTxt.setText(mElements.eYear + "-" + month + "-" + day);
				}
			});
			dscEnd.showBottom();
			break;
		case R.id.areaTxt:
			setBusinessType(v);
			break;
		case R.id.queryBtn:
			// Both texts must first pass JudgeDate as yyyy-MM-dd, then are parsed with
			// Consts.DATEFORMAT; only a start strictly after the end is rejected, so equal dates
			// are allowed.
			if ((JudgeDate.isDate(mElements.startTimeTxt.getText().toString(), "yyyy-MM-dd") && JudgeDate.isDate(mElements.endTimeTxt.getText().toString(), "yyyy-MM-dd"))) {
				try {
					//开始日期格式化
					Date DateStart = Consts.DATEFORMAT.parse(mElements.startTimeTxt.getText().toString());

					if (DateStart.after(Consts.DATEFORMAT.parse(mElements.endTimeTxt.getText().toString()))) {
						Toast.makeText(context, "起始时间应早于结束时间!", Toast.LENGTH_LONG).show();
					} else {
						// areaTxt gets default text in initView, so this only triggers if that
						// text is empty.
						if(mElements.areaTxt.getText().toString().trim().length()==0){
							Toast.makeText(context, "请选择业务类型", Toast.LENGTH_SHORT).show();
						}else{
							//发送请求
							sendQueryRequest();
						}
					}
				} catch (ParseException e) {
					MM.sysout(e.toString());
					Toast.makeText(context, "日期错误!", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, "日期格式错误!", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.imageViewBack:
			getActivity().onBackPressed();
			break;
		case R.id.imageViewMenu:
			mElements.mInfointerface.open();
			break;
		default:
			break;
		}
	}
	//选择业务类型
	private void setBusinessType(View v) {
		// 隐藏键盘
		mElements.imm.hideSoftInputFromWindow(mElements.areaTxt.getWindowToken(), 0);
		// The popup is rebuilt from list on each click, so its positions match the indexes of list
		// and listNo.
		mElements.popwindow = new ProcessFragment_popwindow(context, "", mElements.list);
		//为选择框设置监听
		mElements.popwindow.setOnItemClickListener(popmenuItemClickListener);
		mElements.popwindow.showAtLocation(v);
		
	}
	/**
	 * 业务类型选择框的点击监听
	 * 
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Marks the clicked row with its confirm icon before the popup closes.
			ImageView imageView = (ImageView) view.findViewById(R.id.confirmImageView);
			//设置可见
			imageView.setVisibility(View.VISIBLE);
			//业务类型
			mElements.areaTxt.setText(mElements.list[position]);
			//类型编号
			mElements.areaTxt.setTag(mElements.listNo[position]);
			//弹窗结束
			mElements.popwindow.dismiss();
		}
	};
	@Override
	public void onResume() {
		super.onResume();
	}
	// 发送查询请求 
	protected void sendQueryRequest() {
		try {
			// The consumer number comes from the stored login preferences; an empty userNo stops
			// the request and ends the refresh so a pull does not leave the spinner running.
			SharedPreferences mPreferences = context.getSharedPreferences("loginresultdbentity_local",Context.MODE_PRIVATE);
			if ("".equals(mPreferences.getString("userNo", ""))) {
				Toast.makeText(context, "用户编码不能为空", Toast.LENGTH_SHORT).show();
				mElements.pullToRefreshListView.onRefreshComplete();
			} else {
				Map<String, String> item = new HashMap<String, String>();
				item.put("action", "cycleTransactsHandleListInfo");//异步请求的名称
				item.put("custNo", mPreferences.getString("custNo", ""));
				item.put("consNo", mPreferences.getString("userNo", ""));
				item.put("appNo", "");//工单编号
				// The tag always holds a String from listNo, set in initView or by the popup
				// listener.
				item.put("busiType", (String) mElements.areaTxt.getTag());
				item.put("beginDate", mElements.startTimeTxt.getText().toString());
				item.put("endDate", mElements.endTimeTxt.getText().toString());

				GeneralTask pFragmentTask = new GeneralTask(this, context);
				progressDialogFlag = true;
				// Registering the task lets cancelAllTasks cancel it when the view is rebuilt.
				addTask(pFragmentTask);
				pFragmentTask.execute(item);
			}
		} catch (Exception e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		}
	}
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		//加载结束
		mElements.pullToRefreshListView.onRefreshComplete();
		
		// A null result, a null first element or an empty string all count as a network error.
		if (result == null || result[0] == null || "".equals(result[0])) {
			Toast.makeText(context, R.string.net_error, Toast.LENGTH_LONG).show();
			return;
		}
		
		if (result != null && result[0] != null) {
			ProcessInfo rProcessresult = null;
			try {
				// A parse exception is logged and leaves rProcessresult null, which the next check
				// reports as a network error.
				rProcessresult = JSONParser.getT(result[0].toString(), ProcessInfo.class);
			} catch (Exception e) {
				MM.sysout(e.toString());
				e.printStackTrace();
			}
			if (rProcessresult == null) {
				Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
				return;
			}
			//查询列表
			if(!rProcessresult.getTotalNum().equals("0"))
			{
				mElements.progress_layput.setVisibility(View.VISIBLE);
				mElements.progressquery_layput.setVisibility(View.GONE);
				ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
				// Each row becomes a map of labelled two-line strings; a null or empty appNo is
				// shown as "无".
				for (int i = 0; i < rProcessresult.getListData().size(); i++) { 
					String appNo = rProcessresult.getListData().get(i).getAppNo();
					if("".equals(appNo)||appNo==null){
						appNo ="无";
					} 
					Map<String, Object> item = new HashMap<String, Object>(); 
					
					item.put("reqDate", "申请时间: \n" + rProcessresult.getListData().get(i).getReqDate()); 
					item.put("busiType", "业务类型: \n" + rProcessresult.getListData().get(i).getBusiType());
					item.put("handleStatus", "办理进度: \n" + rProcessresult.getListData().get(i).getHandleStatus()); 
					item.put("appNo", "工单编号: \n" + appNo); 
					data.add(item);
				}

				// The key array and id array pair up by position, so reqDate fills tv_reqDate, and
				// so on.
				SimpleAdapter adapter = new SimpleAdapter(
						context, 
						data, 
						R.layout.handleprocessfragment_listview, 
						new String[] { "reqDate", "busiType", "handleStatus","appNo" }, 
						new int[] { R.id.tv_reqDate, R.id.tv_busiType, R.id.tv_handleStatus, R.id.tv_appNo });

				//设置适配器
				mElements.pullToRefreshListView.setAdapter(adapter);
			}else{
				// With a zero total the form stays visible and the previous list is left as it
				// was.
				Toast.makeText(context, "您没有办理当前业务", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void loadSkin(Resources res) {
		
	}
	/**
	 * Shared mutable state for all handlers; it is recreated on each attach, so values from before
	 * are lost.
	 */
	private class thisElements {
		private Infointerface mInfointerface;
		private RelativeLayout mLayout;
		private TextView textViewTitle;

		private TextView areaTxt, startTimeTxt, endTimeTxt;
		private ImageView imageViewBack, imageViewMenu;

		private RelativeLayout progress_layput, progressquery_layput;

		private PullToRefreshListView pullToRefreshListView;

		private InputMethodManager imm;
		/**
		 * Parallel to listNo: the label at index i is sent as the code at the same index, e.g.
		 * "投诉" goes out as "005".
		 */
		private String[] list = { "故障报修", "用电业务", "业务咨询", "投诉", "举报", "表扬", "建议", "意见" };
		private String[] listNo = { "001", "002", "003", "005", "006", "007", "008", "009" };
		// 年月日
		private int eYear, eMonth, eDay, sYear, sMonth, sDay;
		// 查询按钮
		private Button queryBtn;
		private ProcessFragment_popwindow popwindow;
	}

}

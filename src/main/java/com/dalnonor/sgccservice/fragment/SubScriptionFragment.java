/*
 * Shows the logged-in user's message subscriptions and lets them subscribe or unsubscribe. Account
 * fields are read from the "loginresultdbentity_local" preferences, and a query task with id 1 is
 * sent. Its reply is drawn as checked rows for subscribed items and unchecked rows for
 * unsubscribed ones. Toggling a checkbox records the row index in selectTag: checking opens a
 * time-slot dialog that leads to a subscribe task (id 5), and unchecking sends an unsubscribe task
 * (id 2). Every reply that is not a query re-sends the query, so the rows are rebuilt from server
 * state.
 */
package com.dalnonor.sgccservice.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseFragment;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.activity.Subscribedetail;
import com.dalnonor.sgccservice.activity.SwitchingUserActivity;
import com.dalnonor.sgccservice.entity.SubScription;
import com.dalnonor.sgccservice.entity.SubScriptionResult;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.task.SubScriptionTask;
import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * onAttach must run before onCreateView, because onCreateView writes into mElements, which
 * onAttach creates.
 */
public class SubScriptionFragment extends BaseFragment {
	/**
	 * Holds the views, the account fields and the row lists shared by the listeners and the task
	 * callbacks.
	 */
	private thisElements mElements;
	private Context context;
	/**
	 * String form of the toggled row's index tag; setDingYue and setCancelDingYue read it and then
	 * reset it to "".
	 */
	private String selectTag;// 勾选标记
	/**
	 * Display name of the item being toggled, used only in the success toasts.
	 */
	private String currentItemName;// 当前操作的订阅的类型项

	/** 创建实例 */
	public static SubScriptionFragment newInstance(Bundle bundle) {
		SubScriptionFragment fragment = new SubScriptionFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		mElements = new thisElements();
		// The host activity must implement Infointerface or this cast throws ClassCastException;
		// the menu button later calls open() on it.
		mElements.mInfointerface = (Infointerface) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		cancelAllTasks();
		mElements.mLayout = (RelativeLayout) inflater.inflate(
				R.layout.subscription_fragment, container, false);

		context = getActivity();
		// Must run before initView, which copies userNo, userName and userAdd into the header text
		// views.
		getData();
		initView(mElements.mLayout);
		return mElements.mLayout;
	}

	/**
	 * 获取sp公共信息
	 */
	private void getData() {
		try {
			// 获取用户信息
			android.content.SharedPreferences mPreferences = this.getActivity()
					.getSharedPreferences("loginresultdbentity_local",
							Context.MODE_PRIVATE);
			// Missing keys default to "", so the labels show an empty value instead of "null".
			mElements.orgNo = mPreferences.getString("orgNo", "");
			mElements.custNo = mPreferences.getString("custNo", "");
			mElements.areaNo = mPreferences.getString("areaNo", "");
			mElements.userNo = mPreferences.getString("userNo", "");
			// The user name goes through DESUtils.getStringFormSP, unlike the plain getString
			// reads around it.
			mElements.userName = DESUtils.getStringFormSP(mPreferences,
					"userName", "");
			mElements.userAdd = mPreferences.getString("userAdd", "");
		} catch (Exception es) {
			// On failure the fields keep their previous values, which are null on the first run.
			MM.sysout(es.toString());
			es.printStackTrace();
		}
	}

	private void initView(RelativeLayout mLayout) {
		// Starts empty so a subscribe request never sends a slot left over from an earlier view.
		mElements.time_frame = "";
		mElements.title = (TextView) mLayout.findViewById(R.id.textViewTitle);// 标题
		mElements.userNoText = (TextView) mLayout.findViewById(R.id.tv_customerno);
		mElements.userNameText = (TextView) mLayout.findViewById(R.id.tv_userName);
		mElements.dialog = (TextView) mLayout.findViewById(R.id.dialog);
		mElements.dialog.setVisibility(View.GONE);
		mElements.switchImage = (ImageView) mLayout.findViewById(R.id.iv_qiehuan);
		mElements.userAddText = (TextView) mLayout.findViewById(R.id.ladder_userAdd);
		mElements.imageViewBack = (ImageView) mLayout.findViewById(R.id.imageViewBack);
		mElements.imageViewMenu = (ImageView) mLayout.findViewById(R.id.imageViewMenu);

		mElements.llDingyueList = (LinearLayout) mLayout.findViewById(R.id.ll_dingyuelist);
		mElements.title.setText("信息订阅");
		mElements.userNoText.setText("用户编号：" + mElements.userNo);
		mElements.userNameText.setText(mElements.userName);
		mElements.userAddText.setText("用电地址：" + mElements.userAdd);

		// Each click listener dispatches on the clicked view's id.
		mElements.switchImage.setOnClickListener(new Onclicklistener());
		mElements.imageViewBack.setOnClickListener(new Onclicklistener());
		mElements.imageViewMenu.setOnClickListener(new Onclicklistener());
	}

	private void sendRqest() {

		SubScriptionTask task3 = new SubScriptionTask(this, getActivity());
		// Id 1 marks the query; onPostExecute branches on this id.
		task3.setId(1);
		progressDialogFlag = true;

		Object[] param = { mElements.userNo, mElements.orgNo, Consts.getCityinfos()
				.get(mElements.areaNo), mElements.custNo };
		this.addTask(task3);
		task3.execute(param);
	}

	/** 加载完调用 */
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// An empty reply only shows the network error toast; unlike a subscribe or unsubscribe
		// reply, it sends no new request.
		if (result == null || result[0] == null || "".equals(result[0])) {
			Toast.makeText(getActivity(), R.string.net_error,
					Toast.LENGTH_LONG).show();
			return;
		}

		// Always true here, because the guard above has already returned for a null or empty
		// reply.
		if (result != null && (result[0] != null)) {
			// entity结果集
			SubScriptionResult subScriptionResult = new SubScriptionResult();
			// 解析json对象
			try {
				// If parsing throws, the empty SubScriptionResult created above is checked
				// instead.
				subScriptionResult = JSONParser.getT(result[0].toString(),
						SubScriptionResult.class);
			} catch (Exception e) {
				MM.sysout(e.toString());
				e.printStackTrace();
			}
			// 查询可订阅的消息代码，像后台返回的空值也需要处理
			if (task.getId() == 1) {
				// 00成功,处理业务
				if ("00".equals(subScriptionResult
						.getCode())) {
					setVlaue(subScriptionResult);
				} else {
					// 失败、并提示信息
					Toast.makeText(getActivity(),
							subScriptionResult.getMessage(), Toast.LENGTH_LONG)
							.show();
					System.out.println(subScriptionResult.getMessage());
				}
			} else if (task.getId() == 5) {
				// 订阅消息
				if (!"00".equals(subScriptionResult
						.getCode())) {
					Toast.makeText(getActivity(),
							subScriptionResult.getMessage(), Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(getActivity(),
							"您已经成功订阅：" + currentItemName,
							Toast.LENGTH_LONG).show();
				}
				// 重新发送请求
				sendRqest();
			} else if (task.getId() == 2) {
				// 解除订阅
				if (!"00".equals(subScriptionResult
						.getCode())) {
					Toast.makeText(getActivity(),
							subScriptionResult.getMessage(), Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(getActivity(),
							"您已经成功退订：" + currentItemName,
							Toast.LENGTH_LONG).show();
				}
				// 重新发送请求
				sendRqest();
			} else {
				// Any other task id is treated like the two branches above: show the message on
				// failure, then re-query.
				if (!"00".equals(subScriptionResult
						.getCode())) {
					Toast.makeText(getActivity(),
							subScriptionResult.getMessage(), Toast.LENGTH_LONG)
							.show();
				}
				// 重新发送请求
				sendRqest();
			}
		}
	}

	/**
	 * 设置界面布局的值
	 * 
	 * @param result
	 *            查询结果
	 */
	private void setVlaue(SubScriptionResult result) {
		// Emptied only when it has entries, so afterwards it holds just this reply's subscribed
		// item codes.
		if (mElements.unSubscript != null) {
			if (mElements.unSubscript.size() > 0) {
				mElements.unSubscript = null;
				mElements.unSubscript = new ArrayList<String>();
			}
		}

		// Old rows are removed first, so repeated queries don't stack duplicate rows.
		mElements.llDingyueList.removeAllViews();
		// At least one of the two parts must be present; when both are empty, a toast is shown and
		// the list stays empty.
		if (!"".equals(result.getItemCodeStr())) {
			//未订阅过的
		} else if (result.getListData() != null) {
			//已订阅
		} else {
			// 两个都为空，表示没有可订阅的消息
			Toast.makeText(context, "当前没有可订阅的消息!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.getListData() != null) {
			// 判断账户信息,展示已经订阅的消息内容
			mElements.subscript = new ArrayList<SubScription>();
			mElements.subscript = (ArrayList<SubScription>) result.getListData();
			for (int i = 0; i < mElements.subscript.size(); i++) {
				// Index i in unSubscript matches tag i of the row built here, which the checkbox
				// listener relies on.
				mElements.unSubscript.add(mElements.subscript.get(i).getItemCode().toString());
				View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.view_dingyue, null);
				TextView tvDingyue = (TextView) convertView.findViewById(R.id.tv_dingyue_name);
				tvDingyue.setText(mElements.subscript.get(i).getItemCode());
				// The tag ties the row to index i of mElements.subscript, so the detail screen
				// opens the right item.
				tvDingyue.setTag(i);

				CheckBox cb_promt = (CheckBox) convertView.findViewById(R.id.login_remPwd);
				cb_promt.setTag(i);
				// Checked before the listener is attached, so setting the initial state fires no
				// subscribe or unsubscribe.
				cb_promt.setChecked(true);
				cb_promt.setOnCheckedChangeListener(new OnCheckedChangeListenerDingYue());
				mElements.llDingyueList.addView(convertView);
				// 跳转到订阅详细信息界面
				tvDingyue.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int tag = Integer.parseInt(v.getTag().toString());
						Intent intent = new Intent();
						intent.putExtra("subScription", (Serializable) mElements.subscript.get(tag));
						intent.setClass(getActivity(), Subscribedetail.class);
						startActivity(intent);
					}
				});
			}
		}

		if (!"".equals(result.getItemCodeStr())) {
			// Entries are separated by "!#!" and each has the form "code:name", so
			// "01:Bill!#!02:Outage" gives two rows, Bill and Outage. The code part is sent later
			// by setDingYue.
			String[] strcode = result.getItemCodeStr().split("!#!");
			mElements.subscriptList = null;
			// Rebuilt for every reply, so index i always matches tag i of the unchecked row built
			// here.
			mElements.subscriptList = new ArrayList<String>();
			if (strcode != null) {
				for (int i = 0; i < strcode.length; i++) {
					MM.sysout("未订阅", strcode[i]);
					mElements.subscriptList.add(strcode[i]);
					View convertView = LayoutInflater.from(getActivity())
							.inflate(R.layout.view_dingyue, null);
					TextView tvDingyue = (TextView) convertView
							.findViewById(R.id.tv_dingyue_name);
					// Tags restart at 0 here and overlap the subscribed rows' tags; the listener
					// tells the two kinds apart by checked state, not by tag.
					tvDingyue.setTag(i);

					CheckBox cb_promt = (CheckBox) convertView
							.findViewById(R.id.login_remPwd);
					cb_promt.setTag(i);
					
					MM.sysout("显示未订阅", strcode[i].split(":")[1]);
					tvDingyue.setText(strcode[i].split(":")[1]);
					// Left unchecked before the listener is attached, for the same reason as the
					// subscribed rows.
					cb_promt.setChecked(false);
					cb_promt.setOnCheckedChangeListener(new OnCheckedChangeListenerDingYue());
					mElements.llDingyueList.addView(convertView);
					
				}
			}
		} 
	}

	/** 定义私有控件类 */
	private class thisElements {
		private TextView title, userNoText, userNameText, userAddText;// 头部标题、客户编号、客户名称、地址
		private ImageView imageViewBack, imageViewMenu, switchImage;// 后退、菜单、切换用户
		private RelativeLayout mLayout;// 布局文件
		private String orgNo, custNo, dateStart, dateEnd, userNo, userAdd, userName, areaNo,time_frame;
		/**
		 * Replaced by the reply's list in setVlaue; setCancelDingYue indexes it by row tag.
		 */
		private ArrayList<SubScription> subscript = new ArrayList<SubScription>();
		private LinearLayout llDingyueList;// 订阅列表
		private TextView dialog;
		/**
		 * Today's date parts, filled when a time slot is chosen.
		 */
		private int sYear, sMonth, sDay;
		private Infointerface mInfointerface;
		private ArrayList<String> unSubscript = new ArrayList<String>();//当前已订阅的内容
		private ArrayList<String> subscriptList = new ArrayList<String>();//当前未订阅的内容
	}

	@Override
	public void onClick(View v) {
	}

	class OnCheckedChangeListenerDingYue implements CompoundButton.OnCheckedChangeListener {

		@SuppressLint("NewApi")
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			selectTag = buttonView.getTag().toString();
			// A box that becomes checked was an unsubscribed row, so its name is the part after
			// ":" in subscriptList. A box that becomes unchecked was a subscribed row, so its name
			// is the item code in unSubscript.
			if (buttonView.isChecked()) {
				currentItemName = mElements.subscriptList.get(Integer
						.parseInt(selectTag));
				currentItemName = currentItemName.split(":")[1];
			} else {
				currentItemName = mElements.unSubscript.get(Integer
						.parseInt(selectTag));
			}
			if (isChecked) {
				MM.sysout("确定订阅", "true");
				// The chosen label has "时" removed, so "8时-10时" is sent as "8-10" in time_frame.
				final String[] mItems = { "8时-10时", "10时-12时", "12时-16时",
								"16时-20时", "20时-24时", "24时-8时" };
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 重新发送请求
								sendRqest();
							}

						});

				builder.setTitle("发送时间段范围");
				builder.setIcon(R.drawable.icon_logo);
				// Not cancelable, so the dialog only closes through a slot choice or the cancel
				// button; both end in a request.
				builder.setCancelable(false);
				builder.setItems(mItems,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mElements.time_frame = mItems[which].replaceAll("时", "");
								MM.sysout("发送时段选择","你选择的id为" + which+" , "+mElements.time_frame);
								Calendar c = Calendar.getInstance();
								// 获取当前年份
								mElements.sYear = c.get(Calendar.YEAR);
								// 获取当前月份
								mElements.sMonth = c.get(Calendar.MONTH);
								// 获取当前月份的日期号码
								mElements.sDay = c.get(Calendar.DAY_OF_MONTH);
								// Calendar.MONTH counts from 0, so 1 is added, and nothing is
								// zero-padded: a month index of 0 with day 7 gives "-1-7".
								mElements.dateStart = mElements.sYear + "-"
										+ (mElements.sMonth + 1) + "-" + mElements.sDay;
								mElements.dateEnd = "2089-1-23";
								setDingYue();
							}
						});
				builder.create().show();
			} else {
				MM.sysout("取消订阅", "false");
				setCancelDingYue();
			}
		}
	}

	/** 点击取消订阅 */
	public void setCancelDingYue() {
		// selectTag indexes the subscribed list here; it is cleared right after, so each toggle is
		// used once.
		SubScription subscription = mElements.subscript.get(Integer
				.parseInt(selectTag));
		selectTag = "";// 使用后删除
		// 网络请求
		SubScriptionTask task = null;
		try {
			task = new SubScriptionTask(this, getActivity());
			task.setId(2);
			progressDialogFlag = true;
			// The item code, receive mode and user name are URL-encoded as UTF-8. If encoding or
			// building the task throws, the error is logged and no request is sent.
			Object[] param = { mElements.userNo,
					Consts.getCityinfos().get(mElements.areaNo), mElements.custNo,
					subscription.getSrSubscribeId(),
					mElements.orgNo, URLEncoder.encode(subscription.getItemCode(), "utf-8"),
					URLEncoder.encode(subscription.getRcvMode(), "utf-8"),
					subscription.getRcvObj(),
					subscription.getBgnDate(),
					subscription.getEndDate(),
					subscription.getSendTS(),
					URLEncoder.encode(mElements.userName, "utf-8") };
			this.addTask(task);
			task.execute(param);
		} catch (Exception e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		}
	}

	/** 点击订阅 */
	public void setDingYue() {
		// The entry has the form "code:name"; only the code before ":" is sent below.
		String entry = mElements.subscriptList.get(Integer
				.parseInt(selectTag));
		selectTag = "";// 使用后删除
		// 网络请求
		SubScriptionTask task2 = new SubScriptionTask(this, getActivity());
		task2.setId(5);
		progressDialogFlag = true;
		// Account fields are read again from preferences here rather than taken from mElements.
		SharedPreferences mPreferences = context
				.getSharedPreferences("loginresultdbentity_local",
						Context.MODE_PRIVATE);
		String userName = null;
		try {
			userName = URLEncoder.encode(DESUtils.getStringFormSP(
					mPreferences, "userName", ""), "utf-8");
		} catch (Exception e) {
			// If encoding fails, userName stays null and is still sent as a parameter.
			MM.sysout(e.toString());
		}
		Object[] param = {
				mPreferences.getString("orgNo", ""),
				mPreferences.getString("userNo", ""),
				mPreferences.getString("custNo", ""),
				userName,
				entry.split(":")[0],
				"02",
				DESUtils.getStringFormSP(mPreferences, "phoneNo", "")
						.toString().trim(), mElements.dateStart,
				mElements.dateEnd, 
				
				mElements.time_frame, };
		this.addTask(task2);
		task2.execute(param);
	}

	/** 恢复显示时重新加载页面 */
	@Override
	public void onResume() {
		// Each time the fragment resumes, preferences are re-read and the list re-queried, so the
		// header and rows match the stored account.
		super.onResume();
		// 重新发送请求
		getData();
		sendRqest();
		// 初始化显示界面的值
		mElements.userNoText.setText("用户编号：" + mElements.userNo);
		mElements.userNameText.setText(mElements.userName);
		mElements.userAddText.setText("用电地址：" + mElements.userAdd);
	}

	@Override
	public void loadSkin(Resources res) {}
	
	private class Onclicklistener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Routes the three header buttons that initView wired to this listener.
			switch (v.getId()) {
			case R.id.imageViewBack:
				getActivity().onBackPressed();
				break;
			case R.id.imageViewMenu:
				// 弹出右侧菜单
				mElements.mInfointerface.open();
				break;
			case R.id.iv_qiehuan:
				// 切换用户
				Intent switchIntent = new Intent();
				switchIntent.setClass(getActivity(), SwitchingUserActivity.class);
				// Opens the user-switching screen; on return, onResume reloads the account and the
				// list.
				startActivity(switchIntent);
				break;
			default:
				break;
			}
		}
	}
}

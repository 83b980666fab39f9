/*
 * Runs an online customer-service chat screen: typed questions and menu picks go out as background
 * GeneralTask requests, and replies are added to the message list through setResult. Menu codes
 * from the two popup lists reach sendRequestMenu. It either posts a convenientMenu query directly
 * or, for code "07", starts location and leaves the handler to send the query once coordinates
 * arrive. onPostExecute treats task id 2 as a free-text reply and formats other results by the
 * searchType saved before sending. Views, location state and identity codes live in the
 * thisElements holder, which onAttach must create before onCreateView touches it.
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
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.valnozo.framework.android.BaseFragment;
import com.valnozo.framework.android.Task;
import com.valnozo.framework.android.Utils;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.db.Area;
import com.dalnonor.sgccservice.entity.ElectricFileInfo;
import com.dalnonor.sgccservice.entity.LevelPqInfo;
import com.dalnonor.sgccservice.entity.PaymentInfo;
import com.dalnonor.sgccservice.entity.PaymentRecordsInfo;
import com.dalnonor.sgccservice.entity.Serviceaddr;
import com.dalnonor.sgccservice.entity.Serviceaddrlist;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.net.AppGet;
import com.dalnonor.sgccservice.onlineservice.Bean;
import com.dalnonor.sgccservice.onlineservice.CustomAdapter;
import com.dalnonor.sgccservice.onlineservice.PeopleStudentBean;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;

/**
 * 在线客服
 * 
 */
@SuppressLint("NewApi")
public class OnlineServiceFragment extends BaseFragment implements
		AMapLocationListener {
	/**
	 * Set from getActivity() in onCreateView and used for inflating views, building dialogs and
	 * creating tasks.
	 */
	private Context context;
	/**
	 * Created fresh in onAttach; every view, location field and identity code is reached through
	 * it, so nothing here may run before onAttach.
	 */
	private thisElements mElements;
	/**
	 * Only one popup is tracked; showItemPopupWindow and sendRequestMenu dismiss it before showing
	 * another or sending a request.
	 */
	PopupWindow popupWindow;
	/**
	 * Holds only the welcome message built in initView, which is then copied into beans.
	 */
	private LinkedList<PeopleStudentBean> sList = null;// 列表数据
	/**
	 * Handed to CustomAdapter in onHandleMethod; scrolling uses beans.size() - 1 as the index of
	 * the newest row.
	 */
	private LinkedList<Bean> beans = null;
	/**
	 * Last menu code sent; set in sendRequestMenu and again to "07" by the handler, and read by
	 * onPostExecute to pick how a task-1 result is formatted.
	 */
	private String searchType;

	/**
	 * Each row is {code, label}: the label is shown in the popup and the code becomes the view tag
	 * that is sent as queryType.
	 */
	String[][] strAccountType = { { "01", "账户余额" },
			{ "04", "缴费记录" },
			{ "08", "用户档案" } };
	/**
	 * Menu shown from tv_item2 in most areas; it includes "07", the only code that needs a
	 * location fix before the request is sent.
	 */
	String[][] strPowerType = { { "02", "本月电量" }, { "03", "本月电费" },
			{ "05", "阶梯电量" }, { "07", "附近网点" } };
	/**
	 * 山西
	 */
	String[][] strPowerType_sanxi = { { "02", "本月电量" }, { "03", "本月电费" },
			{ "05", "阶梯电量" } };

	/**
	 * Per-instance state: bound views, the location manager and last fix, coordinates, and the
	 * provinceNo, orgNo, consNo and city codes loaded by getcitynumber.
	 */
	private class thisElements {
		/**
		 * Non-null only between initLoca and disableMyLocation, which destroys it and nulls it
		 * out; the null check there relies on this.
		 */
		private LocationManagerProxy mAMapLocationManager;
		/**
		 * 上一个mAMapLocation
		 */
		private AMapLocation aMapLocation;

		private LinearLayout mLinearLayout;
		/**
		 * 在线客服标题
		 */
		private TextView textViewTitle;
		private ImageView serviceBackBtn, serviceSlidingMenuButton;
		private ListView listView;// 列表
		private CustomAdapter adapter;
		private LinearLayout llMenu, llInput;
		private TextView tvItem1, tvItem2, tvHotLine;
		private ImageView toInput, toMenu;
		private EditText edt;
		private Button btnEnter;// 发送信息
		private String provinceNo, orgNo, consNo = null;
		/**
		 * X holds longitude and Y latitude as set in onLocationChanged; both stay 0.0 until a fix
		 * and are sent as posX and posY.
		 */
		private Double X = 0.0;
		private Double Y = 0.0;
		/**
		 * Also acts as the guard in getcitynumber, so stored codes are read at most once per
		 * holder unless this stays empty.
		 */
		private String mcitynumber;

		/**
		 * The host activity cast in onAttach; open() is called from the menu button, which
		 * initView hides.
		 */
		private Infointerface mInfointerface;
	}

	/**
	 * Runs before onCreateView and builds a new holder on every attach; an activity that does not
	 * implement Infointerface throws ClassCastException at the cast.
	 */
	@Override
	public void onAttach(Activity activity) {
		mElements = new thisElements();
		mElements.mInfointerface = (Infointerface) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Called before any task of this view is added, so only tasks from an earlier view can be
		// affected.
		cancelAllTasks();

		mElements.mLinearLayout = (LinearLayout) inflater.inflate(
				R.layout.onlineservicefragment, container, false);
		// Must be set before initView, because getcitynumber reads shared preferences through
		// context.
		context = getActivity();
		initView(mElements.mLinearLayout);
		// Needs the views and beans that initView just set up, so the order of these two calls
		// matters.
		onHandleMethod();
		return mElements.mLinearLayout;
	}

	private void initView(View view) {
		mElements.textViewTitle = (TextView) view
				.findViewById(R.id.textViewTitle);
		mElements.serviceBackBtn = (ImageView) view
				.findViewById(R.id.imageViewBack);
		mElements.serviceSlidingMenuButton = (ImageView) view
				.findViewById(R.id.imageViewMenu);
		mElements.llMenu = (LinearLayout) view.findViewById(R.id.ll_menu);
		mElements.llInput = (LinearLayout) view.findViewById(R.id.ll_input);
		mElements.toInput = (ImageView) view.findViewById(R.id.iv_toinput);
		mElements.toMenu = (ImageView) view.findViewById(R.id.iv_tomenu);
		mElements.tvItem1 = (TextView) view.findViewById(R.id.tv_item1);
		mElements.tvItem2 = (TextView) view.findViewById(R.id.tv_item2);
		mElements.tvHotLine = (TextView) view.findViewById(R.id.tv_hotline);
		mElements.edt = (EditText) view.findViewById(R.id.edt);
		mElements.btnEnter = (Button) view.findViewById(R.id.enter);
		mElements.listView = (ListView) view.findViewById(R.id.lvMessages);
		sList = new LinkedList<PeopleStudentBean>();
		beans = new LinkedList<Bean>();
		// The welcome bubble uses type 1 and the you drawable, the same as server replies, while
		// typed user messages are added with type 0 and the me drawable.
		String[] msg = { "您好，欢迎进入掌上电力在线客服，您身边的电力管家" };
		sList.add(new PeopleStudentBean(msg[0], R.drawable.you, "", 1));
		for (int j = 0; j < sList.size(); j++) {
			beans.add(sList.get(j));
		}
		mElements.textViewTitle.setText("在线客服");
		// The button is hidden but still gets a listener below; onClick would call open() if it
		// were shown.
		mElements.serviceSlidingMenuButton.setVisibility(View.GONE);
		// All these clicks go to onClick, which switches on the view id.
		mElements.toInput.setOnClickListener(this);
		mElements.toMenu.setOnClickListener(this);
		mElements.tvItem1.setOnClickListener(this);
		mElements.tvItem2.setOnClickListener(this);
		mElements.tvHotLine.setOnClickListener(this);
		mElements.serviceBackBtn.setOnClickListener(this);
		mElements.serviceSlidingMenuButton.setOnClickListener(this);
		getcitynumber();
	}

	/**
	 * 初始化定位
	 */
	private void initLoca() {
		// A new manager is obtained on every attempt because disableMyLocation destroys the
		// previous one.
		mElements.mAMapLocationManager = LocationManagerProxy
				.getInstance(getActivity());
		enableMyLocation();
	}

	/**
	 * 定位
	 */
	private void enableMyLocation() {
		// Cleared so the 10 second check below sees null until a new callback arrives in
		// onLocationChanged.
		mElements.aMapLocation = null;
		// Drops any pending timeout and queued 3001/3002 messages from an earlier attempt, so an
		// old timer cannot fire against this one.
		handler.removeCallbacksAndMessages(null);
		// The dialog is created once and reused across attempts; disableMyLocation hides it.
		if (progressDialog == null) {
			progressDialog = Utils.startProgressDialog(getActivity(), "正在定位");
		}
		progressDialog.show();
		mElements.mAMapLocationManager.setGpsEnable(true);
		mElements.mAMapLocationManager.requestLocationData(
				"lbs", -1, 10, this);

		// 10秒内未定位成功则提示重新定位
		handler.postDelayed(new Runnable() {
			public void run() {
				if (mElements.aMapLocation == null) {
					MM.sysout("mElements.aMapLocation", "null");
					disableMyLocation();
					Message message = new Message();
					message.what = 3001;
					handler.sendMessage(message);
				}
			}
		}, 10000);

	}

	/**
	 * 点击list发送请求
	 * 
	 * @param queryType
	 */
	public void sendRequestMenu(String queryType) {
		// Saved before branching so the result can be formatted later; for "07" the handler sets
		// it again before the real request.
		searchType = queryType;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// "07" needs coordinates, so the request is sent later: initLoca, then onLocationChanged,
		// then handler message 3002.
		if (queryType.equals("07")) {
			initLoca();
		} else {
			GeneralTask mGeneralTask = new GeneralTask(this, context);
			addTask(mGeneralTask);
			// Id 1 marks a menu query; onPostExecute sends everything that is not id 2 through the
			// searchType branches.
			mGeneralTask.setId(1);
			progressDialogFlag = true;

			Map<String, String> logininput = new HashMap<String, String>();
			logininput.put("action", "convenientMenu");
			logininput.put("queryType", queryType);
			logininput.put("provinceNo", mElements.provinceNo);
			logininput.put("orgNo", mElements.orgNo);
			logininput.put("consNo", mElements.consNo);
			mGeneralTask.execute(logininput);
		}
	}

	/**
	 * 第一次启动加载本地城市码
	 */
	private void getcitynumber() {
		// Any exception, including a null area from SPUtils, is logged and leaves the codes null,
		// so later request maps carry null values.
		if (mElements.mcitynumber == null || mElements.mcitynumber.equals("")) {
			try {
				Area area = SPUtils.getAreaFromSP(getActivity());
				mElements.mcitynumber = area.cityCode;
				mElements.provinceNo = area.provinceCode;
				SharedPreferences mPreferences = context
						.getSharedPreferences("loginresultdbentity_local",
								Activity.MODE_PRIVATE);
				// Missing keys give empty strings, not null.
				mElements.consNo = mPreferences.getString("userNo", "");
				mElements.orgNo = mPreferences.getString("orgNo", "");
			} catch (Exception e) {
				MM.sysout(e.toString());
			}
		}
	}

	/**
	 * 在线客服编辑框提交
	 */
	public void sendMessage() {
		// Id 2 makes onPostExecute treat the result as a chat answer instead of a menu result.
		GeneralTask mGeneralTask = new GeneralTask(this, context);
		addTask(mGeneralTask);
		mGeneralTask.setId(2);

		SharedPreferences mPreferences = context.getSharedPreferences(
				"loginresultdbentity_local", Activity.MODE_PRIVATE);

		Map<String, String> logininput = new HashMap<String, String>();
		logininput.put("action", "Input");
		logininput.put("userId", mPreferences.getString("loginId", ""));
		// The question is trimmed and passed through AppGet.toUrlcode; the location field carries
		// provinceNo, not coordinates.
		logininput.put("question",
				AppGet.toUrlcode(mElements.edt.getText().toString().trim()));
		logininput.put("location", mElements.provinceNo);
		logininput.put("platform", "android");

		mGeneralTask.execute(logininput);
	}

	@SuppressLint("NewApi")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Any null result or null first element falls to the last else and posts the retry text.
		if (result != null && result[0] != null) {
			StringBuilder sbBranch;
			if (result != null && result[0] != null) {
				if (task.getId() == 2) {
					String message = result[0].toString();
					if (message != null && !"".equals(message)) {
						// A reply containing the decrypt-failure text is replaced by a fixed
						// greeting instead of being shown.
						if (message.contains("Failed to decrypt data!")) {
							MM.sysout("Failed to decrypt data!");
							setResult("很高兴为您服务！");
						} else {
							MM.sysout("未处理结果", message);
							try {
								// The decoded form is only logged; the cleanup below works on the
								// raw message.
								String message2 = URLDecoder.decode(message,
										"utf-8");
								MM.sysout("未处理结果 URL :", message2);
							} catch (Exception e) {
								MM.sysout(e.toString());
								e.printStackTrace();
							}
							// Strips one pair of surrounding quotes, e.g. "\"hi\"" becomes "hi".
							if (message.startsWith("\"")
									&& message.endsWith("\"")) {
								message = message.substring(1,
										message.length() - 1);
							}

							message = message.replace("&#xD;", ""); // \r
							// Regex match on the literal characters backslash-r-backslash-n,
							// turning escaped line breaks into real newlines.
							message = message.replaceAll("\\\\r\\\\n", "\n");
							message = message.replace("[link]", "");
							message = message.replace("[/link]", "");
							message = message.replace("\\u0026#xD", "");
							// Keeps only the text before the first [CMD] marker, e.g. "Hi[CMD]x"
							// becomes "Hi"; any remaining "[" and ";" are then removed.
							message = message.split("\\[CMD\\]")[0];
							message = message.replace("[", "");
							message = message.replace(";", "");

							MM.sysout("未处理结果 URL rr:", message);
							// Plain replace, not a regex, so the pattern is matched as literal
							// characters.
							message = message.replace("\\\\n\\\\n", "");

							MM.sysout("处理后结果", message);

							setResult(message);
						}
					} else {
						MM.sysout("未处理结果为 null");
						setResult("很高兴为您服务");
					}
				} else {
					// Codes 01 to 03 share one parser that shows only the "message" field; a JSON
					// error posts the retry text.
					if (searchType == "01"
							|| searchType == "02"
							|| searchType == "03") {
						try {
							Map<String, String> getresult = JSONParser
									.parseOne(result[0].toString());
							setResult(getresult.get("message"));
						} catch (JSONException e) {
							MM.sysout(e.toString());
							setResult("发送失败，请重试");
						}
					}

					else if (searchType == "04") {
						// If parsing fails, payments stays null and the user sees the no-records
						// text rather than an error.
						LinkedList<PaymentInfo> payments = null;
						try {
							PaymentRecordsInfo get = JSONParser.getT(result[0]
									.toString(), PaymentRecordsInfo.class);
							payments = get.getListData();
						} catch (Exception e) {
							MM.sysout(e.toString());
							e.printStackTrace();
						}

						if (payments != null) {

							ArrayList<PaymentInfo> paymentRecordsInfos = new ArrayList<PaymentInfo>();
							paymentRecordsInfos.addAll(payments);
							StringBuilder sb = new StringBuilder();
							for (PaymentInfo pi : paymentRecordsInfos) {
								String RcvAmt = pi.getRcvAmt();
								// Lists only positive amounts: "-5" is dropped by its prefix and
								// "0" by the value check. If every record is dropped, an empty
								// string is posted.
								if (!RcvAmt.startsWith("-")
										&& !(Double.parseDouble(RcvAmt) <= 0)) {
									sb.append("缴费时间：" + pi.getChargeDate()
											+ " \n");
									sb.append("缴费方式：" + pi.getPayMode() + " \n");
									sb.append("缴费金额：" + pi.getRcvAmt() + "元"
											+ " \n");
									sb.append(" \n");
								}
							}
							setResult(sb.toString());
						} else {
							setResult("您暂无缴费记录");
						}
					} else if (searchType == "05") {
						// Shows the five tier lines from LevelPqInfo; any parse or getter failure
						// posts the retry text.
						try {
							LevelPqInfo get = JSONParser.getT(result[0]
									.toString(), LevelPqInfo.class);
							String s1 = "一阶电量额度：" + get.getLevelOnePq() + "Kwh"
									+ " \n";
							String s2 = "一阶已用电量：" + get.getLevelOnePqSum() + "Kwh"
									+ " \n";
							String s3 = "二阶电量额度：" + get.getLevelTwoPq() + "Kwh"
									+ " \n";
							String s4 = "二阶已用电量：" + get.getLevelTwoPqSum() + "Kwh"
									+ " \n";
							String s5 = "三阶已用电量：" + get.getLevelThreePqSum()
									+ "Kwh" + " \n";
							setResult(s1 + s2 + s3 + s4 + s5);
						} catch (Exception e) {
							MM.sysout(e.toString());
							setResult("发送失败，请重试");
						}

					}

					else if (searchType == "06") {

					} else if (searchType == "07") {
						try {
							Serviceaddr get = JSONParser.getT(result[0]
									.toString(), Serviceaddr.class);
							sbBranch = new StringBuilder();
							// Code "00" counts as success; any other code shows the server's
							// message.
							if (get.code.equals("00")) {
								// A missing or "0" totalNum shows the no-nearby-branch text
								// instead of a list.
								if (get.totalNum == null
										|| get.totalNum.equals("0")) {
									setResult("您当前位置周边无营业网点");
								} else {
									// At most three branches are listed even though the request
									// asks for five: size 5 becomes 3.
									int size = get.listData.size();
									if (size > 3) {
										size = 3;
									}
									for (int i = 0; i < size; i++) {
										Serviceaddrlist sl = get.listData
												.get(i);
										sbBranch.append("网点名称："
												+ sl.branchName + " \n");
										sbBranch.append("网点地址："
												+ sl.branchAddr + " \n");
										sbBranch.append("网点类型："
												+ sl.barnchType + " \n");
										sbBranch.append("服务类型："
												+ sl.businessContent + " \n");
										String telString = sl.branchTel;
										if (telString == null
												|| "".equals(telString)) {
											sbBranch.append("电话：" + " \n");
										} else {
											String s2 = "";
											// Every "?" is removed from the phone text, e.g.
											// "12?34" becomes "1234".
											if (telString.contains("?")) {
												s2 = telString
														.replace("?", "");
											} else {
												s2 = telString;
											}
											sbBranch.append("电话：" + s2 + " \n");
										}
										sbBranch.append(" \n");
									}
									setResult("具体的营业网点信息请到网点搜索地图功能查看  \n \n"
											+ sbBranch.toString());
								}
							} else {
								setResult(get.message);
							}
						} catch (Exception e) {
							e.printStackTrace();
							MM.sysout(e.toString());
							setResult("发送失败，请重试");
						}
					} else if (searchType == "08") {
						try {
							ElectricFileInfo eFileresult = JSONParser.getT(
									result[0].toString(),
									ElectricFileInfo.class);
							// A null result goes to the else branch, where getMessage throws and
							// the catch posts the retry text.
							if (eFileresult != null
									&& eFileresult.getCode().equals("00")) {
								StringBuilder sb = new StringBuilder();
								sb.append("用电地址："
										+ eFileresult.getElecAddr() + " \n");
								sb.append("供电单位：" + eFileresult.getOrgName()
										+ " \n");
								sb.append("用户分类："
										+ eFileresult.getConsSortCode() + " \n");
								sb.append("用电类别："
										+ eFileresult.getElecTypeCode() + " \n");
								sb.append("电压等级：" + eFileresult.getVoltCode()
										+ " \n");
								sb.append("业务数据列表 \n");
								// A null or empty meter list prints a fixed empty-data line
								// instead of numbers.
								if (eFileresult.getListData() == null
										|| eFileresult.getListData().size() == 0) {
									sb.append("电能表编号数据为空 \n");
								} else {
									for (int i = 0; i < eFileresult
											.getListData().size(); i++) {
										sb.append("电能表编号"
												+ eFileresult.getListData()
														.get(i).getMadeNo()
												+ " \n");
										sb.append(" \n");
									}
								}
								setResult(sb.toString());
							} else {
								setResult(eFileresult.getMessage().toString());
							}

						} catch (Exception e) {
							MM.sysout(e.toString());
							setResult("发送失败，请重试");
						}

					}
				}
			} else {
				setResult("发送失败，请重试");
			}
		} else {
			setResult("发送失败，请重试");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewBack:
			getActivity().onBackPressed();
			break;
		case R.id.imageViewMenu:
			mElements.mInfointerface.open();
			break;
		case R.id.iv_toinput:
			mElements.llMenu.setVisibility(View.GONE);
			mElements.llInput.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_item1:
			showItemPopupWindow(v, strAccountType);
			break;
		case R.id.tv_item2:
			// When areaNo is "140000", the shorter power list without "07" is shown, so no
			// location request can start from it.
			SharedPreferences mPreferences = getActivity()
					.getSharedPreferences("loginresultdbentity_local",
							Activity.MODE_PRIVATE);
			String s = mPreferences.getString("areaNo", "");
			if ("140000".equals(s)) {
				System.out.println(mPreferences.getString("areaNo", ""));
				showItemPopupWindow(v, strPowerType_sanxi);
			} else {
				showItemPopupWindow(v, strPowerType);
			}
			break;
		case R.id.tv_hotline:
			// Confirms before opening the dialer; ACTION_DIAL only pre-fills the number and does
			// not place the call.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(R.drawable.iconl);
			builder.setTitle("您需要拨打95598热线吗？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							Intent intent = new Intent(Intent.ACTION_DIAL,
									Uri.parse("tel:95598"));
							startActivity(intent);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			builder.create().show();
			break;
		case R.id.iv_tomenu:
			mElements.llInput.setVisibility(View.GONE);
			mElements.llMenu.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * @Description: pop 显示列表选择
	 * 
	 * @param v
	 * @return void
	 */
	public void showItemPopupWindow(View v, String[][] str2Array) {
		// Closes any open popup so a second tap on a menu never stacks two windows.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		View popupView = LayoutInflater.from(context).inflate(
				R.layout.view_onlinepop, null);
		LinearLayout llRoot = (LinearLayout) popupView
				.findViewById(R.id.ll_pop);

		for (String[] s : str2Array) {
			TextView tv = (TextView) LayoutInflater.from(context).inflate(
					R.layout.view_textitem, null);
			tv.setVisibility(View.VISIBLE);
			tv.setText(s[1]);
			// The tag carries the code that the click handler passes to sendRequestMenu.
			tv.setTag(s[0]);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mElements.edt.setText("");
					// Clears the input box and scrolls to the newest row before the request is
					// sent.
					mElements.listView.setSelection(beans.size() - 1);
					sendRequestMenu(v.getTag().toString());
				}
			});
			// -1 is MATCH_PARENT for width and height; each item is followed by a 1 px divider as
			// wide as the anchor.
			llRoot.addView(tv, -1, -1);
			View vSplit = new View(context);
			vSplit.setBackgroundResource(R.color.list_divider);
			llRoot.addView(vSplit, v.getMeasuredWidth(), 1);

		}
		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(popupView, v.getMeasuredWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// 使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);

		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Measured with unspecified bounds only to learn its natural size for positioning.
		popupView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		int popupWidth = popupView.getMeasuredWidth();
		int popupHeight = popupView.getMeasuredHeight();

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Centres the popup on the anchor, shifted 30 px right, with its bottom at the anchor's
		// top; e.g. anchor x=100, width 200, popup 160 wide gives x = 100 + 100 - 80 + 30 = 150.
		int x = location[0] + v.getWidth() / 2 - popupWidth / 2 + 30;
		int y = location[1] - popupHeight;
		MM.sysout("X偏移", "" + x);
		MM.sysout("Y偏移", "" + y);
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
	}

	/**
	 * Every "null" substring becomes "0", e.g. "余额：null元" shows as "余额：0元"; the bubble is typed 1
	 * and stamped with Date.toString().
	 */
	public void setResult(String tMessage) {

		mElements.adapter.addItemNotifiChange(new Bean(tMessage.replaceAll(
				"null", "0"), R.drawable.you, "" + new Date(), 1));
		mElements.listView.setSelection(beans.size() - 1);// 发送一条消息时，ListView显示选择最后一项
	}

	/**
	 * Divides by screen density and rounds half up: 100 px at density 1.5 gives 66.67 + 0.5, which
	 * truncates to 67.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Builds the adapter on beans and wires the send button, which validates the text, sends it
	 * and echoes it as a user bubble.
	 */
	public void onHandleMethod() {
		mElements.adapter = new CustomAdapter(context, beans);
		mElements.listView.setAdapter(mElements.adapter);
		mElements.btnEnter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String txt = mElements.edt.getText().toString();

				// Empty text is rejected with a toast; the length must be below 200, so 199
				// characters is the longest text accepted.
				if (txt != null && !txt.equals("")) {
					if (txt.length() < 200) {
						// sendMessage reads the input box itself, so it must run before the box is
						// cleared a few lines below.
						sendMessage();
						mElements.adapter.addItemNotifiChange(new Bean(txt,
								R.drawable.me, "" + new Date(), 0));

						mElements.edt.setText(""); // 发送一条消息时，文本显示清空
						mElements.listView.setSelection(beans.size() - 1);// 发送一条消息时，ListView显示选择最后一项
					} else {
						Toast.makeText(context, "输入内容长度不能大于200个字符",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(context.getApplicationContext(),
							"发送内容不能为空 !", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Empty: this screen applies no skin resources.
	 */
	@Override
	public void loadSkin(Resources res) {

	}

	/**
	 * The platform LocationListener callbacks are left empty; only the AMapLocation overload below
	 * drives this screen.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Saves the fix so the timeout sees it; a zero longitude or latitude is treated as a failure
	 * (3001), otherwise 3002 sends the branch query. Both paths stop location first.
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		mElements.aMapLocation = aLocation;
		mElements.X = aLocation.getLongitude();
		mElements.Y = aLocation.getLatitude();
		MM.sysout("当前经纬度", "X=" + String.valueOf(mElements.X) + "Y="
				+ String.valueOf(mElements.Y));
		if (mElements.X != 0 && mElements.Y != 0) {
			progressDialog.dismiss();
			disableMyLocation();
			Message message = new Message();
			message.what = 3002;
			handler.sendMessage(message);
		} else {
			progressDialog.dismiss();
			disableMyLocation();
			Message message = new Message();
			message.what = 3001;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onDestroyView() {
		// Removes the pending 10 second check and queued messages so no dialog or request runs
		// after the view is gone, then stops location.
		handler.removeCallbacksAndMessages(null);
		disableMyLocation();
		super.onDestroyView();
	}

	/**
	 * 停止定位信息
	 */
	public void disableMyLocation() {
		// The manager is null if location was never started or was already stopped, so this
		// method can be called at any time.
		if (mElements.mAMapLocationManager != null) {
			// Updates are removed before the manager is destroyed, and the field is nulled so
			// repeated calls skip this block.
			mElements.mAMapLocationManager.removeUpdates(this);
			mElements.mAMapLocationManager.destory();
			mElements.mAMapLocationManager = null;
		}
		// Hides the dialog on every stop path, including the timeout, where onLocationChanged
		// never dismissed it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 3001 offers to retry location; 3002 sends the nearby-branch query with the stored
	 * coordinates.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3001:
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(
						getActivity());
				mBuilder.setTitle("10秒内定位失败，需要重新定位吗？");

				mBuilder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// A retry has to go through initLoca because the previous manager
								// was destroyed when location stopped.
								initLoca();
							}
						});

				mBuilder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				mBuilder.create().show();
				break;
			case 3002:
				GeneralTask mGeneralTask = new GeneralTask(
						OnlineServiceFragment.this, context);
				addTask(mGeneralTask);
				mGeneralTask.setId(1);
				progressDialogFlag = true;
				// Set again so the reply is formatted by the "07" branch even if another menu
				// request changed searchType during location.
				searchType = "07";
				Map<String, String> logininput = new HashMap<String, String>();
				logininput.put("action", "convenientMenu");
				logininput.put("queryType", "07");
				logininput.put("provinceNo", mElements.provinceNo);
				logininput.put("orgNo", mElements.orgNo);
				logininput.put("consNo", mElements.consNo);
				// Asks for page 1 with five branches of type "00"; onPostExecute shows at most
				// three of them.
				logininput.put("branchType", "00");
				logininput.put("page", "1");
				logininput.put("pageSize", "5");
				logininput.put("citycode", mElements.mcitynumber);
				// Coordinates are sent as Double strings, latitude as posY and longitude as posX.
				logininput.put("posY", mElements.Y + "");
				logininput.put("posX", mElements.X + "");
				mGeneralTask.execute(logininput);
				break;
			default:
				break;
			}
		};

	};

}

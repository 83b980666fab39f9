/*
 * Shows the logged-in customer's profile in two tabs. The account tab is filled from values stored
 * locally at login, and the archive tab is filled from a "custInfo" request. The holder mElements
 * keeps both the view references and the cached strings. getinfo loads the strings from shared
 * preferences, initView and initViewDA bind the views, and onPostExecute writes the server
 * response into the archive views. getinfo must run before sendRequest so that consNo is set, and
 * initViewDA must run before the response arrives, because onPostExecute writes into the views it
 * looks up.
 */
package com.dalnonor.sgccservice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseFragment;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.activity.LoginActivity;
import com.dalnonor.sgccservice.entity.ElectricFileInfo;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Passes itself as the click listener and as the GeneralTask callback, so back-button clicks
 * arrive in onClick and task results arrive in onPostExecute.
 */
public class PersonalCenterFragment  extends BaseFragment {

	/**
	 * Dereferenced by every method without a null check; it is created in onAttach, which the
	 * fragment lifecycle runs before onCreate and onCreateView.
	 */
	private thisElements mElements;

	/**
	 * Returns a new fragment with no arguments; all state comes from preferences and the request.
	 */
	public static PersonalCenterFragment getinstance() {
		return new PersonalCenterFragment();
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the user is not logged in, LoginActivity starts with request code 0 and its answer
		// comes back through onActivityResult.
		if(App.getinstance().isLogin(getActivity())){
			getinfo(0);
		}else{
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			startActivityForResult(intent,0);
		}
	}

	@Override
	public void loadSkin(Resources res) {
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		// A new holder on each attach drops views and strings kept from any earlier attach.
		mElements = new thisElements();
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		
		cancelAllTasks();
		mElements.mView = (RelativeLayout) inflater.inflate(R.layout.fragment_personalcenter, container, false);
		// Argument 0 reloads the cached strings without touching the user flag, so consNo is
		// current before getMyView sends the archive request.
		getinfo(0);
		getMyView();
		return mElements.mView;
	}

	/**
	 * Binds the account-tab text views, then fills them through initData.
	 */
	private void initView() {
		mElements.phone=(TextView) mElements.mView.findViewById(R.id.tv_phone);
		mElements.addr=(TextView) mElements.mView.findViewById(R.id.tv_address);
		mElements.username=(TextView) mElements.mView.findViewById(R.id.tv_username);
		initData();
	}
	/**
	 * Looks the archive views up again on each call, so they always belong to the currently
	 * inflated layout.
	 */
	private void initViewDA() {

		mElements.dialog=(TextView)mElements.mView.findViewById(R.id.dialog);
		mElements.dialog.setVisibility(View.GONE);

		mElements.powerSupplyComp=(TextView)mElements.mView.findViewById(R.id.powerSupplyCompTextView);
		mElements.consSort=(TextView)mElements.mView.findViewById(R.id.consSortTextView);
		mElements.elecType=(TextView)mElements.mView.findViewById(R.id.elecTypeTextView);
		mElements.voltCode=(TextView)mElements.mView.findViewById(R.id.voltCodeTextView);
		mElements.madeNoList=(ListView)mElements.mView.findViewById(R.id.madeNoListView);;
		mElements.userNoText=(TextView)mElements.mView.findViewById(R.id.tv_customerno);
		mElements.userNameText=(TextView)mElements.mView.findViewById(R.id.tv_userName);
		mElements.userAddText=(TextView)mElements.mView.findViewById(R.id.ladder_userAdd);
		
		// With a stored userNo of "123", the label reads the fixed prefix followed by "123".
		mElements.userNoText.setText("用户编号："+mElements.userNo);
		mElements.userNameText.setText(mElements.userName);
		mElements.userAddText.setText("用电地址："+mElements.userAdd);
		
	}


	/**
	 * Copies the cached strings as they are; a key missing from preferences shows as an empty
	 * text, because getinfo reads it with an empty default.
	 */
	private void initData() {
		mElements.addr.setText(mElements.userAdd);
		mElements.phone.setText(mElements.phoneNo);
		mElements.username.setText(mElements.userName);

	}
	
	

	private void getMyView() {
		mElements.textViewTitle= (TextView) mElements.mView.findViewById(R.id.textViewTitle);
		mElements.imageViewBack = (ImageView) mElements.mView.findViewById(R.id.imageViewBack);
		mElements.imageViewBack.setOnClickListener(this);
		mElements.textViewTitle.setText("个人中心");
		
		mElements.accountin_body = (RelativeLayout) mElements.mView.findViewById(R.id.accountin_body);
		mElements.archivesin_body = (LinearLayout) mElements.mView.findViewById(R.id.archivesin_body);
		mElements.geren_radio_group = (RadioGroup)  mElements.mView.findViewById(R.id.geren_radio_group);
		
		// The archive tab (checked in the layout) is shown and requested on every layout
		// inflation; the first tab shows the account's own data.
		showArchivesin();
		
		mElements.geren_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.archivesin_tab) showArchivesin(); else showAccountin();
			}
		});
		
	}

	protected void showArchivesin() {
		mElements.accountin_body.setVisibility(View.GONE);
		mElements.archivesin_body.setVisibility(View.VISIBLE);
		InfoInit();
		sendRequest();
	}

	/**
	 * getinfo(1) both reloads the strings and sets the App user flag before the account texts are
	 * refreshed.
	 */
	protected void showAccountin() {
		mElements.accountin_body.setVisibility(View.VISIBLE);
		mElements.archivesin_body.setVisibility(View.GONE);
		initView();
		getinfo(1);
		initData();
	}
	/**
	 * Reached only through getinfo with a nonzero argument.
	 */
	private void setdata(){
		App.getinstance().setNouser("1");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from the login started in onCreate reloads the profile, marks the user
		// flag through setdata and requests the archive again.
		if(requestCode == 0 && resultCode == 1) {
			getinfo(1);
			InfoInit();
			sendRequest();
		}
		if(requestCode == 1 && resultCode== 0) {
			InfoInit();
			sendRequest();
		}
	}

	//个人信息
	private void getinfo(int number) {
		try{
			// Reads the values stored at login. phoneNo and userName go through DESUtils, and the
			// others are read as plain strings. consNo and userNo both come from the "userNo" key,
			// so the archive request uses the stored user number.
			SharedPreferences mPreferences = getActivity().getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE);
			mElements.phoneNo=DESUtils.getStringFormSP(mPreferences, "phoneNo", "");
			mElements.orgName=mPreferences.getString("orgName", "");
			mElements.userAdd=mPreferences.getString("userAdd", "");
			mElements.userName=DESUtils.getStringFormSP(mPreferences, "userName", "");
			mElements.userNo=mPreferences.getString("userNo", "");
			mElements.consNo=mPreferences.getString("userNo", "");

			// 0 only loads the values; any other number also sets the user flag.
			if(number!=0){
				setdata();
			}


		}
		catch(Exception e){
			// On failure the fields keep the values they had before, and the error is only logged.
			MM.sysout(e.toString());
			e.printStackTrace();
		}
	}

	//个人档案
	private void InfoInit() {
		try {
			initViewDA();
			// Shows the locally stored organisation name until a successful response overwrites
			// it.
			mElements.powerSupplyComp.setText(mElements.orgName);

		} catch(Exception e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.imageViewBack:
				getActivity().onBackPressed();
				break;
		}
	}
	 protected void sendRequest(){
		    // Request parameters are an action name plus the customer number; the reply is
		    // delivered asynchronously to onPostExecute.
		    Map<String,String > item = new HashMap<String,String>();
		    item.put("action", "custInfo");
		    item.put("consNo",  mElements.consNo);
			GeneralTask eFileTask = new GeneralTask(this, getActivity());
			// Set before the task is registered and started.
			progressDialogFlag = true;
			addTask(eFileTask);
			eFileTask.execute(item);
			
	    }
	 
	 @Override
		public void onPostExecute(Task<?, ?> task, Object[] result) {
			super.onPostExecute(task, result);
			// A null result, a null first element or an empty string shows the network-error toast
			// and leaves the views unchanged.
			if (result == null || result[0] == null|| "".equals(result[0]))
			{
				Toast.makeText(getActivity(), R.string.net_error,
						Toast.LENGTH_LONG).show();
			}
			else
			{
				if (result != null && result[0] != null)
				{
					ElectricFileInfo eFileresult = null;
					try
					{
						// If parsing fails, eFileresult stays null and the block below is skipped.
						eFileresult = JSONParser.getT(result[0] + "",ElectricFileInfo.class);
					}
					catch (Exception e)
					{
						MM.sysout(e.toString());
						e.printStackTrace();
					}

					// Only response code "00" updates the views; any other code keeps the values
					// prefilled from preferences.
					if (eFileresult != null
							&& eFileresult.getCode().equals("00"))
					{
						// 赋值
						mElements.powerSupplyComp.setText(eFileresult.getOrgName());
						mElements.consSort.setText(eFileresult.getConsSortCode());
						mElements.elecType.setText(eFileresult.getElecTypeCode());
						mElements.voltCode.setText(eFileresult.getVoltCode());
						
						mElements.userNoText.setText("用户编号："+eFileresult.getConsNo());
						mElements.userNameText.setText(eFileresult.getConsName());
						mElements.userAddText.setText("用电地址："+eFileresult.getElecAddr());
						
						ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
						
						// A null or empty list skips building the adapter, so the list keeps
						// whatever adapter it had before.
						if (eFileresult.getListData()!=null&&eFileresult.getListData().size()!=0)
						{
							// One row per entry in the list, each with the same table icon and
							// that entry's madeNo.
							for (int i = 0; i < eFileresult.getListData().size(); i++) {
								Map<String, Object> item = new HashMap<String, Object>();
								item.put("iv_icon", R.drawable.icon_06_table);
								item.put("madeNo",eFileresult.getListData().get(i).getMadeNo());
								
								data.add(item);
							}
							// Key "iv_icon" maps to R.id.iv_icon and key "madeNo" maps to
							// R.id.tv_madeNo, in matching array order.
							SimpleAdapter adapter = new SimpleAdapter(getActivity(), data, R.layout.electricfile_listview,
									new String[]{"iv_icon" ,"madeNo"}, 
									new int[]{R.id.iv_icon,R.id.tv_madeNo});
							mElements.madeNoList.setAdapter(adapter);
						}

					}
				}
			}
		}
	 
	 /**
	  * Holds the views and strings shared across the tab, preference and response methods of one
	  * attach.
	  */
	 private class thisElements {
			private TextView textViewTitle;
			private ImageView imageViewBack;
			private RelativeLayout accountin_body;
			private LinearLayout archivesin_body;
			private RadioGroup geren_radio_group;
			private TextView dialog;

			private TextView powerSupplyComp;
			private TextView consSort;
			private TextView elecType;
			private TextView voltCode;
			private ListView madeNoList;
			
			private RelativeLayout mView;
			private TextView phone;
			private TextView addr;
			private TextView username;
			private TextView userNoText,userNameText,userAddText;
			/**
			 * Cached preference values; consNo is the one sent in the archive request.
			 */
			private String phoneNo,orgName,userAdd,userName,userNo,consNo;

		}

}

/*
 * Lists the accounts stored locally as Loginresultdbentity rows, marks the default and the chosen
 * one, and lets the user unbind the chosen account through a server request. loadView rebuilds the
 * list from the database on every call, and tapping a row copies that row's userNo, accType, orgNo
 * and decoded loginName into fields before redrawing. The unbind button checks the choice against
 * the default account, enableStop asks for confirmation, and stopService sends the request as task
 * id 3. onPostExecute deletes the stored row when the reply code is "1" and redraws. If the table
 * is empty, loadView clears the saved default user and moves to the first-registration screen.
 */
package com.dalnonor.sgccservice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.db.Area;
import com.dalnonor.sgccservice.db.DBProvider;
import com.dalnonor.sgccservice.db.Loginresultdbentity;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenServiceHaveUserActivity extends BaseActivity{

	/**
	 * Holds the views plus the selection state that survives redraws: the database handle, the
	 * highlighted index and the userNo of the pending unbind.
	 */
	private thisElements mElements;
	/**
	 * userNo and the next three fields are filled only by a row tap. A null userNo means nothing
	 * has been picked for unbinding, and it is set back to null after a successful unbind.
	 */
	String userNo = null;
	String accType = null;
	String orgNo = null;
	String loginName = null;
	/**
	 * Counts default-row hits and is never reset, so the default row sets loadId only on the first
	 * build that finds one. If no row has defaultFlag "1", it stays 0 and no row is ever coloured
	 * as selected, even after a tap.
	 */
	int loads=0;

	/**
	 * Rows from the latest loadView; row click handlers use their view tag as an index into this
	 * list.
	 */
	List<Loginresultdbentity> mList = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancelAllTasks();
		mElements = new thisElements();
		setContentView(R.layout.openservice_haveuser_activity);
		initView();
		loadView();
		App.getinstance().addActivity(this);
	}
	
	/**
	 * Must run before loadView, which adds rows to swu_layout. The back icon and both buttons are
	 * handled by this activity's onClick.
	 */
	private void initView(){
		mElements.textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		mElements.swu_topleftbutton = (ImageView) findViewById(R.id.imageViewBack);
		mElements.swu_toprightbutton = (ImageView) findViewById(R.id.imageViewMenu);
		mElements.swu_toprightbutton.setVisibility(View.GONE);
		
		mElements.swu_layout = (LinearLayout) findViewById(R.id.swu_layout);
		mElements.swu_kaitongfuwu = (Button) findViewById(R.id.swu_kaitongfuwu);
		mElements.swu_backhome = (Button) findViewById(R.id.swu_backhome);
		
		mElements.textViewTitle.setText("开通服务");
		mElements.swu_topleftbutton.setOnClickListener(this);
		mElements.swu_kaitongfuwu.setOnClickListener(this);
		mElements.swu_backhome.setOnClickListener(this);
	}
	
	
	private class thisElements{
		private TextView textViewTitle;
		private ImageView swu_topleftbutton;
		private ImageView swu_toprightbutton;
		private LinearLayout swu_layout;
		private Button swu_kaitongfuwu;
		private Button swu_backhome;
		private DBProvider dbProvider;
		private List<RelativeLayout> mLayouts;
		private String selectuserNo;
		/**
		 * userNo sent in the last unbind request, kept so the reply deletes the row that was sent
		 * even if userNo changes meanwhile.
		 */
		private String stopusernum;
		/**
		 * Index of the highlighted row; an int field, so it starts at 0.
		 */
		private int loadId;
	}
	
	private void loadView(){
		// The provider is created lazily here and reused by stopService and onPostExecute.
		if(mElements.dbProvider == null){
			mElements.dbProvider = new DBProvider(this);
		}
		mElements.mLayouts = new ArrayList<RelativeLayout>();
		// Old rows are removed first so each redraw does not append a second copy of the list.
		mElements.swu_layout.removeAllViews();
		try {
			mList = (List<Loginresultdbentity>) mElements.dbProvider.getObjects("*", null, null, Loginresultdbentity.class);
			// A null list matches neither branch and leaves the screen empty. An empty list clears
			// the default user and closes this screen after opening registration.
			if(mList!=null && mList.size() == 0){
				Toast.makeText(OpenServiceHaveUserActivity.this, "当前没有用户，请绑定用户", Toast.LENGTH_SHORT).show();
				App.getinstance().setNouser("0");
				putDefaultUserToNUllSP(this);
				Intent mIntent = new Intent(OpenServiceHaveUserActivity.this,UserfirstregeistActivity.class);  
				startActivityForResult(mIntent,2);
				finish();
			} else if(mList != null && mList.size() != 0){
				MM.sysout("mList", mList.size()+"p");
				for (int i = 0; i < mList.size(); i++) {
					RelativeLayout view_item = (RelativeLayout) LayoutInflater.from(OpenServiceHaveUserActivity.this).inflate(
							R.layout.openservice_haveuser_activity_item, null);
					final RelativeLayout scau_layout = (RelativeLayout) view_item.findViewById(R.id.open_service_item);
					// The row position stored as a tag lets the click handler find its entry in
					// mList, which stays in step because each redraw reloads both.
					view_item.setTag(i);
					TextView scau_username_account = (TextView) view_item.findViewById(R.id.open_service_item_username_account);
					TextView scau_useraddr = (TextView)view_item.findViewById(R.id.open_service_item_username_addr);
					RadioButton scau_rightradio = (RadioButton) view_item.findViewById(R.id.open_service_item_radion);
					final ImageView scau_head = (ImageView) view_item.findViewById(R.id.open_service_item_head);
					scau_username_account.setText(DESUtils.getDecodeText(mList.get(i).userName)+"("+mList.get(i).userNo+")");
					scau_useraddr.setText(mList.get(i).userAdd);
					MM.sysout(mList.get(i).userAdd);
					// A null defaultFlag would throw here, and the catch below would stop the
					// loop, leaving only the rows already added.
					if (mList.get(i).defaultFlag.equals("1") && loads==0) {
						loads++;
						mElements.loadId = i;
						scau_rightradio.setVisibility(View.VISIBLE);
						scau_rightradio.setSelected(true);
						scau_layout.setBackgroundColor(0xFF33AA99);
						scau_head.setImageResource(R.drawable.ren_touxiang_true);
						scau_username_account.setTextColor(0xFFFFFFFF);
						scau_useraddr.setTextColor(0xFFFFFFFF);
					}else{
						scau_rightradio.setVisibility(View.INVISIBLE);
					}
					// loadId is set to the default row on first display, then by a row tap. Once
					// loads is nonzero, this branch decides the final colours of every row. It also
					// stores selectuserNo.
					if (mElements.loadId==i&&loads!=0) {
						loads++;
						mElements.selectuserNo = mList.get(i).userNo;
						scau_layout.setBackgroundColor(0xFF33AA99);
						scau_head.setImageResource(R.drawable.ren_touxiang_true);
						scau_username_account.setTextColor(0xFFFFFFFF);
						scau_useraddr.setTextColor(0xFFFFFFFF);
					}else {
						scau_rightradio.setSelected(false);
						scau_layout.setBackgroundColor(0xFFFFFFFF);
						scau_head.setImageResource(R.drawable.ren_touxiang_false);
						scau_username_account.setTextColor(0xFF666666);
						scau_useraddr.setTextColor(0xFF666666);
					}
					// Once loads is nonzero, the radio marks the default row while colour marks
					// loadId. Example: rows A, B (default), C. The first build sets loadId to 1,
					// so B is coloured and has the radio. After tapping C, loadId is 2, so C is
					// coloured and B keeps only the radio.
					if (mList.get(i).defaultFlag.equals("1")&&loads!=0) {
						scau_rightradio.setVisibility(View.VISIBLE);
						scau_rightradio.setSelected(true);
					}else {
						scau_rightradio.setVisibility(View.INVISIBLE);
					}
					scau_head.setTag(mList.get(i).userNo);
					view_item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MM.sysout("tag", v.getTag() + "");
							// Recovers the row index from the tag set when the row was drawn.
							mElements.loadId = Integer.parseInt(v.getTag()+"");
							int index = mElements.loadId;
							userNo = mList.get(index).userNo;
							accType = mList.get(index).accType;
							orgNo = mList.get(index).orgNo;
							loginName = DESUtils.getDecodeText(mList.get(index).loginName);
							MM.sysout("---userNo == " + userNo);
							// Redraws so the colours follow the new loadId.
							loadView();
						}
					});
					mElements.swu_layout.addView(view_item);
					mElements.mLayouts.add(view_item);
				}
			}
		} catch (Exception e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Each listed key is overwritten with an empty string in the private preferences file; apply
	 * writes asynchronously, and is3login is left as it was.
	 */
	private void putDefaultUserToNUllSP(OpenServiceHaveUserActivity openServiceHaveUserActivity) {
		SharedPreferences mPreferences=openServiceHaveUserActivity.getSharedPreferences("loginresultdbentity_local", Activity.MODE_PRIVATE);
		mPreferences.edit()
		  .putString("userName","")
		  .putString("orgNo", "")
		  .putString("orgName","")
		  .putString("custNo","")
		  .putString("defaultFlag","")
		  .putString("userNo", "")
		  .putString("bindTime","")
		  .putString("purchaseType","")
		  .putString("userAdd","")
		  .apply();
	}
	
	@Override
	public void loadSkin(Resources res) {
		
	}

	public void stopService(String accType, String userNo, String orgNo,String loginName){
		// 解除绑定
		try {
			String provinceNo = null;
			  // The lookup and the request both use userNo. Nothing is
			  // sent when no stored row matches userNo.
			  List<Loginresultdbentity> list = (List<Loginresultdbentity>) mElements.dbProvider.getObjects("*", "userNo='"+userNo+"'", null, Loginresultdbentity.class);
			  // provinceNo comes from the first stored Area's provinceCode looked up in
			  // Consts.getCityinfos(); with no Area rows it stays null and is still sent.
			  List<Area> mAreas = (List<Area>) mElements.dbProvider.getObjects("*", null, null, Area.class);
				if(mAreas!=null&&mAreas.size()!=0){
					provinceNo = Consts.getCityinfos().get(mAreas.get(0).provinceCode);
				}
				if(list!=null && list.size() != 0){
				Map<String, String> stopmap = new HashMap<String, String>();
				
				// is3login defaults to false; it only switches the action name, because both
				// branches put the same other five keys.
				boolean flag = getSharedPreferences("loginresultdbentity_local", Activity.MODE_PRIVATE).getBoolean("is3login", false);
				if(flag==false){
					stopmap.put("action", "serviceOpen/stopService");
					stopmap.put("loginName", loginName);
					stopmap.put("accType", accType);
					stopmap.put("userNo", userNo);
					stopmap.put("orgNo", orgNo);
					stopmap.put("provinceNo", provinceNo);
				}else{
					stopmap.put("action", "serviceOpen/stopServiceTh");
					stopmap.put("loginName", loginName);
					stopmap.put("accType", accType);
					stopmap.put("userNo", userNo);
					stopmap.put("orgNo", orgNo);
					stopmap.put("provinceNo", provinceNo);
				}
					GeneralTask mGeneralTask2 = new GeneralTask(OpenServiceHaveUserActivity.this, this);
					addTask(mGeneralTask2);
					// Id 3 is the only task id that onPostExecute acts on.
					mGeneralTask2.setId(3);
					progressDialogFlag = true;
					mGeneralTask2.execute(stopmap);
					mElements.stopusernum = userNo;
				}
			} catch (Exception e) {
				MM.sysout(e.toString());
				e.printStackTrace();
			}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageViewBack:
				onBackPressed();
				break;
			case R.id.swu_kaitongfuwu:
				// Request code 0 is handled in onActivityResult, which redraws the list when this
				// screen returns.
				Intent intent = new Intent(OpenServiceHaveUserActivity.this, BindUserActivity.class);
				intent.putExtra("swichflag", "0");
				startActivityForResult(intent, 0);
				break;
			case R.id.swu_backhome:
				// A default row highlighted on first display does not count as chosen; only a tap
				// sets userNo.
				if (userNo == null) {
					Toast.makeText(OpenServiceHaveUserActivity.this, "您还没有选择解绑用户！", Toast.LENGTH_SHORT).show();
				} else {
					String suserNo = null;
					try {
						List<Loginresultdbentity> mList = (List<Loginresultdbentity>) mElements.dbProvider.getObjects("*", null,
								null, Loginresultdbentity.class);
						// If several rows have defaultFlag "1", the last one becomes suserNo.
						for (int i = 0; i < mList.size(); i++) {
							if (mList.get(i).defaultFlag.equals("1")) {
								suserNo = mList.get(i).userNo;
							}
						}
						MM.sysout("-----" + suserNo);
						MM.sysout(orgNo + "   " + userNo);
						// With one stored row, even the default can be unbound. With more rows,
						// the default is refused; for example, with default B, picking B shows a
						// toast and picking A opens the dialog.
						if(mList.size()==1){
							enableStop();
						}else if(userNo.equals(suserNo)&&mList.size()>1){
							Toast.makeText(OpenServiceHaveUserActivity.this, "默认用户暂不能解绑！", Toast.LENGTH_SHORT).show();
						}else{
							enableStop();
						}
					} catch (Exception e) {
						MM.sysout(e.toString());
						e.printStackTrace();
					}
					
				}
				
				break;
			default:
				break;
		}
	}
	
	/**
	 * The confirm button reads the four fields when it is pressed, so it sends whatever row was
	 * picked last.
	 */
	public void enableStop(){
		AlertDialog.Builder builder = new AlertDialog.Builder(
				OpenServiceHaveUserActivity.this);
		builder.setIcon(R.drawable.icon_logo);
		builder.setTitle("温馨提示");
		builder.setMessage("您确定要解绑该用户吗？");
		
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						stopService(accType,userNo,orgNo,loginName);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		MM.sysout("result", (result != null ? result[0] : null) + "");
		// A null result or a null first element shows the network error and skips
		// super.onPostExecute.
		if (result != null && result[0] != null) {
			if (result != null && result[0] != null) {
				if (task.getId() == 3) { // 解绑返回验证
					try {
						HashMap<String, String> resulte = JSONParser
								.parseOne(result[0].toString());
						// Only code "1" deletes anything. Other codes show nothing here, and a
						// parse failure shows the unbind-failure toast.
						if ("1".equals(resulte.get("code"))) {
							Toast.makeText(OpenServiceHaveUserActivity.this, resulte.get("message"),
									Toast.LENGTH_SHORT).show();
							if(mElements.dbProvider == null){
								mElements.dbProvider = new DBProvider(OpenServiceHaveUserActivity.this);
							}
							mElements.dbProvider.delete(
									"userNo='" + mElements.stopusernum + "'",
									Loginresultdbentity.class);
							// Clearing userNo forces a new pick before the next unbind. If the
							// deleted row was the last one, the redraw takes the empty-list branch
							// and opens registration.
							userNo = null;
							loadView();
						} 
					} catch (Exception e) {
						MM.sysout(e.toString());
						Toast.makeText(OpenServiceHaveUserActivity.this,
								"解绑失败，请稍后再试", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} 
			} 
			super.onPostExecute(task, result);
		} else {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Result code 0 is Activity.RESULT_CANCELED, so leaving the bind screen with back also
			// refreshes the list. Code 1 refreshes too, and any other code does not.
			if(resultCode==0){
				loadView();
			}
			if(resultCode==1){
				loadView();
			}
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Only when this screen was started with goflag "0" does back reopen MainFragmentActivity
		// with thisflag "0". In every case the activity then finishes.
		if(getIntent().getStringExtra("goflag")!=null&&getIntent().getStringExtra("goflag").equals("0")){
			Intent mIntent = new Intent();
			mIntent.setClass(this, MainFragmentActivity.class);
			mIntent.putExtra("thisflag", "0");
			startActivity(mIntent);
		}
		finish();
	}
	
}

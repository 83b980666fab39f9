/*
 * Collects a new password twice, validates it, and sends a reset request through GeneralTask. The
 * intent extra "isusername" decides whether the request carries the "username" extra or the
 * "phone" extra. onPostExecute parses the JSON reply and, on success, returns result code 1 to the
 * caller and closes the screen.
 */
package com.dalnonor.sgccservice.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.db.Area;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;
import com.dalnonor.sgccservice.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/** 设置新密码页面
 */
public class Setnewpassword extends BaseActivity {

	//控件引用
	private thisElements mElements;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//初始化调用
		cancelAllTasks();
		mElements=new thisElements();
		setContentView(R.layout.setnewpassword);
		
		initView();//初始化控件
	}
	
	/**初始化控件*/
	private void initView() {
		mElements.textViewTitle=(TextView)findViewById(R.id.textViewTitle);//软件标题
		mElements.imageViewMenu=(ImageView)findViewById(R.id.imageViewMenu);//软件菜单栏
		mElements.snpw_back=(ImageView)findViewById(R.id.imageViewBack);//返回按钮
		mElements.snpw_edone=(EditText)findViewById(R.id.snpw_edone);//新密码输入框
		mElements.snpw_edtwo=(EditText)findViewById(R.id.snpw_edtwo);//再次输入新密码
		mElements.snpw_surebutton=(Button)findViewById(R.id.snpw_surebutton);//确定提交按钮
		
		//设置标题
		mElements.textViewTitle.setText("重置密码");
		//隐藏菜单
		mElements.imageViewMenu.setVisibility(View.GONE);
		// Both clickable views send their clicks to this activity's onClick, which switches on the
		// view id.
		mElements.snpw_surebutton.setOnClickListener(this);
		mElements.snpw_back.setOnClickListener(this);
		
	}
	//点击事件方法
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageViewBack://返回按钮点击事件
			this.onBackPressed();
			break;
		// Checks run in a fixed order, and each failure shows one toast and stops: both fields
		// non-blank, fields equal, at least 8 characters, no Chinese character, then the
		// per-province pattern. Spaces are removed only for the blank test, so input made only of
		// spaces counts as empty, while a password with spaces passes here and is rejected by the
		// pattern.
		case R.id.snpw_surebutton://点击确定按钮
			//判断第一次输入的信息是否为空
			if(mElements.snpw_edone.getText()==null||
					mElements.snpw_edone.getText().toString().replace(" ", "").equals("")){
				Toast.makeText(this, "请输入新密码!", Toast.LENGTH_SHORT).show();
				break;
			}
			//判断第二次输入的信息是否为空
			if(mElements.snpw_edtwo.getText()==null||
					mElements.snpw_edtwo.getText().toString().replace(" ", "").equals("")){
				Toast.makeText(this, "请再次输入新密码!", Toast.LENGTH_SHORT).show();
				break;
			}
			//判断两次输入的新密码是否相同
			if(mElements.snpw_edone.getText().toString().equals(mElements.snpw_edtwo.getText().toString())){
				//判读密码的长度是否大于等于八位数,暂定不能小于8位数
				if(mElements.snpw_edone.getText().length()<=7){
					// A length of 7 or less is rejected, so 7 characters fail and 8 pass; the
					// upper limit is left to the pattern below.
					Toast.makeText(this, "您输入的密码少于8位数，请重新输入", Toast.LENGTH_SHORT).show();
					break;
				}
				
				//对输入的密码进行格式匹配
				for(int i=0;i<mElements.snpw_edone.getText().length();i++){
					// Returns out of onClick at the first Chinese character found, giving this
					// specific message before the pattern would reject it anyway.
					if(Utils.isChinese(mElements.snpw_edone.getText().charAt(i))){
						Toast.makeText(this, "密码中不能有汉字", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				//设置密码格式
				String privoncename=SPUtils.getAreaFromSP(this).province;
				String password=mElements.snpw_edone.getText().toString();
				if(privoncename.equals("山西省")){
					if(!password.matches("^[A-Za-z0-9]{8,12}$")){
						Toast.makeText(this, "密码必须是8-12个字母和数字组合", Toast.LENGTH_SHORT).show();
						break;
					}
				}else{
					if(!password.matches("^[A-Za-z0-9]{8,16}$")){
						Toast.makeText(this, "密码必须是8-16个字母和数字组合", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				
				//判断是用手机号或者用户名重置
				if(getIntent().getBooleanExtra("isusername", false)){
					//使用用户名开始网络请求
					try{
						//获取省份编码
						Area myArea=SPUtils.getAreaFromSP(this);
						//封装post键值对
						Map<String,String> params=new HashMap<String,String>();
						// The username branch sends action resetPassword with the login name from
						// the "username" extra; when isusername is absent or false, the phone
						// branch below runs instead.
						params.put("action", "resetPassword");//方法名称
						params.put("provinceNo",myArea.provinceCode);//省份编码
						params.put("loginName",getIntent().getStringExtra("username"));//用户名
						params.put("password", mElements.snpw_edone.getText().toString());//密码
						GeneralTask mGeneralTask=new GeneralTask(this,this);
						// The task is registered with the activity before execute, and its result
						// is delivered to onPostExecute below.
						addTask(mGeneralTask);//登记任务
						progressDialogFlag=true;//开启进度条
						mGeneralTask.execute(params);
					}catch(Exception e){
						MM.sysout(e.toString());
					}
				}else{
					//使用手机号开始网络请求
					try{
						//获取省份编码
						Area myArea=SPUtils.getAreaFromSP(this);
						//封装post键值对
						Map<String,String> params=new HashMap<String,String>();
						// The phone branch sends action resetPasswordNew with the "phone" extra in
						// place of a login name; the other keys match the username branch.
						params.put("action", "resetPasswordNew");//方法名称
						params.put("provinceNo",myArea.provinceCode);//省份编码
						params.put("phoneNo",getIntent().getStringExtra("phone"));//手机号
						params.put("password", mElements.snpw_edone.getText().toString());//密码
						GeneralTask mGeneralTask=new GeneralTask(this,this);
						mGeneralTask.setId(0);
						addTask(mGeneralTask);//登记任务
						progressDialogFlag=true;//开启进度条
						mGeneralTask.execute(params);
					}catch(Exception e){
						MM.sysout(e.toString());
					}
				}
				
			}else{
				Toast.makeText(this, "两次输入密码不一致!", Toast.LENGTH_SHORT).show();
			}
			
			
			break;
		
		}
	}
	
	//网络请求回调方法
	@Override
	public void onPostExecute(Task<?, ?> mTask, Object[] result) {
		super.onPostExecute(mTask, result);
		// A null result array or a null first element is reported as a network error.
		if(result==null||result[0]==null){
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
		}else{
			//解析JSON数据
			if(result!=null&&result[0]!=null){
				try {
					// The first element is parsed as one JSON object into string pairs; a parse
					// failure ends in the catch below with the same network error toast.
					Map<String,String> resultMap=JSONParser.parseOne(result[0].toString());
					// Only code "1" counts as success: the caller receives result code 1, the
					// screen finishes, and the server message is shown if present. Any other code
					// shows the message if there is one, and otherwise nothing.
					if(resultMap!=null&&resultMap.get("code")!=null&&resultMap.get("code").equals("1")){
						//传回结果并关闭页面
						setResult(1);
						finish();
						if(resultMap.get("message")!=null){
							Toast.makeText(this, resultMap.get("message"), Toast.LENGTH_SHORT).show();
						}
					}else{
						if(resultMap!=null&&resultMap.get("message")!=null){
							Toast.makeText(this, resultMap.get("message"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {MM.sysout(e.toString());
					Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
	
		
	}
	@Override
	public void loadSkin(Resources resource) {

	}
	
	//定义实体类，里面都是控件的引用
	private class thisElements{
		private TextView textViewTitle;
		private ImageView imageViewMenu;
		private ImageView snpw_back;
		private EditText snpw_edone;
		private EditText snpw_edtwo;
		private Button snpw_surebutton;
	}

}

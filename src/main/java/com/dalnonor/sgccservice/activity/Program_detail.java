/*
 * Shows one service text item whose time, title, body and display mode the caller stored in the
 * "message" SharedPreferences. initView reads those values once, picks the title and body layout
 * from the "number" key, and then clears the copies held in thisElements. The back icon and
 * onClick both leave through onBackPressed.
 */
package com.dalnonor.sgccservice.activity;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnozo.framework.android.BaseActivity;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;

public class Program_detail extends BaseActivity {
	private thisElements mElements;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.cancelAllTasks();
		this.mElements = new thisElements();
		this.setContentView(R.layout.program_detail);

		initView();
	}

	private class thisElements {
		private ImageView pd_imageViewBack;         //服务程序返回图标
		private ImageView pd_imageViewMenu;         //菜单图标
		private TextView pd_textViewTitle;          //服务程序标题
		private TextView pd_tvTime;                 //服务程序时间
		private TextView pd_tvDetail;               //服务程序之详细内容
		private TextView pd_tvServiceTitle;         //服务程序之标题
		String time=null,content=null;
	};

	//初始化界面
	private void initView() {
		//获取控件对象
		this.mElements.pd_textViewTitle = (TextView) this.findViewById(R.id.textViewTitle);
		this.mElements.pd_imageViewBack = (ImageView) this.findViewById(R.id.imageViewBack);
		this.mElements.pd_imageViewMenu = (ImageView) this.findViewById(R.id.imageViewMenu);
		this.mElements.pd_tvTime = (TextView) this.findViewById(R.id.pd_tvTime);
		this.mElements.pd_tvDetail = (TextView) this.findViewById(R.id.pd_tvDetail);
		this.mElements.pd_tvServiceTitle = (TextView) this.findViewById(R.id.pd_tvServiceTitle);
		
		//设置控件的动态属性
		//隐藏菜单
		this.mElements.pd_imageViewMenu.setVisibility(View.GONE);

		//设置绑定监听器	
		this.mElements.pd_imageViewBack.setOnClickListener(this);
		
		//读取服务程序参数内容，并设置到相应控件上
		SharedPreferences mPreferences = this.getSharedPreferences("message", MODE_PRIVATE);
		
		// Missing keys read as empty strings, so the replace calls below never receive null.
		mElements.time = mPreferences.getString("time", "");
		mElements.content = mPreferences.getString("content", "");
		App app=(App)this.getApplication();
		// Every occurrence of the fixed place name in the content is replaced with the province
		// name App returns for this context.
		mElements.content=mElements.content.replaceAll("重庆",app.getProvinceName(this));
        
		mElements.pd_tvServiceTitle.setText(mPreferences.getString("list", ""));
		
		final String number = mPreferences.getString("number", "");
		
		// Mode "1" shows the content as stored and mode "0" reflows it; any other value leaves
		// title, time and body unset.
		if(number.equals("1")){
			this.mElements.pd_textViewTitle.setText("常见问题");
			this.mElements.pd_tvTime.setText(mElements.time);
			this.mElements.pd_tvDetail.setText(mElements.content);
		}
		if(number.equals("0")){
			this.mElements.pd_textViewTitle.setText("详细内容");
			this.mElements.pd_tvTime.setText(mElements.time);
			// Spaces are removed and a line break plus indent follows each full stop, so "A。 B。"
			// becomes "\n\t\tA。\n\t\tB。\n\t\t".
			this.mElements.pd_tvDetail.setText("\n\t\t"+ mElements.content.replace(" ", "").replace("。","。\n\t\t"));
		}
		
		//销毁数据
		mElements.time=null;
		mElements.content=null;
	}

	//监听器单击事件：返回
	@Override
	public void onClick(View v) {
		// Any click routed here, the back icon included, acts like the system back key.
		onBackPressed();
	}

	@Override
	public void loadSkin(Resources res) {
		
	}
}

/*
 * Shows a fixed help page that explains how to find a customer number and query password. onCreate
 * cancels pending async requests and inflates the layout before getmenber runs, because getmenber
 * looks up views by id and would get nulls before setContentView. getmenber hides the menu icon,
 * sets the title, routes the back image's clicks to onClick, and renders the HTML held in the
 * elements holder into the content text view.
 */
package com.dalnonor.sgccservice.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnozo.framework.android.BaseActivity;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;

public class Binduserhelpactivity extends BaseActivity {

	/**
	 * Holds the looked-up views and the help text, so getmenber must run before any of these views
	 * are used.
	 */
	private thisElements mElements;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancelAllTasks(); // 取消所有正在执行的异步请求
		mElements = new thisElements();
		setContentView(R.layout.binduserhelpactivity);
		getmenber(); // 得到各控件
		App.getinstance().addActivity(this);
	}

	private void getmenber() {
		mElements.imageViewMenu = (ImageView) findViewById(R.id.imageViewMenu);
		mElements.textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		mElements.bindhelp_topleftbutton = (ImageView) findViewById(R.id.imageViewBack);
		mElements.bindhelp_contenttext = (TextView)findViewById(R.id.bindhelp_contenttext);
		mElements.imageViewMenu.setVisibility(View.GONE);
		mElements.textViewTitle.setText("客户绑定");
		mElements.bindhelp_topleftbutton.setOnClickListener(this);
		// Html.fromHtml turns the stored markup into styled text, so the strong and br tags show
		// as bold text and line breaks rather than literal tags.
		mElements.bindhelp_contenttext.setText(Html.fromHtml(mElements.contentStr));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The back image is found under imageViewBack and registered in getmenber, so this case
		// handles its clicks and leaves the page.
		case R.id.imageViewBack:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void loadSkin(Resources res) {
	}

	private class thisElements {
		private ImageView imageViewMenu;
		private TextView textViewTitle;
		private ImageView bindhelp_topleftbutton;
		private TextView bindhelp_contenttext;
		/**
		 * Fixed HTML help content in two sections: how to look up the customer number, and how to
		 * reset the query password by phone.
		 */
		private String contentStr = "<p class=\"p0\"><strong>一、用户编号查询方式</strong></p><p class=\"p0\">1、从您曾经在电力营业厅购电的发票上查询。<br/>2、从您曾经在银行等代售电网点购电的发票上查询。<br/>3、从您开户时您的《居民用户用电登记表》中查询。<br/><strong>二、用户密码查询方式</strong></p><p class=\"p0\"style=\"text-indent:24pt;\"><strong>1、电话查询：</strong>您可拨打95598热线咨询您某处用电用户编号的“查询密码”，经95598热线人员核对您的用户名称、地址、联系方式等信息无误后，将您的“查询密码”重置为用户编号并告知您。</p><p style=\"font-size:10px; color:#F60;\"><br/></p>";
	}
}

/*
 * Shows a fixed "about" page. onCreate inflates the layout, fills the body from an HTML string,
 * sets the title, hides the menu icon and points the back icon at onClick, which goes back.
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

public class AboutoutActivity extends BaseActivity {

	/**
	 * Holds the screen's view references so onCreate can look each one up once and keep it.
	 */
	private class thisElements {
		private ImageView aoa_topleftbutton;
		private TextView textViewTitle;
		private ImageView imageViewMenu;
		private TextView about_text;
	}

	private thisElements mElements;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancelAllTasks();
		mElements = new thisElements();
		setContentView(R.layout.aboutouractivity);

		mElements.about_text = (TextView) findViewById(R.id.about_text);
		// Html.fromHtml turns the markup into styled text instead of showing the tags as written.
		// The paragraphs, tabs and colored spans set the layout and the orange highlights of the
		// body.
		mElements.about_text.setText(Html.fromHtml("<p> </p><p>\t \t "
				+ "国家电网公司成立于2002年12月29日，是经国务院同意进行国家授权投资的机构和国家控股公司的试点单位。公司名列2012年《财富》世界500强第7位，是<span style=\"color:#FF9900;\">全球</span><span style=\"color:#FF9900;\">最大的公用事业企业</span>。"
				+ "</p>"
				+ "<p>\t\t 公司是关系国民经济命脉和国家能源安全的国有重点骨干企业，承担着<span style=\"color:#FF9900;\">保障更安全、更经济、更清洁、可持续的电力供应的基本使命</span>，经营区域覆盖全国26个省（自治区、直辖市），覆盖国土面积的88%，供电人口超过11亿人，公司员工超过158万人。公司运营菲律宾国家输电网和巴西7家输电特许权公司。"
				+ "</p>" + "<p>\t\t" + " 了解详细信息请访问国家电网公司官方门户网站：<span style=\"color:#FF9900;\">http://www.sgcc.com.cn/</span></p>" + "</p>" + "<div>\t\t 用电查询、业务办理请访问95598智能互动网站："
				+ " <span style=\"color:#FF9900;\">http://www.95598.cn/index.shtml</span></div><p>\t<br />" + "</p>"));
		mElements.textViewTitle = (TextView) findViewById(R.id.textViewTitle);

		mElements.imageViewMenu = (ImageView) findViewById(R.id.imageViewMenu);
		// The view with id imageViewBack is kept under the name aoa_topleftbutton. It is the only
		// view given this activity as click listener, so onClick does not need to check which view
		// was tapped.
		mElements.aoa_topleftbutton = (ImageView) findViewById(R.id.imageViewBack);

		mElements.textViewTitle.setText("关于我们");
		// The title bar layout has a menu icon that this screen does not use, so it is removed
		// from the layout with GONE.
		mElements.imageViewMenu.setVisibility(View.GONE);

		mElements.aoa_topleftbutton.setOnClickListener(this);

		App.getinstance().addActivity(this);

	}

	@Override
	public void onClick(View v) {
		// Every click goes back, because the back icon is the only view that reports clicks here.
		onBackPressed();
	}

	/**
	 * Left empty, so a skin change passed to loadSkin leaves this screen unchanged.
	 */
	@Override
	public void loadSkin(Resources res) {

	}

}

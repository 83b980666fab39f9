/*
 * Shows a read-only tiered (ladder) breakdown of a bill, built only from String extras in the
 * launching Intent; this class creates no network task. onCreate copies the extras into the
 * thisElements holder, then initView binds the views, writes the values with labels and unit
 * suffixes, and wires the listeners. Each of the nine ladder values falls back to a zero amount
 * when its extra is absent, while the header values do not. Of the two views given listeners, only
 * the back icon has its own click case.
 */
package com.dalnonor.sgccservice.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;

public class ElceBillActivityDetial extends BaseActivity {

	/**
	 * Set in onCreate; holds the extra values and the few views that setMyListener needs after
	 * initView.
	 */
	private thisElements mElements;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cancelAllTasks();
		mElements = new thisElements();
		setContentView(R.layout.elce_bill_activity_detial);
		Intent intent = getIntent();
		// The extras are read before initView because initView writes them straight into the
		// views. Each key matches the id of the view that shows it.
		mElements.elcebill_userName_s = intent.getStringExtra("elcebill_userName");
		mElements.elcebill_account_s = intent.getStringExtra("elcebill_account");
		mElements.elcebill_userAdd_s = intent.getStringExtra("elcebill_userAdd");
		mElements.elcebill_dl_text_s = intent.getStringExtra("elcebill_dl_text");
		mElements.elcebill_df_text_s = intent.getStringExtra("elcebill_df_text");
		mElements.ladder_table_number_text_s = intent.getStringExtra("ladder_table_number_text");
		mElements.ladder_one_dj_text_s = intent.getStringExtra("ladder_one_dj_text");
		mElements.ladder_one_dl_s = intent.getStringExtra("ladder_one_dl");
		mElements.ladder_one_df_s = intent.getStringExtra("ladder_one_df");
		mElements.ladder_two_dj_text_s = intent.getStringExtra("ladder_two_dj_text");
		mElements.ladder_two_dl_s = intent.getStringExtra("ladder_two_dl");
		mElements.ladder_two_df_s = intent.getStringExtra("ladder_two_df");
		mElements.ladder_three_dj_text_s = intent.getStringExtra("ladder_three_dj_text");
		mElements.ladder_three_dl_s = intent.getStringExtra("ladder_three_dl");
		mElements.ladder_three_df_s = intent.getStringExtra("ladder_three_df");

		initView();
		App.getinstance().addActivity(this);
	}

	private void initView() {
		mElements.imageViewMenu = (ImageView) findViewById(R.id.imageViewMenu);
		mElements.imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		mElements.titleName = (TextView) findViewById(R.id.textViewTitle);
		// Only back navigation is offered here, so the menu icon is hidden.
		mElements.imageViewMenu.setVisibility(View.GONE);
		mElements.titleName.setText("阶梯详情");
		mElements.touxiang = (LinearLayout) findViewById(R.id.touxiang);

		TextView elcebill_userName = (TextView) findViewById(R.id.elcebill_userName);
		TextView elcebill_account = (TextView) findViewById(R.id.elcebill_account);
		TextView elcebill_userAdd = (TextView) findViewById(R.id.elcebill_userAdd);
		TextView elcebill_dl_text = (TextView) findViewById(R.id.elcebill_dl_text);
		TextView elcebill_df_text = (TextView) findViewById(R.id.elcebill_df_text);

		TextView ladder_table_number_text = (TextView) findViewById(R.id.ladder_table_number_text);
		TextView ladder_one_dj_text = (TextView) findViewById(R.id.ladder_one_dj_text);
		TextView ladder_one_dl = (TextView) findViewById(R.id.ladder_one_dl);
		TextView ladder_one_df = (TextView) findViewById(R.id.ladder_one_df);
		TextView ladder_two_dj_text = (TextView) findViewById(R.id.ladder_two_dj_text);
		TextView ladder_two_dl = (TextView) findViewById(R.id.ladder_two_dl);
		TextView ladder_two_df = (TextView) findViewById(R.id.ladder_two_df);
		TextView ladder_three_dj_text = (TextView) findViewById(R.id.ladder_three_dj_text);
		TextView ladder_three_dl = (TextView) findViewById(R.id.ladder_three_dl);
		TextView ladder_three_df = (TextView) findViewById(R.id.ladder_three_df);

		// Header values have no null fallback. The user name is passed as is, and the labelled
		// ones below show the text "null" when their extra is absent.
		elcebill_userName.setText(mElements.elcebill_userName_s);
		elcebill_account.setText("客户编号：" + mElements.elcebill_account_s);
		elcebill_userAdd.setText("用电地址：" + mElements.elcebill_userAdd_s);
		elcebill_dl_text.setText("总电量：" + mElements.elcebill_dl_text_s);
		elcebill_df_text.setText("总电费：" + mElements.elcebill_df_text_s);

		// The meter number is passed through unchanged, like the header values.
		ladder_table_number_text.setText(mElements.ladder_table_number_text_s);
		// Each ladder value gets a unit suffix or a zero default: an extra of "0.5" shows "0.5元",
		// and a missing extra shows "0元".
		ladder_one_dj_text.setText((mElements.ladder_one_dj_text_s == null ? "0元"
				: (mElements.ladder_one_dj_text_s + "元")));
		ladder_one_dl.setText(mElements.ladder_one_dl_s == null ? "0Kwh"
				: (mElements.ladder_one_dl_s + "kwh"));
		ladder_one_df.setText(mElements.ladder_one_df_s == null ? "0元"
				: (mElements.ladder_one_df_s + "元"));
		ladder_two_dj_text.setText(mElements.ladder_two_dj_text_s == null ? "0元"
				: (mElements.ladder_two_dj_text_s + "元"));
		ladder_two_dl.setText(mElements.ladder_two_dl_s == null ? "0Kwh"
				: (mElements.ladder_two_dl_s + "kwh"));
		ladder_two_df.setText(mElements.ladder_two_df_s == null ? "0元"
				: (mElements.ladder_two_df_s + "元"));
		ladder_three_dj_text.setText(mElements.ladder_three_dj_text_s == null ? "0元"
				: (mElements.ladder_three_dj_text_s + "元"));
		ladder_three_dl.setText(mElements.ladder_three_dl_s == null ? "0Kwh"
				: (mElements.ladder_three_dl_s + "kwh"));
		ladder_three_df.setText(mElements.ladder_three_df_s == null ? "0元"
				: (mElements.ladder_three_df_s + "元"));
		setMyListener();
	}

	/**
	 * 为控件添加监听者
	 */
	private void setMyListener() {
		mElements.imageViewBack.setOnClickListener(this);
		// touxiang gets this listener, but onClick has no case for its id, so its clicks reach
		// only super.onClick.
		mElements.touxiang.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// There is no default case; every id except the back icon is handled only by
		// super.onClick.
		switch (v.getId()) {
		case R.id.imageViewBack: // 返回键
			onBackPressed();
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(final Task<?, ?> task, final Object[] result) {
		super.onPostExecute(task, result);
		// The branch is empty and the result is not used, since this class starts no task of its
		// own.
		if (result != null && result[0] == null) {
		}
	}

	/**
	 * Left empty, so this screen applies no skin resources.
	 */
	@Override
	public void loadSkin(Resources res) {
	}

	/**
	 * 
	 * @ClassName: thisElements 
	 * @Description: 用来存储数据与控件
	 */
	private class thisElements {
		/**
		 * Kept only so setMyListener can attach the click listener after initView.
		 */
		private LinearLayout touxiang;
		private TextView titleName;
		/**
		 * Header strings taken from the extras and shown with their labels in initView.
		 */
		private String elcebill_userName_s, elcebill_account_s,
				elcebill_userAdd_s, elcebill_dl_text_s, elcebill_df_text_s;
		/**
		 * Meter number and, for each of the three ladder tiers, its unit price, energy and charge
		 * as received in the extras.
		 */
		private String ladder_table_number_text_s, ladder_one_dj_text_s,
				ladder_one_dl_s, ladder_one_df_s, ladder_two_dj_text_s,
				ladder_two_dl_s, ladder_two_df_s, ladder_three_dj_text_s,
				ladder_three_dl_s, ladder_three_df_s;
		private ImageView imageViewMenu, imageViewBack;
	}

}

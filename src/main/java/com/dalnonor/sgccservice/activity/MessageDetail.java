/*
 * Shows one message on its own screen: the "title" and "content" extras from the launching intent
 * fill two text views, the header reads 详情 with the right-hand button hidden, and the back icon
 * calls onBackPressed.
 */
package com.dalnonor.sgccservice.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnozo.framework.android.BaseActivity;
import com.dalnonor.sgccservice.R;

public class MessageDetail extends BaseActivity{
	private thisElements mElements;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up after setContentView, because they exist only once the layout is
		// inflated.
		cancelAllTasks();
		setContentView(R.layout.messagedetail_activity);
		mElements = new thisElements();
		mElements.contentText = (TextView) this.findViewById(R.id.contentText);
		mElements.textViewTitle = (TextView) this.findViewById(R.id.textViewTitle);
		mElements.imageViewBack = (ImageView) this.findViewById(R.id.imageViewBack);
		mElements.mf_toprightbutton = (ImageView) this.findViewById(R.id.imageViewMenu);
		mElements.titleText = (TextView) this.findViewById(R.id.titleText);
		mElements.mf_toprightbutton.setVisibility(View.GONE);
		mElements.textViewTitle.setText("详情");
		mElements.imageViewBack.setOnClickListener(this);
		mElements.titleText.setText(getIntent().getStringExtra("title"));
		mElements.contentText.setText(getIntent().getStringExtra("content"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewBack:
			onBackPressed();
			break;

		default:
			break;
		}
		// super.onClick runs after the switch for every click, the back icon included.
		super.onClick(v);
	}

	@Override
	public void loadSkin(Resources res) {
		
	}
	private class thisElements{
		private ImageView imageViewBack;
		private TextView textViewTitle;
		private ImageView mf_toprightbutton;
		private TextView titleText;
		private TextView contentText;
	}
}

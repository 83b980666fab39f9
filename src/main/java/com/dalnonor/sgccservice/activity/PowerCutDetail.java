/*
 * Shows one power-cut record. onCreate takes the serializable PowerCutInfo passed in the launching
 * intent under "powerCutInfo", and initView copies its title, start and stop times, scope and
 * reason into text views. The intent must carry that extra, because initView calls its getters
 * without a null check. The menu image is hidden, and the back image just closes the screen.
 */
package com.dalnonor.sgccservice.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnozo.framework.android.BaseActivity;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.entity.PowerCutInfo;

public class PowerCutDetail extends BaseActivity {

	private thisElements mElements;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cancels leftover framework tasks before the screen is set up.
		cancelAllTasks();
		mElements = new thisElements();
		setContentView(R.layout.power_cut_detail);
		// Read before initView, which uses it straight away to fill the text views.
		mElements.powerCutInfo = (PowerCutInfo) this.getIntent().getSerializableExtra("powerCutInfo");
		initView();
		App.getinstance().addActivity(this);
	}
	
	private class thisElements {
		private TextView textViewTitle,title,startTime,stopTime,scope,poweroffReason;
		private ImageView imageViewBack;

		private PowerCutInfo powerCutInfo;
	}
	
	private void initView() {
		((ImageView)findViewById(R.id.imageViewMenu)).setVisibility(View.GONE);
		mElements.textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		mElements.title = (TextView)findViewById(R.id.title);
		mElements.startTime = (TextView)findViewById(R.id.startTime);
		mElements.stopTime = (TextView)findViewById(R.id.stopTime);
		mElements.scope = (TextView)findViewById(R.id.scope);
		mElements.poweroffReason = (TextView)findViewById(R.id.poweroffReason);
		mElements.imageViewBack = (ImageView)findViewById(R.id.imageViewBack);
		
		// The heading is fixed text; only the fields below come from the record.
		mElements.textViewTitle.setText("停电信息");
		mElements.title.setText(mElements.powerCutInfo.getTitle());
		mElements.startTime.setText(mElements.powerCutInfo.getStartTime());
		mElements.stopTime.setText(mElements.powerCutInfo.getStopTime());
		mElements.scope.setText(mElements.powerCutInfo.getScope());
		mElements.poweroffReason.setText(mElements.powerCutInfo.getPoweroffReason());
		
		mElements.imageViewBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes only this screen and returns to the one that opened it.
				finish();
			}
		});
	}
	
	@Override
	public void loadSkin(Resources res) {

	}
}

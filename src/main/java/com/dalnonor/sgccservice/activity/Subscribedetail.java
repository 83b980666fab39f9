/*
 * Shows a read-only detail screen for one subscription. onCreate reads a serialized SubScription
 * from the launching intent under the key "subScription". initView then binds each of its fields
 * to a TextView and wires the back arrow to close the screen. All view references and the record
 * live in one Elements holder, so the record must be stored before initView runs, because initView
 * reads it directly.
 */
package com.dalnonor.sgccservice.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnozo.framework.android.BaseActivity;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.entity.SubScription;

/**
 * 订阅详情
 */
public class Subscribedetail extends BaseActivity {

    private Elements mElements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelAllTasks();
        mElements = new Elements();
        setContentView(R.layout.subscribe_detail);
        // The extra must be present: a missing one leaves subScription null, and initView then
        // throws on its first getter call.
        mElements.subScription = (SubScription) getIntent().getSerializableExtra("subScription");
        initView();
    }

    private void initView() {
        mElements.title = (TextView) findViewById(R.id.textViewTitle);
        mElements.imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        mElements.imageViewMenu = (ImageView) findViewById(R.id.imageViewMenu);
        mElements.subscribe_name = (TextView) findViewById(R.id.subscribe_name);
        mElements.subscribe_time = (TextView) findViewById(R.id.subscribe_time);
        mElements.receive_mode = (TextView) findViewById(R.id.receive_mode);
        mElements.receive_name = (TextView) findViewById(R.id.receive_name);
        mElements.startime = (TextView) findViewById(R.id.startime);
        mElements.endtime = (TextView) findViewById(R.id.endtime);
        mElements.title.setText("订阅详情");
        // GONE removes the menu icon and its layout space, since this screen offers no menu.
        mElements.imageViewMenu.setVisibility(View.GONE);
        mElements.subscribe_name.setText(mElements.subScription.getItemCode());
        mElements.subscribe_time.setText(mElements.subScription.getHandleTime());
        mElements.receive_mode.setText(mElements.subScription.getRcvMode());
        mElements.receive_name.setText(mElements.subScription.getRcvObj());
        mElements.startime.setText(mElements.subScription.getBgnDate());
        mElements.endtime.setText(mElements.subScription.getEndDate());
        mElements.imageViewBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Left empty, so skin changes do not alter this screen.
     */
    @Override
    public void loadSkin(Resources res) {
    }

    /**
     * Holds the views found in initView together with the displayed record, so they live exactly
     * as long as this activity instance.
     */
    private class Elements {
        private ImageView imageViewBack;
        private ImageView imageViewMenu;
        private TextView title;
        private TextView subscribe_name;
        private TextView subscribe_time;
        private TextView receive_mode;
        private TextView receive_name;
        private TextView startime;
        private TextView endtime;
        private SubScription subScription;

    }

}

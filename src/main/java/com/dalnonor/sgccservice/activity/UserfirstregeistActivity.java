/*
 * Shown when no account is bound. It calls setNouser("0") on the App instance. The open-service
 * button starts BindUserActivity and closes this screen, while the back arrow or back key just
 * closes it. SwitchingUserActivity routes here when its stored account list is empty.
 */
package com.dalnonor.sgccservice.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnozo.framework.android.BaseActivity;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;

/**
 * 用户第一次登陆
 */
public class UserfirstregeistActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelAllTasks();
        mElements = new Elements();
        setContentView(R.layout.userfirstregeistactivity);
        // SwitchingUserActivity also calls setNouser("0") before starting this screen; calling it
        // here too sets the flag whichever way the screen is reached.
        App.getinstance().setNouser("0");
        initView();
    }

    private class Elements {
        private Button ufra_openservice;
        private TextView textViewTitle;
        private ImageView imageViewMenu;
        private ImageView ufra_topleftbutton;
    }

    private Elements mElements;

    private void initView() {
        mElements.ufra_openservice = (Button) findViewById(R.id.ufra_openservice);
        mElements.imageViewMenu = (ImageView) findViewById(R.id.imageViewMenu);
        mElements.ufra_topleftbutton = (ImageView) findViewById(R.id.imageViewBack);
        mElements.textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        mElements.imageViewMenu.setVisibility(View.GONE);
        mElements.textViewTitle.setText("服务开通");
        mElements.ufra_openservice.setOnClickListener(this);
        mElements.ufra_topleftbutton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewBack:
                finish();
                break;
            case R.id.ufra_openservice:
                Intent intent = new Intent();
                intent.setClass(this, BindUserActivity.class);
                startActivity(intent);
                // Finishing keeps this screen off the back stack, so leaving BindUserActivity does
                // not return here.
                finish();
                break;
        }
    }

    @Override
    public void loadSkin(Resources res) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}

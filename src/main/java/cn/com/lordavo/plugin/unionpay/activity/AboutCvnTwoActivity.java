/*
 * Static information screen: BaseActivity inflates the ABOUT_CVN2 layout and sets up the back
 * button, the hooks add nothing, and clicks fall through to the base handler.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.os.Bundle;
import android.view.View;

import cn.com.lordavo.plugin.unionpay.system.LayoutNames;

/**
 * 关于CVN2Activity
 * 
 */
public class AboutCvnTwoActivity extends BaseActivity {

	@Override
	protected final String getLayoutName() {
		return LayoutNames.ABOUT_CVN2;
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
	}

	@Override
	protected final void initView() {
	}

	@Override
	protected final void loadData() {
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}
}

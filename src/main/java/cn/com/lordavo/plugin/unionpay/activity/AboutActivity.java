/*
 * Shows a portrait screen with no title bar that lists the app version and a customer service
 * number. Tapping the number opens the dialer with it filled in, and the bottom button acts like
 * the system back key. onCreate inflates the layout by name through ResourceUtils and restyles the
 * shared bottom button as a back button. It then fills both labels and routes both buttons to the
 * single onClick handler.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.lordavo.plugin.unionpay.system.DrawableNames;
import cn.com.lordavo.plugin.unionpay.system.LayoutNames;
import cn.com.lordavo.plugin.unionpay.system.StringNames;
import cn.com.lordavo.plugin.unionpay.system.ViewNames;
import cn.com.lordavo.plugin.unionpay.util.AppUtils;
import cn.com.lordavo.plugin.unionpay.util.ResourceUtils;

/**
 * 关于Activity
 * 
 */
public class AboutActivity extends Activity implements android.view.View.OnClickListener {
	private final String servicePhone = "95516"; // 客服电话
	private Button backButton; // 返回
	private TextView versionView; // 版本标签
	private Button phoneButton; // 客服电话按钮

	@Override
	public void onClick(View view) {
		if (view == phoneButton) {
			// ACTION_DIAL only opens the dialer with the number filled in, so the user still
			// places the call and no call permission is needed.
			Uri uri = Uri.parse("tel:" + servicePhone);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
		} else if (view == backButton) {
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ResourceUtils.getLayoutId(LayoutNames.ABOUT, this));
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		backButton = (Button) findViewById(ResourceUtils.getViewId(ViewNames.BOTTOM_BUTTON, this));

		backButton.setText(ResourceUtils.getStringId(StringNames.BACK, this));
		backButton.setBackgroundResource(ResourceUtils.getDrawableId(DrawableNames.BACK_BUTTON_BG, this));

		versionView = (TextView) findViewById(ResourceUtils.getViewId(ViewNames.VERSION_TEXT, this));
		phoneButton = (Button) findViewById(ResourceUtils.getViewId(ViewNames.PHONE_BUTTON, this));

		/* 版本号 */
		String versionLabel = getResources().getString(ResourceUtils.getStringId(StringNames.VERSION_LABEL, this));
		// The label string is joined directly to the version name, e.g. "Version " + "1.2.3" gives
		// "Version 1.2.3".
		versionView.setText(versionLabel + AppUtils.getVersionName(this));

		/* 客服电话 */
		String phone = getResources().getString(ResourceUtils.getStringId(StringNames.SERVICE_PHONE_FORMAT, this));
		// servicePhone is substituted into the placeholder of the SERVICE_PHONE_FORMAT resource
		// string.
		phoneButton.setText(String.format(phone, servicePhone));
		phoneButton.setOnClickListener(this);
		
		backButton.setOnClickListener(this);
	}
}

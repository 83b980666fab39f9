// Stand-in for the UnionPay SDK's page view base: a vertical layout built in code.
package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.widget.LinearLayout;

public class b_2 extends LinearLayout {

	public b_2(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}
}

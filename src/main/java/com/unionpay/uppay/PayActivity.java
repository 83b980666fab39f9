/*
 * Supplies the base activity's two hooks. Page 1 gets a new l_2 built on this activity and any
 * other page gets null, while the engine hook returns a fresh UPPayEngine bound to this activity.
 */
package com.unionpay.uppay;

import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.nocard.views.b_2;
import com.unionpay.mobile.android.nocard.views.l_2;
import com.unionpay.mobile.android.plugin.BaseActivity;

public final class PayActivity extends BaseActivity
{
  @Override
  public final b_2 b(int page)
  {
    return page == 1 ? new l_2(this) : null;
  }

  @Override
  public final UPPayEngine b()
  {
    return new UPPayEngine(this);
  }
}

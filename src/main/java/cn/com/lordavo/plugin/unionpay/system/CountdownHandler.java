/*
 * Shows an SMS-code countdown on the button of its SmsCountdownTimer. Each message's arg1 is the
 * number of seconds left: 0 restores an enabled button with its original label, and any other
 * value shows a disabled countdown.
 */
package cn.com.lordavo.plugin.unionpay.system;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler
{
  final SmsCountdownTimer owner;

  CountdownHandler(SmsCountdownTimer timer)
  {
    owner = timer;
  }

  @Override
  public final void handleMessage(Message message)
  {
    System.out.println("===========================================");
    System.out.println("=======" + message.arg1 + "==============");
    System.out.println("===========================================");

    // For example, arg1 = 45 disables the button and shows "45秒后重新获取", while arg1 = 0 re-enables
    // it and shows "获取短信验证码".
    if (message.arg1 == 0)
    {
      owner.button.setEnabled(true);
      ColorStateList colors = ColorStateList.valueOf(-11773586);
      owner.button.setTextColor(colors);
      owner.button.setText("获取短信验证码");
    }
    else
    {
      owner.button.setEnabled(false);
      owner.button.setText(message.arg1 + "秒后重新获取");
      owner.button.setTextColor(Color.parseColor("#ffacadb0"));
    }
  }
}

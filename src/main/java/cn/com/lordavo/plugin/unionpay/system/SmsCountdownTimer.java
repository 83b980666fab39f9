/*
 * Holds one SMS-button countdown. startCountdown sets remainingSeconds to 60, records the button,
 * disables it and runs countdownTask on a new thread, while the CountdownHandler made with this
 * timer updates that same package-visible button from each message's arg1. The static flags and
 * second counters are public and shared by all instances.
 */
package cn.com.lordavo.plugin.unionpay.system;

import android.os.Handler;
import android.widget.Button;

public final class SmsCountdownTimer
{
  public static boolean countdownActive = true;
  public static boolean enabledFlag2 = true;
  public static boolean enabledFlag3 = true;
  public static boolean enabledFlag4 = true;
  public static boolean enabledFlag5 = true;
  public static boolean enabledFlag6 = true;
  public static boolean enabledFlag7 = true;
  public static boolean enabledFlag8 = true;
  public static int countdownSeconds1 = 60;
  public static int countdownSeconds2 = 60;
  public static int countdownSeconds3 = 60;
  public static int countdownSeconds4 = 60;
  public static int countdownSeconds5 = 60;
  public static int countdownSeconds6 = 60;
  public static int countdownSeconds7 = 60;
  Button button;
  int remainingSeconds = 0;
  /**
   * Created along with the timer through the no-argument Handler constructor, so its button
   * updates run on the looper of the thread that built the timer.
   */
  Handler handler = new CountdownHandler(this);
  private Runnable countdownTask = new CountdownTask(this);

  public final void startCountdown(Button button)
  {
    countdownActive = true;
    remainingSeconds = 60;
    this.button = button;
    button.setEnabled(false);
    // Each call starts a fresh thread, but all of them share the same countdownTask object.
    new Thread(countdownTask).start();
  }
}

/*
 * Holds a single sound resource name as a public static string.
 */
package cn.com.lordavo.plugin.unionpay.system;

public final class SoundKeys
{
  public static String soundKey = "plugin_unionpay_sound_key";
}

/*
 * Holds color resource names as public static strings that callers may reassign.
 */
package cn.com.lordavo.plugin.unionpay.system;

public final class ColorKeys
{
  public static String passwordDescTextColor = "passwordkey_desctext_color";
  public static String passwordBlueTextColor = "passwordkey_bluetext_color";
}

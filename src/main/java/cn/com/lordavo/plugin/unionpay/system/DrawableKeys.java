/*
 * Holds drawable resource names as public, reassignable static strings. They cover return and exit
 * buttons, top, center and bottom list backgrounds, an input-box button, and keyboard and
 * support-card page icons.
 */
package cn.com.lordavo.plugin.unionpay.system;

public final class DrawableKeys
{
  public static String returnButton = "plugin_unionpay_bg_return_btn";
  public static String exitButton = "plugin_unionpay_bg_exit_btn";
  public static String allPageListTop = "plugin_unionpay_bg_allpage_list_top";
  public static String allPageListBottom = "plugin_unionpay_bg_allpage_list_bottom";
  public static String allPageListCenter = "plugin_unionpay_bg_allpage_list_center";
  public static String inputBoxButton = "plugin_unionpay_bg_allpage_inputbox_btn";

  /**
   * Keyboard tip background, case-switch icons and the support-card page icon, kept apart from the
   * button and list backgrounds above.
   */
  public static String keyTipsBackground = "plugin_unionpay_res_bg_key_tips";
  public static String keyToLowerCaseIcon = "plugin_unionpay_icon_key_tolc";
  public static String keyToUpperCaseIcon = "plugin_unionpay_icon_key_touc";
  public static String supportCardPageIcon = "plugin_unionpay_icon_support_card_page";
}

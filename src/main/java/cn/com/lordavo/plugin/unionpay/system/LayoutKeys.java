/*
 * Holds layout resource names as public static strings that any caller may reassign. They cover
 * activity screens, adapter item rows, an order-detail dialog, included title and order sections,
 * and keyboard, bank-number and card-list views.
 */
package cn.com.lordavo.plugin.unionpay.system;

public final class LayoutKeys
{
  /**
   * Each value is a resource name, not an id. Renaming a field leaves lookups unchanged, but
   * changing a value makes its key point at whatever resource has that new name, with its spelling
   * exactly as written.
   */
  public static String aboutActivityLayout = "plugin_unionpay_activity_about";
  public static String aboutCvn2Layout = "plugin_unionpay_activity_about_cvn2";
  public static String dealLayout = "plugin_unionpay_activity_deal";
  public static String loadingLayout = "plugin_unionpay_activity_loading";
  public static String payBankCardLayout = "plugin_unionpay_activity_paybankcard";
  public static String payResultLayout = "plugin_unionpay_activity_payresult";
  public static String supportCardLayout = "plugin_unionpay_activity_supportcard";
  public static String verifyBankCardLayout = "plugin_unionpay_activity_verifybankcard";
  /**
   * Adapter row layouts, named separately from the full-screen activity layouts above.
   */
  public static String validateAdapterItemLayout = "plugin_unionpay_adapter_item_validate";
  public static String supportCardAdapterItemLayout = "plugin_unionpay_adapter_supportcard";
  public static String orderDetailDialogLayout = "plugin_unionpay_dialog_orderdeteil";
  public static String showOrderIncludeLayout = "plugin_unionpay_include_showorder";
  public static String titleIncludeLayout = "plugin_unionpay_include_title";
  public static String bankNumViewLayout = "plugin_unionpay_view_bank_num";
  /**
   * The keyboard layouts come in character, main, number, prompt and sign variants, and each keeps
   * its value's spelling as written.
   */
  public static String keyboardCharLayout = "plugin_unionpay_view_keyborad_char";
  public static String keyboardMainLayout = "plugin_unionpay_view_keyborad_main";
  public static String keyboardNumLayout = "plugin_unionpay_view_keyborad_num";
  public static String keyboardPromptLayout = "plugin_unionpay_view_keyborad_prompt";
  public static String keyboardSignLayout = "plugin_unionpay_view_keyborad_sign";
  public static String cardListLayout = "plugin_unionpay_view_card_list";
}

/*
 * Holds string resource names as public static strings. SecureRequestSender passes some of them to
 * ResHelper.getStringId with a Context and reads the text through getResources().getString.
 * Because the fields are not final, reassigning one changes which resource every later lookup
 * uses.
 */
package cn.com.lordavo.plugin.unionpay.system;

public final class StringKeys
{
  public static String returnText = "plugin_unionpay_system_return_text";
  public static String aboutAppVersionText = "plugin_unionpay_about_app_version";
  public static String aboutServerTelText = "plugin_unionpay_about_server_tel";
  public static String exitText = "plugin_unionpay_system_exit_text";
  public static String pleaseWaitWarning = "plugin_unionpay_warn_plase_wait";
  public static String confirmText = "plugin_unionpay_system_confirm_text";
  public static String payTypeExitText = "plugin_unionpay_paytypeswitch_isexit_text";
  public static String noText = "plugin_unionpay_system_no_text";
  public static String yesText = "plugin_unionpay_system_yes_text";
  public static String xmlErrorWarning = "plugin_unionpay_warn_xml_erro";
  public static String payTypeYuanText = "plugin_unionpay_paytypeswitch_yuan_text";
  public static String paySucResultSuccessText = "plugin_unionpay_paysucresult_success_text";
  public static String macErrorText = "plugin_unionpay_system_macerror";
  public static String selectIdTypeText = "plugin_unionpay_userinfo_select_id_type_text";
  public static String smsCodeSuccessText = "plugin_unionpay_smscode_sussess";
  public static String userCancelText = "plugin_unionpay_user_cancel";
  public static String payConfirmText = "plugin_unionpay_pay_confirm";
  public static String selectValidWarning = "plugin_unionpay_warn_select_valid";
  public static String selectIdKindWarning = "plugin_unionpay_warn_select_idkind";
  public static String inputIdNoWarning = "plugin_unionpay_warn_inpput_idno";
  public static String inputCvn2Warning = "plugin_unionpay_warn_input_cvn2";
  public static String wrongCvn2Warning = "plugin_unionpay_warn_wrong_cvn2";
  public static String macNullText = "plugin_unionpay_system_macnull_text";
  public static String debitPayPasswordNullText = "plugin_unionpay_debitpay_passwordnull_text";
  public static String prepaidPayError = "plugin_unionpay_prepaidpay_paderror";
  public static String cardNullWarning = "plugin_unionpay_warn_cardnull_text";
  public static String cardErrorWarning = "plugin_unionpay_warn_carderror_text";
  /**
   * SecureRequestSender uses this as its default result. It is returned when no network is active,
   * when the server answers with a status other than 200, and for malformed-URL or protocol
   * failures.
   */
  public static String noNetWarning = "plugin_unionpay_warn_no_net_text";
  /**
   * Used when the MD5 digest computed over the decrypted response does not match the digest sent
   * by the server, or when decryption yields null.
   */
  public static String md5WrongWarning = "plugin_unionpay_warn_md5_wrong_text";
  /**
   * Used for connect or read timeouts, other I/O failures, illegal arguments and any other
   * exception raised during a request.
   */
  public static String timeoutWarning = "plugin_unionpay_warn_timeout_text";
  public static String payCancelText = "plugin_unionpay_pay_cancel_text";
  public static String paySuccessStatusText = "plugin_unionpay_pay_success_text";
  public static String payFailText = "plugin_unionpay_pay_fail_text";
}

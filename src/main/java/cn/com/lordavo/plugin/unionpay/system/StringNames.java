/*
 * Resource names that pages pass to the by-name string lookup. Most are aliases of StringKeys, so
 * both names resolve to the same resource.
 */
package cn.com.lordavo.plugin.unionpay.system;

/**
 * String names under the constant names some pages use; the values are those of StringKeys.
 */
public final class StringNames {
	public static final String CONFIRM = StringKeys.confirmText;
	public static final String BACK = StringKeys.returnText;
	public static final String PAY_BOTTOM_BUTTON = StringKeys.exitText;
	public static final String EXIT_MESSAGE = StringKeys.payTypeExitText;
	public static final String EXIT_STAY = StringKeys.noText;
	public static final String EXIT_LEAVE = StringKeys.yesText;
	public static final String PROGRESS_MESSAGE = StringKeys.pleaseWaitWarning;
	public static final String VERSION_LABEL = StringKeys.aboutAppVersionText;
	public static final String SERVICE_PHONE_FORMAT = StringKeys.aboutServerTelText;
	public static final String RESP_DESC_0000 = StringKeys.paySuccessStatusText;
	public static final String RESP_DESC_9000 = StringKeys.payCancelText;
	public static final String RESP_DESC_OTHER = StringKeys.payFailText;
	public static final String ORDER_XML_EMPTY = StringKeys.xmlErrorWarning;
	/**
	 * Unlike the others, this is a literal name and not taken from StringKeys, so a string
	 * resource with exactly this name must exist in the host package for the lookup to find it.
	 */
	public static final String INIT_FAILED = "plugin_unionpay_warn_init_failed";
}

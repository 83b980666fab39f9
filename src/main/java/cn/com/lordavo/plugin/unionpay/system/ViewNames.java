package cn.com.lordavo.plugin.unionpay.system;

/**
 * View id names under the constant names some pages use; the values are those of ViewIdKeys.
 */
public final class ViewNames {
	public static final String BOTTOM_BUTTON = ViewIdKeys.allPageLeftButton;
	public static final String VERSION_TEXT = ViewIdKeys.aboutVersionText;
	public static final String PHONE_BUTTON = ViewIdKeys.aboutServerCallButton;
	public static final String LOADING_VERSION_TEXT = ViewIdKeys.loadingVersionText;
	public static final String LOADING_IMAGE = ViewIdKeys.loadingSliderImage;
}

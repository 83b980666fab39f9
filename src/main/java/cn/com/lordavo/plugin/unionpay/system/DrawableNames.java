package cn.com.lordavo.plugin.unionpay.system;

/**
 * Drawable names under the constant names some pages use; the values are those of DrawableKeys.
 */
public final class DrawableNames {
	public static final String PAY_BOTTOM_BUTTON_BG = DrawableKeys.exitButton;
	public static final String BACK_BUTTON_BG = DrawableKeys.returnButton;
}

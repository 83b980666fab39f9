package cn.com.lordavo.plugin.unionpay.system;

/**
 * Layout names under the constant names some pages use; the values are those of LayoutKeys.
 */
public final class LayoutNames {
	public static final String LOADING = LayoutKeys.loadingLayout;
	public static final String ABOUT = LayoutKeys.aboutActivityLayout;
	public static final String ABOUT_CVN2 = LayoutKeys.aboutCvn2Layout;
}

package cn.com.lordavo.plugin.unionpay.util;

/**
 * The name some pages use for AppUtil.
 */
public final class AppUtils extends AppUtil {
}

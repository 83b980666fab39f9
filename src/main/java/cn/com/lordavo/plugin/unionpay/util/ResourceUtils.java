package cn.com.lordavo.plugin.unionpay.util;

/**
 * The name some pages use for ResHelper.
 */
public final class ResourceUtils extends ResHelper {
}

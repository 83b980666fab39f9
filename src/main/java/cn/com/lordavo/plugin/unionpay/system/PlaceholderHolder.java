/*
 * Declares an empty final class with no fields or methods.
 */
package cn.com.lordavo.plugin.unionpay.system;

public final class PlaceholderHolder {
}

package cn.com.lordavo.plugin.unionpay.adapter;

/**
 * Marks the page a SecureKeyboard types for.
 */
public interface KeyboardListener {
}

package cn.com.lordavo.plugin.unionpay.d;

import cn.com.lordavo.plugin.unionpay.crypto.PublicKeyHelper;

/**
 * The name the request sender uses for PublicKeyHelper.
 */
public final class RsaEncryptor extends PublicKeyHelper {
}

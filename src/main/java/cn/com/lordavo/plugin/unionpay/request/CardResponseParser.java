package cn.com.lordavo.plugin.unionpay.request;

/**
 * getMobileMac reply: respCode/respDesc, read as an order reply.
 */
public final class CardResponseParser extends OrderParser {
}

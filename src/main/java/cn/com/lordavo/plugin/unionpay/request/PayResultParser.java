/*
 * Turns a queryPayKey reply into a BankCardInfo built from the fields ReplyReader finds.
 */
package cn.com.lordavo.plugin.unionpay.request;

import cn.com.lordavo.plugin.unionpay.entity.BankCardInfo;

import java.util.List;
import java.util.Map;

/**
 * queryPayKey reply: respCode, respDesc, cardNumber, bankName, holderName, phone, fieldFlags.
 * Never null.
 */
public final class PayResultParser {
	public BankCardInfo parse(String xml) {
		List<Map<String, String>> maps = ReplyReader.read(xml, null);
		// Unreadable text gives respCode "-1", the shared bad-reply message and null card fields.
		if (maps == null) {
			return new BankCardInfo("-1", ReplyReader.BAD_REPLY, null, null, null, null, null);
		}
		Map<String, String> f = maps.get(0);
		return new BankCardInfo(f.get("respCode"), f.get("respDesc"), f.get("cardNumber"), f.get("bankName"),
				f.get("holderName"), f.get("phone"), f.get("fieldFlags"));
	}
}

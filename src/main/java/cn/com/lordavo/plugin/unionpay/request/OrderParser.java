/*
 * Copies named fields from the first map that ReplyReader.read returns into an OrderInfoEntity. No
 * item tag is given, so every element's text lands in that one map, however deeply it is nested.
 */
package cn.com.lordavo.plugin.unionpay.request;

import cn.com.lordavo.plugin.unionpay.entity.OrderInfoEntity;

import java.util.List;
import java.util.Map;

/**
 * The app's order XML and the order replies (checkOrder, pay): order fields and
 * respCode/respDesc. Never null: unreadable text gives respCode "-1".
 */
public class OrderParser {
	public OrderInfoEntity parse(String xml) {
		OrderInfoEntity order = new OrderInfoEntity();
		List<Map<String, String>> maps = ReplyReader.read(xml, null);
		// Unreadable XML still yields an entity, so callers test respCode rather than null.
		if (maps == null) {
			order.setRespCode("-1");
			order.setRespDesc(ReplyReader.BAD_REPLY);
			return order;
		}
		// A missing element leaves its field null, and a repeated element keeps only its last
		// text.
		Map<String, String> f = maps.get(0);
		order.setMerchantId(f.get("merchantId"));
		order.setSubMerchantId(f.get("subMerchantId"));
		order.setMerchantName(f.get("merchantName"));
		order.setMerchantOrderId(f.get("merchantOrderId"));
		order.setMerchantOrderTime(f.get("merchantOrderTime"));
		order.setMerchantOrderAmt(f.get("merchantOrderAmt"));
		order.setSign(f.get("sign"));
		order.setMerchantPublicCert(f.get("merchantPublicCert"));
		order.setCupsQid(f.get("cupsQid"));
		order.setRespCode(f.get("respCode"));
		order.setRespDesc(f.get("respDesc"));
		return order;
	}
}

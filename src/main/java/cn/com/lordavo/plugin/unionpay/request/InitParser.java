package cn.com.lordavo.plugin.unionpay.request;

import cn.com.lordavo.plugin.unionpay.entity.BankCardEntity;
import cn.com.lordavo.plugin.unionpay.entity.InitEntity;

import java.util.List;
import java.util.Map;

/**
 * pluginInit reply: terminalNo, pubVersion, publicKey, upopPubVersion, upopPublicKey, and one
 * &lt;card&gt; (bankName, cardNumber, cardId, cvn, cardType) per saved card. Null if unreadable.
 */
public final class InitParser {
	public InitEntity parse(String xml) {
		List<Map<String, String>> maps = ReplyReader.read(xml, "card");
		if (maps == null) {
			return null;
		}
		Map<String, String> f = maps.get(0);
		InitEntity entity = new InitEntity(f.get("terminalNo"), f.get("pubVersion"), f.get("publicKey"),
				f.get("upopPubVersion"), f.get("upopPublicKey"));
		for (Map<String, String> card : maps.subList(1, maps.size())) {
			entity.getCardList().add(new BankCardEntity(card.get("bankName"), card.get("cardNumber"),
					card.get("cardId"), card.get("cvn"), card.get("cardType")));
		}
		return entity;
	}
}

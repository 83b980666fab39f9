package cn.com.lordavo.plugin.unionpay.request;

import cn.com.lordavo.plugin.unionpay.entity.BankEntity;
import cn.com.lordavo.plugin.unionpay.entity.BankListResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * queryBank reply: respCode, respDesc and one &lt;bank&gt; (bankName, credit, debit; "1" = takes
 * that kind of card) per bank. Null if unreadable.
 */
public final class BankListParser {
	public BankListResult parse(String xml) {
		List<Map<String, String>> maps = ReplyReader.read(xml, "bank");
		if (maps == null) {
			return null;
		}
		List banks = new ArrayList();
		for (Map<String, String> bank : maps.subList(1, maps.size())) {
			banks.add(new BankEntity(bank.get("bankName"), "1".equals(bank.get("credit")), "1".equals(bank.get("debit"))));
		}
		return new BankListResult(maps.get(0).get("respCode"), maps.get(0).get("respDesc"), banks);
	}
}

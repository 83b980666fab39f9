/*
 * Immutable reply holding a result code, a message and the bank list.
 */
package cn.com.lordavo.plugin.unionpay.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the supported-banks query.
 */
public final class BankListResult implements Serializable {
	private final String code;
	private final String message;
	/**
	 * Stored and returned as given, not copied, so a caller that changes the list changes this
	 * result.
	 */
	private final List bankList; // of BankEntity

	public BankListResult(String code, String message, List bankList) {
		this.code = code;
		this.message = message;
		this.bankList = bankList;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List getBankList() {
		return bankList;
	}
}

package cn.com.lordavo.plugin.unionpay.entity;

import java.io.Serializable;

/**
 * Reply to the pay-key query: the card and which verification rows the bank wants (fieldFlags,
 * 6 characters '0'/'1': ID type, ID number, SMS code, CVN2, expiry, password).
 */
public final class BankCardInfo implements Serializable {
	private final String code;
	private final String message;
	private final String cardNumber;
	private final String bankName;
	private final String holderName;
	private final String phone;
	private final String fieldFlags;

	public BankCardInfo(String code, String message, String cardNumber, String bankName, String holderName,
			String phone, String fieldFlags) {
		this.code = code;
		this.message = message;
		this.cardNumber = cardNumber;
		this.bankName = bankName;
		this.holderName = holderName;
		this.phone = phone;
		this.fieldFlags = fieldFlags;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public String getHolderName() {
		return holderName;
	}

	public String getPhone() {
		return phone;
	}

	public String getFieldFlags() {
		return fieldFlags;
	}
}

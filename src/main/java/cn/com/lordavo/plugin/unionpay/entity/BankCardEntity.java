package cn.com.lordavo.plugin.unionpay.entity;

import java.io.Serializable;

/**
 * A card the user saved earlier, as listed by the server at init.
 */
public final class BankCardEntity implements Serializable {
	private final String bankName;
	private final String cardNumber; // masked by the server
	private final String cardId;
	private final String cvn; // sent back as saveId
	private final String cardType;

	public BankCardEntity(String bankName, String cardNumber, String cardId, String cvn, String cardType) {
		this.bankName = bankName;
		this.cardNumber = cardNumber;
		this.cardId = cardId;
		this.cvn = cvn;
		this.cardType = cardType;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardId() {
		return cardId;
	}

	public String getCvn() {
		return cvn;
	}

	public String getCardType() {
		return cardType;
	}
}

/*
 * Immutable record of a bank's name and whether it takes credit and debit cards; BankListAdapter
 * reads it for each row.
 */
package cn.com.lordavo.plugin.unionpay.entity;

import java.io.Serializable;

/**
 * A supported bank and the card kinds it takes.
 */
public final class BankEntity implements Serializable {
	private final String bankName;
	/**
	 * Drives the credit check box in the bank list.
	 */
	private final boolean credit;
	private final boolean debit;

	public BankEntity(String bankName, boolean credit, boolean debit) {
		this.bankName = bankName;
		this.credit = credit;
		this.debit = debit;
	}

	public String getBankName() {
		return bankName;
	}

	public boolean isCredit() {
		return credit;
	}

	public boolean isDebit() {
		return debit;
	}
}

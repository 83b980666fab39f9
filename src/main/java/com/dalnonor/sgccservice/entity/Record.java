/*
 * One electricity purchase entry: meter number, purchase date, quantity and cost, balance date and
 * a journal number. All values are Strings passed through the getters and setters unchanged, so
 * dates and amounts keep whatever format they were given.
 */
package com.dalnonor.sgccservice.entity;

public class Record {
	// 表计号
	private String meterNo;
	// 购电日期
	private String purchaseDate;
	// 购电电量
	private String purchasePq;
	// 购电费用
	private String purchaseAmt;
	// 结存日期
	private String balanceDate;
	// 金额流水号
	private String journNum;

	/**
	 * Nothing is validated or converted, and fields that were never set read as null.
	 */
	public String getMeterNo() {
		return meterNo;
	}

	public void setMeterNo(String meterNo) {
		this.meterNo = meterNo;
	}

	public String getPurchaseDate() {
		return purchaseDate;
	}

	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public String getPurchasePq() {
		return purchasePq;
	}

	public void setPurchasePq(String purchasePq) {
		this.purchasePq = purchasePq;
	}

	public String getPurchaseAmt() {
		return purchaseAmt;
	}

	public void setPurchaseAmt(String purchaseAmt) {
		this.purchaseAmt = purchaseAmt;
	}

	public String getBalanceDate() {
		return balanceDate;
	}

	public void setBalanceDate(String balanceDate) {
		this.balanceDate = balanceDate;
	}

	public String getJournNum() {
		return journNum;
	}

	public void setJournNum(String journNum) {
		this.journNum = journNum;
	}

}

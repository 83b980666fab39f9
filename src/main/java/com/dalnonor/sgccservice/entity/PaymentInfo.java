/*
 * Holds one entry of a payment record list: when and how a payment was made, the amounts received,
 * penalty and prepaid amount, the channel type and the payer's name. Every value, amounts
 * included, is kept as a String, so nothing is parsed or rounded here.
 */
package com.dalnonor.sgccservice.entity;

// 缴费记录列表的参数
public class PaymentInfo {

	// 缴费时间
	private String chargeDate;
	// 缴费途径
	private String payMode;
	// 缴费金额
	private String rcvAmt;
	// 渠道类型
	private String typeCode;
	//本次交费金额
	private String thisRcvedAmt;
	//本次交纳罚金
	private String thisPenalty;
	// 缴费人名
	private String chargeEmpName;
	//预购金额
	private String prepayAmt;
	/**
	 * Accessors store and return values unchanged with no checks, so a field that was never set
	 * reads as null.
	 */
	public String getChargeDate() {
		return chargeDate;
	}
	public void setChargeDate(String chargeDate) {
		this.chargeDate = chargeDate;
	}
	public String getChargeEmpName() {
		return chargeEmpName;
	}
	public void setChargeEmpName(String chargeEmpName) {
		this.chargeEmpName = chargeEmpName;
	}
	public String getPayMode() {
		return payMode;
	}
	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}
	public String getRcvAmt() {
		return rcvAmt;
	}
	public void setRcvAmt(String rcvAmt) {
		this.rcvAmt = rcvAmt;
	}
	public String getThisRcvedAmt() {
		return thisRcvedAmt;
	}
	public void setThisRcvedAmt(String thisRcvedAmt) {
		this.thisRcvedAmt = thisRcvedAmt;
	}
	public String getThisPenalty() {
		return thisPenalty;
	}
	public void setThisPenalty(String thisPenalty) {
		this.thisPenalty = thisPenalty;
	}
	public String getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	public String getPrepayAmt() {
		return prepayAmt;
	}
	public void setPrepayAmt(String prepayAmt) {
		this.prepayAmt = prepayAmt;
	}
	
	
}

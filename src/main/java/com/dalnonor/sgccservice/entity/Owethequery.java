/*
 * Flat public String fields for status, customer number and name, owed and receivable amounts,
 * balances, flags and year-month bounds; listData is one String, not a list.
 */
package com.dalnonor.sgccservice.entity;

public class Owethequery {
	public String message;
	public String code;
	public String consNo;
	public String consName;
	public String totalNum;
	public String listData;
	public String totalOweAmt;
	public String expirationDate;
	public String metersBalance;
	public String oweAmt;
	public String owePenalty;
	public String levDisAmt;
	public String rcvblAmt;//电费
	public String remainderAmt;//余额
	public String isCardUsers;
	public String purchaseType;
	public String rcvedAmt;
	public String settleFlag;
	public String rcvblYm;
	public String levDisBeginYm;
	public String levDisEndYm;
}

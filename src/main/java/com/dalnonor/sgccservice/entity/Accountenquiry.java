/*
 * Public String fields for status, fee, quantity, tier and customer data, plus a list of per-month
 * rows that hold month, amount and quantity text.
 */
package com.dalnonor.sgccservice.entity;

import java.util.List;

public class Accountenquiry {
	public String code;
	public String message;
	public String totalElcFee;
	public String elcQuantity;
	public String pgSum;
	public String levelOnePq;
	public String levelTwoPq;
	public String rateOfIncrease;


	public String elcFeeMonth;
	public String consNo;
	public String consName;
	public String address;
	public String totalNum;
	public List<listData> listData;


	public class listData{
		public String month;
		public String tAmt;
		public String elc;
	}

}

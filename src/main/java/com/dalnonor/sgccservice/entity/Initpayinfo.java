/*
 * Public String fields for status, account organisation, balance, owed amount and dates, plus two
 * lists whose entries each carry a single identifier string.
 */
package com.dalnonor.sgccservice.entity;

import java.util.List;

public class Initpayinfo {
	public String message;
	public String code;
	public String totalNum;
	public String listData;
	public String acctOrgNo;
	public String acctBal;
	public String oweAmt;
	public String expirationDate;
	public String signToPhone;
	
	public List<MadeList>madeList;
	public List<BankList>bankList;
	
	public class MadeList{
		public String madeId;
	}
	
	public class BankList{
		public String bankNo;
	}
}

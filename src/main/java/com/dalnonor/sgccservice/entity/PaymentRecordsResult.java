/*
 * Result of a payment records query: a list of PaymentRecordsInfo entries and a total count, on
 * top of the fields inherited from ResultInfo.
 */
package com.dalnonor.sgccservice.entity;

import java.util.LinkedList;

public class PaymentRecordsResult extends ResultInfo {
	// 缴费列表
	private LinkedList<PaymentRecordsInfo> listData;
	// 缴费总数量
	private String totalNum;

	public LinkedList<PaymentRecordsInfo> getListData() {
		return listData;
	}

	public void setListData(LinkedList<PaymentRecordsInfo> listData) {
		this.listData = listData;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

}

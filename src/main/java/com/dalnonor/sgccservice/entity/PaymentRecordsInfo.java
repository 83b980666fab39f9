/*
 * Payment query result: a LinkedList of PaymentInfo plus the total count, which arrives as a
 * String.
 */
package com.dalnonor.sgccservice.entity;

import java.util.LinkedList;

// 缴费记录查询结果
public class PaymentRecordsInfo extends ResultInfo {
	// 缴费列表
	private LinkedList<PaymentInfo> listData;
	// 缴费总数量
	private String totalNum;

	public LinkedList<PaymentInfo> getListData() {
		return listData;
	}

	public String getTotalNum() {
		return totalNum;
	}
}

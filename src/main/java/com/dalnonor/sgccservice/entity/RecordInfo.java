/*
 * Purchase record query result: the list of Record entries, the purchase type and a total count,
 * added to the fields inherited from ResultInfo.
 */
package com.dalnonor.sgccservice.entity;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

public class RecordInfo extends ResultInfo {
	// 记录列表
	@SerializedName("listData")
	private LinkedList<Record> listData;

	// 购电类型
	private String purchaseType;
	// 总条数
	private String totalNum;

	/**
	 * The getter and setter hand over the same list object; it is not copied.
	 */
	public LinkedList<Record> getListData() {
		return listData;
	}

	public void setListData(LinkedList<Record> listData) {
		this.listData = listData;
	}

	public String getPurchaseType() {
		return purchaseType;
	}

	public void setPurchaseType(String purchaseType) {
		this.purchaseType = purchaseType;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

}

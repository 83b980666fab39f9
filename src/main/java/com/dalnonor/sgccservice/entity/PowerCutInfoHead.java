/*
 * Outage query result: a String total and the list of PowerCutInfo records, plus code and message
 * from ResultInfo.
 */
package com.dalnonor.sgccservice.entity;

import java.util.List;

/**
 * queryPowerCutInfo 的返回：totalNum 为 "0" 表示没有停电信息
 */
public class PowerCutInfoHead extends ResultInfo {
	private String totalNum;
	private List<PowerCutInfo> listData;

	public String getTotalNum() {
		return totalNum;
	}

	public List<PowerCutInfo> getListData() {
		return listData;
	}
}

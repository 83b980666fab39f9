/*
 * Progress query result with a String total and a list of ListData rows, each holding request
 * date, business type, handling status and application number.
 */
package com.dalnonor.sgccservice.entity;

import java.util.List;

/**
 * 业务办理进度查询结果
 */
public class ProcessInfo extends ResultInfo {
	private String totalNum;
	private List<ListData> listData;

	public String getTotalNum() {
		return totalNum;
	}

	public List<ListData> getListData() {
		return listData;
	}

	/**
	 * One progress row, read through getters only.
	 */
	public static class ListData {
		// 申请时间
		private String reqDate;
		// 业务类型
		private String busiType;
		// 办理进度
		private String handleStatus;
		// 工单编号
		private String appNo;

		public String getReqDate() {
			return reqDate;
		}

		public String getBusiType() {
			return busiType;
		}

		public String getHandleStatus() {
			return handleStatus;
		}

		public String getAppNo() {
			return appNo;
		}
	}
}

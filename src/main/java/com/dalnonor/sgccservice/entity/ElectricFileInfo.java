/*
 * Result body carrying a consumer's record fields and a list of meters, with code and message
 * inherited from ResultInfo; the fields are only read through getters and the class never assigns
 * them.
 */
package com.dalnonor.sgccservice.entity;

import java.util.List;

/**
 * 用电档案
 */
public class ElectricFileInfo extends ResultInfo {
	// 用电地址
	private String elecAddr;
	// 供电单位
	private String orgName;
	// 用户分类
	private String consSortCode;
	// 用电类别
	private String elecTypeCode;
	// 电压等级
	private String voltCode;
	private String consNo;
	private String consName;
	// 电能表
	private List<Meter> listData;

	public String getElecAddr() {
		return elecAddr;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getConsSortCode() {
		return consSortCode;
	}

	public String getElecTypeCode() {
		return elecTypeCode;
	}

	public String getVoltCode() {
		return voltCode;
	}

	public String getConsNo() {
		return consNo;
	}

	public String getConsName() {
		return consName;
	}

	public List<Meter> getListData() {
		return listData;
	}

	/**
	 * One meter in listData, exposing only its number.
	 */
	public static class Meter {
		// 电能表编号
		private String madeNo;

		public String getMadeNo() {
			return madeNo;
		}
	}
}

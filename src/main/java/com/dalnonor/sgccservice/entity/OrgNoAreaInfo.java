/*
 * Mutable bean for a supply unit's number, name and type plus cityNo, all held as Strings with
 * plain getters and setters.
 */
package com.dalnonor.sgccservice.entity;

/**
 * 供电单位及其上级编号（cityNo）
 */
public class OrgNoAreaInfo {
	private String orgNo;
	private String orgName;
	private String orgType;
	private String cityNo;

	public String getOrgNo() {
		return orgNo;
	}

	public void setOrgNo(String orgNo) {
		this.orgNo = orgNo;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgType() {
		return orgType;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public String getCityNo() {
		return cityNo;
	}

	public void setCityNo(String cityNo) {
		this.cityNo = cityNo;
	}
}

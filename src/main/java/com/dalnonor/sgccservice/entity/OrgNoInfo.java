/*
 * Mutable bean for one supply unit record: number, name, type code and provinceNo, each a String
 * with a getter and setter.
 */
package com.dalnonor.sgccservice.entity;

/**
 * 供电单位（orgno.xml的一条记录）
 */
public class OrgNoInfo {
	private String orgNo;
	private String orgName;
	/** "03"地市公司，"04"区县单位 */
	private String orgType;
	/** 上级编号 */
	private String provinceNo;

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

	public String getProvinceNo() {
		return provinceNo;
	}

	public void setProvinceNo(String provinceNo) {
		this.provinceNo = provinceNo;
	}
}

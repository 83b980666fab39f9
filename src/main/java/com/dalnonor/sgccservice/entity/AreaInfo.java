package com.dalnonor.sgccservice.entity;

/**
 * 区县信息
 */
public class AreaInfo {
	private String countryNo;
	private String countryName;

	public String getCountryNo() {
		return countryNo;
	}

	public void setCountryNo(String countryNo) {
		this.countryNo = countryNo;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
}

/*
 * Holds a county name, readable only through its getter.
 */
package com.dalnonor.sgccservice.entity;

/**
 * 区县信息
 */
public class AreaInfo {
	private String countryName;

	public String getCountryName() {
		return countryName;
	}
}

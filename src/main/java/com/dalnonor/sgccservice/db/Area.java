/*
 * Row of the area table, mapped by DBProvider through TABLE and its public field names.
 */
package com.dalnonor.sgccservice.db;

public class Area {
	public static final String TABLE = "area";
	public String province;
	public String provinceCode;
	public String city;
	public String cityCode;
	public String area;
	public String areaCode;
}

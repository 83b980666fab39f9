/*
 * Plain bean for a province's name and id plus its cities as ModelCity items; getCityList returns
 * null until setCityList is called.
 */
package com.dalnonor.sgccservice.city;

import java.util.List;

/**
 * 省
 */
public class ModelProvince {
	private String name;
	private String id;
	private List<ModelCity> cityList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<ModelCity> getCityList() {
		return cityList;
	}

	public void setCityList(List<ModelCity> cityList) {
		this.cityList = cityList;
	}
}

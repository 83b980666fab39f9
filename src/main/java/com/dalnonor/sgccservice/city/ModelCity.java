/*
 * Plain bean for a city's name and id plus its districts as ModelArea items; getAreaList returns
 * null until setAreaList is called.
 */
package com.dalnonor.sgccservice.city;

import java.util.List;

/**
 * 市
 */
public class ModelCity {
	private String name;
	private String id;
	private List<ModelArea> areaList;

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

	public List<ModelArea> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<ModelArea> areaList) {
		this.areaList = areaList;
	}
}

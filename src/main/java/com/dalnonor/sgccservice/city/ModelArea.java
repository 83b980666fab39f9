/*
 * Plain bean for a district's name and id; the no-argument constructor leaves both null until set.
 */
package com.dalnonor.sgccservice.city;

/**
 * 区（县）
 */
public class ModelArea {
	private String name;
	private String id;

	public ModelArea() {
	}

	public ModelArea(String name, String id) {
		this.name = name;
		this.id = id;
	}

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
}

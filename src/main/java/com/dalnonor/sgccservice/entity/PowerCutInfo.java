/*
 * One outage record with title, start and stop times, scope and reason, all Strings; it implements
 * Serializable, so it can go through Java serialization.
 */
package com.dalnonor.sgccservice.entity;

import java.io.Serializable;

/**
 * 停电信息：一条停电记录（queryPowerCutInfo 的 listData 项）
 */
public class PowerCutInfo implements Serializable {
	private String title;
	private String startTime;
	private String stopTime;
	private String scope;
	private String poweroffReason;

	public String getTitle() {
		return title;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStopTime() {
		return stopTime;
	}

	public String getScope() {
		return scope;
	}

	public String getPoweroffReason() {
		return poweroffReason;
	}
}

/*
 * code and message are public fields that also have getters; result classes inherit both.
 */
package com.dalnonor.sgccservice.entity;

/**
 * 接口返回的公共部分：code("00"为成功)与message
 */
public class ResultInfo {
	public String code;
	public String message;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}

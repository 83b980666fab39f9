/*
 * toString returns data unchanged, and null while data is unset.
 */
package com.dalnonor.sgccservice.entity;

/**
 * 安全模式下接口返回的外层：data为3DES加密后的内容
 */
public class Result {
	private String data;

	@Override
	public String toString() {
		return data;
	}
}

/*
 * Reply to an account switch: code, message and total count only.
 */
package com.dalnonor.sgccservice.entity;

public class Switchuser {
	public String code;
	public String message;
	public String totalNum;
}

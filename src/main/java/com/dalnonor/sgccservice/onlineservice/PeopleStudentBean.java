/*
 * A Bean subclass that adds nothing; the constructor passes every argument through.
 */
package com.dalnonor.sgccservice.onlineservice;

/**
 * 客服（回复方）的消息
 */
public class PeopleStudentBean extends Bean {

	public PeopleStudentBean(String text, int icon, String time, int type) {
		super(text, icon, time, type);
	}
}

/*
 * Public String fields for login, status and count, plus a list of ListData entries that describe
 * each linked account.
 */
package com.dalnonor.sgccservice.entity;

import java.util.List;

/**
 * Description:电力户号绑定查询
 */

public class Binduser {
	public String loginName;
	public String userNum;
	public String message;
	public String code;
	public String totalNum;
	public List<ListData> listData;

		public class ListData {
			public String orgNo;
			public String custNo;
			public String userNo;
			public String userName;
			public String userAdd;
			public String defaultFlag;
			public String bindTime;
	}

	@Override
	public String toString() {
		// listData prints through List.toString, and ListData overrides no toString, so each entry
		// shows only its class name and hash code.
		return "Binduser [loginName=" + loginName + ", userNum=" + userNum
				+ ", message=" + message + ", code=" + code + ", totalNum="
				+ totalNum + ", listData=" + listData + "]";
	}
}

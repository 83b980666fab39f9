/*
 * Public-field login result: area, city and county codes and names, account type, login and
 * contact details, status code and message, and a list of linked accounts. Its toString prints
 * every top-level field.
 */
package com.dalnonor.sgccservice.entity;

import java.util.List;

public class Loginresult {
		public String areaNo;
		public String cityNo;
		public String countyNo;
	
		public String areaName;
		public String loginName;
		public String cityName;
		public String countyName;
	
		public String accType;
		public String userNum;
		public String onlineId;
		public String loginId;
		public String phoneNo;
		public String emailAdd;//邮箱
		public String message;
		public String code;
		public String totalNum;
		public List<ListData> listData;
		
		/**
		 * Same fields as Binduser.ListData, plus orgName and purchaseType.
		 */
		public class ListData{
			public String orgNo;
			public String orgName;
			public String custNo;
			public String userNo;
			public String userName;
			public String userAdd;
			public String defaultFlag;
			public String bindTime;
			public String purchaseType;
		}

	@Override
	public String toString() {
		// List entries print through the default Object.toString, since ListData overrides none.
		return "Loginresult [areaNo=" + areaNo + ", cityNo=" + cityNo
				+ ", countyNo=" + countyNo + ", areaName=" + areaName
				+ ", loginName=" + loginName + ", cityName=" + cityName
				+ ", countyName=" + countyName + ", accType=" + accType
				+ ", userNum=" + userNum + ", onlineId=" + onlineId
				+ ", loginId=" + loginId + ", phoneNo=" + phoneNo
				+ ", emailAdd=" + emailAdd + ", message=" + message
				+ ", code=" + code + ", totalNum=" + totalNum + ", listData="
				+ listData + "]";
	}
}

/*
 * Holds one row of the loginresult table. DBProvider reads TABLE for the table name and maps each
 * public String field to the column of the same name, so renaming a field here also needs that
 * column renamed in TableDetail.loginresult.
 */
package com.dalnonor.sgccservice.db;

public class Loginresultdbentity {
    public static final String TABLE = "loginresult";
    public String loginName;
    public String accType;
    public String userNum;
    public String loginId;
    public String custNo;
    public String phoneNo;
    public String emailAdd;
    public String message;
    public String totalNum;
    public String userName;
    public String onlineId;
    public String code;
    public String orgNo;
    public String orgName;
    public String defaultFlag;
    public String userNo;
    public String bindTime;
    public String purchaseType;
    public String userAdd;

    public String areaNo;
    public String cityNo;
    public String countyNo;
    public String areaName;
    public String cityName;
    public String countyName;

}

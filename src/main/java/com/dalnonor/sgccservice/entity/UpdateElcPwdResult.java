/*
 * Password update reply: code, message, count and a String listData.
 */
package com.dalnonor.sgccservice.entity;

public class UpdateElcPwdResult {
    public String code;
    public String listData;
    public String message;
    public String totalNum;
}

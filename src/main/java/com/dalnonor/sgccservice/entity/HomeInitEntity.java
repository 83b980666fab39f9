/*
 * Public String fields for a status code and message, a balance, yearly and monthly figures, and
 * three level sums.
 */
package com.dalnonor.sgccservice.entity;

public class HomeInitEntity {
	public String code;
	public String message;
	public String acctBal;
	public String pqYear;
	public String pqMonth;
	public String elcMonth;
	public String elcYear;
	public String levelThreePqSum;
	public String levelTwoPqSum;
	public String levelOnePqSum;

}

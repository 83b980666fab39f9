/*
 * Charge summary for one account: customer fields and totals as Strings, plus a monthly list of
 * quantity and fee.
 */
package com.dalnonor.sgccservice.entity;

import java.util.List;

public class PowerChargeResult {
    public String address;
    public String consName;
    public String consNo;
    public String elcFeeMonth;
    public String elcQuantity;
    public String levelOnePq;
    public String levelTwoPq;
    public List<PowerCharge> listData;
    public String pgSum;
    public String rateOfIncrease;
    public String totalElcFee;


    /**
     * Non-static inner class, so constructing one in code needs an enclosing PowerChargeResult
     * instance.
     */
    public class PowerCharge {
//        电量
        public int elc;
//        月份
        public String month;
//        电费
        public float tAmt;
    }
}

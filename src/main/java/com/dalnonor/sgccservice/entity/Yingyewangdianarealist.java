/*
 * One city-level channel entry: its name and number as Strings.
 */
package com.dalnonor.sgccservice.entity;

public class Yingyewangdianarealist {
//	市级社会渠道名称
    public String countryName ;
//	市级社会渠道编号
    public String   countryNo;

}

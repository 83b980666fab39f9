/*
 * Formats epoch times as month-day, a tab, then 24-hour time, in the default time zone.
 */
package com.dalnonor.sgccservice.onlineservice;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFomats {

    public static String getStringTime(String strTime){
        SimpleDateFormat sd=new SimpleDateFormat("MM-dd\tHH:mm");
        // Input is seconds, so "1" becomes 1000 ms; a non-numeric string throws
        // NumberFormatException.
        long sTime=Long.valueOf(strTime);
        Date date=new Date(sTime*1000);
        return sd.format(date);
    }

    /**
     * Takes milliseconds, not seconds.
     */
    public static String getCurrentTime(long date){
        SimpleDateFormat sd=new SimpleDateFormat("MM-dd\tHH:mm");
        return sd.format(date);
    }
}

/*
 * Date helpers that share one static yyyy-MM-dd formatter.
 */
package com.dalnonor.sgccservice.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	
	public static Date parseDate(String date) throws ParseException, ParseException {
		return dateFormat.parse(date);
	}
	
	
	public static boolean isBefore(Date src,Date dst) {
		return src.before(dst);
	}
	
	public static Date now() {
		return new Date();
	}
	
	public static String currentDate() {
		return dateFormat.format(now());
	}
	
	public static Boolean overOneyear(Date src,Date dst){
		// The result is truncated to whole days, so 366 days gives true but 365 days 23 hours
		// gives false; a src before dst always gives false.
		return (src.getTime()-dst.getTime())/1000/86400 > 365 ? true:false;
	}
}

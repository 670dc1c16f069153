package com.obnero.filefinder.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	
	// get current time ,accordint to the format you give
	public static String getCurrentDateTime(String formatStr) {
		Date date = new Date(); 
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr);
        String dateNowStr = dateFormat.format(date);
		return dateNowStr;
	}
	
	// transformat from date to string , according the format you give, eg: "yyyy-MM-dd"
	// if you want to get year, "yyyy" or "yyyyyy" or "yyyyyyyyy" are all OK.
	public static String formatTime(Long time,String formatStr) {
		// A null time fails when unboxed into new Date(long).
		SimpleDateFormat format =   new SimpleDateFormat(formatStr);
		return format.format(new Date(time));
	}
}

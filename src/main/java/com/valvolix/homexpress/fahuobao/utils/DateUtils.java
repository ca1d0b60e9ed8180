/*
 * Formats times: epoch milliseconds with a date pattern through one shared Date, and a count of
 * seconds as zero-padded HH:MM:SS.
 */
package com.valvolix.homexpress.fahuobao.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 *
 */
public class DateUtils {
	private static DateUtils instance;
	private Date date;
	
	public static DateUtils getInstance(){
		if(instance==null){
			instance= new DateUtils();
			instance.date = new Date();
		}
		return instance;
	}
	
	public String format(long timestamp,String pattern){
		String result ="";
		// Any exception, such as an invalid pattern, leaves the result as an empty string.
		try {
			// Reuses the single Date held by the shared instance instead of allocating one per
			// call.
			getInstance().date.setTime(timestamp);
			SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.getDefault());
			result = df.format(instance.date);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 秒数转化为 00:00:00 格式
	 * @param time
	 * @return
	 */
	public String format(long time){
		
	    if (time < 0) {
	        return "";
	    } else {
	        // For example, 3725 gives 1 hour, the 125 left gives 2 minutes, and 5 seconds remain,
	        // so the result is 01:02:05; hours past 99 print in full.
	        long hour  = time / 3600;
	        time %= 3600;
	        long minute  = time / 60;
	        time %= 60;
	        long second = time;
	        String hourString = hour < 10 ? "0"+hour : "" + hour;
	        String minuteString = minute < 10 ? "0"+minute : "" + minute;
	        String secondString = second < 10 ? "0"+second : "" + second;
	        return hourString + ":" + minuteString + ":" + secondString ;
	    }
	}
	

}

/*
 * Small date helpers that wrap epoch milliseconds in a Date and check whether two Dates fall on
 * the same calendar day.
 */
package cn.cydator.shenjiang.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static Date fromMillis(long millis) {
		return new Date(millis);
	}

	public static boolean isSameDay(Date now, Date date) {
		Calendar calender = Calendar.getInstance();
		calender.setTime(now);
		Calendar temp = Calendar.getInstance();
		temp.setTime(date);
		// Day, month and year are compared in the default time zone, so two times a minute apart
		// across local midnight count as different days.
		return (calender.get(Calendar.DAY_OF_MONTH) == temp.get(Calendar.DAY_OF_MONTH))
				&& (calender.get(Calendar.MONTH) == temp.get(Calendar.MONTH))
				&& (calender.get(Calendar.YEAR) == temp.get(Calendar.YEAR));
	}

}

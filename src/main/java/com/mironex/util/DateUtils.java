/*
 * Turns an epoch-millisecond timestamp into a relative label by comparing it with the current
 * time. Recent times get seconds, minutes or hours, and older ones fall into coarse buckets. For
 * example, 90 minutes ago gives 0 days and 1 hour, so the result is "1 hrs ago". Ten days ago
 * gives "7+ days ago".
 */
package com.mironex.util;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtils {
	
	public static String toDuration(long oldTime) {
		
		String strDifference = "";
		
		Date start = new Date(oldTime);
		// The current time is read once, so all four units come from the same difference, and
		// TimeUnit truncates each one toward zero.
		Date end = new Date();
		Long noOfDays = TimeUnit.MILLISECONDS.toDays(end.getTime()
				- start.getTime());
		Long minutes = TimeUnit.MILLISECONDS.toMinutes(end.getTime()
				- start.getTime());
		Long hrs = TimeUnit.MILLISECONDS.toHours(end.getTime()
				- start.getTime());
		Long secs = TimeUnit.MILLISECONDS.toSeconds(end.getTime()
				- start.getTime());

		if (noOfDays < 1) {
			if (hrs < 1) {
				if (minutes < 1) {
					strDifference = secs + " secs ago";
				} else {
					strDifference = minutes + " mins ago";
				}
			} else {
				strDifference = hrs + " hrs ago";
			}
		} else if (noOfDays <= 7) {
			strDifference = "This Week";
		} else if (noOfDays <= 30) {
			strDifference = "7+ days ago";
		} else {
			strDifference = "30+ days ago";
		}

		return strDifference;

	}
}

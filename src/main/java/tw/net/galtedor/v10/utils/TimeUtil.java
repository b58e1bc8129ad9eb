/*
 * Turns epoch times into either a formatted timestamp or a coarse Chinese "time ago" label.
 */
package tw.net.galtedor.v10.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	
	/**
	 * 將傳入的毫秒時間換成 yyyy-MM-dd'T'HH:mm:ss.SSSZ 格式
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDateTime(String unixTime) {
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
			// The string is read as epoch milliseconds; non-numeric input returns the exception's
			// text instead of a date.
			long temp = Long.parseLong(unixTime);
			Date date = new Date(temp);
			return formatter.format(date);
		} catch (Exception e) {
			return e.toString();
		}
	}

    /**
     * 將傳入的UNIX TIME換成 現在離傳入的時間差了多久
     * @return 年/月/日/小時/分鐘/秒
     */
    public static String getDifferenceTime(long date) {
        // The argument is in seconds, so it is scaled to milliseconds before the difference is
        // taken.
        long pastTime = date * 1000;
        Long curTime = System.currentTimeMillis();

        Long diffTime = curTime-pastTime;
        Long sec = diffTime/1000;
        Long min = sec/60;
        Long hour = min/60;
        Long day = hour/24;
        // Months are counted as 30 days and years as 365: for example, 45 days gives month 1 and
        // "1月前", and 400 days gives year 1 and "1年前".
        Long month = day/30;
        Long year = day/365;

		// Checks run from the largest unit down, so only the biggest nonzero unit is shown.
		if (year > 0 ) {
			return "" + year + "年前";
		}
		else if (month > 0 ) {
			return "" + month + "月前";
		}
		else if (day > 0 ) {
			return "" + day + "天前";
		}
		else if (hour > 0 ) {
			return "" + hour + "小時前";
		}
		else if (min > 0 ) {
			return "" + min + "分鐘前";
		}
		else if (sec > 0 ) {
			return "" + sec + "秒前";
		}
		else {
			// A time less than one second ago, or in the future, gives a negative or zero
			// difference and returns an empty string.
			return "";
		}
    }
}

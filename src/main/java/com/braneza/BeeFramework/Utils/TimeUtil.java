package com.braneza.BeeFramework.Utils;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time texts from the server's dates ("yyyy-MM-dd HH:mm:ss").
 */
public class TimeUtil {

	/**
	 * Server dates in this exact pattern; a text in any other shape is handed back unchanged by
	 * both methods.
	 */
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Shows a date in three views: day ("12月20日"), hour ("10") and minute ("00"). A date that
	 * does not parse is shown whole in the first view, the other two left empty.
	 */
	public static void TimeShow(String date, TextView day, TextView hour, TextView minute) {
		try {
			// A new SimpleDateFormat on each call, because instances hold parse state and must not
			// be shared between threads.
			Date time = new SimpleDateFormat(FORMAT).parse(date);
			day.setText(new SimpleDateFormat("M月d日").format(time));
			hour.setText(new SimpleDateFormat("HH").format(time));
			minute.setText(new SimpleDateFormat("mm").format(time));
		} catch (ParseException e) {
			day.setText(date);
			hour.setText("");
			minute.setText("");
		}
	}

	/**
	 * How long ago a date was: "刚刚" under a minute, then "N分钟前", "N小时前", "N天前" (under 30
	 * days); older, future or unreadable dates are given back as they came.
	 */
	public static String timeAgo(String date) {
		Date time;
		try {
			time = new SimpleDateFormat(FORMAT).parse(date);
		} catch (ParseException e) {
			return date;
		}
		// Whole seconds since the date. For example, 3,700,000 ms ago gives 3700 s, shown as
		// "1小时前".
		long seconds = (System.currentTimeMillis() - time.getTime()) / 1000;
		// A date ahead of the device clock is returned as it came.
		if (seconds < 0) {
			return date;
		} else if (seconds < 60) {
			return "刚刚";
		} else if (seconds < 60 * 60) {
			return (seconds / 60) + "分钟前";
		} else if (seconds < 24 * 60 * 60) {
			return (seconds / (60 * 60)) + "小时前";
		} else if (seconds < 30 * 24 * 60 * 60) {
			// The 30-day bound is 2,592,000 s, which fits an int. For example, 100,000 s gives
			// "1天前".
			return (seconds / (24 * 60 * 60)) + "天前";
		}
		return date;
	}
}

package com.lanratra.ibraceletplus.tecnoband.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.lanratra.ibraceletplus.tecnoband.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day, week and month arithmetic in local time, and the date texts the app stores and shows.
 */
public class DateUtil {

	/**
	 * Weekday names, Sunday first, so index = Calendar.DAY_OF_WEEK - 1.
	 */
	public static int[] week = {R.string.week_sun, R.string.week_mon, R.string.week_tue,
			R.string.week_wed, R.string.week_thu, R.string.week_fri, R.string.week_sat};

	/**
	 * Month names, index = Calendar.MONTH.
	 */
	public static int[] month = {R.string.month_jan, R.string.month_feb, R.string.month_mar,
			R.string.month_apr, R.string.month_may, R.string.month_jun, R.string.month_jul,
			R.string.month_aug, R.string.month_sep, R.string.month_oct, R.string.month_nov,
			R.string.month_dec};

	/**
	 * Patterns by level, each one field finer than the last: year, month, day, hour, minute,
	 * second. Style 0 is stored and compared as text, style 1 is shown.
	 */
	private static final String[][] PATTERNS = {
			{"yyyy", "yyyy-MM", "yyyy-MM-dd", "yyyy-MM-dd HH", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"},
			{"yyyy", "yyyy/MM", "yyyy/MM/dd", "yyyy/MM/dd HH", "yyyy/MM/dd HH:mm", "yyyy/MM/dd HH:mm:ss"}};

	/**
	 * Local midnight of date's day, in the default time zone.
	 */
	private static Calendar startOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/**
	 * 00:00:00 of the day days after date's day (before it when negative).
	 */
	public static Date getDateOffset(Date date, int days) {
		Calendar calendar = startOfDay(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	/**
	 * 00:00:00 of the Sunday that starts date's week, moved by weeks.
	 */
	public static Date getWeekOffset(Date date, int weeks) {
		Calendar calendar = startOfDay(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). A Wednesday (4) moves back 3 days to
		// Sunday, then weeks * 7 further.
		calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK) + weeks * 7);
		return calendar.getTime();
	}

	/**
	 * 00:00:00 of the first of date's month, moved by months.
	 */
	public static Date getMonthOffset(Date date, int months) {
		Calendar calendar = startOfDay(date);
		// Set to the 1st before adding months, so Jan 31 plus one month gives Feb 1 rather than a
		// clamped Feb 28 or 29.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, months);
		return calendar.getTime();
	}

	/**
	 * Whole days from b's day to a's day: negative when a is earlier.
	 */
	public static int getOffset(Date a, Date b) {
		Calendar ca = startOfDay(a);
		Calendar cb = startOfDay(b);
		// Both at local midnight: rounding absorbs a daylight-saving hour.
		return Math.round((ca.getTimeInMillis() - cb.getTimeInMillis()) / 86400000f);
	}

	public static String getDateString(Date date, int style, int level) {
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// threads. style must be 0 or 1 and level 0 to 5.
		return new SimpleDateFormat(PATTERNS[style][level], Locale.US).format(date);
	}

	public static String getDateYMD(Date date) {
		return getDateString(date, 0, 2);
	}

	public static String getDateYM(Date date) {
		return getDateString(date, 0, 1);
	}

	public static String getDateYMDHM(Date date) {
		return getDateString(date, 0, 4);
	}

	public static String getDateYMDHMS(Date date) {
		return getDateString(date, 0, 5);
	}

	public static String getDateHM(Date date) {
		return new SimpleDateFormat("HH:mm", Locale.US).format(date);
	}

	public static String getDateHMS(Date date) {
		return new SimpleDateFormat("HH:mm:ss", Locale.US).format(date);
	}

	/**
	 * 0 for Monday up to 6 for Sunday.
	 */
	public static int getDateWeek(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Sunday (1) gives (1 + 5) % 7 = 6, Monday (2) gives 0, and Saturday (7) gives 5.
		return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	/**
	 * "HH:mm" of a minute of the day.
	 */
	public static String getHM(int minutes) {
		return ConvertUtil.formatTime(minutes, ":");
	}

	/**
	 * Short weekday name, Sunday first like week[].
	 */
	public static String getWeekString(int i) {
		// getShortWeekdays() is indexed by DAY_OF_WEEK and its entry 0 is empty, so i = 0 gives
		// Sunday and i runs from 0 to 6. It uses the default locale.
		return new DateFormatSymbols().getShortWeekdays()[Calendar.SUNDAY + i];
	}

	/**
	 * Elapsed seconds as "mm:ss", or "HH:mm:ss" from one hour on.
	 */
	public static String secToTime(int seconds) {
		// For example, 3725 s gives "01:02:05" and 125 s gives "02:05". Hours are not capped, so
		// 100 h shows as "100:00:00".
		int hour = seconds / 3600;
		int minute = seconds % 3600 / 60;
		int second = seconds % 60;
		if (hour > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
		}
		return String.format(Locale.US, "%02d:%02d", minute, second);
	}

	/**
	 * The band's hour format for a choice of the time setting: 0 follows the phone, 1 is 12-hour,
	 * 2 is 24-hour. The band takes 1 for 24-hour and 0 for 12-hour.
	 */
	public static int getHourFormat(Context context, int pos) {
		// Any pos other than 0 and 2 gives 12-hour, the same as 1.
		boolean is24 = pos == 0 ? DateFormat.is24HourFormat(context) : pos == 2;
		return is24 ? 1 : 0;
	}
}

/*
 * Turns epoch timestamps into display strings: relative "ago" phrases, short dates and date
 * ranges, each with a Chinese or an English variant chosen by a boolean. showPublishedTime first
 * normalises a seconds-or-milliseconds value with toMillis, then passes it to getInterval. The
 * relative formatters measure elapsed seconds against the current clock, clamp future times to
 * zero and pick a bucket from a chain of ranges. Most date text comes from the getSubCurrentTime
 * overloads in the default time zone. transActivityTimezone instead uses compareTime's code to
 * decide how much of the end time to repeat. No state is shared; each call builds its own
 * SimpleDateFormat.
 */
package com.mb.library.utils.time;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.draleren.expressnews.more.set.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtil {

	/**
	 * The server sends times in epoch seconds or milliseconds: a value below 10^11 (a date before 1973 as
	 * millis) is taken as seconds.
	 */
	public static long toMillis(long time) {
		// Example: 1,000,000,000 is below 10^11, so it is read as seconds and becomes 10^12 ms;
		// 10^12 is already above the limit and is returned unchanged. Zero and negative values
		// also pass through unchanged.
		return time > 0 && time < 100000000000L ? time * 1000L : time;
	}

	/** Shows how long ago the item was published (in Chinese or English, by the news-channel setting). */
	public static void showPublishedTime(TextView view, long publishedTime, Context context) {
		// Normalising comes first because getInterval subtracts the value from the current time in
		// milliseconds.
		view.setText(getInterval(toMillis(publishedTime), AppSettings.isNewsChannelEnabled(context)));
	}

	/**
	 * 得到当前时间的前十位
	 */
	public static String getSubCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		// The first ten characters of this pattern are the yyyy-MM-dd date, so the time of day is
		// dropped; the default time zone applies.
		return formatter.format(curDate).substring(0, 10);
	}
	
	/**
	 * Same date-only text, but for the given instant in milliseconds instead of now.
	 */
	public static String getSubCurrentTime(long mill) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(mill);
		return formatter.format(curDate).substring(0, 10);
	}

	/**
	 * Formats the instant with any pattern in the default time zone; the relative and range
	 * formatters below get their dates through this overload.
	 */
	public static String getSubCurrentTime(long mill, String type) {
		SimpleDateFormat formatter = new SimpleDateFormat(type);
		Date curDate = new Date(mill);
		return formatter.format(curDate);
	}

	public static String fromatTime(String strTime, String type) {
		String str = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(type);
			// strTime is read as milliseconds; a null or non-numeric string throws
			// NumberFormatException, which is caught, and the method returns null.
			Date curDate = new Date(Long.parseLong(strTime));
			str = formatter.format(curDate);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return str;
	}

	public static String fromatTime(long longTime, String type) {
		String str = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(type);
			// Formats longTime as milliseconds with the given pattern in the default time zone.
			Date curDate = new Date(longTime);
			str = formatter.format(curDate);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 小于两天的返回1，否则返回null
	 * 
	 * @param millis
	 */
	public static String getInterval(String millis) {
		String result = null;
		try {
			if (!TextUtils.isEmpty(millis)) {
				long aTimeMillL = Long.parseLong(millis);
				// The parsed value is compared as a count of seconds, not against the current
				// time. "3600" gives "1", "200000" gives null, and empty or unparsable input gives
				// null because the exception is swallowed.
				long second = aTimeMillL;
				if (second > 0 && second < 60 * 60 * 48)
					result = "1";
			}
		} catch (Exception e) {
		}
		return result;

	}

	public static String getInterval(long mill, boolean isCh) {
		// 时间差，毫秒到秒
		long second = (new Date().getTime() - mill) / 1000;

		// A timestamp in the future makes the difference negative; clamping to 0 shows it with the
		// "just now" wording.
		if (second <= 0) {
			second = 0;
		}
		if (isCh) {
			if (second == 0) {
				return "刚刚";
			} else if (second < 30) {
				// 30秒以内
				return second + "秒以前";
			} else if (second >= 30 && second < 60) {
				// 一分钟以内
				return "半分钟前";
			} else if (second >= 60 && second < 3600) {
				// 一小时以内
				long minute = (long) (second / 60);
				// Minutes are truncated, so 150 seconds shows as 2 minutes.
				return minute + "分钟前";
			} else if (second >= 3600 && second < 60 * 60 * 24) {
				// 一天以内
				long hour = (long) (second / 60 / 60);
				return hour + "小时前";
			} else if (second >= (60 * 60 * 24) && second <= 60 * 60 * 24 * 7) {
				// 一周以内
				long day = (long) (second / 60 / 60 / 24);
				// The day range includes exactly seven days (<=), so 604800 seconds gives 7 days
				// and not the first week bucket.
				return day + "天前";
			} else if (second >= 60 * 60 * 24 * 7 && second < 60 * 60 * 24 * 14) {
				// The week and first two month buckets use fixed text in 7-day and 28-day steps
				// rather than a computed count.
				return "1星期前";
			} else if (second >= 60 * 60 * 24 * 14
					&& second < 60 * 60 * 24 * 21) {
				return "2星期前";
			} else if (second >= 60 * 60 * 24 * 21
					&& second < 60 * 60 * 24 * 28) {
				return "3星期前";
			} else if (second >= 60 * 60 * 24 * 28
					&& second < 60 * 60 * 24 * 56) {
				return "1月前";
			} else if (second >= 60 * 60 * 24 * 56
					&& second < 60 * 60 * 24 * 84) {
				return "2月前";
			} else if (second >= 60 * 60 * 24 * 84
					&& second <= 60 * 60 * 24 * 336) {
				// Months are 28-day units: 100 days = 8,640,000 s / 2,419,200 = 3 months.
				int month = (int) (second / (60 * 60 * 24 * 28));
				return month + "月前";
			} else if (second >= 60 * 60 * 24 * 365) {
				// Years are 365-day units. Ages between 336 and 365 days match no range and fall
				// through to the fixed one-year text below.
				return (second / (60 * 60 * 24 * 365) + " 年前");
			} else
				return "1 年前";
		} else {
			if (second == 0) {
				return "just";
			} else if (second < 30) {
				// 30秒以内
				return second + " s ago";
			} else if (second >= 30 && second < 60) {
				// 一分钟以内
				return "half min. ago";
			} else if (second >= 60 && second < 3600) {
				// 一小时以内
				long minute = (long) (second / 60);
				// The English wording picks a singular unit when the count is exactly 1 and a
				// plural otherwise; the same rule applies to hours, days, weeks and months.
				if (minute == 1)
					return minute + " min. ago";
				else
					return minute + " mins. ago";
			} else if (second >= 3600 && second < 60 * 60 * 24) {
				// 一天以内
				long hour = (long) (second / 60 / 60);
				if (hour == 1)
					return hour + " hr. ago";
				else
					return hour + " hrs. ago";
			} else if (second >= (60 * 60 * 24) && second <= 60 * 60 * 24 * 7) {
				// 一周以内
				long day = (long) (second / 60 / 60 / 24);
				if (day == 1)
					return day + " day ago";
				else
					return day + " days ago";
			} else if (second > 60 * 60 * 24 * 7
					&& second <= (60 * 60 * 24 * 28)) {
				// 一月以内
				int week = (int) (second / (60 * 60 * 24 * 7));
				// Covers just over 7 days up to 28 days in 7-day units: 20 days gives 2 wks. ago.
				if (week == 1)
					return week + " wk. ago";
				else
					return week + " wks. ago";
			} else if (second > 60 * 60 * 24 * 28
					&& second <= 60 * 60 * 24 * 336) {
				// 28-day months again: 60 days = 5,184,000 s / 2,419,200 = 2 mos. ago.
				int month = (int) (second / (60 * 60 * 24 * 28));
				if (month == 1)
					return month + " mo. ago";
				else
					return month + " mos. ago";
			} else if (second >= 60 * 60 * 24 * 365) {
				return (second / (60 * 60 * 24 * 365) + " yr. ago");
			} else {
				// Reached only for ages between 336 and 365 days, which neither the month range
				// nor the year range covers.
				return "1 yr. ago";
			}
		}

	}

	/**
	 * 一天以内显示相对时间，超过一天显示日期
	 */
	public static String getIntervalDate(long mill, boolean isCh) {
		// 时间差，毫秒到秒
		long second = (new Date().getTime() - mill) / 1000;

		// Same clamp as getInterval: future times count as zero elapsed seconds.
		if (second <= 0) {
			second = 0;
		}
		if (isCh) {
			if (second == 0) {
				return "刚刚";
			} else if (second < 30) {
				// 30秒以内
				return second + "秒以前";
			} else if (second >= 30 && second < 60) {
				// 一分钟以内
				return "半分钟前";
			} else if (second >= 60 && second < 3600) {
				// 一小时以内
				long minute = (long) (second / 60);
				return minute + "分钟前";
			} else if (second >= 3600 && second < 60 * 60 * 24) {
				// 一天以内
				long hour = (long) (second / 60 / 60);
				return hour + "小时前";
			} else if (second >= (60 * 60 * 24) && second <= 60 * 60 * 24 * 336) {
				// 336天以内，去掉月份的前导0
				String dat = getSubCurrentTime(mill, "MM月dd日");
				// Drops one leading zero from the month only, so "0M月dd日" becomes "M月dd日"; the day
				// keeps its zero.
				if (dat.indexOf("0") == 0) {
					dat = dat.substring(1, dat.length());
				}
				return dat;
			} else if (second >= 60 * 60 * 24 * 365) {
				// This branch and the next give the same output, so ages between 336 and 365 days
				// also show the full date with a two-digit year.
				return (getSubCurrentTime(mill, "yy年MM月dd日"));
			} else {
				return (getSubCurrentTime(mill, "yy年MM月dd日"));
			}
		} else {
			if (second == 0) {
				return "just";
			} else if (second < 30) {
				// 30秒以内
				return second + " s ago";
			} else if (second >= 30 && second < 60) {
				// 一分钟以内
				return "half min. ago";
			} else if (second >= 60 && second < 3600) {
				// 一小时以内
				long minute = (long) (second / 60);
				if (minute == 1)
					return minute + " min. ago";
				else
					return minute + " mins. ago";
			} else if (second >= 3600 && second < 60 * 60 * 24) {
				// 一天以内
				long hour = (long) (second / 60 / 60);
				if (hour == 1)
					return hour + " hr. ago";
				else
					return hour + " hrs. ago";
			} else if (second >= (60 * 60 * 24) && second <= 60 * 60 * 24 * 336) {
				// 336天以内，去掉月份的前导0
				String dat = getSubCurrentTime(mill, "MM-dd");
				// Same leading-zero removal for the English "MM-dd" form.
				if (dat.indexOf("0") == 0) {
					dat = dat.substring(1, dat.length());
				}
				return dat;
			} else if (second >= 60 * 60 * 24 * 365) {
				return (getSubCurrentTime(mill, "yyyy-MM-dd"));
			} else {
				// Like the branch above, covers the 336 to 365 day gap with a four-digit-year
				// date.
				return (getSubCurrentTime(mill, "yyyy-MM-dd"));
			}
		}
	}

	/**
	 * 活动日期格式: 2012/02/01-2012/03/20 or 02/01-03/20 or 02/01-20
	 * 
	 */
	public static String getIntervalActivityFormat(long mill1, long mill2,
			boolean isCh) {
		String first;
		String last;
		String str;
		if (isCh) {
			first = getSubCurrentTime(mill1, "yyyy年MM月dd日");
			// The end string starts with "-", so its fields sit one character later than the
			// start's: year 1–5, month 6–8, day 9–11 against 0–4, 5–7 and 8–10. These offsets
			// assume four-digit years and two-digit months and days.
			last = getSubCurrentTime(mill2, "-yyyy年MM月dd日");
			String firstyear = first.substring(0, 4);
			String lastyear = last.substring(1, 5);
			String firstmonth = first.substring(5, 7);
			String lastmonth = last.substring(6, 8);
			String firstday = first.substring(8, 10);
			String lastday = last.substring(9, 11);

			if (!firstyear.equals(lastyear)) {
				// Different years keep both full dates, giving yyyy年MM月dd日-yyyy年MM月dd日.
				str = first + last;
			} else if (firstyear.equals(lastyear)
					&& (!firstmonth.equals(lastmonth))) {
				// Same year with different months drops the year from both ends.
				first = getSubCurrentTime(mill1, "MM月dd日");
				last = getSubCurrentTime(mill2, "-MM月dd日");
				str = first + last;
			} else if (firstyear.equals(lastyear)
					&& firstmonth.equals(lastmonth)
					&& (!firstday.equals(lastday))) {
				// Same month keeps only the day on the end side, giving MM月dd日-dd日.
				first = getSubCurrentTime(mill1, "MM月dd日");
				last = getSubCurrentTime(mill2, "-dd日");
				str = first + last;
			} else {
				// The same day on both ends gives the same form, so the day appears twice.
				first = getSubCurrentTime(mill1, "MM月dd日");
				last = getSubCurrentTime(mill2, "-dd日");
				str = first + last;
			}
		} else {
			// English form uses the same offsets and the same three-way choice with "/"
			// separators, matching the patterns in the comment above.
			first = getSubCurrentTime(mill1, "yyyy/MM/dd");
			last = getSubCurrentTime(mill2, "-yyyy/MM/dd");
			String firstyear = first.substring(0, 4);
			String lastyear = last.substring(1, 5);
			String firstmonth = first.substring(5, 7);
			String lastmonth = last.substring(6, 8);
			String firstday = first.substring(8, 10);
			String lastday = last.substring(9, 11);

			if (!firstyear.equals(lastyear)) {
				str = first + last;
			} else if (firstyear.equals(lastyear)
					&& (!firstmonth.equals(lastmonth))) {
				first = getSubCurrentTime(mill1, "MM/dd");
				last = getSubCurrentTime(mill2, "-MM/dd");
				str = first + last;
			} else if (firstyear.equals(lastyear)
					&& firstmonth.equals(lastmonth)
					&& (!firstday.equals(lastday))) {
				// Same month and year gives MM/dd-dd.
				first = getSubCurrentTime(mill1, "MM/dd");
				last = getSubCurrentTime(mill2, "-dd");
				str = first + last;
			} else {
				first = getSubCurrentTime(mill1, "MM/dd");
				last = getSubCurrentTime(mill2, "-dd");
				str = first + last;
			}
		}
		return str;
	}

	/**
	 * subject发布时间格式 最终格式为 天-年-月-日
	 */
	public static String getIntervalSubjectFormat(long mill, boolean isCh) {
		// 时间差，毫秒到秒
		long second = (new Date().getTime() - mill) / 1000;

		// Future times clamp to zero as in the other relative formatters.
		if (second <= 0) {
			second = 0;
		}
		if (isCh) {
			if (second == 0) {
				return "刚刚";
			} else if (second < 30) {
				// 30秒以内
				return second + "秒以前";
			} else if (second >= 30 && second < 60) {
				// 一分钟以内
				return "半分钟前";
			} else if (second >= 60 && second < 3600) {
				// 一小时以内
				long minute = (long) (second / 60);
				return minute + "分钟前";
			} else if (second >= 3600 && second < 60 * 60 * 24) {
				// 一天以内
				long hour = (long) (second / 60 / 60);
				return hour + "小时前";
			} else if (second >= (60 * 60 * 24) && second <= 60 * 60 * 24 * 365) {
				// 一年以内
				return (getSubCurrentTime(mill, "MM-dd"));
			} else {
				// Ages over 365 days show yyyy-MM-dd. From one day up to 365 days the branch above
				// shows MM-dd and keeps the leading zero, unlike getIntervalDate.
				return (getSubCurrentTime(mill, "yyyy-MM-dd"));
			}
		} else {
			if (second == 0) {
				return "just";
			} else if (second < 30) {
				// 30秒以内
				return second + " s ago";
			} else if (second >= 30 && second < 60) {
				// 一分钟以内
				return "half min. ago";
			} else if (second >= 60 && second < 3600) {
				// 一小时以内
				long minute = (long) (second / 60);
				if (minute == 1)
					return minute + " min. ago";
				else
					return minute + " mins. ago";
			} else if (second >= 3600 && second < 60 * 60 * 24) {
				// 一天以内
				long hour = (long) (second / 60 / 60);
				if (hour == 1)
					return hour + " hr. ago";
				else
					return hour + " hrs. ago";
			} else if (second >= (60 * 60 * 24) && second <= 60 * 60 * 24 * 365) {
				// 一年以内
				return (getSubCurrentTime(mill, "MM-dd"));
			} else {
				// Same one-year limit as the Chinese branch, with identical date patterns.
				return (getSubCurrentTime(mill, "yyyy-MM-dd"));
			}
		}
	}

	/**
	 * 
	 * @param startTime
	 * @param endTime
	 * @return 1 代表startTime和endTime的年份不一样，需要加上年；2则不需要加年份，5则不需要加年月
	 */
	public static int compareTime(long startTime, long endTime, String timezone) {
		Calendar startC = Calendar.getInstance();
		// An empty timezone leaves the device default. TimeZone.getTimeZone maps an unrecognised
		// ID to GMT.
		if (!TextUtils.isEmpty(timezone))
			startC.setTimeZone(TimeZone.getTimeZone(timezone));
		startC.setTimeInMillis(startTime);

		Calendar endC = Calendar.getInstance();
		if (!TextUtils.isEmpty(timezone))
			endC.setTimeZone(TimeZone.getTimeZone(timezone));
		endC.setTimeInMillis(endTime);

		Calendar myStartCalendar = Calendar.getInstance();
		// Copies the wall-clock fields read in the target zone into default-zone calendars. Year,
		// month and day are read back unchanged, so the comparison below is made on the target
		// zone's calendar date.
		myStartCalendar.set(startC.get(Calendar.YEAR),
				startC.get(Calendar.MONTH), startC.get(Calendar.DATE),
				startC.get(Calendar.HOUR_OF_DAY), startC.get(Calendar.MINUTE),
				startC.get(Calendar.SECOND));
		Calendar myEndCalendar = Calendar.getInstance();
		myEndCalendar.set(endC.get(Calendar.YEAR), endC.get(Calendar.MONTH),
				endC.get(Calendar.DATE), endC.get(Calendar.HOUR_OF_DAY),
				endC.get(Calendar.MINUTE), endC.get(Calendar.SECOND));

		int startYear = myStartCalendar.get(Calendar.YEAR);
		int startMonth = myStartCalendar.get(Calendar.MONTH);
		int startDay = myStartCalendar.get(Calendar.DATE);

		int endYear = myEndCalendar.get(Calendar.YEAR);
		int endMonth = myEndCalendar.get(Calendar.MONTH);
		int endDay = myEndCalendar.get(Calendar.DATE);

		// Two instants on the same calendar day in that zone give 5. The same month with different
		// days gives 2, as do different months. Any year difference gives 1.
		if (startYear != endYear)
			return 1;
		else {
			if (startMonth != endMonth) {
				return 2;
			} else {
				return startDay == endDay ? 5 : 2;
			}
		}
	}

	public static String transActivityTimezone(long startTime, long endTime,
			String timezone) {
		StringBuffer timeSb = new StringBuffer();
		// Each formatter below gets the same zone as compareTime, so the chosen layout matches the
		// day boundaries the flag was computed with.
		int flag = compareTime(startTime, endTime, timezone);
		if (flag == 1) {
			// Different years keep year, month, day and time on both ends.
			SimpleDateFormat sdfs = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			if (!TextUtils.isEmpty(timezone))
				sdfs.setTimeZone(TimeZone.getTimeZone(timezone));
			timeSb.append(sdfs.format(new Date(startTime)));
			timeSb.append(" - ");
			timeSb.append(sdfs.format(new Date(endTime)));
		} else if (flag == 2) {
			// Same year: the year is dropped from both ends, and the month and day stay even when
			// only the day differs.
			SimpleDateFormat sdfs = new SimpleDateFormat("MM月dd日 HH:mm");
			if (!TextUtils.isEmpty(timezone))
				sdfs.setTimeZone(TimeZone.getTimeZone(timezone));
			timeSb.append(sdfs.format(new Date(startTime)));
			timeSb.append(" - ");
			timeSb.append(sdfs.format(new Date(endTime)));
		} else if (flag == 5) {
			SimpleDateFormat sdfs = new SimpleDateFormat("MM月dd日 HH:mm");
			if (!TextUtils.isEmpty(timezone))
				sdfs.setTimeZone(TimeZone.getTimeZone(timezone));
			timeSb.append(sdfs.format(new Date(startTime)));
			timeSb.append(" - ");
			// Same day: the end shows only its time, giving MM月dd日 HH:mm - HH:mm.
			SimpleDateFormat sdfss = new SimpleDateFormat("HH:mm");
			if (!TextUtils.isEmpty(timezone))
				sdfss.setTimeZone(TimeZone.getTimeZone(timezone));
			timeSb.append(sdfss.format(new Date(endTime)));
		}
		return timeSb.toString();
	}
}

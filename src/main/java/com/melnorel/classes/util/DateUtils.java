/*
 * Converts between Date objects, strings and Unix seconds, mostly through a per-thread formatter
 * for the yyyy-MM-dd HH:mm:ss pattern, and also builds weekday names and relative-time labels. The
 * parsing helpers differ in how they fail: parseDateTime falls back to the fixed default date,
 * parseDate shows a toast and returns the current time, and parseDateOrNull returns null. Helpers
 * that take a pattern build a fresh SimpleDateFormat on each call.
 */
package com.melnorel.classes.util;

import com.melnorel.classes.App;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Shared holder from which each thread reads its own formatter instance.
     */
    private static ThreadLocal dateFormatHolder = new DateFormatThreadLocal();

    public static DateFormat getDateTimeFormat() {
        return (DateFormat) dateFormatHolder.get();
    }

    public static String defaultDateTime = "2000-01-01 00:00:00";

    /**
     * Integer division drops the milliseconds, so 1500 ms becomes 1 second.
     */
    public static long toUnixSeconds(Date date) {
        return date.getTime() / 1000;
    }

    public static long toUnixSeconds(String dateTime) {
        return toUnixSeconds(parseDateTime(dateTime));
    }

    public static String formatDateWithPattern(String dateTime, String pattern) {
        return formatDate(parseDateTime(dateTime), pattern);
    }

    /**
     * Starts from the current time so that a failed parse still yields a non-null date.
     */
    public static Date getDefaultDate() {
        Date date = new Date();
        try {
            date = getDateTimeFormat().parse(defaultDateTime);
        } catch (Exception ignored) {
        }
        return date;
    }

    public static String formatDateTime(Date date) {
        if (date == null) {
            return null;
        }
        return DateUtils.getDateTimeFormat().format(date);
    }

    public static Date now() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }

    public static Date addDays(Date date, int days) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    /**
     * Counts whole days only: the millisecond gap is truncated toward zero, so 47 hours gives 1
     * and a negative gap gives a negative count.
     */
    public static long daysBetween(Date startDate, Date endDate) {
        long sl = startDate.getTime();
        long el = endDate.getTime();
        return (el - sl) / 1000 / 3600 / 24;
    }

    /**
     * Null or empty input gives null, but text that does not match the pattern gives the default
     * date, so callers cannot tell a malformed value from that default.
     */
    public static final Date parseDateTime(String date) {
        if (date == null || "".equals(date)) {
            return null;
        }
        Date resultDate = null;
        try {
            resultDate = getDateTimeFormat().parse(date);
        } catch (ParseException e) {
            resultDate = DateUtils.getDefaultDate();
        }
        return resultDate;
    }

    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String dateString = simpleDateFormat.format(date);
        return dateString;
    }

    public static Date parseDate(String dateString, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            ToastUtils.show(App.getInstance(), "日期转换出错！");
            e.printStackTrace();
            date = new Date();
        }

        return date;
    }

    public static Date parseDateOrNull(String dateString, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            return null;
        }

        return date;
    }


    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the seven names
     * directly; Monday gives index 1.
     */
    public static String getWeekdayName(Date date) {

        String[] dweek = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int index = c.get(Calendar.DAY_OF_WEEK) - 1;
        String weekname = null;
        if (index >= 0) {
            weekname = dweek[index];
        } else weekname = dweek[0];
        return weekname;
    }

    /**
     * diff is the absolute gap between the current millisecond clock and the argument, so past and
     * future values get the same labels. The labels go from just-now under a minute, to minutes,
     * to hours, to the yesterday label for 24 to 47 hours, to a days-ago label that can only show
     * 2, and finally to a month-day date. A 90-minute gap gives min 90 and hour 1, so the hours
     * branch returns 1 with its suffix.
     */
    public static String formatRelativeTime(long timeStampSecond) {
        String formatTime = "";
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long diff = Math.abs(new Date().getTime() - timeStampSecond);
        long day = diff / nd;// 计算差多少天
        long hour = diff / nh;// 计算差多少小时
        long min = diff / nm;// 计算差多少分钟
        // 输出结果
        if (diff < 60 * 1000) {// 一分钟内
            formatTime = "刚刚";
        } else if (min < 60) {
            formatTime = min + "分钟前";
        } else if (hour < 24) {
            formatTime = hour + "小时前";
        } else if (day < 2) {
            formatTime = "昨天";
        } else if (day < 3) {
            formatTime = day + "天前";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            formatTime = sdf.format(timeStampSecond);
        }
        return formatTime;
    }
}

package com.melnorel.classes.common;

import android.content.Context;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtil {

	public final static long DAY = 1000L * 60 * 60 * 24;

	public static Date paseDelayTime(String txtDate) {
		SimpleDateFormat sdf = new SimpleDateFormat(XMPP_DATETIME_FORMAT);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		ParsePosition pos = new ParsePosition(0);
		Date timestamp = sdf.parse(txtDate, pos);
		return timestamp;
	}

	private static final String XMPP_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

	public static String getFormatDateTime(Date date, String formate) {
		SimpleDateFormat sdf = new SimpleDateFormat(formate,
				Locale.getDefault());
		return sdf.format(date);
	}

	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
			Locale.getDefault());

	/**
	 * 取给定时间当天零点的时间戳
	 */
	public static long getZero(long time) {
		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public static String time2String(long date) {
		return sdf.format(new Date(date));
	}

	public static String formatWeeks(long time) {
		SimpleDateFormat df = new SimpleDateFormat("EEE", Locale.getDefault());
		return df.format(new Date(time));
	}

	public static long getMondayOFWeek() {
		int mondayPlus = getMondayPlus();
		GregorianCalendar currentDate = new GregorianCalendar();
		currentDate.add(GregorianCalendar.DATE, mondayPlus);
		return currentDate.getTimeInMillis();

	}

	private static int getMondayPlus() {
		Calendar cd = Calendar.getInstance();
		// 获得今天是一周的第几天，星期日是第一天，星期一是第二天......
		int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayOfWeek == 0) {
			return -6;
		} else {
			return 1 - dayOfWeek;
		}
	}

	public static boolean bToday(Date d) {
		Date today = new Date(System.currentTimeMillis());
		if ((today.getYear() == d.getYear())
				&& (today.getMonth() == d.getMonth())
				&& (today.getDate() == d.getDate())) {
			return true;
		}
		return false;
	}

	public static boolean bYestoday(Date d) {
		Date yestoday = new Date(System.currentTimeMillis() - DateTimeUtil.DAY);
		if ((yestoday.getYear() == d.getYear())
				&& (yestoday.getMonth() == d.getMonth())
				&& (yestoday.getDate() == d.getDate())) {
			return true;
		}
		return false;
	}

	public static boolean bThisWeek(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);

		Calendar now = Calendar.getInstance();
		if ((cal.get(Calendar.YEAR) == now.get(Calendar.YEAR))
				&& (cal.get(Calendar.WEEK_OF_YEAR) == now
						.get(Calendar.WEEK_OF_YEAR))) {
			return true;
		}
		return false;
	}
    public static String getResString(Context c,int resid){
    	return c.getResources().getString(resid);
    }
    

    // 给日期增加几个小时
    public static Date AddTime(float timeSpan,Date NowDate){
     	 Calendar c1 = new GregorianCalendar();
    	 //用你的日期初始化这个Calendar
    	 c1.setTime(NowDate);
    	 int h = Math.round(timeSpan-(timeSpan%1));
    	 //在c1中加上h小时
    	 c1.add(Calendar.HOUR,h);
    	 int m = Math.round((timeSpan%1) * 60);
    	 c1.add(Calendar.MINUTE,m);
    	 //取得时间
    	 return c1.getTime();
    }

    // 给日期增加几个小时
    public static Calendar AddTimeCalendar(float timeSpan,Calendar NowDate){
    	Calendar c1 = NowDate;
    	 int h = Math.round(timeSpan-(timeSpan%1));
    	 //在c1中加上h小时
    	 c1.add(Calendar.HOUR,h);
    	 int m = Math.round((timeSpan%1) * 60);
    	 c1.add(Calendar.MINUTE,m);
    	 //取得时间
    	 return c1;
    }
}

/*
 * Shifts dates by a fractional number of hours by splitting the value into whole hours and
 * leftover minutes.
 */
package com.melnorel.classes.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateOffsetUtils {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static Date addHoursToDate(float hours, Date date) {

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // hours % 1 keeps the sign, so 2.5 adds 2 hours then 30 minutes, and -1.5 subtracts 1 hour
        // then 30 minutes.
        calendar.add(Calendar.HOUR, Math.round(hours - hours % 1));
        calendar.add(Calendar.MINUTE, Math.round((hours % 1) * 60));
        return calendar.getTime();
    }

    /**
     * Changes and returns the same Calendar that was passed in.
     */
    public static Calendar addHoursToCalendar(float hours, Calendar calendar) {

        calendar.add(Calendar.HOUR, Math.round(hours - hours % 1));
        calendar.add(Calendar.MINUTE, Math.round((hours % 1) * 60));
        return calendar;
    }
}

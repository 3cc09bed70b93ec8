/*
 * Gives each thread its own date-time formatter, created lazily on that thread's first get.
 */
package com.melnorel.classes.util;

import java.text.SimpleDateFormat;

/**
 * 非线程安全的日期格式化对象,作为ThreadLocal变量保证单线程内使用前后一致即可
 */
final class DateFormatThreadLocal extends ThreadLocal {
    @Override
    protected synchronized Object initialValue() {
        return new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");


    }
}

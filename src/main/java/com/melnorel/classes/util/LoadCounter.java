/*
 * Two public static int counters, downloads and failures, shared across the whole process.
 */
package com.melnorel.classes.util;

public class LoadCounter {
    public static int sDownloadCount = 0;
    public static int sFailCount = 0;
}

/*
 * Formats a distance in meters as a short label and switches to kilometers above 1000.
 */
package com.melnorel.classes.util;

public class DistanceFormatter {

    public static String formatDistance(double distanceMeters) {
        // 大于一千米时候，保留一位小数，单位为km
        // 否则单位为m，小数部分直接舍去
        String distanceString = "";
        // The comparison is strict: 1000 gives "1000m", 1234 gives "1.2km", and 999.9 truncates to
        // "999m".
        if (distanceMeters > 1000) {
            distanceString = NumberUtils.formatOneDecimal(distanceMeters / 1000) + "km";
        } else {
            distanceString = (int)distanceMeters + "m";
        }

        return distanceString;
    }
}

package com.melnorel.classes.common;

public class DistanceUtil {

	public static String getDistanceName(double distance) {
		if (distance > 1000) {
			distance = distance / 1000;
			return DBUtils.FormatOne(distance) + "km";
		}
		return (int) distance + "m";
	}

}

package com.melnorel.classes.common;

import java.text.DecimalFormat;

public class DBUtils {

	static DecimalFormat df = new DecimalFormat("0.00");
	static DecimalFormat df1 = new DecimalFormat("0.0");
	static DecimalFormat df2 = new DecimalFormat("0");

	public static float getFloat(Float object) {
		if (object == null) {
			return 0;
		}
		return object.floatValue();
	}

	public static Double getDouble(Double object) {
		if (object == null) {
			return 0.00;
		}
		return object.doubleValue();
	}

	public static String getString(String object) {
		if (StringUtils.isBlank(object)) {
			return "";
		}
		return object;
	}
	
	
	public static String FormatOne(Object obj){
		return  df1.format(obj).toString();
	}
	
	public static String FormatTwo(Object obj){
		return  df.format(obj).toString();
	}
	
	
	public static String FormatNull(Object obj){
		return  df2.format(obj).toString();
	}
}

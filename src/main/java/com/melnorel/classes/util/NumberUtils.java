/*
 * Provides helpers that turn null boxed numbers into zero and empty strings into "", plus
 * fixed-pattern decimal formatting with two, one or zero fraction digits.
 */
package com.melnorel.classes.util;

import java.text.DecimalFormat;

public class NumberUtils {


	static DecimalFormat twoDecimalFormat = new DecimalFormat(
			"0.00");
	static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
	static DecimalFormat integerFormat = new DecimalFormat("0");


	public static float floatOrZero(Float value) {
		if (value == null) {
			return 0;
		} else {
			return value;
		}
	}

	public static Double doubleOrZero(Double value) {
		if (value == null) {
			return 0d;
		} else {
			return value;
		}
	}


	/**
	 * 如果为空，就返回空字符串
	 */
	public static String emptyIfBlank(String value) {
		if (StringUtils.isEmpty(value)) {
			return "";
		} else {
			return value;
		}
	}

	/**
	 * The argument must be a Number, otherwise DecimalFormat.format throws
	 * IllegalArgumentException.
	 */
	public static String formatOneDecimal(Object numberValue) {
		return oneDecimalFormat.format(numberValue).toString();
	}

	public static String formatTwoDecimals(Object numberValue) {

		return twoDecimalFormat.format(numberValue).toString();
	}

	/**
	 * Uses half-even rounding, so 2.5 gives "2" and 3.5 gives "4".
	 */
	public static String formatInteger(Object numberValue) {
		return integerFormat.format(numberValue).toString();
	}


}

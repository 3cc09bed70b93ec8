/*
 * Two public fields report a conversion: path starts as null and code starts as 0.
 */
package com.melnorel.classes.entity;

public class ConvertResult {
	public String path = null;
	public int code = 0;
}

/*
 * Lists two URL kinds, PASSPORT and YML, with no attached data.
 */
package com.melnorel.classes.util;

public enum UrlType {
	PASSPORT, YML
}

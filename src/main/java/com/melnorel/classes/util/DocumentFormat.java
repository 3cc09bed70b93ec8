package com.melnorel.classes.util;

public enum DocumentFormat {
	PASSPORT, YML
}

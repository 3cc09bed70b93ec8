/*
 * Holds one process-wide mutable int counter that starts at zero and has no synchronization.
 */
package com.melnorel.classes.util;

public class Counter {

	public static int count = 0;

}

/*
 * Declares one no-argument refresh callback that implementing classes must supply.
 */
package com.melnorel.classes.common;

public interface FragmentListener {
	public  void refresh();
}

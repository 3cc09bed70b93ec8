/*
 * Caches a section header's title and action views for CourseListAdapter, along with a reference
 * to that adapter.
 */
package com.melnorel.classes.mine.adapter;

import android.widget.TextView;

public class HeaderViewHolder {

	final CourseListAdapter adapter;

	TextView titleView;
	
	TextView actionView;
	
	/**
	 * Constructor
	 */
	public HeaderViewHolder(CourseListAdapter adapter) {
		this.adapter = adapter;
	}

}

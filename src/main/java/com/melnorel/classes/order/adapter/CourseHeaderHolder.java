/*
 * Caches a section header's title and container, which CourseListAdapter hides together when that
 * section is empty.
 */
package com.melnorel.classes.order.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public class CourseHeaderHolder {
	final CourseListAdapter adapter;
	public CourseHeaderHolder(CourseListAdapter adapter) {
		this.adapter = adapter;
	}
	TextView titleView;
	LinearLayout container;
}

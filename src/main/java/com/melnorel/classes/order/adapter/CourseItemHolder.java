/*
 * Caches a course row's title and price views so CourseListAdapter can rebind a recycled row.
 */
package com.melnorel.classes.order.adapter;

import android.widget.TextView;

public class CourseItemHolder {
	final CourseListAdapter adapter;

	public CourseItemHolder(CourseListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView priceView;
	TextView titleView;
}

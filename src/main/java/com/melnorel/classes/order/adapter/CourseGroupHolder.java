/*
 * Caches the views of one group row so CourseListAdapter can rebind a recycled row without calling
 * findViewById again.
 */
package com.melnorel.classes.order.adapter;

import android.widget.Button;
import android.widget.TextView;

public class CourseGroupHolder {
	final CourseListAdapter adapter;
	public CourseGroupHolder(CourseListAdapter adapter) {
		this.adapter = adapter;
	}
	public TextView titleView;
	public TextView priceView;
	public TextView locationView;
	public TextView deadlineView;
	public TextView descriptionView;
	public TextView signedView;
	public Button signUpButton;
}

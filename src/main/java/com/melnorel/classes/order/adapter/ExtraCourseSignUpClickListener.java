/*
 * Unless the adapter is locked, maps a clicked second-section row to extraCourses[position -
 * courses.size() - 2], using the courses size at click time, and sends its id to signUp.
 */
package com.melnorel.classes.order.adapter;

import android.view.View;

class ExtraCourseSignUpClickListener implements View.OnClickListener {
	final CourseListAdapter adapter;
	final int position;

	ExtraCourseSignUpClickListener(CourseListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(adapter.locked) return;
		adapter.fragment.signUp(adapter.extraCourses.get(
				position - adapter.courses.size() - 2).getId());
	}
}

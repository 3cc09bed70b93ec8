/*
 * Unless the adapter is locked, maps a clicked first-section row back to courses[position - 1] and
 * passes that course's id to the fragment's signUp.
 */
package com.melnorel.classes.order.adapter;

import android.view.View;

class CourseSignUpClickListener implements View.OnClickListener {
	final CourseListAdapter adapter;
	final int position;

	CourseSignUpClickListener(CourseListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(adapter.locked) return;
		adapter.fragment.signUp(adapter.courses.get(position - 1).getId());
	}
}

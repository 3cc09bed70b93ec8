/*
 * Handles a tap on the group row itself: unless the adapter is locked, sends the captured group's
 * id to the fragment's signUp, the same call course rows make.
 */
package com.melnorel.classes.order.adapter;

import android.view.View;

import com.melnorel.classes.entity.CourseGroup;

class GroupSignUpClickListener implements View.OnClickListener {
	final CourseListAdapter adapter;
	final CourseGroup group;

	GroupSignUpClickListener(CourseListAdapter adapter, CourseGroup group) {
		this.adapter = adapter;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		if(adapter.locked) return;
		adapter.fragment.signUp(group.getId());
	}
}

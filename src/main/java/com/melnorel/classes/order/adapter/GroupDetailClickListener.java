/*
 * Handles the group row's button. Unless the adapter is locked, it starts
 * CourseGroupDetailActivity from the adapter's context, putting the group's id under the extra key
 * "id". The group object is captured when the row is bound, so no position arithmetic is needed.
 */
package com.melnorel.classes.order.adapter;

import android.content.Intent;
import android.view.View;

import com.melnorel.classes.entity.CourseGroup;
import com.melnorel.classes.mine.activity.CourseGroupDetailActivity;

class GroupDetailClickListener implements View.OnClickListener {
	final CourseListAdapter adapter;
	final CourseGroup group;

	GroupDetailClickListener(CourseListAdapter adapter, CourseGroup group) {
		this.adapter = adapter;
		this.group = group;
		
	}

	@Override
	public void onClick(View v) {
		if(adapter.locked) return;
		Intent detailIntent = new Intent(adapter.context,
				CourseGroupDetailActivity.class);
		detailIntent.putExtra("id", group.getId());
		adapter.context.startActivity(detailIntent);
	}
}

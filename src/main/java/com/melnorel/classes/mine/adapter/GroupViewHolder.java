package com.melnorel.classes.mine.adapter;

import android.widget.TextView;

public class GroupViewHolder {

	TextView treeNameView;

	TextView nameView;

	TextView priceView;

	TextView locationView;

	TextView deadlineView;

	TextView firstActionView;

	TextView secondActionView;

	TextView detailView;

	TextView statusView;

	final CourseListAdapter adapter;

	public GroupViewHolder(CourseListAdapter adapter) {
		this.adapter = adapter;
	}

}

/*
 * Holds the text views of one course row so CourseListAdapter can rebind a recycled view without
 * repeated findViewById calls; each amount view has a label that is hidden with it.
 */
package com.melnorel.classes.mine.adapter;

import android.widget.TextView;

public class CourseViewHolder {

	TextView treeNameView;
	
	TextView nameView;
	
	/** 老师浏览量 */
	TextView teacherVisitView;
	
	/** 学生浏览量 */
	TextView studentVisitView;
	
	/** 咨询浏览量 */
	TextView consultVisitView;
	
	TextView teacherVisitLabel;
	
	TextView studentVisitLabel;
	
	TextView consultVisitLabel;
	
	final CourseListAdapter adapter;
	
	/**
	 * Constructor
	 */
	public CourseViewHolder(CourseListAdapter adapter) {
		this.adapter = adapter;
	}

}

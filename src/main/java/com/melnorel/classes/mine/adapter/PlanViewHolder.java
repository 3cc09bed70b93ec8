/*
 * Caches the four text views of a course plan row for CoursePlanAdapter and keeps the adapter
 * given at construction.
 */
package com.melnorel.classes.mine.adapter;

import android.widget.TextView;

public final class PlanViewHolder {

	public TextView sectionView;
	
	public TextView descriptionView;
	
	public TextView timeView; 
	
	public TextView dateView;
	
	final CoursePlanAdapter adapter;
	
	/**
	 * Constructor
	 */
	public PlanViewHolder(CoursePlanAdapter adapter) {
		this.adapter = adapter;
	}
	
}

/*
 * Extends BaseResult with one CourseGroup, which Gson reads from the JSON key "data" into the
 * field courseGroup; it is null if the key is absent.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class CourseGroupResult extends BaseResult {
	@SerializedName("data")
	CourseGroup courseGroup;

	public CourseGroup getCourseGroup() {
		return courseGroup;
	}

	public void setCourseGroup(CourseGroup courseGroup) {
		this.courseGroup = courseGroup;
	}

}

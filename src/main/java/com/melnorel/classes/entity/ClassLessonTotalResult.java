/*
 * Extends BaseResult with a ClassLessonTotal payload read from the JSON key "data"; it is null
 * when that key is absent.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class ClassLessonTotalResult extends BaseResult{
	@SerializedName("data")
	ClassLessonTotal data;

	public ClassLessonTotal getData() {
		return data;
	}

	public void setData(ClassLessonTotal data) {
		this.data = data;
	}
}

/*
 * Extends BaseResult with a list of CourseSignUpData entries read from the JSON key "data"; the
 * list is null when the key is absent.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class CourseSignUp extends BaseResult{
	@SerializedName("data")
	List<CourseSignUpData> data;

	public List<CourseSignUpData> getData() {
		return data;
	}

	public void setData(List<CourseSignUpData> data) {
		this.data = data;
	}
}

/*
 * Extends BaseResult with an evaluation-statistics payload read from the JSON key "data"; the
 * payload stays null when that key is missing.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class ClassLessonEvalStatResult extends BaseResult{
	@SerializedName("data")
	ClassLessonEvalStatData data;

	public ClassLessonEvalStatData getData() {
		return data;
	}

	public void setData(ClassLessonEvalStatData data) {
		this.data = data;
	}
}

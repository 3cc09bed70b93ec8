/*
 * Wraps a response whose "data" object Gson decodes into one TeacherTotalInfo, next to the
 * BaseResult fields.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class TeacherTotalInfoReslut extends BaseResult {
	@SerializedName("data")
	TeacherTotalInfo data;

	public TeacherTotalInfo getData() {
		return data;
	}

	public void setData(TeacherTotalInfo data) {
		this.data = data;
	}
}

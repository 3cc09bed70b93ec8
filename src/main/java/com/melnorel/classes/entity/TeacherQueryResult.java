/*
 * Wraps a search response whose "data" array Gson decodes into TeacherQueryInfo entries; the list
 * is left null if the key is missing.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class TeacherQueryResult extends BaseResult {
	@SerializedName("data")
	private List<TeacherQueryInfo> data;

	public List<TeacherQueryInfo> getData() {
		return data;
	}

	public void setData(List<TeacherQueryInfo> data) {
		this.data = data;
	}
}

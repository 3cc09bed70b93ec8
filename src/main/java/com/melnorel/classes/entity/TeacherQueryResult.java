package com.melnorel.classes.entity;

import com.b.a.a.b_2;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class TeacherQueryResult extends BaseResult {
	@b_2(a = "data")
	private List<TeacherQueryInfo> data;

	public List<TeacherQueryInfo> getData() {
		return data;
	}

	public void setData(List<TeacherQueryInfo> data) {
		this.data = data;
	}
}

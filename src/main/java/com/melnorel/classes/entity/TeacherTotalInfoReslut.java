package com.melnorel.classes.entity;

import com.b.a.a.b_2;
import com.melnorel.classes.util.BaseResult;

public class TeacherTotalInfoReslut extends BaseResult {
	@b_2(a = "data")
	TeacherTotalInfo data;

	public TeacherTotalInfo getData() {
		return data;
	}

	public void setData(TeacherTotalInfo data) {
		this.data = data;
	}
}

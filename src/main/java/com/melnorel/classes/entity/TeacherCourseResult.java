package com.melnorel.classes.entity;

import com.b.a.a.b_2;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class TeacherCourseResult extends BaseResult {

	@b_2(a = "data")
	private DataInfo data;

	public DataInfo getData() {
		return data;
	}

	public void setData(DataInfo data) {
		this.data = data;
	}

	public static class DataInfo {
		@b_2(a = "auditions")
		private List<CourseResult> auditions;
		@b_2(a = "classLessons")
		private List<CourseGroup> classLessons;
		@b_2(a = "oneToOnes")
		private List<CourseResult> oneToOnes;

		public List<CourseGroup> getClassLessons() {
			return classLessons;
		}

		public void setClassLessons(List<CourseGroup> classLessons) {
			this.classLessons = classLessons;
		}

		public List<CourseResult> getOneToOnes() {
			return oneToOnes;
		}

		public void setOneToOnes(List<CourseResult> oneToOnes) {
			this.oneToOnes = oneToOnes;
		}

		public List<CourseResult> getAuditions() {
			return auditions;
		}

		public void setAuditions(List<CourseResult> auditions) {
			this.auditions = auditions;
		}
	}
}

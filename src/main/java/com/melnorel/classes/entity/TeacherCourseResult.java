/*
 * Models a response whose "data" object splits a teacher's courses into three lists, two of
 * CourseResult and one of CourseGroup. Gson builds the outer result first, then a DataInfo for the
 * nested object, then each list. A list whose key is missing stays null rather than empty, so
 * callers must null-check before iterating.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class TeacherCourseResult extends BaseResult {

	@SerializedName("data")
	private DataInfo data;

	public DataInfo getData() {
		return data;
	}

	public void setData(DataInfo data) {
		this.data = data;
	}

	/**
	 * Static, so Gson or callers can create it without an enclosing TeacherCourseResult instance.
	 */
	public static class DataInfo {
		@SerializedName("auditions")
		private List<CourseResult> auditions;
		@SerializedName("classLessons")
		private List<CourseGroup> classLessons;
		@SerializedName("oneToOnes")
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

/*
 * Holds one count, studentcount, which Gson reads from the JSON key of the same name; an absent
 * key leaves it at 0.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

public class ClassLessonEvalStatData {
	@SerializedName("studentcount")
	int studentcount;

	public void setStudentcount(int studentcount){
		this.studentcount = studentcount;
	}

	public int getStudentcount(){
		return this.studentcount;
	}
}

/*
 * Extends BaseResult with a list of ClassStudent entries. Gson reads the list from the JSON key
 * "data" into the field lsData, and it stays null if the key is missing.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class ClassStudentReslut extends BaseResult{
	@SerializedName("data")
	List<ClassStudent> lsData;

	public List<ClassStudent> getLsData() {
		return lsData;
	}

	public void setLsData(List<ClassStudent> lsData) {
		this.lsData = lsData;
	}
}

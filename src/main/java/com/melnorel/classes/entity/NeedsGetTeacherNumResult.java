/*
 * Response wrapper whose "data" is a single int count; an absent or null value reads as 0.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class NeedsGetTeacherNumResult extends BaseResult {

	@SerializedName("data")
	public int data;

	public void setData(int data) {
		this.data = data;
	}

	public int getData() {
		return data;
	}
	
}

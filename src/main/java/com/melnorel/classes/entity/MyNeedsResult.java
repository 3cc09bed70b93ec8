/*
 * Response wrapper that adds to BaseResult the list of MyNeedssData records Gson reads from
 * "data"; the list is null if the key is missing.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class MyNeedsResult extends BaseResult {

	@SerializedName("data")
	List<MyNeedssData> data;

	public List<MyNeedssData> getData() {
		return data;
	}

	public void setData(List<MyNeedssData> data) {
		this.data = data;
	}
}

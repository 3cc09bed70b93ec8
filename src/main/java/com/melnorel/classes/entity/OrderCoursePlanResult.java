/*
 * Response wrapper whose "data" list of OrderCoursePlan is held in a field named lsData; the JSON
 * key comes from @SerializedName, not from the field name.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class OrderCoursePlanResult extends BaseResult {
	@SerializedName("data")
	List<OrderCoursePlan> lsData;

	public List<OrderCoursePlan> getLsData() {
		return lsData;
	}

	public void setLsData(List<OrderCoursePlan> lsData) {
		this.lsData = lsData;
	}
}

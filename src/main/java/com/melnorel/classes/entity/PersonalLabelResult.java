/*
 * Response wrapper that adds to BaseResult the list of tag groups read from "data", each a
 * PersonalLabelData holding its own tags.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class PersonalLabelResult extends BaseResult{
	@SerializedName("data")
	List<PersonalLabelData>	data;

	public void setData(List<PersonalLabelData> data) {
		this.data = data;
	}

	public List<PersonalLabelData> getData() {
		return data;
	}
	
	
}

/*
 * Response wrapper that adds to BaseResult the list of PaycardListData read from "data"; the list
 * is null when the key is missing.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class PaycardListResult extends BaseResult{

	@SerializedName("data")
	List<PaycardListData> data;

	public void setData(List<PaycardListData> data) {
		this.data = data;
	}

	public List<PaycardListData> getData() {
		return data;
	}
	
	
}

/*
 * Response wrapper carrying one MyNeedssData record under "data", unlike MyNeedsResult, which
 * carries a list.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class NeedsResult extends BaseResult {

	@SerializedName("data")
	MyNeedssData data;

	public MyNeedssData getData() {
		return data;
	}

	public void setData(MyNeedssData data) {
		this.data = data;
	}
	
	
}

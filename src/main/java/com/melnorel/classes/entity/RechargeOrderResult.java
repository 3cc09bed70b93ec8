/*
 * Response wrapper that adds to BaseResult the single RechargeOrder read from "data", which is
 * null when the key is absent.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class RechargeOrderResult extends BaseResult {

	@SerializedName("data")
	RechargeOrder data;

	public RechargeOrder getData() {
		return data;
	}

	public void setData(RechargeOrder data) {
		this.data = data;
	}
	
	
}

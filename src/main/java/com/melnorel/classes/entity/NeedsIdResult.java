/*
 * Response wrapper whose "data" is an id kept as a String; a numeric JSON id is stored as its
 * digits.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class NeedsIdResult extends BaseResult {

	@SerializedName("data")
	public String data;

	public void setData(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
	
}

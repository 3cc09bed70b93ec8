/*
 * Response wrapper that adds to BaseResult the list of invitation entries Gson reads from the
 * "data" key; a missing key leaves the list null, not empty.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class MyInvitationListResult extends BaseResult{
	@SerializedName("data")
	List<MyInvitationListDataResult> data;

	public void setData(List<MyInvitationListDataResult> data) {
		this.data = data;
	}

	public List<MyInvitationListDataResult> getData() {
		return data;
	}
}

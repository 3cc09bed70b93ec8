/*
 * Response wrapper that adds to BaseResult the single MyInvitationData object read from the "data"
 * key, which is null when the key is absent.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class MyInvitationResult extends BaseResult {
	@SerializedName("data")
	MyInvitationData data;

	public void setData(MyInvitationData data) {
		this.data = data;
	}

	public MyInvitationData getData() {
		return data;
	}
}

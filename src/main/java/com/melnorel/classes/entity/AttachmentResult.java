/*
 * Extends BaseResult with one Attachment payload, which Gson reads from the JSON key "data".
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class AttachmentResult extends BaseResult {
	@SerializedName("data")
	public Attachment data;
	public Attachment getData() {
		return data;
	}
	public void setData(Attachment data) {
		this.data = data;
	}
}

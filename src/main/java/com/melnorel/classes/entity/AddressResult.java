/*
 * Extends BaseResult with a single AddressBook payload that Gson fills from the JSON key "data";
 * it stays null when the key is absent.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class AddressResult extends BaseResult {

	@SerializedName("data")
	private AddressBook data;

	public AddressBook getData() {
		return data;
	}

	public void setData(AddressBook data) {
		this.data = data;
	}
}

/*
 * Extends BaseResult with one address-book payload, which Gson reads from the JSON key "data" into
 * the nested AddressBookResult.AddressBook type.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class AddressBookRecentResult extends BaseResult {

	@SerializedName("data")
	private AddressBookResult.AddressBook data;

	public AddressBookResult.AddressBook getData() {
		return data;
	}

	public void setData(AddressBookResult.AddressBook data) {
		this.data = data;
	}
}

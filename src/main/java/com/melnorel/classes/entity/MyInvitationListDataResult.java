/*
 * Holds one entry of the invitation list that MyInvitationListResult carries under "data": who the
 * entry concerns, an amount, a description and a creation time, all bound by Gson through
 * @SerializedName.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

public class MyInvitationListDataResult{
	/**
	 * Both "avatarpic" and "avatar" are mapped, and each is filled only when its own key appears
	 * in the JSON.
	 */
	@SerializedName("avatarpic")
	String avatarpic;
	
	@SerializedName("username")
	String username;
	
	@SerializedName("usertype")
	String usertype;
	
	/**
	 * Boxed Float, so a missing "amount" is null, not 0; a float keeps about seven significant
	 * digits, so 1234567.89 is stored as 1234567.875.
	 */
	@SerializedName("amount")
	Float amount;
	
	@SerializedName("description")
	String description;
	
	@SerializedName("createdtime")
	String createdtime;
	
	@SerializedName("avatar")
	String avatar;

	public void setAvatarpic(String avatarpic) {
		this.avatarpic = avatarpic;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public void setAmount(Float amount) {
		this.amount = amount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCreatedtime(String createdtime) {
		this.createdtime = createdtime;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatarpic() {
		return avatarpic;
	}

	public String getUsername() {
		return username;
	}

	public String getUsertype() {
		return usertype;
	}

	public Float getAmount() {
		return amount;
	}

	public String getDescription() {
		return description;
	}

	public String getCreatedtime() {
		return createdtime;
	}

	public String getAvatar() {
		return avatar;
	}
}

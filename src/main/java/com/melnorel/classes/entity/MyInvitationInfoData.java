/*
 * Describes one invitation activity as Gson reads it from the "info" key of MyInvitationData.
 * Every field except id is kept as a String, so times, reward bounds and flags arrive as raw text,
 * and any parsing or comparing is left to the caller.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

public class MyInvitationInfoData {
	/**
	 * Boxed Long, so an absent or JSON-null "id" stays null rather than 0; unboxing it without a
	 * check throws NullPointerException.
	 */
	@SerializedName("id")
	Long id;

	@SerializedName("title")
	String title;

	@SerializedName("descriptionapp")
	String descriptionapp;

	@SerializedName("descriptionweb")
	String descriptionweb;

	/**
	 * Start and end times are unparsed strings, so ordering them means parsing them first in
	 * whatever format the server sends.
	 */
	@SerializedName("starttime")
	String starttime;

	@SerializedName("endtime")
	String endtime;

	/**
	 * The reward bounds are text; if the JSON sends them as numbers, Gson's string reading keeps
	 * their literal form, so 5 is stored as "5".
	 */
	@SerializedName("rewardmin")
	String rewardmin;

	@SerializedName("rewardmax")
	String rewardmax;

	@SerializedName("rewardtype")
	String rewardtype;

	@SerializedName("createdtime")
	String createdtime;

	@SerializedName("updatedtime")
	String updatedtime;

	@SerializedName("activityurl")
	String activityurl;

	/**
	 * Kept as text: Gson reads a JSON boolean into this String as "true" or "false", and a number
	 * as its digits.
	 */
	@SerializedName("isusing")
	String isusing;

	public void setId(Long id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescriptionapp(String descriptionapp) {
		this.descriptionapp = descriptionapp;
	}

	public void setDescriptionweb(String descriptionweb) {
		this.descriptionweb = descriptionweb;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setRewardmin(String rewardmin) {
		this.rewardmin = rewardmin;
	}

	public void setRewardmax(String rewardmax) {
		this.rewardmax = rewardmax;
	}

	public void setRewardtype(String rewardtype) {
		this.rewardtype = rewardtype;
	}

	public void setCreatedtime(String createdtime) {
		this.createdtime = createdtime;
	}

	public void setUpdatedtime(String updatedtime) {
		this.updatedtime = updatedtime;
	}

	public void setActivityurl(String activityurl) {
		this.activityurl = activityurl;
	}

	public void setIsusing(String isusing) {
		this.isusing = isusing;
	}

	public Long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescriptionapp() {
		return descriptionapp;
	}

	public String getDescriptionweb() {
		return descriptionweb;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getRewardmin() {
		return rewardmin;
	}

	public String getRewardmax() {
		return rewardmax;
	}

	public String getRewardtype() {
		return rewardtype;
	}

	public String getCreatedtime() {
		return createdtime;
	}

	public String getUpdatedtime() {
		return updatedtime;
	}

	public String getActivityurl() {
		return activityurl;
	}

	public String getIsusing() {
		return isusing;
	}
}

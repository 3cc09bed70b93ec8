/*
 * Describes one share entry from the "shares" list of MyInvitationData as Gson binds it: two ids,
 * a share type code, display text and image, and several link addresses, with timestamps kept as
 * strings.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

public class MyInvitationShareData {

	/**
	 * The ids are boxed Long, so they stay null when absent; unboxing them needs a null check
	 * first.
	 */
	@SerializedName("id")
	Long id;

	@SerializedName("recommendactivityid")
	Long recommendactivityid;

	/**
	 * Primitive int: a missing or JSON-null "sharetype" leaves it at 0, so a 0 from the server
	 * can't be told apart from an absent value.
	 */
	@SerializedName("sharetype")
	int sharetype;

	@SerializedName("title")
	String title;

	@SerializedName("imageurl")
	String imageurl;

	@SerializedName("description")
	String description;

	/**
	 * directurl, site and siteurl are separate strings, each filled from its own key; none is
	 * checked against or built from the others.
	 */
	@SerializedName("directurl")
	String directurl;

	@SerializedName("site")
	String site;

	@SerializedName("siteurl")
	String siteurl;

	/**
	 * Timestamps are raw strings as sent, not parsed dates.
	 */
	@SerializedName("createdtime")
	String createdtime;

	@SerializedName("updatedtime")
	String updatedtime;

	public void setId(Long id) {
		this.id = id;
	}

	public void setRecommendactivityid(Long recommendactivityid) {
		this.recommendactivityid = recommendactivityid;
	}

	public void setSharetype(int sharetype) {
		this.sharetype = sharetype;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDirecturl(String directurl) {
		this.directurl = directurl;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteurl(String siteurl) {
		this.siteurl = siteurl;
	}

	public void setCreatedtime(String createdtime) {
		this.createdtime = createdtime;
	}

	public void setUpdatedtime(String updatedtime) {
		this.updatedtime = updatedtime;
	}

	public Long getId() {
		return id;
	}

	public Long getRecommendactivityid() {
		return recommendactivityid;
	}

	public int getSharetype() {
		return sharetype;
	}

	public String getTitle() {
		return title;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getDescription() {
		return description;
	}

	public String getDirecturl() {
		return directurl;
	}

	public String getSite() {
		return site;
	}

	public String getSiteurl() {
		return siteurl;
	}

	public String getCreatedtime() {
		return createdtime;
	}

	public String getUpdatedtime() {
		return updatedtime;
	}
}

/*
 * Holds one group of tags as Gson reads it: a numeric group id, its name and the PersonalLabelTags
 * in the group. A missing "groupid" gives 0, and a missing "tags" gives null rather than an empty
 * list.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonalLabelData {
	@SerializedName("groupid")
	int groupid;
	@SerializedName("groupname")
	String groupname;
	@SerializedName("tags")
	List<PersonalLabelTags> tags;

	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public void setTags(List<PersonalLabelTags> tags) {
		this.tags = tags;
	}

	public int getGroupid() {
		return groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public List<PersonalLabelTags> getTags() {
		return tags;
	}
}

/*
 * Holds one item of the list that TeacherNeedWithCaseResult decodes from its "data" array. It is
 * Serializable, so an instance can be written with Java object serialization. No field carries
 * @SerializedName, so each JSON key must equal a field name. The fields are package-private, and
 * every accessor is a plain get or set with no checks.
 */
package com.melnorel.classes.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing a member makes previously serialized instances unreadable.
 */
public class TeacherNeedWithCase implements Serializable {
	/**
	 * All numeric fields are primitives, so keys missing from the JSON decode to 0 or 0.0,
	 * indistinguishable from real zeros.
	 */
	int educateage;
	int status;
	/**
	 * identity and status each have a text counterpart below (identitytext, statustext). They are
	 * set independently, and nothing keeps a number and its text in agreement.
	 */
	int identity;
	int certcount;
	int isread;
	int islike;

	long tsid;
	long demandid;
	long userid;
	int totaleval;

	double price;
	double lessonhour;
	double distance;
	double totalfavorrate;

	String avatar;
	String content;
	/**
	 * updatedtime stays a raw string; no parsing or format check happens here.
	 */
	String updatedtime;
	String username;
	String identitytext;
	String statustext;

	/**
	 * Java serialization writes this list too, so it fails with NotSerializableException unless
	 * the list and each Attachment in it are serializable. A missing key leaves it null.
	 */
	List<Attachment> attachments;

	public long getTsid() {
		return tsid;
	}

	public void setTsid(long tsid) {
		this.tsid = tsid;
	}

	public int getEducateage() {
		return educateage;
	}

	public void setEducateage(int educateage) {
		this.educateage = educateage;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getLessonhour() {
		return lessonhour;
	}

	public void setLessonhour(double lessonhour) {
		this.lessonhour = lessonhour;
	}

	public int getIdentity() {
		return identity;
	}

	public void setIdentity(int identity) {
		this.identity = identity;
	}

	public String getIdentitytext() {
		return identitytext;
	}

	public void setIdentitytext(String identitytext) {
		this.identitytext = identitytext;
	}

	public int getCertcount() {
		return certcount;
	}

	public void setCertcount(int certcount) {
		this.certcount = certcount;
	}

	public int getTotaleval() {
		return totaleval;
	}

	public void setTotaleval(int totaleval) {
		this.totaleval = totaleval;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatustext() {
		return statustext;
	}

	public void setStatustext(String statustext) {
		this.statustext = statustext;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUpdatedtime() {
		return updatedtime;
	}

	public void setUpdatedtime(String updatedtime) {
		this.updatedtime = updatedtime;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getIslike() {
		return islike;
	}

	public void setIslike(int islike) {
		this.islike = islike;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<Attachment> attachments) {
		this.attachments = attachments;
	}

	public long getDemandid() {
		return demandid;
	}

	public void setDemandid(long demandid) {
		this.demandid = demandid;
	}

	public double getTotalfavorrate() {
		return totalfavorrate;
	}

	public void setTotalfavorrate(double totalfavorrate) {
		this.totalfavorrate = totalfavorrate;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}
}

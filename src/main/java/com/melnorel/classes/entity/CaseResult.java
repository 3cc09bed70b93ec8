package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper holding a list of cases under "data". A missing key leaves data null, and an
 * empty array gives an empty list.
 */
public class CaseResult extends BaseResult implements Serializable {

	@SerializedName("data")
	public List<Case> data;

	public List<Case> getData() {
		return data;
	}

	public void setData(List<Case> data) {
		this.data = data;
	}

	/**
	 * Case is a non-static inner class, so each new one must be bound to an enclosing CaseResult;
	 * this supplies that instance.
	 */
	public Case getNewCase() {
		return new Case();
	}

	/**
	 * Java serialization of a Case also writes its enclosing CaseResult, so the outer class must
	 * stay Serializable too.
	 */
	public class Case implements Serializable {

		List<Attachment> attachmentstd;
		List<Attachment> attachmentsts;

		String tdid;
		String tsid;
		String coursename;
		String parentuserid;
		String coursetreeid;
		/**
		 * Numeric fields are primitives: a key missing from the JSON leaves 0 or 0.0, which cannot
		 * be told apart from a zero that was sent.
		 */
		double pricemin;
		double pricemax;
		String teachingtype;
		String teachingtypetext;
		String teachingplace;
		int gender;
		String gendertext;
		String description;
		int statusts;
		String statustextts;
		int statustd;
		String statustexttd;
		String username;
		String createdtime;
		String updatedtime;
		String identitytype;
		String identitytypetext;
		int teachingsolutionnum;
		int indate;
		double price;
		int lessonhour;
		int isread;
		int islike;
		double distance;
		String content;
		String avatar;

		/**
		 * Public no-argument constructor, but calling it still needs an enclosing CaseResult
		 * instance.
		 */
		public Case() {
		}
		public List<Attachment> getAttachmentstd() {
			return attachmentstd;
		}
		public void setAttachmentstd(List<Attachment> attachmentstd) {
			// Stores the given list itself, so later changes to that list show through this Case.
			this.attachmentstd = attachmentstd;
		}
		public String getTdid() {
			return tdid;
		}
		public void setTdid(String tdid) {
			this.tdid = tdid;
		}
		public String getTsid() {
			return tsid;
		}
		public void setTsid(String tsid) {
			this.tsid = tsid;
		}
		public String getCoursename() {
			return coursename;
		}
		public void setCoursename(String coursename) {
			this.coursename = coursename;
		}
		public String getParentuserid() {
			return parentuserid;
		}
		public void setParentuserid(String parentuserid) {
			this.parentuserid = parentuserid;
		}
		public String getCoursetreeid() {
			return coursetreeid;
		}
		public void setCoursetreeid(String coursetreeid) {
			this.coursetreeid = coursetreeid;
		}
		public double getPricemin() {
			return pricemin;
		}
		public void setPricemin(double pricemin) {
			this.pricemin = pricemin;
		}
		public double getPricemax() {
			return pricemax;
		}
		public void setPricemax(double pricemax) {
			this.pricemax = pricemax;
		}
		public String getTeachingtype() {
			return teachingtype;
		}
		public void setTeachingtype(String teachingtype) {
			this.teachingtype = teachingtype;
		}
		public String getTeachingtypetext() {
			return teachingtypetext;
		}
		public void setTeachingtypetext(String teachingtypetext) {
			this.teachingtypetext = teachingtypetext;
		}
		public String getTeachingplace() {
			return teachingplace;
		}
		public void setTeachingplace(String teachingplace) {
			this.teachingplace = teachingplace;
		}
		public int getGender() {
			return gender;
		}
		public void setGender(int gender) {
			this.gender = gender;
		}
		public String getGendertext() {
			return gendertext;
		}
		public void setGendertext(String gendertext) {
			this.gendertext = gendertext;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public int getStatusts() {
			return statusts;
		}
		public void setStatusts(int statusts) {
			this.statusts = statusts;
		}
		public String getStatustextts() {
			return statustextts;
		}
		public void setStatustextts(String statustextts) {
			this.statustextts = statustextts;
		}
		public int getStatustd() {
			return statustd;
		}
		public void setStatustd(int statustd) {
			this.statustd = statustd;
		}
		public String getStatustexttd() {
			return statustexttd;
		}
		public void setStatustexttd(String statustexttd) {
			this.statustexttd = statustexttd;
		}
		public String getUsername() {
			return username;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		public String getCreatedtime() {
			return createdtime;
		}
		public void setCreatedtime(String createdtime) {
			this.createdtime = createdtime;
		}
		public String getUpdatedtime() {
			return updatedtime;
		}
		public void setUpdatedtime(String updatedtime) {
			this.updatedtime = updatedtime;
		}
		/**
		 * Nickname is an alias: getNickname and setNickname read and write the same username
		 * field, so setting one overwrites the other.
		 */
		public String getNickname() {
			return username;
		}
		public void setNickname(String username) {
			this.username = username;
		}
		public String getIdentitytype() {
			return identitytype;
		}
		public void setIdentitytype(String identitytype) {
			this.identitytype = identitytype;
		}
		public String getIdentitytypetext() {
			return identitytypetext;
		}
		public void setIdentitytypetext(String identitytypetext) {
			this.identitytypetext = identitytypetext;
		}
		public int getTeachingsolutionnum() {
			return teachingsolutionnum;
		}
		public void setTeachingsolutionnum(int teachingsolutionnum) {
			this.teachingsolutionnum = teachingsolutionnum;
		}
		/**
		 * attachmentsts and attachmentstd are separate lists; each stays null unless its own key
		 * is present.
		 */
		public List<Attachment> getAttachmentsts() {
			return attachmentsts;
		}
		public void setAttachmentsts(List<Attachment> attachmentsts) {
			this.attachmentsts = attachmentsts;
		}

		public int getIndate() {
			return indate;
		}
		public void setIndate(int indate) {
			this.indate = indate;
		}
		public double getPrice() {
			return price;
		}
		public void setPrice(double price) {
			this.price = price;
		}
		public int getLessonhour() {
			return lessonhour;
		}
		public void setLessonhour(int lessonhour) {
			this.lessonhour = lessonhour;
		}
		public int getIsread() {
			return isread;
		}
		public void setIsread(int isread) {
			this.isread = isread;
		}
		public int getIslike() {
			return islike;
		}
		public void setIslike(int islike) {
			this.islike = islike;
		}
		public double getDistance() {
			return distance;
		}
		public void setDistance(double distance) {
			this.distance = distance;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getAvatar() {
			return avatar;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
	}

}

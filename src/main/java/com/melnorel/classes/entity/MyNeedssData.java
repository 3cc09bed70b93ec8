/*
 * Holds one request record as Gson reads it, used both in the list of MyNeedsResult and as the
 * single record of NeedsResult. The codes teachingtype, gender, status and identitytype each sit
 * beside a ...text string filled on its own from its own key, and nothing here keeps a code and
 * its text in step. The class is Serializable, so a record can go whole through Java
 * serialization; that also writes the attachments list, whose elements must then be serializable
 * as well.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyNeedssData implements Serializable {

	/**
	 * Boxed Long: an absent or JSON-null id stays null, so check it before unboxing.
	 */
	@SerializedName("id")
	Long id;// "id":1,//主键ID

	@SerializedName("coursename")
	String coursename;// "coursename":"",//课程主题

	/**
	 * parentuserid and coursetreeid are boxed too and need the same null check before unboxing.
	 */
	@SerializedName("parentuserid")
	Long parentuserid;// "parentuserid":1,//家长用户ID

	@SerializedName("coursetreeid")
	Long coursetreeid;// "coursetreeid":1,//课程树id

	/**
	 * The price bounds are boxed Float and null when absent, so a missing bound differs from 0.0;
	 * the two bounds are stored independently of each other.
	 */
	@SerializedName("pricemin")
	Float pricemin;// "pricemin":0.00,//价格区间下限

	@SerializedName("pricemax")
	Float pricemax;// "pricemax":0.00,//价格区间上限

	/**
	 * Gson reads a JSON number into this String field as its literal text, so a value of 0 is
	 * stored as "0"; compare it as a string, not as an int.
	 */
	@SerializedName("teachingtype")
	String teachingtype;// "teachingtype":0,//授课类型
	@SerializedName("teachingtypetext")
	String teachingtypetext;

	@SerializedName("teachingplace")
	String teachingplace;// "teachingplace":"",//授课地点

	/**
	 * Primitive int: an absent or null gender reads as 0, the same as an explicit 0.
	 */
	@SerializedName("gender")
	int gender;// "gender":1,//师生性别偏好
	@SerializedName("gendertext")
	String gendertext;

	@SerializedName("description")
	String description;// "description":"",//需求描述

	/**
	 * Also a primitive int, so an absent status can't be told apart from status 0.
	 */
	@SerializedName("status")
	int status;// "status":0,//需求状态
	@SerializedName("statustext")
	String statustext;

	@SerializedName("createdtime")
	String createdtime;// "createdtime":"",//创建时间

	@SerializedName("updatedtime")
	String updatedtime;// "updatedtime":"",//更新时间

	@SerializedName("nickname")
	String nickname;// "nickname":"",//昵称

	/**
	 * Same as teachingtype: a numeric JSON value is kept as its text, so 0 becomes "0".
	 */
	@SerializedName("identitytype")
	String identitytype;// "identitytype":0,//认证信息
	@SerializedName("identitytypetext")
	String identitytypetext;

	/**
	 * Both counts default to 0 when absent; the sample shows 3 for indate, but an absent key gives
	 * 0, not 3.
	 */
	@SerializedName("teachingsolutionnum")
	int teachingsolutionnum;// "teachingsolutionnum":0//需求老师数

	@SerializedName("indate")
	int indate;// "indate":3//有效期

	@SerializedName("username")
	String username;// "username":"",//用户名

	@SerializedName("avatar")
	String avatar;// "avatar":"",//头像

	String solutiontimestamp;// "solutiontimestamp":"",//方案有效时间戳

	/**
	 * Primitive double, left at 0.0 when the key is absent or null.
	 */
	@SerializedName("distance")
	double distance;// "distance":"",//地理位置

	/**
	 * Null when the JSON has no "attachments" key; for an array that is present, Gson builds an
	 * ArrayList.
	 */
	@SerializedName("attachments")
	List<Attachment> attachments;

	public void setId(Long id) {
		this.id = id;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public void setParentuserid(Long parentuserid) {
		this.parentuserid = parentuserid;
	}

	public void setCoursetreeid(Long coursetreeid) {
		this.coursetreeid = coursetreeid;
	}

	public void setPricemin(Float pricemin) {
		this.pricemin = pricemin;
	}

	public void setPricemax(Float pricemax) {
		this.pricemax = pricemax;
	}

	public void setTeachingtype(String teachingtype) {
		this.teachingtype = teachingtype;
	}

	public void setTeachingtypetext(String teachingtypetext) {
		this.teachingtypetext = teachingtypetext;
	}

	public void setTeachingplace(String teachingplace) {
		this.teachingplace = teachingplace;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setGendertext(String gendertext) {
		this.gendertext = gendertext;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatustext(String statustext) {
		this.statustext = statustext;
	}

	public void setCreatedtime(String createdtime) {
		this.createdtime = createdtime;
	}

	public void setUpdatedtime(String updatedtime) {
		this.updatedtime = updatedtime;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setIdentitytype(String identitytype) {
		this.identitytype = identitytype;
	}

	public void setIdentitytypetext(String identitytypetext) {
		this.identitytypetext = identitytypetext;
	}

	public void setTeachingsolutionnum(int teachingsolutionnum) {
		this.teachingsolutionnum = teachingsolutionnum;
	}

	public void setIndate(int indate) {
		this.indate = indate;
	}

	public void setAttachments(List<Attachment> attachments) {
		this.attachments = attachments;
	}

	public Long getId() {
		return id;
	}

	public String getCoursename() {
		return coursename;
	}

	public Long getParentuserid() {
		return parentuserid;
	}

	public Long getCoursetreeid() {
		return coursetreeid;
	}

	public Float getPricemin() {
		return pricemin;
	}

	public Float getPricemax() {
		return pricemax;
	}

	public String getTeachingtype() {
		return teachingtype;
	}

	public String getTeachingtypetext() {
		return teachingtypetext;
	}

	public String getTeachingplace() {
		return teachingplace;
	}

	public int getGender() {
		return gender;
	}

	public String getGendertext() {
		return gendertext;
	}

	public String getDescription() {
		return description;
	}

	public int getStatus() {
		return status;
	}

	public String getStatustext() {
		return statustext;
	}

	public String getCreatedtime() {
		return createdtime;
	}

	public String getUpdatedtime() {
		return updatedtime;
	}

	public String getNickname() {
		return nickname;
	}

	public String getIdentitytype() {
		return identitytype;
	}

	public String getIdentitytypetext() {
		return identitytypetext;
	}

	public int getTeachingsolutionnum() {
		return teachingsolutionnum;
	}

	public int getIndate() {
		return indate;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSolutiontimestamp() {
		return solutiontimestamp;
	}

	public void setSolutiontimestamp(String solutiontimestamp) {
		this.solutiontimestamp = solutiontimestamp;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}
}

/*
 * Holds one teacher entry from a search response, which TeacherQueryResult decodes as a list.
 * Every field except properties names its JSON key explicitly, so the Java fields can be renamed
 * without changing which keys they read. Primitive fields fall back to 0 or 0.0 when a key is
 * absent, and the accessors copy values in and out with no validation.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

public class TeacherQueryInfo {
	/**
	 * id is a primitive long, so an entry lacking an id decodes with id 0.
	 */
	@SerializedName("id")
	private long id;

	@SerializedName("certcount")
	private int certcount;
	@SerializedName("teachingplace")
	private String teachingplace;
	@SerializedName("school")
	private String school;
	@SerializedName("company")
	private String company;
	@SerializedName("educateage")
	private int educateage;
	@SerializedName("distance")
	private double distance;
	@SerializedName("gender")
	private int gender;
	@SerializedName("coursename")
	private String coursename;
	@SerializedName("identitytext")
	private String identitytext;
	@SerializedName("username")
	private String username;
	@SerializedName("avatar")
	private String avatar;
	/**
	 * pricemin is stored as decoded; nothing here derives it from individual course prices.
	 */
	@SerializedName("pricemin")
	private double pricemin;
	@SerializedName("totalfavorrate")
	private double totalfavorrate;
	@SerializedName("totaleval")
	private int totaleval;
	/**
	 * Declared as Object, so Gson picks the runtime type from the JSON: an object becomes a
	 * LinkedTreeMap, an array an ArrayList, a number a Double and text a String. Callers must
	 * check the type before casting. With no annotation, it is read from the key named properties.
	 */
	private Object properties;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public double getPricemin() {
		return pricemin;
	}

	public void setPricemin(double pricemin) {
		this.pricemin = pricemin;
	}

	public double getTotalfavorrate() {
		return totalfavorrate;
	}

	public int getTotaleval() {
		return totaleval;
	}

	public void setTotaleval(int totaleval) {
		this.totaleval = totaleval;
	}

	public int getEducateage() {
		return educateage;
	}

	public void setEducateage(int educateage) {
		this.educateage = educateage;
	}

	public String getTeachingplace() {
		return teachingplace;
	}

	public void setTeachingplace(String teachingplace) {
		this.teachingplace = teachingplace;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public String getIdentitytext() {
		return identitytext;
	}

	public void setIdentitytext(String identitytext) {
		this.identitytext = identitytext;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getCertcount() {
		return certcount;
	}

	public void setCertcount(int certcount) {
		this.certcount = certcount;
	}

	public void setTotalfavorrate(double totalfavorrate) {
		this.totalfavorrate = totalfavorrate;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public Object getProperties() {
		return properties;
	}

	public void setProperties(Object properties) {
		this.properties = properties;
	}
}

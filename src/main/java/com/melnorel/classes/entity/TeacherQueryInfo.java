package com.melnorel.classes.entity;

import com.b.a.a.b_2;

public class TeacherQueryInfo {
	@b_2(a = "id")
	private long id;

	@b_2(a = "certcount")
	private int certcount;
	@b_2(a = "teachingplace")
	private String teachingplace;
	@b_2(a = "school")
	private String school;
	@b_2(a = "company")
	private String company;
	@b_2(a = "educateage")
	private int educateage;
	@b_2(a = "distance")
	private double distance;
	@b_2(a = "gender")
	private int gender;
	@b_2(a = "coursename")
	private String coursename;
	@b_2(a = "identitytext")
	private String identitytext;
	@b_2(a = "username")
	private String username;
	@b_2(a = "avatar")
	private String avatar;
	@b_2(a = "pricemin")
	private double pricemin;
	@b_2(a = "totalfavorrate")
	private double totalfavorrate;
	@b_2(a = "totaleval")
	private int totaleval;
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

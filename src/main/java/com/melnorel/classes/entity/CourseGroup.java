/*
 * Describes a course group as Gson reads it from JSON. It holds ids that link it to a teacher and
 * a course tree, enrolment limits, a price, class hours, and text fields for location, deadline
 * and timestamps. It also carries a status code with its display name, a signed count and the list
 * of teaching plans. Each field takes the JSON key in its annotation. The accessors only store and
 * return values, with no checks or conversions.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseGroup {
	/**
	 * A double, so fractional hours such as 1.5 keep their fraction.
	 */
	@SerializedName("classhour")
	private double classhour;
	@SerializedName("coursename")
	private String coursename;
	@SerializedName("id")
	private long id;
	@SerializedName("teacherid")
	private long teacherid;
	@SerializedName("coursetreeid")
	private long coursetreeid;
	/**
	 * The two enrolment bounds are independent ints; no setter checks that studentnummin stays at
	 * or below studentnummax.
	 */
	@SerializedName("studentnummin")
	private int studentnummin;
	@SerializedName("studentnummax")
	private int studentnummax;
	@SerializedName("price")
	private double price;
	@SerializedName("description")
	private String description;
	@SerializedName("location")
	private String location;
	/**
	 * The deadline and both timestamps stay raw strings; parsing them into dates is left to
	 * callers.
	 */
	@SerializedName("deadline")
	private String deadline;
	/**
	 * status holds the raw code, while statusname, filled from its own key, holds the display
	 * text; nothing here keeps the two in step.
	 */
	@SerializedName("status")
	private String status;
	@SerializedName("createdtime")
	private String createdtime;
	@SerializedName("updatedtime")
	private String updatedtime;
	/**
	 * A boxed Boolean, so a missing key leaves it null and callers must check before unboxing.
	 */
	@SerializedName("isdeleted")
	private Boolean isdeleted;
	@SerializedName("signed")
	private int signed;
	@SerializedName("coursetreename")
	private String coursetreename;
	@SerializedName("statusname")
	private String statusname;
	/**
	 * The JSON key teachingplans maps to lsCoursePlan; without that key the list stays null, not
	 * empty.
	 */
	@SerializedName("teachingplans")
	List<CoursePlan> lsCoursePlan;

	public String getStatusname() {
		return statusname;
	}

	public void setStatusname(String statusname) {
		this.statusname = statusname;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(long teacherid) {
		this.teacherid = teacherid;
	}

	public long getCoursetreeid() {
		return coursetreeid;
	}

	public void setCoursetreeid(long coursetreeid) {
		this.coursetreeid = coursetreeid;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public int getStudentnummin() {
		return studentnummin;
	}

	public void setStudentnummin(int studentnummin) {
		this.studentnummin = studentnummin;
	}

	public int getStudentnummax() {
		return studentnummax;
	}

	public void setStudentnummax(int studentnummax) {
		this.studentnummax = studentnummax;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getCoursetreename() {
		return coursetreename;
	}

	public void setCoursetreename(String coursetreename) {
		this.coursetreename = coursetreename;
	}

	public Boolean getIsdeleted() {
		return isdeleted;
	}

	public void setIsdeleted(Boolean isdeleted) {
		this.isdeleted = isdeleted;
	}

	public int getSigned() {
		return signed;
	}

	public void setSigned(int signed) {
		this.signed = signed;
	}

	public double getClasshour() {
		return classhour;
	}

	public void setClasshour(double classhour) {
		this.classhour = classhour;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this object.
	 */
	public List<CoursePlan> getLsCoursePlan() {
		return lsCoursePlan;
	}

	public void setLsCoursePlan(List<CoursePlan> lsCoursePlan) {
		this.lsCoursePlan = lsCoursePlan;
	}
}

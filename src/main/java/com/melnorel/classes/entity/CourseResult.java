/*
 * Describes one course as Gson reads it. It holds ids for the course, its teacher and its course
 * tree, plus the name, tree name and type, and creation and update times as text. It also has
 * three visit values, each beside an allow flag, and a deletion flag. Because it implements
 * Serializable, Java serialization writes every field, while the annotations only set Gson's JSON
 * key names.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseResult implements Serializable{

	/**
	 * The ids are boxed Longs, so an absent key leaves them null, and unboxing such a value throws
	 * NullPointerException.
	 */
	@SerializedName("id")
	Long id;

	@SerializedName("teacherid")
	Long teacherid;

	@SerializedName("coursetreeid")
	Long coursetreeid;

	@SerializedName("coursename")
	String coursename;

	@SerializedName("createdtime")
	String createdtime;

	@SerializedName("updatedtime")
	String updatedtime;

	/**
	 * The only primitive number here: a missing coursetype reads as 0, the same as an explicit 0.
	 */
	@SerializedName("coursetype")
	int coursetype;

	/**
	 * The three visit values are boxed Floats and may be null; no code here ties each one to its
	 * matching allow flag.
	 */
	@SerializedName("teachervisit")
	Float teachervisit;

	@SerializedName("studentvisit")
	Float studentvisit;

	@SerializedName("consultvisit")
	Float consultvisit;

	/**
	 * Boxed Booleans give three states (true, false, and null when the key is missing), so test
	 * them with Boolean.TRUE.equals rather than by unboxing.
	 */
	@SerializedName("allowteachervisit")
	Boolean allowteachervisit;

	@SerializedName("allowstudentvisit")
	Boolean allowstudentvisit;

	@SerializedName("allowconsultvisit")
	Boolean allowconsultvisit;

	@SerializedName("isdeleted")
	Boolean isdeleted;

	/**
	 * Unlike the other fields, this one is private, so code in the same package reaches it only
	 * through the accessors.
	 */
	@SerializedName("coursetreename")
	private String coursetreename;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(Long teacherid) {
		this.teacherid = teacherid;
	}

	public Long getCoursetreeid() {
		return coursetreeid;
	}

	public void setCoursetreeid(Long coursetreeid) {
		this.coursetreeid = coursetreeid;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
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

	public int getCoursetype() {
		return coursetype;
	}

	public void setCoursetype(int coursetype) {
		this.coursetype = coursetype;
	}

	public Float getTeachervisit() {
		return teachervisit;
	}

	public void setTeachervisit(Float teachervisit) {
		this.teachervisit = teachervisit;
	}

	public Float getStudentvisit() {
		return studentvisit;
	}

	public void setStudentvisit(Float studentvisit) {
		this.studentvisit = studentvisit;
	}

	public Float getConsultvisit() {
		return consultvisit;
	}

	public void setConsultvisit(Float consultvisit) {
		this.consultvisit = consultvisit;
	}

	public Boolean getAllowteachervisit() {
		return allowteachervisit;
	}

	public void setAllowteachervisit(Boolean allowteachervisit) {
		this.allowteachervisit = allowteachervisit;
	}

	public Boolean getAllowstudentvisit() {
		return allowstudentvisit;
	}

	public void setAllowstudentvisit(Boolean allowstudentvisit) {
		this.allowstudentvisit = allowstudentvisit;
	}

	public Boolean getAllowconsultvisit() {
		return allowconsultvisit;
	}

	public void setAllowconsultvisit(Boolean allowconsultvisit) {
		this.allowconsultvisit = allowconsultvisit;
	}

	public Boolean getIsdeleted() {
		return isdeleted;
	}

	public void setIsdeleted(Boolean isdeleted) {
		this.isdeleted = isdeleted;
	}

	public String getCoursetreename() {
		return coursetreename;
	}

	public void setCoursetreename(String coursetreename) {
		this.coursetreename = coursetreename;
	}
}

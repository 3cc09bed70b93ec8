/*
 * Holds one course sign-up option as plain fields whose JSON names are fixed by Gson
 * @SerializedName, so the Java fields and the wire keys stay matched even if a field is renamed.
 * Every field has a plain getter and setter with no checks or side effects, and no method reads
 * any other field.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Wrapper types (Long, Float, Boolean) stay null when the JSON omits their key. coursetype is a
 * primitive int and reads as 0 in that case, so a caller cannot tell a missing type from a type of
 * 0.
 */
public class CourseSignUpData {

    /**
     * id is a boxed Long, like teacherid and coursetreeid, and is null until set.
     */
    @SerializedName("id")
    Long id;

    /**
     * 老师id

     */
    @SerializedName("teacherid")
    Long teacherid;

    /**
     * 课程树id

     */
    @SerializedName("coursetreeid")
    Long coursetreeid;

    /**
     * 课程名称

     */
    @SerializedName("coursename")
    String coursename;

    /**
     * 课程类型

     */
    @SerializedName("coursetype")
    int coursetype;

    /**
     * 教师来访费

     */
    @SerializedName("teachervisit")
    Float teachervisit;

    /**
     * 学员来访费

     */
    @SerializedName("studentvisit")
    Float studentvisit;

    /**
     * 咨询费

     */
    @SerializedName("consultvisit")
    Float consultvisit;

    /**
     * 是否允许老师来访

     */
    @SerializedName("allowteachervisit")
    Boolean allowteachervisit;

    /**
     * 是否允许学员来访

     */
    @SerializedName("allowstudentvisit")
    Boolean allowstudentvisit;

    /**
     * 是否允许咨询

     */
    @SerializedName("allowconsultvisit")
    Boolean allowconsultvisit;

    /**
     * 课时

     */
    @SerializedName("classhours")
    Float classhours;

    /**
     * 课程树名称

     */
    @SerializedName("coursetreename")
    private String coursetreename;

    /**
     * 总价

     */
    @SerializedName("totalprice")
    Float totalprice;
    /**
     * totalprice is stored as given. Nothing here derives it from the visit fees or classhours, so
     * changing those leaves it unchanged.
     */
    public void setTotalprice(Float totalprice){
        this.totalprice=totalprice;
    }
    public Float getTotalprice(){return totalprice;}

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

    /**
     * Returns the boxed Boolean as stored, which may be null. Unboxing it directly in a condition
     * throws NullPointerException, so compare with Boolean.TRUE or check for null first.
     */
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

    public Float getClasshours(){
        return classhours;
    }

    public void setClasshours(Float classhours){
        this.classhours=classhours;
    }

    /**
     * coursetreename is the only private field. Gson reads and writes fields by reflection, so its
     * access level does not change the mapping.
     */
    public String getCoursetreename() {
        return coursetreename;
    }

    public void setCoursetreename(String coursetreename) {
        this.coursetreename = coursetreename;
    }
}

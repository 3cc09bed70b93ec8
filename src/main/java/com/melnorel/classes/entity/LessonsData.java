/*
 * Holds one lesson session of a lesson request: its ids, section number, time span, duration,
 * status values and introduction, each bound to a JSON key by @SerializedName. Besides plain
 * accessors it offers clone, which copies all fifteen fields into a new object. Each field is an
 * int or an immutable Long, Float or String, so the copy shares nothing that can be changed
 * through the original.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Does not implement Cloneable; clone calls setters rather than Object.clone, so it cannot throw
 * CloneNotSupportedException.
 */
public class LessonsData{

    /**
     * id is a boxed Long and null until set, while sectionnum, status and coursetype are primitive
     * ints that read as 0.
     */
    @SerializedName("id")
    Long id;

    /**
     * 课程需求id
     */
    @SerializedName("lessonrequestid")
    Long lessonrequestid;

    /**
     * 上课记录id
     */
    @SerializedName("classlessonid")
    Long classlessonid;

    /**
     * 第几堂课
     */
    @SerializedName("sectionnum")
    int sectionnum;

    /**
     * 老师id
     */
    @SerializedName("teacherid")
    Long teacherid;

    /**
     * 父类id
     */
    @SerializedName("parentid")
    Long parentid;

    /**
     * 开始时间
     */
    @SerializedName("starttime")
    String starttime;

    /**
     * 结束时间
     */
    @SerializedName("endtime")
    String endtime;

    /**
     * 时长
     */
    @SerializedName("duration")
    Float duration;

    /**
     * 状态
     */
    @SerializedName("status")
    int status;

    /**
     * 课程类型
     */
    @SerializedName("coursetype")
    int coursetype;

    /**
     * 状态名称
     */
    @SerializedName("statusname")
    String statusname;

    /**
     * pid is a separate JSON key from parentid; both are nullable Long and nothing here links
     * them.
     */
    @SerializedName("pid")
    Long pid;

    /**
     * truestatus is a nullable Long kept apart from the int status; setting one never changes the
     * other.
     */
    @SerializedName("truestatus")
    Long truestatus;

    @SerializedName("lessonintro")
    String lessonintro;

    public void setLessonintro(String lessonintro) {
        this.lessonintro = lessonintro;
    }

    public String getLessonintro() {
        return lessonintro;
    }

    public void setTruestatus(Long truestatus) {
        this.truestatus = truestatus;
    }

    public Long getTruestatus() {
        return truestatus;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public void setTeacherid(Long teacherid) {
        this.teacherid = teacherid;
    }

    public Long getTeacherid() {
        return teacherid;
    }

    public Long getPid() {
        return pid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLessonrequestid(Long lessonrequestid) {
        this.lessonrequestid = lessonrequestid;
    }

    public void setClasslessonid(Long classlessonid) {
        this.classlessonid = classlessonid;
    }

    public void setSectionnum(int sectionnum) {
        this.sectionnum = sectionnum;
    }

    public void setParentid(Long parentid) {
        this.parentid = parentid;
    }

    /**
     * starttime and endtime are raw strings; duration is stored on its own and not recomputed from
     * them.
     */
    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setDuration(Float duration) {
        this.duration = duration;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCoursetype(int coursetype) {
        this.coursetype = coursetype;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public Long getId() {
        return id;
    }

    public Long getLessonrequestid() {
        return lessonrequestid;
    }

    public Long getClasslessonid() {
        return classlessonid;
    }

    public int getSectionnum() {
        return sectionnum;
    }

    public Long getParentid() {
        return parentid;
    }

    public String getStarttime() {
        return starttime;
    }

    public Float getDuration() {
        return duration;
    }

    public int getStatus() {
        return status;
    }

    public int getCoursetype() {
        return coursetype;
    }

    public String getStatusname() {
        return statusname;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getEndtime() {
        return endtime;
    }

    /**
     * Public with a covariant return type, so callers get a LessonsData without a cast.
     */
    @Override
    public LessonsData clone() {
        LessonsData obj = new LessonsData();
        // Cloning a lesson with id 5 and status 2, then calling setStatus(3) on the copy, leaves
        // the original at status 2, since each setter here replaces a field rather than mutating a
        // shared object.
        obj.setId(this.getId());
        obj.setLessonrequestid(this.getLessonrequestid());
        obj.setClasslessonid(this.getClasslessonid());
        obj.setSectionnum(this.getSectionnum());
        obj.setTeacherid(this.getTeacherid());
        obj.setParentid(this.getParentid());
        obj.setStarttime(this.getStarttime());
        obj.setEndtime(this.getEndtime());
        obj.setDuration(this.getDuration());
        obj.setStatus(this.getStatus());
        obj.setCoursetype(this.getCoursetype());
        obj.setStatusname(this.getStatusname());
        obj.setPid(this.getPid());
        obj.setTruestatus(this.getTruestatus());
        // Every field is copied, so a new field added to the class must also be copied here or the
        // clone will silently lose it.
        obj.setLessonintro(this.getLessonintro());
        return obj;
    }
}

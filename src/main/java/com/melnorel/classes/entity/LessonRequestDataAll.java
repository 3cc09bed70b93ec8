/*
 * Flattens one lesson request and one of its lessons into a single object. The fields from id
 * through avatar repeat those of LessonRequestData without the lessons list, and the fields from
 * sonid on repeat those of LessonsData. The three lesson fields whose names clash with request
 * fields are renamed: LessonsData's id, status and coursetype appear here as sonid, sonstatus and
 * soncoursetype under those JSON keys. All methods are plain setters and getters, and unlike the
 * other two classes there is no clone.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

/**
 * status and sonstatus are independent ints with their own JSON keys; setting one never changes
 * the other.
 */
public class LessonRequestDataAll {

    /**
     * 课程需求id
     */
    @SerializedName("id")
    Long id;

    /**
     * 课程需求编码
     */
    @SerializedName("number")
    String number;

    /**
     * 课程名称
     */
    @SerializedName("coursename")
    String coursename;

    /**
     * 留言
     */
    @SerializedName("leavewords")
    String leavewords;

    /**
     * 用户名
     */
    @SerializedName("username")
    String username;

    /**
     * 状态
     */
    @SerializedName("status")
    int status;

    /**
     * 教学方式
     */
    @SerializedName("teachingtype")
    int teachingtype;

    /**
     * 课程类型
     */
    @SerializedName("coursetype")
    int coursetype;

    /**
     * 创建时间
     */
    @SerializedName("createdtime")
    String createdtime;

    /**
     * 教学方式名字
     */
    @SerializedName("teachingtypename")
    String teachingtypename;

    /**
     * updatedtime and avatar have no description but, like the rest, bind to JSON keys of the same
     * name.
     */
    @SerializedName("updatedtime")
    String updatedtime;

    @SerializedName("avatar")
    String avatar;

    /**
     * son课程id
     */
    @SerializedName("sonid")
    Long sonid;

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
    @SerializedName("sonstatus")
    int sonstatus;

    /**
     * 课程类型
     */
    @SerializedName("soncoursetype")
    int soncoursetype;

    /**
     * 状态名称
     */
    @SerializedName("statusname")
    String statusname;

    /**
     * pid is a separate key from parentid; both are nullable Long values and nothing here relates
     * them.
     */
    @SerializedName("pid")
    Long pid;

    /**
     * truestatus is a nullable Long, whereas sonstatus is a primitive int that reads as 0 when
     * absent.
     */
    @SerializedName("truestatus")
    Long truestatus;

    @SerializedName("lessonintro")
    String lessonintro;


    public void setId(Long id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public void setLeavewords(String leavewords) {
        this.leavewords = leavewords;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeachingtype(int teachingtype) {
        this.teachingtype = teachingtype;
    }

    public void setCoursetype(int coursetype) {
        this.coursetype = coursetype;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public void setTeachingtypename(String teachingtypename) {
        this.teachingtypename = teachingtypename;
    }

    public void setUpdatedtime(String updatedtime) {
        this.updatedtime = updatedtime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * sonid sets the lesson's own id, kept apart from id, which holds the request id.
     */
    public void setSonid(Long sonid) {
        this.sonid = sonid;
    }

    public void setLessonrequestid(Long lessonrequestid) {
        this.lessonrequestid = lessonrequestid;
    }

    public void setClasslessonid(Long classlessonid) {
        this.classlessonid = classlessonid;
    }

    /**
     * sectionnum is a primitive int, so an object built without it reports 0.
     */
    public void setSectionnum(int sectionnum) {
        this.sectionnum = sectionnum;
    }

    public void setTeacherid(Long teacherid) {
        this.teacherid = teacherid;
    }

    public void setParentid(Long parentid) {
        this.parentid = parentid;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * duration is a Float that may be null; it is stored as given and not worked out from
     * starttime and endtime.
     */
    public void setDuration(Float duration) {
        this.duration = duration;
    }

    /**
     * Sets the lesson-level status; the request-level status has its own setter, setStatus.
     */
    public void setSonstatus(int sonstatus) {
        this.sonstatus = sonstatus;
    }

    public void setSoncoursetype(int soncoursetype) {
        this.soncoursetype = soncoursetype;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public void setTruestatus(Long truestatus) {
        this.truestatus = truestatus;
    }

    public void setLessonintro(String lessonintro) {
        this.lessonintro = lessonintro;
    }

    public Long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getCoursename() {
        return coursename;
    }

    public String getLeavewords() {
        return leavewords;
    }

    public String getUsername() {
        return username;
    }

    public int getStatus() {
        return status;
    }

    public int getTeachingtype() {
        return teachingtype;
    }

    public int getCoursetype() {
        return coursetype;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public String getTeachingtypename() {
        return teachingtypename;
    }

    public String getUpdatedtime() {
        return updatedtime;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns null when the JSON had no sonid key.
     */
    public Long getSonid() {
        return sonid;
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

    public Long getTeacherid() {
        return teacherid;
    }

    public Long getParentid() {
        return parentid;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    /**
     * Returns the boxed Float; assigning a null result to a float variable throws
     * NullPointerException.
     */
    public Float getDuration() {
        return duration;
    }

    /**
     * Returns 0 when sonstatus was never set, the same as a real status of 0.
     */
    public int getSonstatus() {
        return sonstatus;
    }

    public int getSoncoursetype() {
        return soncoursetype;
    }

    public String getStatusname() {
        return statusname;
    }

    public Long getPid() {
        return pid;
    }

    /**
     * May return null, unlike the int getters such as getSonstatus.
     */
    public Long getTruestatus() {
        return truestatus;
    }

    /**
     * lessonintro is kept as plain text with no length or format check.
     */
    public String getLessonintro() {
        return lessonintro;
    }
}

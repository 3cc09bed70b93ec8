package com.melnorel.classes.entity;

import com.b.a.a.b_2;

public class LessonRequestDataAll {

    /**
     * 课程需求id
     */
    @b_2(a = "id")
    Long id;

    /**
     * 课程需求编码
     */
    @b_2(a = "number")
    String number;

    /**
     * 课程名称
     */
    @b_2(a = "coursename")
    String coursename;

    /**
     * 留言
     */
    @b_2(a = "leavewords")
    String leavewords;

    /**
     * 用户名
     */
    @b_2(a = "username")
    String username;

    /**
     * 状态
     */
    @b_2(a = "status")
    int status;

    /**
     * 教学方式
     */
    @b_2(a = "teachingtype")
    int teachingtype;

    /**
     * 课程类型
     */
    @b_2(a = "coursetype")
    int coursetype;

    /**
     * 创建时间
     */
    @b_2(a = "createdtime")
    String createdtime;

    /**
     * 教学方式名字
     */
    @b_2(a = "teachingtypename")
    String teachingtypename;

    @b_2(a = "updatedtime")
    String updatedtime;

    @b_2(a = "avatar")
    String avatar;

    /**
     * son课程id
     */
    @b_2(a = "sonid")
    Long sonid;

    /**
     * 课程需求id
     */
    @b_2(a = "lessonrequestid")
    Long lessonrequestid;

    /**
     * 上课记录id
     */
    @b_2(a = "classlessonid")
    Long classlessonid;

    /**
     * 第几堂课
     */
    @b_2(a = "sectionnum")
    int sectionnum;

    /**
     * 老师id
     */
    @b_2(a = "teacherid")
    Long teacherid;

    /**
     * 父类id
     */
    @b_2(a = "parentid")
    Long parentid;

    /**
     * 开始时间
     */
    @b_2(a = "starttime")
    String starttime;

    /**
     * 结束时间
     */
    @b_2(a = "endtime")
    String endtime;

    /**
     * 时长
     */
    @b_2(a = "duration")
    Float duration;

    /**
     * 状态
     */
    @b_2(a = "sonstatus")
    int sonstatus;

    /**
     * 课程类型
     */
    @b_2(a = "soncoursetype")
    int soncoursetype;

    /**
     * 状态名称
     */
    @b_2(a = "statusname")
    String statusname;

    @b_2(a = "pid")
    Long pid;

    @b_2(a = "truestatus")
    Long truestatus;

    @b_2(a = "lessonintro")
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

    public void setSonid(Long sonid) {
        this.sonid = sonid;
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

    public void setDuration(Float duration) {
        this.duration = duration;
    }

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

    public Float getDuration() {
        return duration;
    }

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

    public Long getTruestatus() {
        return truestatus;
    }

    public String getLessonintro() {
        return lessonintro;
    }
}

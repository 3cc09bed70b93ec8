/*
 * Holds one lesson request with its descriptive fields and the list of LessonsData sessions that
 * belong to it, each field bound to a JSON key by @SerializedName. Apart from plain accessors, the
 * only logic is clone. It copies every field into a new object and gives the copy its own lessons
 * list, while the LessonsData elements are shared.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Does not implement Cloneable; clone builds the copy through setters instead of Object.clone, so
 * it never throws CloneNotSupportedException.
 */
public class LessonRequestData{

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
     * updatedtime and createdtime are plain strings; nothing here parses them or checks that one
     * follows the other.
     */
    @SerializedName("updatedtime")
    String updatedtime;

    @SerializedName("avatar")
    String avatar;


    /**
     * Starts as an empty ArrayList, so a new instance returns an empty list rather than null from
     * getLessons until setLessons replaces it, possibly with null.
     */
    @SerializedName("lessons")
    List<LessonsData> lessons=new ArrayList<>();


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setUpdatedtime(String updatedtime) {
        this.updatedtime = updatedtime;
    }

    public String getUpdatedtime() {
        return updatedtime;
    }

    /**
     * Stores the given list reference itself, not a copy.
     */
    public void setLessons(List<LessonsData> lessons) {
        this.lessons = lessons;
    }

    public List<LessonsData> getLessons() {
        return lessons;
    }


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

    /**
     * Public with a covariant return type, so callers get a LessonRequestData without a cast.
     */
    @Override
    public LessonRequestData clone() {
        LessonRequestData obj = new LessonRequestData();
        obj.setId(this.getId());
        obj.setNumber(this.getNumber());
        obj.setCoursename(this.getCoursename());
        obj.setLeavewords(this.getLeavewords());
        obj.setUsername(this.getUsername());
        obj.setStatus(this.getStatus());
        obj.setTeachingtype(this.getTeachingtype());
        obj.setCoursetype(this.getCoursetype());
        obj.setCreatedtime(this.getCreatedtime());
        obj.setTeachingtypename(this.getTeachingtypename());
        obj.setUpdatedtime(this.getUpdatedtime());
        obj.setAvatar(this.getAvatar());
        // Copies the list but not its elements. If the original holds sessions [A, B], the copy
        // gets a new list [A, B], so removing B from the copy leaves the original with two, yet
        // A.setStatus on either side shows through both. A null list stays null instead of
        // throwing in the ArrayList constructor.
        obj.setLessons(this.getLessons() == null ? null : new ArrayList<>(this.getLessons()));
        return obj;
    }
}

package com.melnorel.classes.entity;

public class ClassStudent {
    long userid;
    String username;
    String avatar;
    int isevaled;
    long lessonid;
    String allName;
    String sortLetters;

    public long getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIsevaled() {
        return isevaled;
    }

    public long getLessonid() {
        return lessonid;
    }

    public String getAllName() {
        return allName;
    }

    public void setAllName(String allName) {
        this.allName = allName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}

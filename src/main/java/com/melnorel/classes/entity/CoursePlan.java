package com.melnorel.classes.entity;

public class CoursePlan {
    long id;
    long classlessonid;
    String description;
    String starttime;
    String endtime;
    double classhour;
    String createdtime;
    String updatedtime;
    boolean isdeleted;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getClasslessonid() {
        return classlessonid;
    }

    public void setClasslessonid(long classlessonid) {
        this.classlessonid = classlessonid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public double getClasshour() {
        return classhour;
    }

    public void setClasshour(double classhour) {
        this.classhour = classhour;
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

    public boolean getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(boolean isdeleted) {
        this.isdeleted = isdeleted;
    }
}

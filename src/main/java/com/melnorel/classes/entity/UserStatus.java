/*
 * Holder of a user's status values, which Gson fills as the data object of UserStatusResult. None
 * of its fields carries a SerializedName annotation, so Gson matches JSON keys to the field names
 * exactly as written. Renaming a field therefore changes which key it reads.
 */
package com.melnorel.classes.entity;

public class UserStatus {
    String statusmsg;
    /**
     * Primitive ints read as 0 when their key is absent, so a missing value and a real 0 look the
     * same; balance below behaves the same way.
     */
    int base,cert,course,time,ordernum,teachinginfo;
    float balance;

    public void setTeachinginfo(int teachinginfo) {
        this.teachinginfo = teachinginfo;
    }

    public int getTeachinginfo() {
        return teachinginfo;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public int getBase() {
        return base;
    }

    public void setBase(int base) {
        this.base = base;
    }

    public int getCert() {
        return cert;
    }

    public void setCert(int cert) {
        this.cert = cert;
    }

    public int getCourse() {
        return course;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }

    public String getStatusmsg() {
        return statusmsg;
    }

    public void setStatusmsg(String statusmsg) {
        this.statusmsg = statusmsg;
    }
}

/*
 * Describes one teaching order, used both as decoded JSON and as a Serializable object. Each field
 * names its JSON key explicitly. Ids, prices and hours are boxed and null when unset, while
 * coursetype and teachingtype are primitive ints that default to 0. The setters only store values,
 * so totalprice is never computed: setting price 50.0 and coursehours 2.0 leaves totalprice null
 * until it is set separately.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape.
 */
public class TeachingOrder implements Serializable{
    /**
     * With Gson's default settings, null fields are left out when serializing. Unset ids are
     * therefore omitted from outgoing JSON, while the int fields below are always written, as 0
     * when never set.
     */
    @SerializedName("id")
    Long id;
    @SerializedName("tutoringdemandid")
    Long tutoringdemandid;
    @SerializedName("teachingsolutionid")
    Long teachingsolutionid;
    @SerializedName("coursetype")
    int coursetype;
    @SerializedName("teachingtype")
    int teachingtype;
    /**
     * price and totalprice getters return null when unset, so unboxing them in arithmetic throws
     * NullPointerException.
     */
    @SerializedName("price")
    Double price;
    @SerializedName("totalprice")
    Double totalprice;
    @SerializedName("leavewords")
    String leavewords;
    @SerializedName("coursehours")
    Double coursehours;
    @SerializedName("teacherid")
    Long teacherid;
    @SerializedName("courseid")
    Long courseid;
    @SerializedName("coursename")
    String coursename;

    public void setTeacherid(Long teacherid) {
        this.teacherid = teacherid;
    }

    public void setTutoringdemandid(Long tutoringdemandid) {
        this.tutoringdemandid = tutoringdemandid;
    }

    public void setTeachingsolutionid(Long teachingsolutionid) {
        this.teachingsolutionid = teachingsolutionid;
    }

    public void setCourseid(Long courseid) {
        this.courseid = courseid;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public void setCoursetype(int coursetype) {
        this.coursetype = coursetype;
    }

    public void setTeachingtype(int teachingtype) {
        this.teachingtype = teachingtype;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setCoursehours(Double coursehours) {
        this.coursehours = coursehours;
    }

    public void setTotalprice(Double totalprice) {
        this.totalprice = totalprice;
    }

    public void setLeavewords(String leavewords) {
        this.leavewords = leavewords;
    }

    public Long getTeacherid() {
        return teacherid;
    }

    public Long getTutoringdemandid() {
        return tutoringdemandid;
    }

    public Long getTeachingsolutionid() {
        return teachingsolutionid;
    }


    public Long getCourseid() {
        return courseid;
    }

    public String getCoursename() {
        return coursename;
    }

    public int getCoursetype() {
        return coursetype;
    }

    public int getTeachingtype() {
        return teachingtype;
    }

    public Double getPrice() {
        return price;
    }

    public Double getCoursehours() {
        return coursehours;
    }

    public Double getTotalprice() {
        return totalprice;
    }

    public String getLeavewords() {
        return leavewords;
    }

    public Long getId(){
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }

}

package com.melnorel.classes.entity;

import com.b.a.a.b_2;

import java.io.Serializable;

public class TeachingOrder implements Serializable{
    @b_2(a = "id")
    Long id;
    @b_2(a="tutoringdemandid")
    Long tutoringdemandid;
    @b_2(a="teachingsolutionid")
    Long teachingsolutionid;
    @b_2(a="coursetype")
    int coursetype;
    @b_2(a="teachingtype")
    int teachingtype;
    @b_2(a="price")
    Double price;
    @b_2(a="totalprice")
    Double totalprice;
    @b_2(a="leavewords")
    String leavewords;
    @b_2(a="coursehours")
    Double coursehours;
    @b_2(a="teacherid")
    Long teacherid;
    @b_2(a="courseid")
    Long courseid;
    @b_2(a="coursename")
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

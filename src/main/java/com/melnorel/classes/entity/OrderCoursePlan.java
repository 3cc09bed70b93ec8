package com.melnorel.classes.entity;

public class OrderCoursePlan {
    String starttime;
    String endtime;
    double duration;
    String lessonintro;
    String statusname;

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public double getDuration() {
        return duration;
    }

    public String getLessonintro() {
        return lessonintro;
    }

    public String getStatusname() {
        return statusname;
    }
}

package com.melnorel.classes.entity;

import com.b.a.a.b_2;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class CourseTressResult extends BaseResult{

    @b_2(a = "data")
    private List<CourseTree> date;


    public List<CourseTree> getDate() {
        return date;
    }

    public void setDate(List<CourseTree> date) {
        this.date = date;
    }

}

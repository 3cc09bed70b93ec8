/*
 * Wraps a BaseResult whose JSON "data" array is read into the field named date, exposed through
 * getDate and setDate.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class CourseTressResult extends BaseResult{

    @SerializedName("data")
    private List<CourseTree> date;


    public List<CourseTree> getDate() {
        return date;
    }

    public void setDate(List<CourseTree> date) {
        this.date = date;
    }

}

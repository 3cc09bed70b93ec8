package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class CoursePlanResult extends BaseResult {
    @SerializedName("data")
    List<CoursePlan> coursePlanList;

    public List<CoursePlan> getCoursePlanList() {
        return coursePlanList;
    }
}

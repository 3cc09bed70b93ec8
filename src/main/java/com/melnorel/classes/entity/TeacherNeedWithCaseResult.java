/*
 * Wraps the "data" array of a response as a list of TeacherNeedWithCase, which stays null when the
 * key is absent.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class TeacherNeedWithCaseResult extends BaseResult{
     @SerializedName("data")
     List<TeacherNeedWithCase> data;

    public List<TeacherNeedWithCase> getData() {
        return data;
    }

    public void setData(List<TeacherNeedWithCase> data) {
        this.data = data;
    }
}

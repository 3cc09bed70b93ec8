/*
 * Holds a decoded response: Gson turns its JSON "data" array into a list of Subject, next to
 * whatever fields BaseResult declares.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class SubjectsResult extends BaseResult {
    @SerializedName("data")
    List<Subject> lsData;

    public List<Subject> getLsData() {
        return lsData;
    }

    public void setLsData(List<Subject> lsData) {
        this.lsData = lsData;
    }
}

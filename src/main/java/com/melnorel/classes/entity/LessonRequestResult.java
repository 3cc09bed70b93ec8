/*
 * Extends BaseResult with a list of LessonRequestData objects from the JSON "data" array, each
 * carrying its own list of lessons.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class LessonRequestResult extends BaseResult {

    @SerializedName("data")
    List<LessonRequestData> data;

    public List<LessonRequestData> getData() {
        return data;
    }

    public void setData(List<LessonRequestData> data) {
        this.data = data;
    }
}

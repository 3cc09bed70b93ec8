/*
 * Extends BaseResult with a single Long from the JSON key "data", which stays null when that key
 * is missing.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class LessonAddRequset extends BaseResult {

    @SerializedName("data")
    Long data;

    public Long getData() {
        return data;
    }

    public void setData(Long data) {
        this.data = data;
    }
}

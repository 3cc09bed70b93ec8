/*
 * Extends BaseResult with a list of EvaluationStar objects read from the JSON "data" array,
 * exposed through a plain getter and setter.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class EvaluationStarResult extends BaseResult {

    @SerializedName("data")
    List<EvaluationStar> data;

    public List<EvaluationStar> getData() {
        return data;
    }

    public void setData(List<EvaluationStar> data) {
        this.data = data;
    }
}

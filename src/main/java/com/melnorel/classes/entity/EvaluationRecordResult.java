/*
 * Extends BaseResult with one EvalRecord read from the JSON key "data", where EvalRecordResult
 * holds a list instead.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class EvaluationRecordResult extends BaseResult {

    @SerializedName("data")
    EvalRecord data;


    public EvalRecord getData() {
        return data;
    }

    public void setData(EvalRecord data) {
        this.data = data;
    }

}

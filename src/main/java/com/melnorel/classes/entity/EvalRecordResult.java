/*
 * Extends BaseResult with a list of EvalRecord objects; the JSON key "data" is read into the field
 * named lsData.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class EvalRecordResult extends BaseResult {

    @SerializedName("data")
    List<EvalRecord> lsData;

    public List<EvalRecord> getLsData() {
        return lsData;
    }

    public void setLsData(List<EvalRecord> lsData) {
        this.lsData = lsData;
    }
}

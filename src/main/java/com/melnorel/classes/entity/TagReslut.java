/*
 * Holds a decoded response: Gson turns its JSON "data" array into a list of TagEntity, next to the
 * fields inherited from BaseResult.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class TagReslut extends BaseResult{
    @SerializedName("data")
    List<TagEntity> lsData;

    public List<TagEntity> getLsData() {
        return lsData;
    }

    public void setLsData(List<TagEntity> lsData) {
        this.lsData = lsData;
    }
}

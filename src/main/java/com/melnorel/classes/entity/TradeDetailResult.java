/*
 * Response wrapper that adds a list of TradeDetailData under the data key to the shared BaseResult
 * fields, such as code.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class TradeDetailResult extends BaseResult{
    /**
     * The annotation applies to the field below despite the blank line; data stays null when the
     * key is missing.
     */
    @SerializedName("data")

    List<TradeDetailData> data;


    public void setData(List<TradeDetailData> data) {
        this.data = data;
    }

    public List<TradeDetailData> getData() {
        return data;
    }
}

/*
 * Extends BaseResult with a list of EnumItem objects taken from the JSON "data" array; the list
 * stays null if that key is absent.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class EnumItemResult extends BaseResult {

    @SerializedName("data")
    List<EnumItem> data;

    public List<EnumItem> getData() {
        return data;
    }

    public void setData(List<EnumItem> data) {
        this.data = data;
    }
}

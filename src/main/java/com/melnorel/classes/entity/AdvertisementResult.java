package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class AdvertisementResult extends BaseResult {
    @SerializedName("data")
    List<Advertisement> data;

    public List<Advertisement> getData() {
        return data;
    }
}

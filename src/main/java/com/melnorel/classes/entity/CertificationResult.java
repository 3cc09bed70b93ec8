package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class CertificationResult extends BaseResult {
    @SerializedName("data")
    List<Certification> data;

    public List<Certification> getData() {
        return data;
    }
}

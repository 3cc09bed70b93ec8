package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.ArrayList;

public class AttachmentListResult extends BaseResult {
    @SerializedName("data")
    ArrayList<Attachment> data;

    public ArrayList<Attachment> getData() {
        return data;
    }

    public void setData(ArrayList<Attachment> data) {
        this.data = data;
    }
}

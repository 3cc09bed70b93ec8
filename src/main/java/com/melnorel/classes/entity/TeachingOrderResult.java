/*
 * Wraps a response whose "data" object Gson decodes into one TeachingOrder, held in a field named
 * teacherOrder rather than data.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.io.Serializable;

public class TeachingOrderResult extends BaseResult implements Serializable{

    @SerializedName("data")
    TeachingOrder teacherOrder;

    public void setTeacherOrder(TeachingOrder teacherOrder) {
        this.teacherOrder = teacherOrder;
    }

    public TeachingOrder getTeacherOrder() {
        return teacherOrder;
    }
}

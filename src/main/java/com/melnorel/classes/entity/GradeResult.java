package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class GradeResult extends BaseResult {
    @SerializedName("data")
    List<Grade> data;

    public List<Grade> getData() {
        return data;
    }

    public static class Grade {
        Long id;
        String name;
        long parentId;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getParentId() {
            return parentId;
        }
    }
}

package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class AchievementResult extends BaseResult {
    @SerializedName("data")
    List<Achievement> data;

    public List<Achievement> getData() {
        return data;
    }

    public static class Achievement {
        long id;
        String gainTime;
        String description;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getGainTime() {
            return gainTime;
        }

        public void setGainTime(String gainTime) {
            this.gainTime = gainTime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}

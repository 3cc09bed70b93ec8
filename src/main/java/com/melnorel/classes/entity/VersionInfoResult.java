package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class VersionInfoResult extends BaseResult {
    @SerializedName("data")
    VersionInfo date;

    public VersionInfo getDate() {
        return date;
    }

    public static class VersionInfo {
        String url;
        String versionreadme;

        public String getUrl() {
            return url;
        }

        public String getVersionreadme() {
            return versionreadme;
        }
    }
}

package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class AddressBookResult extends BaseResult {
    @SerializedName("data")
    List<AddressBook> data;

    public List<AddressBook> getData() {
        return data;
    }

    public static class AddressBook {
        String userId;
        String userName;
        String avatar;
        int roletype;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getRoletype() {
            return roletype;
        }
    }
}

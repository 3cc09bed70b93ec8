/*
 * Response wrapper that adds a single UserStatus under the data key to the shared BaseResult
 * fields; data stays null when the key is absent.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class UserStatusResult extends BaseResult{
    @SerializedName("data")
    UserStatus data;

    public UserStatus getData() {
        return data;
    }

    public void setData(UserStatus data) {
        this.data = data;
    }
}

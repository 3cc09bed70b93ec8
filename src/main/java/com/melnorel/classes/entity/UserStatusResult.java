package com.melnorel.classes.entity;

import com.b.a.a.b_2;
import com.melnorel.classes.util.BaseResult;

public class UserStatusResult extends BaseResult{
    @b_2(a = "data")
    UserStatus data;

    public UserStatus getData() {
        return data;
    }

    public void setData(UserStatus data) {
        this.data = data;
    }
}

package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.TimeResult;

public class TimeApi {

    public b.h<TimeResult> getServerTime() {
        return b.h.a(new ServerTimeTask(this));
    }
}

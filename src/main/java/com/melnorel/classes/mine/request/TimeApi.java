package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.TimeResult;

public class TimeApi {

    public bolts.Task<TimeResult> getServerTime() {
        return bolts.Task.callInBackground(new ServerTimeTask(this));
    }
}

package com.melnorel.classes.mine.task;

import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.common.YMLURL;
import com.melnorel.classes.entity.TimeResult;

import java.util.concurrent.Callable;

public class TimeTask {
    //获取当前时间
    public Task<TimeResult> getTime(){
       return  Task.callInBackground(new Callable<TimeResult>() {
            @Override
            public TimeResult call() throws Exception {
                return HttpClientUtils.postForm(YMLURL.URLTYPE.YML, "mapi/system/now", null, TimeResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
}

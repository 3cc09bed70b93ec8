/*
 * Fetches the current time from the YML server's system/now endpoint on a background thread. It
 * posts no form fields and parses the reply as NeedsIdResult, which the caller reads once the
 * returned Task finishes.
 */
package com.melnorel.classes.mine.task;

import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.NeedsIdResult;

import java.util.concurrent.Callable;

public class TimeTask {
    //获取当前时间
    public Task<NeedsIdResult> getTime(){
       return  Task.callInBackground(new Callable<NeedsIdResult>() {
            @Override
            public NeedsIdResult call() throws Exception {
                return HttpClientUtils.postForm(UrlType.YML, "mapi/system/now", null, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
}

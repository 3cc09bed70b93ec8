/*
 * Reads and writes teaching-time data. Add and getSession both post to
 * mapi/teacher/getTeachingTimes: Add sends no form fields, while getSession names a teacher. Send
 * posts a new value to setTeachingTimes. Each call runs on a background Bolts task and returns
 * SessionDataResult.
 */
package com.melnorel.classes.mine.task;

import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.SessionDataResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class SessionDataTask {
    /**
     *
     * 获取课时数据
     */
    public Task<SessionDataResult> Add() {
        return Task.callInBackground(new Callable<SessionDataResult>() {
            @Override
            public SessionDataResult call() throws Exception {
                return HttpClientUtils.postForm(UrlType.YML,"mapi/teacher/getTeachingTimes",null, SessionDataResult.class, DefaultHttpErrorHandler.INSTANCE);

            }
        });
    }
    /**
     * Uses the same endpoint as Add but adds a teacherid field; a null teacherid is put into the
     * map as null, not as the text "null".
     */
    public Task<SessionDataResult> getSession(final String teacherid) {
        return Task.callInBackground(new Callable<SessionDataResult>() {
            @Override
            public SessionDataResult call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("teacherid", teacherid);
                return HttpClientUtils.postForm(UrlType.YML,"mapi/teacher/getTeachingTimes",params, SessionDataResult.class,  DefaultHttpErrorHandler.INSTANCE);

            }
        });
    }

    /**
     * 设置课时
     */
    public Task<SessionDataResult> Send(final String teachingTime) {
        return Task.callInBackground(new Callable<SessionDataResult>() {
            @Override
            public SessionDataResult call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                // teachingTime is passed through as a single string, so any structure inside it
                // must be built by the caller.
                params.put("teachingTime", teachingTime);
                return HttpClientUtils.postForm(UrlType.YML,"mapi/teacher/setTeachingTimes",params, SessionDataResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
}

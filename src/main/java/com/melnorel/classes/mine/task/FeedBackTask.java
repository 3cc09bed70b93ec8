/*
 * Sends one complaint or suggestion to mapi/feedback/add on a background Bolts task. It combines
 * the caller's content, type and app version with the device's Android version and model, read
 * from Build.
 */
package com.melnorel.classes.mine.task;

import android.os.Build;

import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.common.ResultUtils;
import com.melnorel.classes.util.UrlType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class FeedBackTask {
    /**
     * 投诉建议的提交
     */
    public Task<ResultUtils> Add(final String content,final String type,final String appversion) {
        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public ResultUtils call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content",content);
                params.put("Type",type);
                // UserId, IsReply and CreatedTime are always sent as empty strings; the client
                // never fills them itself.
                params.put("UserId","");
                // Joins the API level and the release name with a hyphen, e.g. SDK_INT 28 and
                // RELEASE "9" give "28-9".
                params.put("osversion",Build.VERSION.SDK_INT+"-"+Build.VERSION.RELEASE);
                params.put("phoneversion",Build.MODEL);
                params.put("IsReply","");
                params.put("CreatedTime","");
                params.put("appversion",appversion);
                return HttpClientUtils.postForm(UrlType.YML,"mapi/feedback/add", params, ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
}

/*
 * Requests a random user name from mapi/user/getRndName on a background Bolts task with no form
 * fields. The parsed CommonResult is returned through the Task.
 */
package com.melnorel.classes.mine.task;

import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.CommonResult;

import java.util.concurrent.Callable;

public class ProfileTask {
    /**
     * 获取随机名称
     */
    public Task<CommonResult> getRandomName() {
        return Task.callInBackground(new Callable<CommonResult>() {
            @Override
            public CommonResult call() throws Exception {
                return HttpClientUtils.postForm(UrlType.YML, "mapi/user/getRndName", null, CommonResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }



}

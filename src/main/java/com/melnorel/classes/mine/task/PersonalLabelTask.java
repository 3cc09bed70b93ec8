/*
 * Fetches the teacher's personal tag list from mapi/tag/getTeacherTag on a background Bolts task.
 * It posts no form fields and parses the reply into PersonalLabelResult, which callers read from
 * the returned Task.
 */
package com.melnorel.classes.mine.task;

import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.PersonalLabelResult;

import java.util.concurrent.Callable;

public class PersonalLabelTask {
    /**
     * 获取个性标签列表
     */
    public Task<PersonalLabelResult> GetPersonalLabelList(){
        return Task.callInBackground(new Callable<PersonalLabelResult>() {
            @Override
            public PersonalLabelResult call() throws Exception {
                return HttpClientUtils.postForm(UrlType.YML,"mapi/tag/getTeacherTag",null,PersonalLabelResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
}

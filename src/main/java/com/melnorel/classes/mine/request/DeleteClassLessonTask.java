package com.melnorel.classes.mine.request;

import com.melnorel.classes.net.NetErrorHandler;
import com.melnorel.classes.entity.StringResult;
import com.melnorel.classes.util.DocumentFormat;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

/* package */
class DeleteClassLessonTask implements Callable {
    final ClassLessonApi owner;
    final Long classlessonid;

    /* package */
    DeleteClassLessonTask(ClassLessonApi owner, Long classlessonid) {
        this.owner = owner;
        this.classlessonid = classlessonid;
    }

    @Override
    public Object call() {
        return execute();
    }

    public StringResult execute() {
        HashMap params = new HashMap();
        params.put("id", String.valueOf(classlessonid));
        StringResult result = HttpHelper.requestEntity(DocumentFormat.YML,
                "mapi/classlesson/delete", params, StringResult.class,
                NetErrorHandler.INSTANCE);
        return result;
    }
}

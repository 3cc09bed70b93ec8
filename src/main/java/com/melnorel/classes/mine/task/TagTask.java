/*
 * Wraps three tag-related form POSTs to the YML server as Bolts background tasks. Each callable
 * builds its own parameter map and hands the request, the response parsing and the error handling
 * to HttpClientUtils.postForm with the default HTTP error handler. Callers chain on the returned
 * Task to read the parsed reply.
 */
package com.melnorel.classes.mine.task;

import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.common.ResultUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.TagReslut;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class TagTask {
     /**
      * Posts with a null parameter map, so the request carries no form fields; the reply is parsed
      * as TagReslut.
      */
     public Task<TagReslut> getByTeacherId(){
        return  Task.callInBackground(new Callable<TagReslut>() {
            @Override
            public TagReslut call() throws Exception {
                return HttpClientUtils.postForm(UrlType.YML, "mapi/teacherevaltag/selectByTeacherId", null, TagReslut.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
    public Task<TagReslut> getByTagType(final int tagtype){

        return Task.callInBackground(new Callable<TagReslut>() {
            @Override
            public TagReslut call() throws Exception {
                HashMap<String, String> param = new HashMap<String, String>();
                // The int becomes its decimal text, e.g. 3 becomes "3", because the form map holds
                // strings only.
                param.put("tagtype", tagtype + "");
                return HttpClientUtils.postForm(UrlType.YML, "mapi/tag/getByTagType", param, TagReslut.class,DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
    /**
     * ids goes out unchanged as the tagids field, so any joining of several ids into one string is
     * up to the caller.
     */
    public Task<ResultUtils> addMyTag(final String ids){
        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public TagReslut call() throws Exception {
                HashMap<String,String> param = new HashMap<String,String>();
                param.put("tagids",ids);
                return HttpClientUtils.postForm(UrlType.YML,"mapi/teacherevaltag/save",param,TagReslut.class,DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
}

/*
 * Fetches the user's invitation code and pages through their invitation records. Each request is
 * posted on its own background Bolts task, and no state is shared between calls.
 */
package com.melnorel.classes.mine.task;

import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.MyInvitationListResult;
import com.melnorel.classes.entity.MyInvitationResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class MyInvitationTask {
    /**
     * 获取邀请码
     */
    public Task<MyInvitationResult> getInvitation(){
        return Task.callInBackground(new Callable<MyInvitationResult>() {
            @Override
            public MyInvitationResult call() throws Exception {
                // Sends no form fields of its own and parses the reply into MyInvitationResult.
                return HttpClientUtils.postForm(UrlType.YML, "mapi/recommendactivity/get", null, MyInvitationResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
    /**
     * 获取邀请记录
     */
    public Task<MyInvitationListResult> getInvitationRecord(final int pagesize,final int pageindex){
        return Task.callInBackground(new Callable<MyInvitationListResult>() {
            @Override
            public MyInvitationListResult call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                // Paging values are sent as decimal text, e.g. pagesize 20 and pageindex 1 become
                // "20" and "1"; no range check is made here.
                params.put("pagesize", ""+pagesize);
                params.put("pageindex", ""+pageindex);
                return HttpClientUtils.postForm(UrlType.YML, "mapi/recommendrecord/getList", params, MyInvitationListResult.class, DefaultHttpErrorHandler.INSTANCE);

            }
        });
    }
}

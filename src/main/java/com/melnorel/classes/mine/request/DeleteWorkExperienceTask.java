/*
 * Deletes one work-experience entry on the server. WorkExperienceApi.delete wraps the id in this
 * Callable and runs it in the background. call() sends the id as a decimal string to the delete
 * path and returns the reply parsed into BaseResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class DeleteWorkExperienceTask implements Callable {
    final WorkExperienceApi owner;
    final long id;

    DeleteWorkExperienceTask(WorkExperienceApi owner, long id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public Object call() {
        return postDeleteWorkExperience();
    }

    public BaseResult postDeleteWorkExperience() {
        Map<String, String> params = new HashMap<>();
        // For example, an id of 42 is sent as "42".
        params.put("id", String.valueOf(id));
        return HttpHelper.requestEntity(UrlType.YML, "mapi/workexperience/delete", params, BaseResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

/*
 * Fetches how many teachers the server recommends for one tutoring demand. The demand id from the
 * constructor is the only parameter, and call() returns the reply parsed into
 * NeedsGetTeacherNumResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.NeedsGetTeacherNumResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class RecommendTeacherCountTask implements Callable {
    final DemandApi owner;
    final String id;

    RecommendTeacherCountTask(DemandApi owner, String id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public Object call() {
        return fetchRecommendTeacherCount();
    }

    public NeedsGetTeacherNumResult fetchRecommendTeacherCount() {
        HashMap<String, String> params = new HashMap<>();
        // The id is sent under the key "id" as the string the caller supplied.
        params.put("id", id);
        return HttpHelper.requestEntity(UrlType.YML, "mapi/tutoringDemand/getRecommendTeacherCount", params, NeedsGetTeacherNumResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

/*
 * Background job that sends one tutoring demand id to mapi/favoritedemand/isfavorited through
 * HttpHelper.requestEntity and hands the parsed NeedsIdResult to the Bolts task that runs it.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/* package */class CheckFavoritedTask implements Callable {
    final TeachingRequests owner;
    final String tutoringdemandid;

    /* package */CheckFavoritedTask(TeachingRequests owner,
                                     String tutoringdemandid) {
        this.owner = owner;
        this.tutoringdemandid = tutoringdemandid;
    }

    @Override
    public Object call() {
        return execute();
    }

    public NeedsIdResult execute() {
        Map<String, String> params = new HashMap<String, String>();
        // This is the only parameter sent. The answer stays inside the returned NeedsIdResult,
        // which this class does not read.
        params.put("tutoringdemandid", tutoringdemandid);
        // Request errors go to DefaultHttpErrorHandler.INSTANCE, and the result is returned
        // without checking its code.
        NeedsIdResult result = HttpHelper.requestEntity(UrlType.YML,
                "mapi/favoritedemand/isfavorited", params, NeedsIdResult.class,
                DefaultHttpErrorHandler.INSTANCE);
        return result;
    }
}

/*
 * Changes the status of one tutoring demand on the server. call() sends the demand id and the new
 * status as strings and returns the reply parsed into NeedsIdResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class UpdateDemandStateTask implements Callable {
    final DemandApi owner;
    final String id;
    final int status;

    UpdateDemandStateTask(DemandApi owner, String id, int status) {
        this.owner = owner;
        this.id = id;
        this.status = status;
    }

    @Override
    public Object call() {
        return postDemandState();
    }

    public NeedsIdResult postDemandState() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        // The int status becomes decimal text, so a status of 3 is sent as "3". No range check is
        // made here.
        params.put("status", status + "");
        return HttpHelper.requestEntity(UrlType.YML, "mapi/tutoringDemand/updatestate", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

/*
 * Sends a like change for a teaching solution. Unlike the other tasks, it does not build its own
 * parameters. It keeps a reference to the caller's HashMap and sends that map as is, so any change
 * made to the map before call() runs shows up in the request.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class UpdateSolutionLikeTask implements Callable {
    final DemandApi owner;
    final HashMap params;

    UpdateSolutionLikeTask(DemandApi owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public Object call() {
        return postSolutionLike();
    }

    public NeedsIdResult postSolutionLike() {
        return HttpHelper.requestEntity(UrlType.YML, "mapi/teachingsolution/updateIsLike", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

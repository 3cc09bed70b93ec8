/*
 * Tells the server that one teaching solution has been read. The id given to the constructor is
 * the only parameter sent to the updateIsRead path, and call() returns the reply parsed into
 * NeedsIdResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class MarkSolutionReadTask implements Callable {
    final DemandApi owner;
    final String id;

    MarkSolutionReadTask(DemandApi owner, String id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public Object call() {
        return postSolutionRead();
    }

    public NeedsIdResult postSolutionRead() {
        HashMap<String, String> params = new HashMap<>();
        // The id is passed through exactly as the caller gave it, with no format check.
        params.put("id", id);
        return HttpHelper.requestEntity(UrlType.YML, "mapi/teachingsolution/updateIsRead", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

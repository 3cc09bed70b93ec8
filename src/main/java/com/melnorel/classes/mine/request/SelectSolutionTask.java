/*
 * Marks a teaching solution as the selected one on the server. call() sends both numeric ids as
 * decimal strings and returns the reply parsed into NeedsIdResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class SelectSolutionTask implements Callable {
    final DemandApi owner;
    final long tsid;
    final long tdid;

    SelectSolutionTask(DemandApi owner, long tsid, long tdid) {
        this.owner = owner;
        this.tsid = tsid;
        this.tdid = tdid;
    }

    @Override
    public Object call() {
        return postSelectSolution();
    }

    public NeedsIdResult postSelectSolution() {
        HashMap<String, String> params = new HashMap<>();
        // tsid and tdid are sent under keys with the same names. For example, a tsid of 15 and a
        // tdid of 3 become "15" and "3".
        params.put("tsid", tsid + "");
        params.put("tdid", tdid + "");
        return HttpHelper.requestEntity(UrlType.YML, "mapi/teachingsolution/doSelected", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

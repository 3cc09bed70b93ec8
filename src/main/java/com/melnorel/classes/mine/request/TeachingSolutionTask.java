/*
 * Fetches the teaching solutions posted for one tutoring demand. The demand id is always sent as
 * "tdid", and an update time is added only when it is non-empty. call() returns the reply parsed
 * into TeacherNeedWithCaseResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.TeacherNeedWithCaseResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;
import com.melnorel.classes.util.StringUtils;

import java.util.HashMap;
import java.util.concurrent.Callable;

class TeachingSolutionTask implements Callable {
    final DemandApi owner;
    final String demandId;
    final String updatedTime;

    TeachingSolutionTask(DemandApi owner, String demandId, String updatedTime) {
        this.owner = owner;
        this.demandId = demandId;
        this.updatedTime = updatedTime;
    }

    @Override
    public Object call() {
        return fetchSolutionsByDemand();
    }

    public TeacherNeedWithCaseResult fetchSolutionsByDemand() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tdid", demandId);
        // An empty or null updatedTime leaves the "updatedtime" key out of the request entirely
        // rather than sending a blank value.
        if (StringUtils.isNotEmpty(updatedTime)) {
            params.put("updatedtime", updatedTime);
        }

        return HttpHelper.requestEntity(UrlType.YML, "mapi/teachingsolution/getByTutoringDemandId", params, TeacherNeedWithCaseResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

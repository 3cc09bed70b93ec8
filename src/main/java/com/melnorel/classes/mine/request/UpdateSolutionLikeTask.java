package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.StringResult;
import com.melnorel.classes.handler.NetErrorHandler;
import com.melnorel.classes.util.DocumentFormat;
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

    public StringResult postSolutionLike() {
        return HttpHelper.requestEntity(DocumentFormat.YML, "mapi/teachingsolution/updateIsLike", params, StringResult.class, NetErrorHandler.INSTANCE);
    }
}

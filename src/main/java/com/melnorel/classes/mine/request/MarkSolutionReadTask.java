package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.StringResult;
import com.melnorel.classes.handler.NetErrorHandler;
import com.melnorel.classes.util.DocumentFormat;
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

    public StringResult postSolutionRead() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        return HttpHelper.requestEntity(DocumentFormat.YML, "mapi/teachingsolution/updateIsRead", params, StringResult.class, NetErrorHandler.INSTANCE);
    }
}

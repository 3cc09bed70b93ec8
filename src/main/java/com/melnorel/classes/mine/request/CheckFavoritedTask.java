package com.melnorel.classes.mine.request;

import com.melnorel.classes.net.NetErrorHandler;
import com.melnorel.classes.entity.StringResult;
import com.melnorel.classes.util.DocumentFormat;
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

    public StringResult execute() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tutoringdemandid", tutoringdemandid);
        StringResult result = HttpHelper.requestEntity(DocumentFormat.YML,
                "mapi/favoritedemand/isfavorited", params, StringResult.class,
                NetErrorHandler.INSTANCE);
        return result;
    }
}

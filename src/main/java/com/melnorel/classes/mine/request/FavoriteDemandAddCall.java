package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.StringResult;
import com.melnorel.classes.handler.NetErrorHandler;
import com.melnorel.classes.util.DocumentFormat;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class FavoriteDemandAddCall implements Callable<StringResult> {
    private final String demandId;

    FavoriteDemandAddCall(String demandId) {
        this.demandId = demandId;
    }

    @Override
    public StringResult call() {
        return addFavorite();
    }

    public StringResult addFavorite() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tutoringdemandid", demandId);
        return HttpHelper.requestEntity(DocumentFormat.YML,
                "mapi/favoritedemand/add", params,
                StringResult.class, NetErrorHandler.INSTANCE);
    }
}

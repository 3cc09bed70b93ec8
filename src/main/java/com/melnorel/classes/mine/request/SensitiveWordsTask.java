package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.SensitiveWordsResult;
import com.melnorel.classes.handler.NetErrorHandler;
import com.melnorel.classes.util.DocumentFormat;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class SensitiveWordsTask implements Callable {
    final SensitiveWordsApi owner;
    final String lastUpdatedTime;

    SensitiveWordsTask(SensitiveWordsApi owner, String lastUpdatedTime) {
        this.owner = owner;
        this.lastUpdatedTime = lastUpdatedTime;
    }

    @Override
    public Object call() {
        return fetchSensitiveWords();
    }

    public SensitiveWordsResult fetchSensitiveWords() {
        HashMap<String, String> params = new HashMap<>();
        params.put("lastupdatedtime", lastUpdatedTime);
        return HttpHelper.requestEntity(DocumentFormat.YML, "mapi/keyword/get", params, SensitiveWordsResult.class, NetErrorHandler.INSTANCE);
    }
}

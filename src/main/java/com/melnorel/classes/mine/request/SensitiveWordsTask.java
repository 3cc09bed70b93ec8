/*
 * Fetches the sensitive-word list from the server. The time string given to SensitiveWordsApi is
 * sent as "lastupdatedtime", and call() returns the reply parsed into NeedsIdResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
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

    public NeedsIdResult fetchSensitiveWords() {
        HashMap<String, String> params = new HashMap<>();
        // Unlike the optional fields in other tasks, this value is put in the map even when it is
        // null or empty. What the request then carries depends on HttpHelper.
        params.put("lastupdatedtime", lastUpdatedTime);
        return HttpHelper.requestEntity(UrlType.YML, "mapi/keyword/get", params, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

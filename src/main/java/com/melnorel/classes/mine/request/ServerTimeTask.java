/*
 * Reads the current time from the server. TimeApi.getServerTime runs this Callable in the
 * background, and call() returns the reply parsed into NeedsIdResult. The request carries no
 * parameters.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

class ServerTimeTask implements Callable {
    final TimeApi owner;

    ServerTimeTask(TimeApi owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return fetchServerTime();
    }

    public NeedsIdResult fetchServerTime() {
        return HttpHelper.requestEntity(UrlType.YML, "mapi/system/now", null, NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

/*
 * Background job that sends the given app version and a fixed deviceType of "android" to
 * mapi/app/checkVersion through HttpHelper.requestEntity and returns the VersionInfoResult;
 * VersionApi.checkVersion starts it.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.VersionInfoResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/* package */class CheckVersionTask implements Callable {
    final VersionApi owner;
    final String appVersion;

    /* package */CheckVersionTask(VersionApi owner, String appVersion) {
        this.owner = owner;
        this.appVersion = appVersion;
    }

    @Override
    public Object call() {
        return execute();
    }
    public VersionInfoResult execute() {
        Map<String, String> params = new HashMap<String, String>();
        // The version string is passed through untouched, so its format is whatever the caller
        // supplies.
        params.put("appVersion", appVersion);
        params.put("deviceType", "android");
        // No code check is done here; VersionInfoResult is returned as parsed.
        VersionInfoResult result = HttpHelper.requestEntity(UrlType.YML,
                "mapi/app/checkVersion", params, VersionInfoResult.class,
                DefaultHttpErrorHandler.INSTANCE);
        return result;
    }
}

/*
 * Asks the server for a random user name. call() sends the request with no parameters and returns
 * the reply parsed into CommonResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.CommonResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.concurrent.Callable;

class RandomNameTask implements Callable {
    final CommonApi api;

    RandomNameTask(CommonApi pApi) {
        api = pApi;
    }

    @Override
    public Object call() {
        return fetchRandomName();
    }

    public CommonResult fetchRandomName() {
        // A null parameter map means the request carries no form fields.
        return HttpHelper.requestEntity(UrlType.YML, "mapi/user/getRndName", null, CommonResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

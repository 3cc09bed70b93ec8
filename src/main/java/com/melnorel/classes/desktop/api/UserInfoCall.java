/*
 * Fetches the signed-in user's basic profile on a background thread for AccountApi.fetchUserInfo.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;

import java.util.concurrent.Callable;

class UserInfoCall implements Callable {
    final AccountApi owner;

    UserInfoCall(AccountApi owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return request();
    }

    public UserInfoResult request() {
        // Passes null parameters, so the request depends only on what HttpHelper adds, and returns
        // the reply typed as UserInfoResult.
        return HttpHelper.requestEntity(UrlType.PASSPORT, "mapi/user/getUserInfo", null, UserInfoResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

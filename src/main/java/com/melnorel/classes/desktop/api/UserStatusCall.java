/*
 * Fetches the user's status on a background thread for AccountApi.fetchUserStatus.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.UserStatusResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;

import java.util.concurrent.Callable;

class UserStatusCall implements Callable {
    final AccountApi owner;

    UserStatusCall(AccountApi owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return request();
    }

    public UserStatusResult request() {
        // Calls the v2 getUserStatus path under UrlType.PASSPORT with null parameters and returns
        // the reply typed as UserStatusResult.
        return HttpHelper.requestEntity(UrlType.PASSPORT, "mapi/user/v2/getUserStatus", null,  UserStatusResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

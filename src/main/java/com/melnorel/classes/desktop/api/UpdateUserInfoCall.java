/*
 * Sends changed user profile fields on a background thread for AccountApi.updateUserInfo.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;

import java.util.HashMap;
import java.util.concurrent.Callable;

class UpdateUserInfoCall implements Callable {
    final AccountApi owner;
    final HashMap params;

    UpdateUserInfoCall(AccountApi owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public Object call() {
        return request();
    }

    public BaseResult request() {
        // Posts the stored map reference to the user updateUserInfo path under UrlType.PASSPORT
        // and returns the reply typed as BaseResult.
        return HttpHelper.requestEntity(UrlType.PASSPORT, "mapi/user/updateUserInfo", params, BaseResult.class,DefaultHttpErrorHandler.INSTANCE);
    }
}

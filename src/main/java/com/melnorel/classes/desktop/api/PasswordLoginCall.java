/*
 * Logs in with a login name and password on a background thread for AccountApi.loginWithPassword;
 * call only forwards to request.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class PasswordLoginCall implements Callable {
    final AccountApi owner;
    final String loginName;
    final String password;

    PasswordLoginCall(AccountApi owner, String loginName, String password) {
        this.owner = owner;
        this.loginName = loginName;
        this.password = password;
    }

    @Override
    public Object call() {
        return request();
    }

    public UserInfoResult request() {
        Map<String,String> params = new HashMap<>();
        params.put("loginName", this.loginName);
        params.put("password", this.password);
        // Sends loginName and password as given to the login path under UrlType.PASSPORT, with no
        // device details, and returns the reply as UserInfoResult.
        return HttpHelper.requestEntity(UrlType.PASSPORT,"mapi/user/login",params,UserInfoResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

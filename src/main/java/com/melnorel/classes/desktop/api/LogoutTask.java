/*
 * Logs a user out at the PASSPORT logout endpoint in the background, identified by loginName, and
 * returns the server's BaseResult without inspecting it.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class LogoutTask implements Callable {

    final AccountApi repository;
    final String loginName;

    LogoutTask(AccountApi repository, String loginName) {
        this.repository = repository;
        this.loginName = loginName;
    }

    @Override
    public Object call() {
        return logout();
    }

    public BaseResult logout() {

        Map<String, String> map = new HashMap<>();
        // loginName is the only parameter this request sends.
        map.put("loginName", loginName);

        BaseResult result = HttpHelper.requestEntity(UrlType.PASSPORT,
                "mapi/user/logout", map, BaseResult.class, DefaultHttpErrorHandler.INSTANCE);

        return result;
    }
}

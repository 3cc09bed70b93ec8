/*
 * Signs a user back in at the PASSPORT autoLogin endpoint as a background Callable. It sends
 * either the saved device token or the password, with the other field empty.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class AutoLoginTask implements Callable {

    final AccountApi repository;
    final String mobile;
    final String dToken;
    final String password;

    AutoLoginTask(AccountApi repository, String mobile, String dToken, String password) {
        this.repository = repository;
        this.mobile = mobile;
        this.dToken = dToken;
        this.password = password;
    }

    @Override
    public Object call() {
        return autoLogin();
    }

    public UserInfoResult autoLogin() {

        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // Only an empty dToken selects password login. With any other token the request carries
        // that token and an empty password, and a null dToken also takes that branch.
        if ("".equals(dToken)) {
            map.put("dtoken", "");
            map.put("password", password);
        } else {
            map.put("dtoken", dToken);
            map.put("password", "");
        }

        UserInfoResult result = HttpHelper.requestEntity(UrlType.PASSPORT,
                "mapi/user/autoLogin", map, UserInfoResult.class, DefaultHttpErrorHandler.INSTANCE);

        return result;
    }
}

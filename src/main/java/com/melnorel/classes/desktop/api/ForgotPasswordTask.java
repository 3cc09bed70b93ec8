/*
 * Resets a password at the PASSPORT forgotPassword endpoint as a background Callable. It sends the
 * mobile number, the verification code and the new password, and returns the parsed UserInfoResult
 * without checking it.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class ForgotPasswordTask implements Callable {

    final AccountApi repository;
    final String mobile;
    final String authCode;
    final String newPassword;

    ForgotPasswordTask(AccountApi repository, String mobile, String authCode, String newPassword) {
        this.repository = repository;
        this.mobile = mobile;
        this.authCode = authCode;
        this.newPassword = newPassword;
    }

    @Override
    public Object call() {
        return resetPassword();
    }

    public UserInfoResult resetPassword() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // These keys are camelCase, unlike the lowercase keys used by the advertisement and demand
        // requests, and the server receives them exactly as written.
        map.put("authCode", authCode);
        map.put("password", newPassword);

        UserInfoResult result = HttpHelper.requestEntity(UrlType.PASSPORT,
                "mapi/user/forgotPassword", map, UserInfoResult.class, DefaultHttpErrorHandler.INSTANCE);

        return result;
    }
}

/*
 * Requests a verification code for a mobile number from the PASSPORT getAuthCode endpoint. It runs
 * as a Callable so callers can execute it in the background, and it returns the parsed result
 * without checking it, so callers must handle a null result or a failure code.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.IdentifyingCodeResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class AuthCodeTask implements Callable {

    final AccountApi repository;
    final String mobile;
    final String codeType;

    AuthCodeTask(AccountApi repository, String mobile, String codeType) {
        this.repository = repository;
        this.mobile = mobile;
        this.codeType = codeType;
    }

    @Override
    public Object call() {
        return requestAuthCode();
    }

    public IdentifyingCodeResult requestAuthCode() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // codeType is sent unchanged as the type parameter; its meaning is decided by the server.
        map.put("type", codeType);

        IdentifyingCodeResult result = HttpHelper.requestEntity(UrlType.PASSPORT,
                "mapi/user/getAuthCode", map, IdentifyingCodeResult.class, DefaultHttpErrorHandler.INSTANCE);

        return result;
    }
}

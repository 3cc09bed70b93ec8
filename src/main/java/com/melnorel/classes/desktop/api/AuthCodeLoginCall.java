/*
 * Logs a user in with a mobile number and SMS code, sending device and app details along with
 * them. AccountApi runs it on a background thread, where call simply returns the result of
 * request.
 */
package com.melnorel.classes.desktop.api;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.melnorel.classes.App;
import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.util.AppUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class AuthCodeLoginCall implements Callable {
    final AccountApi owner;
    final String mobile;
    final String authCode;

    AuthCodeLoginCall(AccountApi owner, String mobile, String authCode) {
        this.owner = owner;
        this.mobile = mobile;
        this.authCode = authCode;
    }

    @Override
    public Object call() {
        return request();
    }

    public UserInfoResult request() {
        App app = App.getInstance();
        App.getInstance();
        // The device id is read from the system TelephonyManager, obtained through the App
        // singleton.
        TelephonyManager tm = (TelephonyManager) app
                .getSystemService(Context.TELEPHONY_SERVICE);
        final String deviceId = tm.getDeviceId();
        String appVersionCode = AppUtils.getVersionName(App.getInstance());
        Map<String,String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("authCode", authCode);
        params.put("deviceId", deviceId);
        params.put("appVersion", appVersionCode);
        params.put("deviceType", Build.MODEL);
        // Joins the SDK level and the release string with a dash; for example, level 30 with
        // release "11" gives "30-11".
        params.put("deviceVersion", Build.VERSION.SDK_INT + "-"
                + Build.VERSION.RELEASE);

        // Sends all six parameters to the loginByAuthCode path under UrlType.PASSPORT and returns
        // the reply typed as UserInfoResult.
        return HttpHelper.requestEntity(UrlType.PASSPORT,"mapi/user/loginByAuthCode",params,UserInfoResult.class, DefaultHttpErrorHandler.INSTANCE);
    }

}

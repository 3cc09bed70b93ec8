/*
 * Registers a new account at the PASSPORT v2 add endpoint as a background Callable. Along with the
 * mobile number, verification code, inviter and role, it sends device details gathered from the
 * telephony service, build constants and the app version. It returns the parsed UserInfoResult
 * without checking it.
 */
package com.melnorel.classes.desktop.api;

import android.telephony.TelephonyManager;

import com.melnorel.classes.App;
import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.AppUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class RegisterTask implements Callable {

    final AccountApi repository;
    final String mobile;
    final String authCode;
    final String inviterMobile;
    final Integer roleType;
    final String clientDeviceId;

    RegisterTask(AccountApi repository, String mobile, String authCode, String inviterMobile, Integer roleType, String clientDeviceId) {
        this.repository = repository;
        this.mobile = mobile;
        this.authCode = authCode;
        this.inviterMobile = inviterMobile;
        this.roleType = roleType;
        this.clientDeviceId = clientDeviceId;
    }

    @Override
    public Object call() {
        return register();
    }

    public UserInfoResult register() {

        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("authCode", authCode);
        map.put("inviterMobile", inviterMobile);
        // roleType is a boxed Integer converted with toString, so a null roleType throws a
        // NullPointerException here.
        map.put("roleType", roleType.toString());
        map.put("deviceId", clientDeviceId);

        // Reading the device id through TelephonyManager requires the phone-state permission on
        // Android; without it, getDeviceId throws a SecurityException.
        TelephonyManager tel = (TelephonyManager) App.getInstance().getSystemService(App.getInstance().TELEPHONY_SERVICE);
        String getDeviceId = tel.getDeviceId();
        // The version string below joins the API level and the release name with a dash, for
        // example 29-10.
        String getDeviceType = android.os.Build.MODEL;
        // SDK_INT / 当前系统的版本号
        String getDeviceVersion = android.os.Build.VERSION.SDK_INT + "-" + android.os.Build.VERSION.RELEASE;
        String getAppVersion = AppUtils.getVersionName(App.getInstance());
        // This put replaces the deviceId stored from clientDeviceId above, so the telephony id is
        // the value that gets sent.
        map.put("deviceId", getDeviceId);
        map.put("appVersion", getAppVersion);
        map.put("deviceType", getDeviceType);
        map.put("deviceVersion", getDeviceVersion);

        UserInfoResult result = HttpHelper.requestEntity(UrlType.PASSPORT,
                "mapi/user/v2/add", map, UserInfoResult.class, DefaultHttpErrorHandler.INSTANCE);

        return result;
    }
}

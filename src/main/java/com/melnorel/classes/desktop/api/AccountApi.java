/*
 * Gives callers an asynchronous account interface over HTTP. Each public method builds a Callable
 * from this instance and its arguments and starts it with bolts.Task.callInBackground, so the
 * request runs on the Bolts background pool while the caller gets a bolts.Task to chain on.
 * Parameter building and the request itself happen inside those Callables. No fields are kept
 * here, so the methods carry no shared state and need no call order.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.IdentifyingCodeResult;
import com.melnorel.classes.entity.TeacherInfoResult;
import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.entity.UserStatusResult;
import com.melnorel.classes.util.BaseResult;

import java.util.HashMap;

public class AccountApi {

    /**
     * 密码登录
     */
    public bolts.Task<UserInfoResult> loginWithPassword(String loginName, String password) {
        // Returns at once; the task later completes with the UserInfoResult from
        // PasswordLoginCall, or faults with any exception that call throws.
        return bolts.Task.<UserInfoResult>callInBackground(new PasswordLoginCall(this, loginName, password));
    }

    /**
     * 验证码登录
     */
    public bolts.Task<UserInfoResult> loginByAuthCode(String mobile, String authCode) {
        return bolts.Task.<UserInfoResult>callInBackground(new AuthCodeLoginCall(this, mobile, authCode));
    }

    /**
     * 注册
     */
    public bolts.Task<UserInfoResult> register(String mobile, String password, String authCode) {
        // Registration is handed to AutoLoginTask, with mobile, password and authCode passed in
        // that order.
        return bolts.Task.<UserInfoResult>callInBackground(new AutoLoginTask(this, mobile, password, authCode));
    }

    /**
     * 发送验证码
     */
    public bolts.Task<BaseResult> sendAuthCode(String mobile) {
        // The mobile number is handed to LogoutTask, and the task's result is typed as BaseResult.
        return bolts.Task.<BaseResult>callInBackground(new LogoutTask(this, mobile));
    }

    /**
     * 验证验证码
     *
     * @param authCode 验证码
     */
    public bolts.Task<IdentifyingCodeResult> checkIdentifyingCode(String mobile, String authCode) {
        return bolts.Task.<IdentifyingCodeResult>callInBackground(new AuthCodeTask(this, mobile, authCode));
    }

    /**
     * 完成注册
     */
    public bolts.Task<UserInfoResult> completeRegistration(String mobile, String authCode, String password, Integer identity, String referral) {
        // identity and referral are passed on exactly as given, so null values reach RegisterTask
        // unchanged.
        return bolts.Task.<UserInfoResult>callInBackground(new RegisterTask(this, mobile, authCode, password, identity, referral));
    }

    /**
     * 忘记密码
     */
    public bolts.Task<UserInfoResult> resetPassword(String mobile, String smscode, String password) {
        return bolts.Task.<UserInfoResult>callInBackground(new ForgotPasswordTask(this, mobile, smscode, password));
    }

    /**
     * 用户基本信息
     */
    public bolts.Task<UserInfoResult> fetchUserInfo() {
        return bolts.Task.<UserInfoResult>callInBackground(new UserInfoCall(this));
    }

    /**
     * 修改用户信息
     */
    public bolts.Task<BaseResult> updateUserInfo(HashMap<String,String> params) {
        // UpdateUserInfoCall stores this map reference rather than a copy, so edits the caller
        // makes before the background call runs can reach the request.
        return bolts.Task.<BaseResult>callInBackground(new UpdateUserInfoCall(this,params));
    }

    /**
     * 获取老师信息
     */
    public bolts.Task<TeacherInfoResult> fetchTeacherInfo() {
        return bolts.Task.<TeacherInfoResult>callInBackground(new TeacherInfoCall(this));
    }

    /**
     * 修改老师信息
     */
    public bolts.Task<BaseResult> updateTeacherInfo(HashMap<String,String> params) {
        return bolts.Task.<BaseResult>callInBackground(new UpdateTeacherInfoCall(this,params));
    }

    /**
     * Runs UserStatusCall, which sends no parameters, and yields its UserStatusResult.
     */
    public bolts.Task<UserStatusResult> fetchUserStatus() {
        return bolts.Task.<UserStatusResult>callInBackground(new UserStatusCall(this));
    }
}

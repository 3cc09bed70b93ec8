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
    public b.h<UserInfoResult> loginWithPassword(String loginName, String password) {
        return b.h.<UserInfoResult>a(new PasswordLoginCall(this, loginName, password));
    }

    /**
     * 验证码登录
     */
    public b.h<UserInfoResult> loginByAuthCode(String mobile, String authCode) {
        return b.h.<UserInfoResult>a(new AuthCodeLoginCall(this, mobile, authCode));
    }

    /**
     * 注册
     */
    public b.h<UserInfoResult> register(String mobile, String password, String authCode) {
        return b.h.<UserInfoResult>a(new AutoLoginTask(this, mobile, password, authCode));
    }

    /**
     * 发送验证码
     */
    public b.h<BaseResult> sendAuthCode(String mobile) {
        return b.h.<BaseResult>a(new LogoutTask(this, mobile));
    }

    /**
     * 验证验证码
     *
     * @param authCode 验证码
     */
    public b.h<IdentifyingCodeResult> checkIdentifyingCode(String mobile, String authCode) {
        return b.h.<IdentifyingCodeResult>a(new AuthCodeTask(this, mobile, authCode));
    }

    /**
     * 完成注册
     */
    public b.h<UserInfoResult> completeRegistration(String mobile, String authCode, String password, Integer identity, String referral) {
        return b.h.<UserInfoResult>a(new RegisterTask(this, mobile, authCode, password, identity, referral));
    }

    /**
     * 忘记密码
     */
    public b.h<UserInfoResult> resetPassword(String mobile, String smscode, String password) {
        return b.h.<UserInfoResult>a(new ForgotPasswordTask(this, mobile, smscode, password));
    }

    /**
     * 用户基本信息
     */
    public b.h<UserInfoResult> fetchUserInfo() {
        return b.h.<UserInfoResult>a(new UserInfoCall(this));
    }

    /**
     * 修改用户信息
     */
    public b.h<BaseResult> updateUserInfo(HashMap<String,String> params) {
        return b.h.<BaseResult>a(new UpdateUserInfoCall(this,params));
    }

    /**
     * 获取老师信息
     */
    public b.h<TeacherInfoResult> fetchTeacherInfo() {
        return b.h.<TeacherInfoResult>a(new TeacherInfoCall(this));
    }

    /**
     * 修改老师信息
     */
    public b.h<BaseResult> updateTeacherInfo(HashMap<String,String> params) {
        return b.h.<BaseResult>a(new UpdateTeacherInfoCall(this,params));
    }

    public b.h<UserStatusResult> fetchUserStatus() {
        return b.h.<UserStatusResult>a(new UserStatusCall(this));
    }
}

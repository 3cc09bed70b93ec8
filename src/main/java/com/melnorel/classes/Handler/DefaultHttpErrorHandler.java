package com.melnorel.classes.Handler;

import android.os.Handler;
import android.os.Looper;

import com.melnorel.classes.App;
import com.melnorel.classes.util.Logger;
import com.melnorel.classes.common.ToastUtil;

public class DefaultHttpErrorHandler implements HttpErrorHandler {

    private static final String TAG = DefaultHttpErrorHandler.class.getSimpleName();
    public static final DefaultHttpErrorHandler INSTANCE = new DefaultHttpErrorHandler();

    private int status = 200;
    private int errno = 0;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void handleHttpError(String url, int status) {
        Logger.e(TAG, "URL: " + url + " status code: " + status);
        showToast("网络异常，请稍后再试");
    }

    @Override
    public void handleBussinessError(String url, int code, String msg) {
        Logger.e(TAG, "URL: " + url + " code: " + code + " msg: " + msg);
        showToast(msg);
    }

    @Override
    public void handleException(String url, Throwable e) {
        Logger.e(TAG, "URL: " + url + " e: " + e.getMessage(), e);
        showToast("操作异常，请稍后再试");
    }

    @Override
    public void handleNetworkError(String url) {
        Logger.e(TAG, "URL: " + url);
        showToast("网络连接不可用，请稍后重试");
    }

    @Override
    public void handlerReLoadError() {
        showToast("亲,你的身份已消失,请重新登录哦^_^");
    }

    public int getStatus() {
        return status;
    }

    public int getErrno() {
        return errno;
    }

    private void showToast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(App.getInstance().getApplicationContext(), msg);
            }
        });
    }
}

// Stand-in for the EaseMob IM SDK 2.x (not served): the callback of an asynchronous IM call.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);
}

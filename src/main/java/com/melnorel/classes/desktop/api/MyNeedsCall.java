/*
 * Fetches the current user's needs list on a background thread for NeedsRepository, sending an
 * optional update time as a filter.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.MyNeedsResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * 获取我的需求列表
 */
class MyNeedsCall implements Callable {
    final NeedsRepository owner;
    final String updatedTime;

    MyNeedsCall(NeedsRepository owner, String updatedTime) {
        this.owner = owner;
        this.updatedTime = updatedTime;
    }

    @Override
    public Object call() {
        return request();
    }

    public MyNeedsResult request() {

        HashMap<String, String> params = null;

        // Unlike FavoriteNeedsCall, the key here is lowercase "updatedtime". A null time becomes
        // "", so the key is always sent.
        if (updatedTime != null) {
            params = new HashMap<>();
            params.put("updatedtime", updatedTime);
        } else {
            params = new HashMap<>();
            params.put("updatedtime", "");
        }

        // Returns the tutoringDemand getList reply under UrlType.YML as a MyNeedsResult;
        // NeedsRepository.loadMyNeeds chains MyNeedsSyncCallback onto this result.
        return HttpHelper.requestEntity(UrlType.YML, "mapi/tutoringDemand/getList"
                , params, MyNeedsResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

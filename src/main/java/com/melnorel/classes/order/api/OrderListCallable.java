/*
 * Background job that fetches the order list, optionally limited by a last-updated time, and
 * returns the parsed MyOrdersResult.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.MyOrdersResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class OrderListCallable implements Callable {
    final OrderApi outer;
    final String lastUpdatedTime;

    OrderListCallable(OrderApi orderApi, String lastUpdatedTime) {
        this.outer = orderApi;
        this.lastUpdatedTime = lastUpdatedTime;
    }

    @Override
    public Object call() {
        return getOrderList();
    }

    public MyOrdersResult getOrderList() {
        // With a null lastUpdatedTime, no map is built and null is passed as the parameters.
        // Otherwise the map holds only lastUpdatedTime.
        HashMap<String, String> param = null;
        if (lastUpdatedTime != null) {
            param = new HashMap<>();
            param.put("lastUpdatedTime", lastUpdatedTime);
        }
        MyOrdersResult post = HttpHelper.requestEntity(UrlType.YML, "mapi/teachingorder/getList", param, MyOrdersResult.class, DefaultHttpErrorHandler.INSTANCE);
        return post;
    }
}

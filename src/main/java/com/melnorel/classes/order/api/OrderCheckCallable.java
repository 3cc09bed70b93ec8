/*
 * Background job that asks whether a teaching solution has already been ordered. It posts the id
 * and returns the parsed NeedsGetTeacherNumResult.
 */
package com.melnorel.classes.order.api;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.entity.NeedsGetTeacherNumResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class OrderCheckCallable implements Callable {
    final TeachingOrderApi outer;
    final String id;

    OrderCheckCallable(TeachingOrderApi orderApi, String id) {
        this.outer = orderApi;
        this.id = id;
    }

    @Override
    public Object call() {
        return checkOrdered();
    }

    public NeedsGetTeacherNumResult checkOrdered() {
        Map<String, String> map = new HashMap<>();
        // TeachingOrderApi.isOrdered passes the solution id, which is sent under the plain key id.
        map.put("id", id);
        NeedsGetTeacherNumResult post = HttpHelper.requestEntity(UrlType.YML, "mapi/teachingsolution/isorder", map, NeedsGetTeacherNumResult.class, DefaultHttpErrorHandler.INSTANCE);
        return post;
    }
}

/*
 * Loads one page of tutoring demands from the PASSPORT service in the background and chooses the
 * endpoint by login state. A signed-in user gets the by-teacher recommendation list; otherwise the
 * general list is requested with the app's stored latitude and longitude.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.App;
import com.melnorel.classes.entity.MyNeedsResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.UserSession;

import java.util.HashMap;
import java.util.concurrent.Callable;

class RequestNeedsTask implements Callable {

    final AdvertisementRepository owner;
    final int pageIndex;
    final int pageSize;
    final String createdTime;

    RequestNeedsTask(AdvertisementRepository owner, int pageIndex, int pageSize, String createdTime) {
        this.owner = owner;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.createdTime = createdTime;
    }

    @Override
    public Object call() {
        return requestNeeds();
    }

    public MyNeedsResult requestNeeds() {

        HashMap map = new HashMap();

        // Paging values are sent as strings, so pageIndex 2 and pageSize 20 become "2" and "20".
        map.put("pageindex", "" + pageIndex);
        map.put("pagesize", "" + pageSize);
        // createdtime is added only when StringUtils.isNotEmpty accepts it; otherwise the key is
        // left out entirely.
        if (StringUtils.isNotEmpty(createdTime)) {
            map.put("createdtime", "" + createdTime);
        }

        MyNeedsResult requestList;

        // Location is added only for the signed-out request; the signed-in request carries the
        // paging fields alone.
        if (UserSession.getUserInfo() != null) {
            requestList = HttpHelper.requestEntity(UrlType.PASSPORT,
                    "mapi/tutoringDemand/getRecommendDemandListByTeacher", map, MyNeedsResult.class, DefaultHttpErrorHandler.INSTANCE);
        } else {
            map.put("latitude", "" + App.latitude);
            map.put("longitude", "" + App.longitude);
            requestList = HttpHelper.requestEntity(UrlType.PASSPORT,
                    "mapi/tutoringDemand/getRecommendDemandList", map, MyNeedsResult.class, DefaultHttpErrorHandler.INSTANCE);
        }

        return requestList;
    }
}

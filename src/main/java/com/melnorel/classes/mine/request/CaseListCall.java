/*
 * Fetches the teaching-solution case list in the background. call delegates to fetchCaseList,
 * which builds form parameters from the constructor values, requests mapi/teachingsolution/getList
 * and parses the reply as a CaseResult with the default HTTP error handler.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.CaseResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class CaseListCall implements Callable<CaseResult> {
    private final String updatedTime, statusTime;
    private final Double lng, lat;

    CaseListCall(String updatedTime, String statusTime, Double lng, Double lat) {
        this.updatedTime = updatedTime;
        this.statusTime = statusTime;
        this.lng = lng;
        this.lat = lat;
    }

    @Override
    public CaseResult call() {
        return fetchCaseList();
    }

    public CaseResult fetchCaseList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("updatedtime", updatedTime);
        // statusts is sent only when a status time was given, whereas updatedtime is always put
        // into the map, even when it is null.
        if (statusTime != null) {
            params.put("statusts", statusTime);
        }
        // Coordinates go out only as a pair: if either one is null, neither is sent, so a lone
        // latitude is dropped.
        if (lat != null && lng != null) {
            params.put("longitude", String.valueOf(lng));
            params.put("latitude", String.valueOf(lat));
        }
        return HttpHelper.requestEntity(UrlType.YML,
                "mapi/teachingsolution/getList", params,
                CaseResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

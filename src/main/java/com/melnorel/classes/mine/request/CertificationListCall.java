/*
 * Loads the user's certification list from mapi/certification/getList on a background thread and
 * parses it as a CertificationResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.CertificationResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class CertificationListCall implements Callable<CertificationResult> {

    @Override
    public CertificationResult call() {
        return fetchCertificationList();
    }

    public CertificationResult fetchCertificationList() {
        Map<String, String> params = new HashMap<String, String>();
        // The request is made with a null parameter map, so the endpoint receives no values.
        return HttpHelper.requestEntity(UrlType.YML,
                "mapi/certification/getList", null,
                CertificationResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

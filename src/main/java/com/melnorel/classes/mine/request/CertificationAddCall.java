/*
 * Submits one certification record to mapi/certification/add from a background task and returns
 * the server's BaseResult. call simply delegates to submitCertification.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class CertificationAddCall implements Callable<BaseResult> {

    private final int certType;
    private final String certNum;
    private final long attachmentId;

    CertificationAddCall(int certType, String certNum, long attachmentId) {
        this.certType = certType;
        this.certNum = certNum;
        this.attachmentId = attachmentId;
    }

    @Override
    public BaseResult call() {
        return submitCertification();
    }

    public BaseResult submitCertification() {
        Map<String, String> params = new HashMap<String, String>();
        // The numeric type and attachment id are sent as decimal strings, so type 2 and attachment
        // 305 become "2" and "305"; certNum is passed through unchanged.
        params.put("certtype", certType + "");
        params.put("certnum", certNum);
        params.put("attachmentId", attachmentId + "");
        return HttpHelper.requestEntity(UrlType.YML,
                "mapi/certification/add", params,
                BaseResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

/*
 * Contract that HttpHelper.downloadWithProgress drives: gate, status and header checks, chunked
 * data, and failure notice.
 */
package com.melnorel.classes.util;

import java.util.List;
import java.util.Map;

public interface DownloadCallback {
    boolean shouldContinue();
    boolean isStatusOk(int statusCode);
    boolean onHeaders(Map<String, List<String>> headersMap);
    boolean onData(byte[] buffer, int len);
    void onFailure();
}

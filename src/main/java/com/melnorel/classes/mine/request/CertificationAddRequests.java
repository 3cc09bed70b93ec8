/*
 * Exposes certification submission as a Bolts task that runs CertificationAddCall on the
 * background executor.
 */
package com.melnorel.classes.mine.request;

import bolts.Task;

import com.melnorel.classes.util.BaseResult;

public class CertificationAddRequests {

    public Task<BaseResult> addCertification(int certType, String certNum, long attachmentId) {
        return Task.callInBackground(new CertificationAddCall(certType, certNum, attachmentId));
    }
}

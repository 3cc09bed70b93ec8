/*
 * Wraps the certification list fetch in a Bolts task so callers can chain on its
 * CertificationResult.
 */
package com.melnorel.classes.mine.request;

import bolts.Task;

import com.melnorel.classes.entity.CertificationResult;

public class CertificationRequests {

    public Task<CertificationResult> loadCertifications() {
        return Task.callInBackground(new CertificationListCall());
    }
}

package com.melnorel.classes.mine.request;

import b.h;

import com.melnorel.classes.entity.CertificationResult;

public class CertificationRequests {

    public h<CertificationResult> loadCertifications() {
        return h.a(new CertificationListCall());
    }
}

package com.melnorel.classes.mine.request;

import b.h;

import com.melnorel.classes.util.BaseResult;

public class CertificationAddRequests {

    public h<BaseResult> addCertification(int certType, String certNum, long attachmentId) {
        return h.a(new CertificationAddCall(certType, certNum, attachmentId));
    }
}

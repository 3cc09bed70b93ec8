// Stand-in for the AMap location SDK v1 (not served): the error carried by an AMapLocation; 0 means success.
package com.amap.api.location.core;

public class AMapLocException {
    private final int errorCode;

    public AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.VersionInfoResult;

/**
 * 版本检查接口
 */
public class VersionApi {

    public b.h<VersionInfoResult> checkVersion(String appVersion) {
        return b.h.a(new CheckVersionTask(this,appVersion));
    }

}

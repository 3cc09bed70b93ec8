/*
 * Starts CheckVersionTask for the given app version on the Bolts background executor and returns
 * its task.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.VersionInfoResult;

/**
 * 版本检查接口
 */
public class VersionApi {

    public bolts.Task<VersionInfoResult> checkVersion(String appVersion) {
        return bolts.Task.callInBackground(new CheckVersionTask(this,appVersion));
    }

}

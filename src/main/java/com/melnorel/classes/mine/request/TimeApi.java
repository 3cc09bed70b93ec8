/*
 * Starts the server-time request in the background and returns its bolts task unchanged.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.NeedsIdResult;

public class TimeApi {

    public bolts.Task<NeedsIdResult> getServerTime() {
        return bolts.Task.callInBackground(new ServerTimeTask(this));
    }
}

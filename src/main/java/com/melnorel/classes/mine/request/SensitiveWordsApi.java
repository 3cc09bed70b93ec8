/*
 * Starts the sensitive-word fetch in the background and returns the bolts task that will carry the
 * server's NeedsIdResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.NeedsIdResult;

public class SensitiveWordsApi {

    public bolts.Task<NeedsIdResult> getSensitiveWords(String lastUpdatedTime) {
        return bolts.Task.callInBackground(new SensitiveWordsTask(this, lastUpdatedTime));
    }
}

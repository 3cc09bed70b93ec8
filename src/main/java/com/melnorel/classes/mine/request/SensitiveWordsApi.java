package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.SensitiveWordsResult;

public class SensitiveWordsApi {

    public bolts.Task<SensitiveWordsResult> getSensitiveWords(String lastUpdatedTime) {
        return bolts.Task.callInBackground(new SensitiveWordsTask(this, lastUpdatedTime));
    }
}

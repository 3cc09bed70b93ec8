package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.SensitiveWordsResult;

public class SensitiveWordsApi {

    public b.h<SensitiveWordsResult> getSensitiveWords(String lastUpdatedTime) {
        return b.h.a(new SensitiveWordsTask(this, lastUpdatedTime));
    }
}

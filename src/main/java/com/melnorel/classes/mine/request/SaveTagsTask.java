/*
 * Saves the teacher's evaluation tags on the server. TagApi.saveTags passes the selected ids as
 * one string. call() sends that string under "tagids" and returns the reply parsed into TagReslut.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.TagReslut;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class SaveTagsTask implements Callable {
    final TagApi owner;
    final String tagIds;

    SaveTagsTask(TagApi owner, String tagIds) {
        this.owner = owner;
        this.tagIds = tagIds;
    }

    @Override
    public Object call() {
        return postTags();
    }

    public TagReslut postTags() {
        HashMap<String, String> params = new HashMap<>();
        // The ids go through as one preformatted string; this task does no splitting or joining.
        params.put("tagids", tagIds);
        return HttpHelper.requestEntity(UrlType.YML, "mapi/teacherevaltag/save", params, TagReslut.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

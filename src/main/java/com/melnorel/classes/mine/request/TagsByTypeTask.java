/*
 * Fetches the tags of one type from the server. TagApi.getTagsByType supplies the type as an int.
 * call() sends it as a decimal string under "tagtype" and returns the reply parsed into TagReslut.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.TagReslut;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class TagsByTypeTask implements Callable {
    final TagApi owner;
    final int tagType;

    TagsByTypeTask(TagApi owner, int tagType) {
        this.owner = owner;
        this.tagType = tagType;
    }

    @Override
    public Object call() {
        return fetchTagsByType();
    }

    public TagReslut fetchTagsByType() {
        HashMap<String, String> params = new HashMap<>();
        // For example, a tagType of 2 is sent as "2".
        params.put("tagtype", tagType + "");
        return HttpHelper.requestEntity(UrlType.YML, "mapi/tag/getByTagType", params, TagReslut.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.TagReslut;
import com.melnorel.classes.util.BaseResult;

public class TagApi {

    public b.h<TagReslut> getTeacherTags() {
        return b.h.a(new TeacherTagsTask(this));
    }

    public b.h<TagReslut> getTagsByType(int tagType) {
        return b.h.a(new TagsByTypeTask(this, tagType));
    }

    public b.h<BaseResult> saveTags(String tagIds) {
        return b.h.a(new SaveTagsTask(this, tagIds));
    }
}

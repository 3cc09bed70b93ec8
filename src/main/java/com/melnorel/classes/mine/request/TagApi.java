/*
 * Starts the tag requests in the background and returns their bolts tasks directly. The requests
 * read the teacher's own tags, read the tags of one type, and save a tag selection.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.TagReslut;
import com.melnorel.classes.util.BaseResult;

public class TagApi {

    public bolts.Task<TagReslut> getTeacherTags() {
        return bolts.Task.callInBackground(new TeacherTagsTask(this));
    }

    public bolts.Task<TagReslut> getTagsByType(int tagType) {
        return bolts.Task.callInBackground(new TagsByTypeTask(this, tagType));
    }

    public bolts.Task<BaseResult> saveTags(String tagIds) {
        return bolts.Task.callInBackground(new SaveTagsTask(this, tagIds));
    }
}

/*
 * Sends an edited work-experience entry to the server. It builds the same fields as
 * AddWorkExperienceTask, the description and the optional attachment ids, and adds the entry's id
 * to say which entry to change. call() returns the reply parsed into BaseResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.WorkExperienceResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;
import com.melnorel.classes.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class UpdateWorkExperienceTask implements Callable {
    final WorkExperienceApi owner;
    final WorkExperienceResult.WorkExperience experience;

    UpdateWorkExperienceTask(WorkExperienceApi owner, WorkExperienceResult.WorkExperience experience) {
        this.owner = owner;
        this.experience = experience;
    }

    @Override
    public Object call() {
        return postUpdateWorkExperience();
    }

    public BaseResult postUpdateWorkExperience() {
        Map<String, String> params = new HashMap<>();
        params.put("description", experience.getDescription());

        // Attachment ids are sent only when StringUtils.isNotEmpty accepts them; otherwise the key
        // is left out.
        if (StringUtils.isNotEmpty(experience.getAttachmentids())) {
            params.put("attachmentids", experience.getAttachmentids());
        }
        // String.valueOf turns the id into decimal text, so an id of 42 is sent as "42".
        params.put("id", String.valueOf(experience.getId()));
        return HttpHelper.requestEntity(UrlType.YML, "mapi/workexperience/v2/update", params, BaseResult.class, DefaultHttpErrorHandler.INSTANCE);
    }
}

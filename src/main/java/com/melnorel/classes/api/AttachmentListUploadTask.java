/*
 * Uploads a list of attachments to the attachment add endpoint one after another and gathers the
 * returned attachments into a single list result. AttachmentApi creates it and runs it on a
 * background thread through call().
 */
package com.melnorel.classes.api;

import android.util.Log;

import com.melnorel.classes.entity.Attachment;
import com.melnorel.classes.entity.AttachmentListResult;
import com.melnorel.classes.entity.AttachmentResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class AttachmentListUploadTask implements Callable<AttachmentListResult> {

    final AttachmentApi owner;

    final List<Attachment> attachments;

    AttachmentListUploadTask(AttachmentApi owner, List<Attachment> attachments) {
        this.owner = owner;
        this.attachments = attachments;
    }

    @Override
    public AttachmentListResult call() {
        return uploadAttachmentList();
    }

    public AttachmentListResult uploadAttachmentList() {

        // The combined result starts at code 1 with an empty list. A failed upload switches it to
        // -3, but the loop keeps going, so the list holds only the successes. For example, three
        // files where the second fails give code -3 and two entries.
        AttachmentListResult result = new AttachmentListResult();
        AttachmentResult r = new AttachmentResult();
        result.code = 1;
        result.setData(new ArrayList<Attachment>());
        for (Attachment pic : attachments) {
            File file = new File(pic.getUrl());
            // A missing voice length is sent as 0.
            double voicelength=0;
            if(pic.getViocelength()!=null){
                voicelength= pic.getViocelength().doubleValue();
            }
            r = HttpHelper.uploadFile(UrlType.YML, "mapi/attachment/add", file, AttachmentResult.class, DefaultHttpErrorHandler.INSTANCE, voicelength);
            if (r != null && r.code == 1) {
                if (r.code == 1) {
                    result.getData().add(r.getData());
                }
            } else {
                result.code = -3;
            }
            Log.e("result", (r != null ? r.msg : null) + "___" + pic.getUrl());
        }
        return result;
    }
}

/*
 * Uploads a single file, given by its local path, to the attachment add endpoint in the
 * background; AttachmentApi.uploadAttachment starts it.
 */
package com.melnorel.classes.api;

import com.melnorel.classes.entity.AttachmentResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.io.File;
import java.util.concurrent.Callable;

class AttachmentUploadTask implements Callable<AttachmentResult> {

    final AttachmentApi owner;

    final String filePath;

    AttachmentUploadTask(AttachmentApi owner, String filePath) {
        this.owner = owner;
        this.filePath = filePath;
    }

    @Override
    public AttachmentResult call() {
        return uploadFile();
    }

    public AttachmentResult uploadFile() {
        File file = new File(filePath);
        // The voice length argument is fixed at 0 here, and the parsed result is returned as is
        // without checking its code.
        AttachmentResult attachmentResult = HttpHelper.uploadFile(UrlType.YML, "mapi/attachment/add", file, AttachmentResult.class, DefaultHttpErrorHandler.INSTANCE, 0d);
        return attachmentResult;
    }
}

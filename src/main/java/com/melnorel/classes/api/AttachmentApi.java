/*
 * Entry point for attachment uploads: each method wraps an upload task in a Bolts background call
 * so the HTTP work runs off the caller's thread, and the returned task yields the parsed result.
 */
package com.melnorel.classes.api;

import com.melnorel.classes.entity.Attachment;
import com.melnorel.classes.entity.AttachmentListResult;
import com.melnorel.classes.entity.AttachmentResult;

import java.util.List;

public class AttachmentApi {
    public bolts.Task<AttachmentResult> uploadAttachment(String filePath) {
        return bolts.Task.callInBackground(new AttachmentUploadTask(this, filePath));
    }

    public bolts.Task<AttachmentListResult> uploadAttachments(List<Attachment> attachments) {
        return bolts.Task.callInBackground(new AttachmentListUploadTask(this, attachments));
    }
}

package com.melnorel.classes.api;

import com.melnorel.classes.entity.Attachment;
import com.melnorel.classes.entity.AttachmentListResult;
import com.melnorel.classes.entity.AttachmentResult;

import java.util.List;

public class AttachmentApi {
    public b.h<AttachmentResult> uploadAttachment(String filePath) {
        return b.h.a(new AttachmentUploadTask(this, filePath));
    }

    public b.h<AttachmentListResult> uploadAttachments(List<Attachment> attachments) {
        return b.h.a(new AttachmentListUploadTask(this, attachments));
    }
}

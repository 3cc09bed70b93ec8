/*
 * Runs after newly added attachments are uploaded. It joins the ids of the attachments already on
 * the record and of the uploaded ones into the edit screen's comma list, then saves the record
 * through realSaveData.
 */
package com.melnorel.classes.mine.activity.teacher;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.entity.Attachment;
import com.melnorel.classes.entity.AttachmentListResult;

class UploadContinuation implements Continuation<AttachmentListResult, Object> {

    final WorkExperienceEditActivity activity;
    UploadContinuation(WorkExperienceEditActivity activity){
        this.activity = activity;
    }

    @Override
    public Object then(Task<AttachmentListResult> task) throws Exception {
        // The wheel is closed before the result is checked, so a null result or a non-1 code
        // leaves the screen idle with no message and nothing saved.
        activity.progressWheel.dismiss();
        if (task.getResult() != null) {
            AttachmentListResult result = task.getResult();
            if (result.code == 1) {

                for (Attachment attachment : activity.ah_msg.getAttachmentsResource()) {
                    activity.attachments.append(attachment.getId()).append(",");
                }
                for (Attachment attachment : result.getData()) {
                    activity.attachments.append(attachment.getId()).append(",");
                }
                // Existing ids come first and uploaded ids after. The trailing comma is then
                // dropped: existing 4 and uploaded 9 give "4,9,", the last comma is at index 3,
                // and deleting it leaves "4,9".
                int index = activity.attachments.lastIndexOf(",");
                activity.attachments.delete(index, index + 1);
                activity.realSaveData();
            }
        }
        return null;
    }
}

package com.melnorel.classes.mine.activity.parents;

import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.entity.Attachment;
import com.melnorel.classes.entity.AttachmentListResult;

class AddRequirementActivityClosure6
  implements Continuation<AttachmentListResult, Object>
{
  final AddRequirementActivity activity;

  AddRequirementActivityClosure6(AddRequirementActivity paramAddRequirementActivity)
  {
    this.activity = paramAddRequirementActivity;
  }
  
  @Override
  public Object then(Task<AttachmentListResult> paramTask)
  {
    if (paramTask.getResult() != null)
    {
      AttachmentListResult localAttachmentListResult = paramTask.getResult();
      if (localAttachmentListResult.code == 1)
      {
        // Join the ids of the existing and the newly uploaded attachments, then drop the trailing comma
        for (Attachment localAttachment : this.activity.ah_msg.getAttachmentsResource()) {
          this.activity.attachments.append(localAttachment.getId()).append(",");
        }
        for (Attachment localAttachment : localAttachmentListResult.getData()) {
          this.activity.attachments.append(localAttachment.getId()).append(",");
        }
        int i = this.activity.attachments.lastIndexOf(",");
        this.activity.attachments.delete(i, i + 1);
        this.activity.Add();
      }
      else
      {
        this.activity.progressWheel.dismiss();
      }
    }
    else
    {
      this.activity.progressWheel.dismiss();
      Toast.makeText(this.activity, "附件上传失败", 0).show();
    }
    return null;
  }
}

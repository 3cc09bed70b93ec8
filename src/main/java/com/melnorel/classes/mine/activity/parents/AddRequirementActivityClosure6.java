/*
 * Runs after an attachment upload finishes. When the result has code 1, it writes the ids of the
 * message's existing attachments and then the newly returned ones into the activity's shared
 * attachments buffer, and then calls Add. Any other code, or a null result, dismisses the progress
 * wheel instead; only the null case also shows a failure toast.
 */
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

  AddRequirementActivityClosure6(AddRequirementActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public Object then(Task<AttachmentListResult> task)
  {
    if (task.getResult() != null)
    {
      AttachmentListResult attachmentListResult = task.getResult();
      if (attachmentListResult.code == 1)
      {
        // Join the ids of the existing and the newly uploaded attachments, then drop the trailing comma
        for (Attachment attachment : this.activity.ah_msg.getAttachmentsResource()) {
          this.activity.attachments.append(attachment.getId()).append(",");
        }
        for (Attachment attachment : attachmentListResult.getData()) {
          this.activity.attachments.append(attachment.getId()).append(",");
        }
        // Example: ids 4 and 9 on an empty buffer give "4,9,". lastIndexOf returns 3, and
        // delete(3, 4) leaves "4,9".
        int i = this.activity.attachments.lastIndexOf(",");
        this.activity.attachments.delete(i, i + 1);
        this.activity.Add();
      }
      else
      {
        // A non-1 code only hides the wheel and shows no message.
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

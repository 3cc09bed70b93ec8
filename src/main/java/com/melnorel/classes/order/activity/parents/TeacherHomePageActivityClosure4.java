/*
 * Completes an unfollow request. On code 1 it shows the server message, resets the label to "关注Ta"
 * and deletes the local record for the activity id.
 */
package com.melnorel.classes.order.activity.parents;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ToastUtils;

/**
 * Handles the result of unfollowing the teacher.
 */
class TeacherHomePageActivityClosure4
  implements Continuation<BaseResult, Object>
{
  final TeacherHomePageActivity activity;

  TeacherHomePageActivityClosure4(TeacherHomePageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public Object then(Task<BaseResult> task)
  {
    if ((task.getResult() != null) && (task.getResult().code == 1))
    {
      ToastUtils.show(this.activity, task.getResult().msg);
      this.activity.tv_contact_add.setText("关注Ta");
      MineDatabaseHelper.getInstance().deleteById(String.valueOf(this.activity.id));
    }
    else
    {
      // On failure the toggle is checked again, putting back the followed state it showed before
      // the request.
      this.activity.tv_contact_add.setChecked(true);
    }
    // This runs on both paths and releases the isChecking guard.
    this.activity.isChecking = false;
    return null;
  }
}

/*
 * Completes a follow request. On code 1 it switches the label to "取消关注" and shows the server
 * message.
 */
package com.melnorel.classes.order.activity.parents;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ToastUtils;

/**
 * Handles the result of following the teacher.
 */
class TeacherHomePageActivityClosure5
  implements Continuation<BaseResult, Object>
{
  final TeacherHomePageActivity activity;

  TeacherHomePageActivityClosure5(TeacherHomePageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public Object then(Task<BaseResult> task)
  {
    if ((task.getResult() != null) && (task.getResult().code == 1))
    {
      this.activity.tv_contact_add.setText("取消关注");
      ToastUtils.show(this.activity, task.getResult().msg);
    }
    else
    {
      // On failure the toggle is unchecked again, so it goes back to the not-followed state.
      this.activity.tv_contact_add.setChecked(false);
    }
    // The guard is cleared whether the request succeeded or failed.
    this.activity.isChecking = false;
    return null;
  }
}

/*
 * Handles the result of a request that returns NeedsIdResult. The demand detail is always flagged
 * for refresh. On code 1 it shows the server message and deletes the local record keyed by the
 * activity id; otherwise it shows a failure toast.
 */
package com.melnorel.classes.order.activity.parents;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.ToastUtils;

class TeacherHomePageActivityClosure3
  implements Continuation<NeedsIdResult, Object>
{
  final TeacherHomePageActivity activity;

  TeacherHomePageActivityClosure3(TeacherHomePageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public Object then(Task<NeedsIdResult> task)
  {
    this.activity.needRefreshDemandDetail = true;
    if ((task.getResult() != null) && (task.getResult().code == 1))
    {
      ToastUtils.show(this.activity, task.getResult().msg);
      MineDatabaseHelper.getInstance().deleteById(String.valueOf(this.activity.id));
    }
    else
    {
      ToastUtils.show(this.activity, "操作失败！");
    }
    // isChecking is cleared on both paths, so another action can start afterwards.
    this.activity.isChecking = false;
    return null;
  }
}

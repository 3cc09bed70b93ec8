/*
 * Bolts continuation that runs after a needs-id request: it hides the progress wheel, flags the
 * need list and demand detail for refresh, then on result code 1 sets status 2, saves it and
 * starts ordering, otherwise toasts the returned message.
 */
package com.melnorel.classes.order.activity.parents;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.util.ToastUtils;

/**
 * Handles the result of selecting the teacher for the demand.
 */
class TeacherHomePageActivityClosure8
  implements Continuation<NeedsIdResult, Object>
{
  final TeacherHomePageActivity activity;

  TeacherHomePageActivityClosure8(TeacherHomePageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public Object then(Task<NeedsIdResult> task)
  {
    this.activity.progressWheel.dismiss();
    // Both refresh flags are set whatever the outcome, failures included.
    this.activity.needRefreshNeedList = true;
    this.activity.needRefreshDemandDetail = true;
    // A null task or null result matches neither branch, so nothing is shown.
    if ((task != null) && (task.getResult() != null) && (task.getResult().code == 1))
    {
      this.activity.demandStatus = 2;
      this.activity.teacherNeedWithCase.setStatus(2);
      // The in-memory record gets status 2 first, so the saved copy matches it.
      this.activity.dbHelper.updateTeacherNeedWithCase(this.activity.teacherNeedWithCase);
      this.activity.btn_sign1.setText("去下单");
      this.activity.doOrder();
    }
    else if ((task != null) && (task.getResult() != null))
    {
      ToastUtils.show(this.activity, task.getResult().msg);
    }
    return null;
  }
}

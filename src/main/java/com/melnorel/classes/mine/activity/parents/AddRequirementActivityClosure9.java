/*
 * Bolts continuation that handles the NeedsIdResult response. It dismisses the progress wheel on
 * every path. Code 1 shows a success toast and calls ReturnActivity, any other code shows the
 * server's msg, and a null result shows a failure toast.
 */
package com.melnorel.classes.mine.activity.parents;

import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.util.ToastUtils;

class AddRequirementActivityClosure9
  implements Continuation<NeedsIdResult, Object>
{
  final AddRequirementActivity activity;

  AddRequirementActivityClosure9(AddRequirementActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public Object then(Task<NeedsIdResult> task)
  {
    if (task.getResult() != null)
    {
      this.activity.progressWheel.dismiss();
      if (task.getResult().code == 1)
      {
        ToastUtils.show(this.activity, "修改成功");
        this.activity.ReturnActivity();
        return null;
      }
      ToastUtils.show(this.activity, task.getResult().msg);
      return null;
    }
    this.activity.progressWheel.dismiss();
    Toast.makeText(this.activity, "添加失败", 0).show();
    return null;
  }
}

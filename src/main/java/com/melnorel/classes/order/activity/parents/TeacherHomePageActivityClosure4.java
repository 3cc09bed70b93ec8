package com.melnorel.classes.order.activity.parents;

import b.g;
import b.h;

import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ToastUtils;

/**
 * Handles the result of unfollowing the teacher.
 */
class TeacherHomePageActivityClosure4
  implements g<BaseResult, Object>
{
  final TeacherHomePageActivity activity;

  TeacherHomePageActivityClosure4(TeacherHomePageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public Object then(h<BaseResult> task)
  {
    if ((task.e() != null) && (task.e().code == 1))
    {
      ToastUtils.show(this.activity, task.e().msg);
      this.activity.tv_contact_add.setText("关注Ta");
      MineDatabaseHelper.getInstance().deleteById(String.valueOf(this.activity.id));
    }
    else
    {
      this.activity.tv_contact_add.setChecked(true);
    }
    this.activity.isChecking = false;
    return null;
  }
}

package com.melnorel.classes.order.activity.parents;

import com.melnorel.classes.widget.AFinalDialog;

class TeacherHomePageActivityClosure7
  implements AFinalDialog.OnNegativeButtonListener
{
  final TeacherHomePageActivity activity;

  TeacherHomePageActivityClosure7(TeacherHomePageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void OnClickCancel()
  {
  }
}

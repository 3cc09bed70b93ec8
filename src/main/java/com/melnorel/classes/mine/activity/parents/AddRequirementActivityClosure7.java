package com.melnorel.classes.mine.activity.parents;

import com.melnorel.classes.widget.AFinalDialog;

class AddRequirementActivityClosure7
  implements AFinalDialog.OnNegativeButtonListener
{
  final AddRequirementActivity activity;

  AddRequirementActivityClosure7(AddRequirementActivity paramAddRequirementActivity)
  {
    this.activity = paramAddRequirementActivity;
  }
  
  @Override
  public void OnClickCancel() {}
}
